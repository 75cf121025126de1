/*
 * Maps each InjectableLogger call onto the static Log method of the same level and arguments, so a
 * class given this logger writes wherever Log writes; it keeps no state of its own.
 */
package com.glide.logging;

import com.glide.util.Log;

/**
 * The default InjectableLogger: forwards every message to {@link Log}.
 */
public class GlideLogLogger implements InjectableLogger {

	public GlideLogLogger() {
	}

	@Override
	public void error(String message) {
		Log.error(message);
	}

	@Override
	public void error(String message, Throwable t) {
		Log.error(message, t);
	}

	@Override
	public void error(Throwable t) {
		Log.error(t);
	}

	@Override
	public void warn(String message) {
		Log.warn(message);
	}

	@Override
	public void warn(String message, Throwable t) {
		Log.warn(message, t);
	}

	@Override
	public void warn(Throwable t) {
		Log.warn(t);
	}

	@Override
	public void info(String message) {
		Log.info(message);
	}

	@Override
	public void info(String message, Throwable t) {
		Log.info(message, t);
	}

	@Override
	public void info(Throwable t) {
		Log.info(t);
	}

	@Override
	public void infoNoBroadcast(String message) {
		// Takes the same path as info(String), since only Log.info is called here.
		Log.info(message);
	}
}
