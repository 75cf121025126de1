package com.glide.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Thread helpers.
 */
public class ThreadUtil {

	private ThreadUtil() {
	}

	/**
	 * Writes a dump of every live thread: a line with its name, id, state and daemon flag, then
	 * one line per stack frame.
	 *
	 * @param w where the dump goes
	 * @param prefix written at the start of every line, "" for none
	 */
	public static void writeThreads(Writer w, String prefix) throws IOException {
		String nl = System.lineSeparator();
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			w.write(prefix + "\"" + t.getName() + "\" id=" + t.getId() + " " + t.getState()
					+ (t.isDaemon() ? " daemon" : "") + nl);
			for (StackTraceElement frame : e.getValue())
				w.write(prefix + "\tat " + frame + nl);
			w.write(nl);
		}
	}
}
