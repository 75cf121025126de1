package com.glide.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreSecurityURLUtil {
	
	// Mail and phone links and a host:port take no "//", so they stay as they are.
	private static final String ALL_PROTOCOL_FIX_URL_REGEX = "^(?!(?i:mailto|tel):)(\\w+?:)(?!\\d)(//)?";
	private static final Pattern fAllProtocolPattern;
	
	 static {
         fAllProtocolPattern = Pattern.compile(ALL_PROTOCOL_FIX_URL_REGEX);
	 }
	
	static String fixURL( String urlStr )
    {
        if (urlStr == null || urlStr.length() == 0) {
        	return urlStr;
        }
        
        urlStr = urlStr.trim();
        // With urn, the url should be allowed as it is.
        if ( urlStr.toLowerCase().startsWith("urn:") ) {
        	return urlStr;
        }
        Matcher m = fAllProtocolPattern.matcher( urlStr );
        return m.replaceFirst( "$1//" );
    }

}
