package com.glide.util;

/**
 * An integer property kept within a range: the default when it is unset or not a number, else
 * its value moved into min..max.
 */
public class BoundedIntProperty {

	private final String fName;
	private final int fDefault;
	private final int fMin;
	private final int fMax;

	public BoundedIntProperty(String name, int def, int min, int max) {
		fName = name;
		fDefault = def;
		fMin = min;
		fMax = max;
	}

	public int getInt() {
		int value = GlideProperties.getInt(fName, fDefault);
		return Math.max(fMin, Math.min(fMax, value));
	}
}
