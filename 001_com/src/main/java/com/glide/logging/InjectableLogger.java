package com.glide.logging;

/**
 * A logger handed to a class so that where its messages go can be chosen by whoever makes it.
 */
public interface InjectableLogger {

	void error(String message);

	void error(String message, Throwable t);

	void error(Throwable t);

	void warn(String message);

	void warn(String message, Throwable t);

	void warn(Throwable t);

	void info(String message);

	void info(String message, Throwable t);

	void info(Throwable t);

	/**
	 * Logs at info level without telling the log listeners.
	 */
	void infoNoBroadcast(String message);
}
