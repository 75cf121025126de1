package com.glide.communications.json;

/**
 * A column found by JSONStreamParser, with the largest value length seen for it
 */
public class Header {
	private final String fName;
	private int fLength;

	public Header(String name) {
		fName = name;
	}

	public String getName() {
		return fName;
	}

	public int getLength() {
		return fLength;
	}

	/**
	 * Record the length of one value; the header keeps the largest length seen
	 */
	public void setLength(int length) {
		if (length > fLength)
			fLength = length;
	}
}
