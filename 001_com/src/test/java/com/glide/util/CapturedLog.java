package com.glide.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Test helper: keeps the messages logged to "com.glide" instead of printing them, until closed.
 */
public class CapturedLog extends Handler implements AutoCloseable {

	private static final Logger LOG = Logger.getLogger("com.glide");

	public final List<String> fMessages = new CopyOnWriteArrayList<String>();

	public CapturedLog() {
		LOG.addHandler(this);
		LOG.setUseParentHandlers(false);
	}

	/** @return the first message that starts with the prefix, or all of them when none does */
	public String first(String prefix) {
		return fMessages.stream().filter(m -> m.startsWith(prefix)).findFirst().orElse(fMessages.toString());
	}

	@Override
	public void publish(LogRecord r) {
		fMessages.add(r.getMessage());
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
		LOG.removeHandler(this);
		LOG.setUseParentHandlers(true);
	}
}
