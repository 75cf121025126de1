package com.glide.outbound_http_log;

/**
 * How much of an outbound HTTP request is logged.
 */
public enum HTTPLogLevel {
	BASIC, ELEVATED, ALL;

	/**
	 * @return the level of that name, in any case, or null for a nil or unknown name
	 */
	public static HTTPLogLevel get(String name) {
		if (name == null)
			return null;

		for (HTTPLogLevel level : values()) {
			if (level.name().equalsIgnoreCase(name.trim()))
				return level;
		}
		return null;
	}
}
