package com.glide.communications;

import com.glide.util.Log;
import com.glide.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientCookies {
 
    /**
     * Group 1 keeps the date without the weekday and its comma, so an expires value no longer
     * holds a comma and the comma split below does not cut it in two. What remains is in the form
     * SDF_COOKIE_DATE parses.
     */
    private static final String PAT_COOKIE_DATE_STR = 
            "[A-Z][a-z][a-z], (\\d\\d-[A-Z][a-z][a-z]-\\d\\d\\d\\d " +
            		"\\d\\d:\\d\\d:\\d\\d GMT)";
	/**
	 * The name stops at the first '=', so "a=b=c" gives name a and value b=c. A pair of double
	 * quotes around the value is dropped, so a="x" gives value x.
	 */
	private static final Pattern PAT_COOKIE_BASE = Pattern.compile("^(.*?)=\"?(.*?)\"?$");
	// One formatter per thread, because SimpleDateFormat is not safe to share between threads.
	private static final ThreadLocal<SimpleDateFormat> SDF_COOKIE_DATE = ThreadLocal.withInitial(() ->
	    new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH));
	/**
	 * These attribute names are compared lowercased and are the only ones that may appear without
	 * '=' and not be logged.
	 */
	private static final Set NO_VALUE_COOKIES = new HashSet(Arrays.asList(new String[]{"httponly", "secure"}));

    /**
     * Returns one cookie per comma-separated spec. A nil header gives an empty list. A malformed
     * spec is logged and skipped, and the rest of the header is still parsed.
     */
    public List analyzeCookies(String setCookieHeader) {
        List result = new ArrayList();
        if (StringUtil.nil(setCookieHeader)) { return result; }
        
        // Needed later to make string parsing easier.  Deals with this weird pattern:
        //     WD=xpN0hQPE2ALV5UAs; expires=Thu, 23-Nov-2006 01:13:50 GMT
        // that occurs in the wild, all over the place.
        String mungedSCH = setCookieHeader.replaceAll(PAT_COOKIE_DATE_STR, "$1");

        // The various Set-Cookie headers are seperated by commas
		List cookieSpecs = StringUtil.split(mungedSCH);
	    for (Iterator it = cookieSpecs.iterator(); it.hasNext();) {
	    	// Each cookie has an identifier, a value, and possibly other parameters,  
	    	// all separated by semi-colons (;)
	    	String cookieSpec = (String)it.next();
	    	List cookieParts = StringUtil.split(cookieSpec, ";");
	    	
	    	if (cookieParts.size() < 1) {
	    	    logCookieProb("Cookie has no parts", 
	    	            setCookieHeader, mungedSCH, cookieSpec);
	    		continue; // Bad Cookie!
	    	}
	    	
	    	// The first part of the cookie is the name and value
	    	ClientCookie cookie = getBaseCookie(cookieParts, 
	    	        setCookieHeader, mungedSCH, cookieSpec);
	    	if (cookie == null) { continue; }

	    	for (int i = 1; i < cookieParts.size(); i++) {
	    	    // Recall that some of our cookie parts may not have values.  If a cookie
	    	    // parameter should not have a value, it is in the NO_VALUE_COOKIES set/list.
	    		String cookiePart = (String)cookieParts.get(i);
	    	    if (StringUtil.nil(cookiePart)) { continue; }
    	    	List nameValue = StringUtil.split((String)cookieParts.get(i), "=");
    	    	String name = (String)nameValue.get(0);
    	    	String value = "";
    	    	if (nameValue.size() >= 2) {
    	    	    value = (String)nameValue.get(1);
    	    	} else if (!NO_VALUE_COOKIES.contains(name.toLowerCase())) {
    	    	    // All cookie params EXCEPT for some extremely simple ones
    	    	    // require values.
        	        logCookieProb("Cookie part " + name + " has no value", 
        	                setCookieHeader, mungedSCH, cookieSpec);
    	    	}
    	    	// A date that does not parse is ignored, leaving expires unset, and the cookie is
    	    	// still added. Attribute names not matched here are accepted and dropped.
    	    	if ("Expires".equalsIgnoreCase(name)) {
    	    		try {
    	    		    Date expires = SDF_COOKIE_DATE.get().parse(value);
    		    		cookie.setExpires(expires);
    	    		} catch (ParseException e) { /* Keep going */ }
    	    	} else if ("Path".equalsIgnoreCase(name)) {
    	    		cookie.setPath(value);
    	    	} else if ("Domain".equalsIgnoreCase(name)) {
    	    		cookie.setDomain(value);
    	    	} else if ("Secure".equalsIgnoreCase(name)) {
    	    		// Secure is set by its name alone, and any value given with it is ignored.
    	    		cookie.setSecure(true);
    	    	}
	    	}
			result.add(cookie);
	    }
        return result;
    }

    /**
     * Returns null, after logging, when the first part is empty, has no '=', or has an empty name
     * or value. A cookie such as "name=" is therefore dropped.
     */
    private ClientCookie getBaseCookie(List cookieParts, String setCookieHeader, 
            String mungedSCH, String cookieSpec) {
        String cookieBase = (String)cookieParts.get(0);
        if (StringUtil.nil(cookieBase)) {
            logCookieProb("Cookie base is nil", 
                    setCookieHeader, mungedSCH, cookieSpec);
            return null;
        }
        Matcher mat = PAT_COOKIE_BASE.matcher(cookieBase);
        if (!mat.matches()) {
            logCookieProb("Cookie improperly formatted", 
                    setCookieHeader, mungedSCH, cookieSpec);
            return null;
        }
        String name = mat.group(1);
        String value = mat.group(2);
        if (StringUtil.nil(name)) {
            logCookieProb("Cookie base has no name", 
                    setCookieHeader, mungedSCH, cookieSpec);
            return null;
        }
        if (StringUtil.nil(value)) {
            logCookieProb("Cookie base has no value", 
                    setCookieHeader, mungedSCH, cookieSpec);
            return null;
        }
        return new ClientCookie(name, value);
    }
    
    /**
     * Both the original and the munged header are logged so the effect of the date rewrite can be
     * seen.
     */
    private void logCookieProb(String msg, String origHeader, String mungedHeader, String cookieSpec) {
        Log.warn(msg +
                "\n    Original Header: " + origHeader +
                "\n    Munged Header: " + mungedHeader +
                "\n    This Cookie Header: " + cookieSpec);
    }
}
