/*
 * Static logging facade that sends every call to one of two java.util.logging loggers. debug logs
 * at FINE, warn at WARNING and error at SEVERE, and the Throwable-only forms use the throwable's
 * text as the message.
 */
package com.glide.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static logging facade over java.util.logging.
 */
public class Log {

	private static final Logger LOG = Logger.getLogger("com.glide");

	/**
	 * Security warnings go to this child of the com.glide logger, so by default they also reach
	 * the parent's handlers.
	 */
	private static final Logger SECURITY = Logger.getLogger("com.glide.security");

	private Log() {
	}

	public static void debug(String message) {
		LOG.fine(message);
	}

	public static void info(String message) {
		LOG.info(message);
	}

	public static void info(Throwable t) {
		LOG.log(Level.INFO, String.valueOf(t), t);
	}

	public static void info(String message, Throwable t) {
		LOG.log(Level.INFO, message, t);
	}

	public static void warn(String message) {
		LOG.warning(message);
	}

	public static void warn(Throwable t) {
		LOG.log(Level.WARNING, String.valueOf(t), t);
	}

	public static void warn(String message, Throwable t) {
		LOG.log(Level.WARNING, message, t);
	}

	/**
	 * Has no path of its own; it is the same as warn.
	 */
	public static void warnNoBroadcast(String message) {
		warn(message);
	}

	public static void securityWarnNoBroadcast(String message) {
		SECURITY.warning(message);
	}

	public static void error(String message) {
		LOG.severe(message);
	}

	public static void error(Throwable t) {
		LOG.log(Level.SEVERE, String.valueOf(t), t);
	}

	public static void error(String message, Throwable t) {
		LOG.log(Level.SEVERE, message, t);
	}
}
