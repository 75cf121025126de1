/*
 * Holds property-name keys: ten under a system. prefix and five bare names.
 */
package com.glide.util;

public interface ISystemConstants extends IConstants {

	public static final String SYSTEM_OS_NAME = "system.os.name";
	public static final String SYSTEM_MEMORY_MAX = "system.memory.max";
	public static final String SYSTEM_STARTUP = "system.startup";
	public static final String SYSTEM_SESSION_TIMEOUT = "system.session.timeout";
	public static final String SYSTEM_BUILD_DATE = "system.build.date";
	public static final String SYSTEM_HOSTNAME = "system.hostname";
	public static final String SYSTEM_OS_VERSION = "system.os.version";
	public static final String SYSTEM_OS_ARCH = "system.os.arch";
	public static final String SYSTEM_JAVA_HOME = "system.java.home";
	public static final String SYSTEM_JAVA_VERSION = "system.java.version";
	/**
	 * These five equal standard JVM system property names, so each can be passed directly to
	 * System.getProperty.
	 */
	public static final String OS_NAME = "os.name";
	public static final String OS_VERSION = "os.version";
	public static final String OS_ARCH = "os.arch";
	public static final String JAVA_VERSION = "java.version";
	public static final String JAVA_HOME = "java.home";
}
