package com.glide.communications.json;

/**
 * One column of a row read by JSONStreamParser: the column name and its text value
 */
public class Tuple {
	private final String fKey;
	private final String fValue;

	/**
	 * @param key column name
	 * @param value column value, null for JSON null
	 */
	public Tuple(String key, String value) {
		fKey = key;
		fValue = value;
	}

	public String getKey() {
		return fKey;
	}

	public String getValue() {
		return fValue;
	}
}
