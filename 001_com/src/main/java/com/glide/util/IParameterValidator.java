/*
 * Contract for a yes-or-no check on one named string parameter.
 */
package com.glide.util;

public interface IParameterValidator {
	public boolean validateParameter(String name, String value);
}
