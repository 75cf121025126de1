/*
 * Callback given a message and a File, answering with a boolean.
 */
package com.glide.util;

import java.io.File;

public interface IZipListener {

	public abstract boolean zipAction(String message, File file);

}
