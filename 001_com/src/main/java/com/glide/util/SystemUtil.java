package com.glide.util;

public class SystemUtil {

	private SystemUtil() {
	}

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	/**
	 * True on the Unix family, Linux and macOS included.
	 */
	public static boolean isUnix() {
		String os = System.getProperty("os.name", "").toLowerCase();
		return os.contains("nix") || os.contains("nux") || os.contains("aix") || os.contains("sunos")
				|| os.contains("mac") || os.contains("bsd");
	}

	/**
	 * The specification version as a number: 1.8 for Java 8, 17.0 for Java 17.
	 */
	public static double getJavaVersion() {
		return Double.parseDouble(System.getProperty("java.specification.version"));
	}
}
