package com.glide.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoreSecurityUtils {
	public static final Pattern fXSSInJSVBPattern = Pattern.compile("(^(javascript:|vbscript:)|((^(https?:+/*)|^([^%&]*://+)|^(//+))(.*/)?(javascript:|vbscript:)((?!%).)*$))", Pattern.CASE_INSENSITIVE);
	
	/*
	 * This can be used in do it yourself patterns.
	 */
    public static LinkedHashMap<Pattern, String> CORE_DEFAULT_INPUT_MATCHER_MAP = new LinkedHashMap<Pattern, String>();
    static{
    	CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("[\\x00-\\x0F]"), ""); // Should be replaced with empty string.
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("[\\x10-\\x1F]"), "");
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("%[0-1][0-9a-fA-F]"), "");
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("%28"), "(");
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("%29"), ")");
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("%2F", Pattern.CASE_INSENSITIVE), "/");
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("%3A", Pattern.CASE_INSENSITIVE), ":");
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("%3C", Pattern.CASE_INSENSITIVE), "<");
        CORE_DEFAULT_INPUT_MATCHER_MAP.put(Pattern.compile("%3E", Pattern.CASE_INSENSITIVE), ">");
    	
    }
	/**
	 * This should be used in case of page redirects, any sensitive data fields etc. Where we need to make sure that malicious data is not present.
	 * Will check for both injection and URL cleaning
	 */
    public static String cleanURL(String uri){
    	return cleanURL(uri, new LinkedHashMap<Pattern, String>());
    }
    
    public static String cleanURL(String uri, LinkedHashMap<Pattern, String> inputMatcherMap){
    	if(uri  == null || uri.length() == 0)
    		return uri;
    	
    	uri = sanitizeUrl(uri, inputMatcherMap);
    	String uriLC = uri.toLowerCase().trim();
    	// No data allowed
    	if(uriLC.startsWith("data:")){
    		return null;
    	}   	
    	Matcher m = fXSSInJSVBPattern.matcher(uriLC);
    	if(m.find()){
    		return null;
    	}
    	uri = CoreSecurityURLUtil.fixURL(uri);
    	return uri;    	
    }
    
    /**
     * A URL can be modified to get around a filter, for example javascript%3Aalert%28%27xss%27%29.
     * This method is called to clean this URL. %3A = : and %28 = (  and %29 = ).
     * 
     * Now since this can be customized, we have a Map which contains a pattern/regex mapped to its replacement, e.g. %3A mapped to :.
     * Order shall be this
     * First Core Default map
     * Then Current map
     * HOW TO USE - If you want some value to be replaced and also want normal cleaning to be carried then create a map which contains ${pattern/regex} to ${replacement}
     * */
    public static String sanitizeUrl(String url, LinkedHashMap<Pattern, String> inputMatcherMap) {
    	if(url == null	|| url.length() == 0)
    		return url; 
    	
    	LinkedHashMap<Pattern, String> tempMatcherMap;
    	if (inputMatcherMap.isEmpty()) {
			tempMatcherMap = CORE_DEFAULT_INPUT_MATCHER_MAP; 
		} else {
			tempMatcherMap = new LinkedHashMap<Pattern, String>(CORE_DEFAULT_INPUT_MATCHER_MAP);
			tempMatcherMap.putAll(inputMatcherMap);
		}
    	for (Map.Entry<Pattern, String> entry: tempMatcherMap.entrySet()) {
    		Pattern pattern = entry.getKey();
    		String replacement = entry.getValue();
    		url = pattern.matcher(url).replaceAll(replacement);
    	}
        return url;
    }


}
