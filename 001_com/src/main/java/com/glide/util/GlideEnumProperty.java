package com.glide.util;

/**
 * Extension of the GlideProperty class for an enum-typed property. <br>
 * It wraps the property value in the enum type
 * and provides direct access to that value.
 *
 * @param <T> The subtype of enum that represents the property's value space
 */
public class GlideEnumProperty<T extends Enum<T>> extends GlideProperty {
	private T fEnumValue;
	private T fDefaultEnumValue;
	private Class<T> fClass; 
	
	/**
	 * This is the public constructor. 
	 * 
	 * @param name The name of the property.
	 * @param clazz Class associated with this enum
	 * @param defaultValue The default value to use in case the property is undefined or invalid.
	 */
	public GlideEnumProperty(String name, Class<T> clazz, T defaultValue) {
		// defaultValue must be non-null, and its toString() becomes the base property's default
		// string.
		super(name, defaultValue.toString());
		fClass = clazz;
		fDefaultEnumValue = defaultValue;
		notify(name, null, getValue());
	}
	

	/**
	 * This method should be invoked by property owners whenever the backing property changes.
	 * It will always parse the new string value of the property and map it to an enum value.
	 * If the new string value doesn't map to a valid enum value, the specified default will be used.
	 * Afterwards <b>setEnumValue</b> is called with the resulting value.
	 * 
	 */
	@Override
	public void notify(String propertyName, String changedFrom, String changedTo) {
		T newValue = fDefaultEnumValue;
		try {
			// Input is upper-cased before lookup, so constant names must be upper case. A null
			// changedTo throws NullPointerException and, like an unknown name, falls back to the
			// default.
			newValue = Enum.valueOf(fClass, changedTo.toUpperCase());
		}
		catch(IllegalArgumentException | NullPointerException ex) {
			Log.warn("Invalid value for property " + getName() + ": " + changedTo + ", using default value " + fDefaultEnumValue );		
		}

		// The base class gets the resolved value's string rather than the raw input, and it is
		// notified before fEnumValue changes.
		super.notify(propertyName, changedFrom, newValue.toString());
		setEnumValue(newValue);
	}

	/**
	 * Returns the property's current value.
	 *
	 * @return The current converted value, one of the allowed enum values
	 */
	public final T getEnumValue() {
		return fEnumValue;
	}

	private void setEnumValue( T value ) {
		fEnumValue = value;
	}
}
