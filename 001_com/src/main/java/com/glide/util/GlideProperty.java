package com.glide.util;

/**
 * A live, typed view of one GlideProperties value with a default. It listens for changes of
 * its property, so it always holds the current value.
 */
public class GlideProperty implements IPropertyChangeListener {

	private final String fName;
	private final String fDefaultValue;
	private final int fDefaultInt;
	private volatile String fValue;

	public GlideProperty(String name) {
		this(name, null, -1);
	}

	public GlideProperty(String name, boolean defaultValue) {
		this(name, String.valueOf(defaultValue), -1);
	}

	public GlideProperty(String name, int defaultValue) {
		this(name, String.valueOf(defaultValue), defaultValue);
	}

	public GlideProperty(String name, String defaultValue) {
		this(name, defaultValue, -1);
	}

	private GlideProperty(String name, String defaultValue, int defaultInt) {
		fName = name;
		fDefaultValue = defaultValue;
		fDefaultInt = defaultInt;
		fValue = GlideProperties.get(name, defaultValue);
		GlideProperties.registerListener(name, this);
	}

	public String getName() {
		return fName;
	}

	public String getValue() {
		return fValue;
	}

	public boolean isTrue() {
		return fValue != null && "true".equalsIgnoreCase(fValue.trim());
	}

	public boolean isFalse() {
		return !isTrue();
	}

	/**
	 * @return the value as an int, or the int default when it is missing or not a number
	 */
	public int getInt() {
		try {
			return Integer.parseInt(fValue.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return fDefaultInt;
		}
	}

	/**
	 * Called with the new value whenever the property changes; a removed property falls back
	 * to the default.
	 */
	@Override
	public void notify(String name, String changedFrom, String changedTo) {
		fValue = changedTo == null ? fDefaultValue : changedTo;
	}
}
