package com.glide.util;

import java.io.File;
import java.util.UUID;

/**
 * File helpers.
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * @return the path of a file that does not exist yet in the temp directory, named from the
	 *         prefix, the requester's identity and a random part, ending in the suffix
	 */
	public static String createTempFileName(String prefix, String suffix, Object requester) {
		String name = (prefix == null ? "" : prefix) + Integer.toHexString(System.identityHashCode(requester))
				+ "_" + UUID.randomUUID() + (suffix == null ? ".tmp" : suffix);
		return new File(System.getProperty("java.io.tmpdir"), name).getPath();
	}
}
