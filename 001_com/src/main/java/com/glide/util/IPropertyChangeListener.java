/*
 * Callback given a property name with its old and new string values.
 */
package com.glide.util;

public interface IPropertyChangeListener {
	public void notify(String name, String oldValue, String newValue);
}
