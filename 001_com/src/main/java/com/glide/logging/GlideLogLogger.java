package com.glide.logging;

import com.glide.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The default InjectableLogger: forwards every message to {@link Log}. Info with a Throwable,
 * which Log has no method for, goes to the same "com.glide" logger that Log writes to.
 */
public class GlideLogLogger implements InjectableLogger {

	private static final Logger LOG = Logger.getLogger("com.glide");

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
		LOG.log(Level.INFO, message, t);
	}

	@Override
	public void info(Throwable t) {
		LOG.log(Level.INFO, String.valueOf(t), t);
	}

	@Override
	public void infoNoBroadcast(String message) {
		Log.info(message);
	}
}
