package com.glide.util;

import com.glide.logging.GlideLogLogger;
import com.glide.logging.InjectableLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A configurable InjectableLogger implementation that can log events based on a proscribed
 * recording and logging strategy, identified in Strategy.
 */

public class EventCountingLogger implements InjectableLogger
{
	public static final String DEFAULT_FORMAT_STRING_NO_NAME = "event=%2$s, count=%4$d, ms=%5$d: %3$s";
	public static final String DEFAULT_FORMAT_STRING = "[%1$s] " + DEFAULT_FORMAT_STRING_NO_NAME;

	//by definition, must be greater than 1 (to avoid %)
	private final static int MIN_THRESHOLD = 2;

	//by definition, must be greater than zero
	private final static int MIN_PERIOD = 1;

	// name[:strategy[(value)]][:maxKeys]
	private static final Pattern CONFIG_REGEX = Pattern.compile("^([^:]*?)(?::(?:([A-Za-z_]*?)(?:\\((\\d+)\\))?)?)?(?::(\\d+))?$");

	public enum Strategy
	{
		NONE, ONCE, EVERY, THRESHOLD, PROGRESSIVE, PERIODIC;
		public static Strategy getStrategyFor(String s) {
			try {
				return valueOf(s.toUpperCase());
			} catch (IllegalArgumentException|NullPointerException e) {
				//default to "EVERY"
				return EVERY;
			}
		}
	}

	private String fName;
	private final Strategy fStrategy;
	private int fMaxKeys;
	private int fThreshold;
	private int fPeriod;
	private long fNextLogMillis;

	protected final InjectableLogger fLogger;
	protected ConcurrentMap<Object, Number> fCounts;
	private AtomicInteger fAvailableSlots;
	protected long fLastEventLoggedMillis = System.currentTimeMillis();
	protected String fFormat;

	public EventCountingLogger() {
		this(null, null);
	}

	/**
	 *
	 * @param config The configuration for setting up the EventCountingLogger
	 */
	public EventCountingLogger(String config)
	{
		this(config, null);
	}

	/**
	 * @param config The configuration for setting up the EventCountingLogger
	 * @param logger The InjectableLogger to be used as the underlying logging utility
	 */
	public EventCountingLogger(String config, InjectableLogger logger)
	{
		fLogger = (logger == null) ? new GlideLogLogger() : logger;
		if (config == null) config = "";

		Matcher m = CONFIG_REGEX.matcher(config);
		if (!m.find()) throw new IllegalArgumentException("Illegal config: " + config);

		fName = m.group(1);
		fStrategy = Strategy.getStrategyFor(m.group(2));

		int prop = 0;
		switch (fStrategy) {
		case THRESHOLD:
		case PROGRESSIVE:
			try {
				prop = Integer.parseInt(m.group(3));
			} catch (NumberFormatException|NullPointerException e) {
				//ignore
			}
			setThreshold(prop);
			break;
		case PERIODIC:
			try {
				prop = Integer.parseInt(m.group(3));
			} catch (NumberFormatException|NullPointerException e) {
				//ignore
			}
			setPeriod(prop);
			break;
		default:
			// we must match a default length of null
			if((m.group(3)!=null))
				throw new IllegalArgumentException("Illegal config: " + config);
			break;
		}

		try {
			fMaxKeys = Integer.parseInt(m.group(4));
		} catch (NumberFormatException|NullPointerException e) {
			//ignore
		}

		resetCounts();
	}

	/**
	 * @param name The name of the EventCountingLogger to be used when logging
	 * @param strategy The Strategy of the EventCountingLogger that determines how events are logged
	 * @param maxKeys The maximum number of distinct event keys to count
	 */
	public EventCountingLogger(String name, Strategy strategy, int maxKeys)
	{
		this(name, strategy, maxKeys, null);
	}
	public EventCountingLogger(String name, Strategy strategy, int maxKeys, InjectableLogger logger)
	{
		fName = name;
		fStrategy = strategy;
		fMaxKeys = maxKeys;
		fLogger = (logger == null) ? new GlideLogLogger() : logger;
		setThreshold(0);
		setPeriod(0);
		resetCounts();
	}

	public String getName()
	{
		return fName;
	}

	public void setName(String name)
	{
		fName = name;
	}

	public int getMaxKeys() {
		return fMaxKeys;
	}

	/**
	 * Returns the threshold of the EventCountingLogger used with the THRESHOLD Strategy
	 * @return integer value representing the threshold of the EventCountingLogger
	 */
	public int getThreshold()
	{
		return fThreshold;
	}

	/**
	 * Sets the threshold to be used by the EventCountingLogger with the THRESHOLD Strategy
	 * @param threshold the amount for the threshold field
	 * This method will only affect the threshold of the EventCountingLogger if the EventCountingLogger is
	 * set up with the THRESHOLD Strategy
	 */
	public void setThreshold(int threshold)
	{
		if (getStrategy() == Strategy.THRESHOLD || getStrategy() == Strategy.PROGRESSIVE)
			fThreshold = threshold < MIN_THRESHOLD ? MIN_THRESHOLD : threshold;
	}


	/**
	 * Returns the period of the EventCountingLogger used with the PERIODIC Strategy
	 * @return integer value representing the period of the EventCountingLogger in seconds
	 */
	public int getPeriod()
	{
		return fPeriod;
	}

	/**
	 * Sets the period to be used by the EventCountingLogger with the PERIODIC Strategy in seconds
	 * @param period the amount for the period field
	 * This method will only affect the period of the EventCountingLogger if the EventCountingLogger is
	 * set up with the PERIODIC Strategy
	 */
	public void setPeriod(int period)
	{
		if (getStrategy() == Strategy.PERIODIC)
			fPeriod = period < MIN_PERIOD ? MIN_PERIOD : period;
	}

	/**
	 * Returns the log run strategy used by the EventCountingLogger
	 * @return the Strategy value representing the log strategy used by EventCountingLogger
	 */
	public Strategy getStrategy()
	{
		return fStrategy;
	}

	/**
	 * Returns the format string used by the EventCountingLogger
	 * @return string value representing the format string used by the EventCountingLogger
	 */
	public String getFormatString()
	{
		return fFormat != null ? fFormat :
			   StringUtil.nil(getName()) ? DEFAULT_FORMAT_STRING_NO_NAME : DEFAULT_FORMAT_STRING;
	}

	/**
	 * Sets the format string to be used by the EventCountingLogger
	 * This method will only set the format string for this instance of the EventCountingLogger
	 */
	public void setFormatString(String format)
	{
		fFormat = format;
	}

	//****************************ERROR**********************************//

	@Override
	public void error(String message)
	{
		fLogger.error(message);
	}

	@Override
	public void error(String message, Throwable t)
	{
		fLogger.error(message, t);
	}

	@Override
	public void error(Throwable t)
	{
		fLogger.error(t);
	}

	public void error(Object key, String message)
	{
		String logMessage = logEvent(key, message);

		if (logMessage != null)
			fLogger.error(logMessage);
	}

	//*******************************WARN***************************************//

	@Override
	public void warn(String message)
	{
		fLogger.warn(message);
	}

	@Override
	public void warn(String message, Throwable t)
	{
		fLogger.warn(message, t);
	}

	@Override
	public void warn(Throwable t)
	{
		fLogger.warn(t);
	}

	public void warn(Object key, String message)
	{
		String logMessage = logEvent(key, message);

		if (logMessage != null)
			fLogger.warn(logMessage);
	}

	//********************************************INFO**********************************8
	@Override
	public void info(String message)
	{
		info(message, "");
	}

	@Override
	public void info(String message, Throwable t)
	{
		info(t == null ? message : t.getClass().getName(), message);
	}

	@Override
	public void info(Throwable t)
	{
		if(t != null)
			info(t.getClass().getName(), t.getMessage());
	}

	@Override
	public void infoNoBroadcast(String message)
	{
		infoNoBroadcast(message, "");
	}

	public void info(Object key, String message)
	{
		String logMessage = logEvent(key, message);

		if (logMessage != null)
			fLogger.info(logMessage);
	}

	public void infoNoBroadcast(Object key, String message)
	{
		String logMessage = logEvent(key, message);

		if (logMessage != null)
			fLogger.infoNoBroadcast(logMessage);
	}

	//*************************COUNT CONTROL************************************8

	/**
	 * Resets the counts of the EventCountingLogger
	 */
	public void resetCounts()
	{
		if (fMaxKeys > 0)
			fAvailableSlots = new AtomicInteger(fMaxKeys);
		fCounts = new ConcurrentHashMap<Object, Number>();
		if (getPeriod() > 0)
			fNextLogMillis = System.currentTimeMillis() + 1000 * getPeriod();
	}

	/**
	 * Returns a map with information in each bucket containing an event key to value, log count for that key
	 * This method also then calls resetCounts to reset the counts of the EventCountingLogger
	 * @return the map with the counts of all Strategy types for the EventCountingLogger
	 */
	public Map<Object, Number> getCountsAndReset()
	{
		Map<Object, Number> counts = fCounts;
		resetCounts();
		return counts;
	}

	/**
	 * Gets the counts of the EventCountingLogger and then logs the message based on the Strategy,
	 * then resets the counts
	 */
	public void logCountsAndReset()
	{
		logCounts(getCountsAndReset());
	}

	/**
	 * Gets the counts of the EventCountingLogger without resetting the counts, and logs the counts at the given time.
	 */
	public void logCounts()
	{
		logCounts(fCounts);
	}

	/**
	 * Logs the given counts at info level
	 * @param counts the event counts to log
	 */
	public void logCounts(Map<Object, Number> counts) {
		String logMessage = getCountsLog(counts);
		if (logMessage != null)
			fLogger.info(logMessage);
	};

	public String getCountsLog(Map<Object, Number> counts)
	{
		String s = getLogCountsMessage(counts);
		fLastEventLoggedMillis = System.currentTimeMillis();
		if(getPeriod() > 0) {
			fNextLogMillis = fLastEventLoggedMillis + 1000 * getPeriod();
		}
		return s;
	}

	//***************************LOGGING***********************************************//
	/**
	 * @param key the event key used in the logs's format string
	 * @param message the custom message to include in the log message
	 */
	protected String logEvent(Object key, String message)
	{

		AtomicLong count = (AtomicLong) fCounts.computeIfAbsent(key,
				k -> (fAvailableSlots == null || fAvailableSlots.getAndDecrement() > 0 ? new AtomicLong() : null));
		if (count != null) {
			final long v = count.incrementAndGet();
			if (shouldLogEvent(key, v)) {
				long now = System.currentTimeMillis();
				String logMessage =
						getStrategy() == Strategy.PERIODIC ? getLogCountsMessage(getCountsAndReset()) :
								getLogEventMessage(getName(), key, message, v, now - fLastEventLoggedMillis);
				fLastEventLoggedMillis = now;
				return logMessage;
			}
		}
		return null;
	}

	/**
	 * Checks the Strategy of the EventCountingLogger and then based on the strategy's criteria for logging, returns
	 * true when the strategy requires a log
	 */
	protected boolean shouldLogEvent(Object key, long count)
	{
		switch (fStrategy) {
		case THRESHOLD:
			return count == 1 || count % getThreshold() == 0;
		case PROGRESSIVE:
			if (count == 1) //always log at first
				return true;
			long t = getThreshold();
			for (long i = t; i <= count; i = i * t)
				if (i == count) return true;
			//not a power of the threshold, move along
			break;
		case PERIODIC:
			//log once the period has elapsed, scheduling the next one
			synchronized (this) {
				if (System.currentTimeMillis() >= fNextLogMillis) {
					fNextLogMillis = System.currentTimeMillis() + 1000 * getPeriod();
					return true;
				}
			}
			break;
		case EVERY:
			return true;
		case ONCE:
			return count == 1;
		case NONE:
			//fallthrough
		default:
		}
		return false;
	}

	/**
	 * Logs an individual event with the supplied log information
	 */
	protected String getLogEventMessage(String name, Object key, String message, long count, long milliseconds)
	{
		return String.format(getFormatString(), name, key, message == null ? "" : message, count, milliseconds);
	}

	/**
	 * Uses the generated message log information and logs all events info for the EventCountingLogger
	 */
	protected String getLogCountsMessage(Map<Object,Number> counts)
	{
		int eventCount = counts.size();
		if (eventCount == 0)
			return null;

		long ms = System.currentTimeMillis() - fLastEventLoggedMillis;
		String nl = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder(200);
		if (!StringUtil.nil(getName()))
			sb.append('[').append(getName()).append("] ");
		sb.append("uniqueEvents=").append(eventCount);
		for (Map.Entry<Object, Number> e : counts.entrySet()) {
			sb.append(nl).append(getLogEventMessage(getName(), e.getKey(), "", e.getValue().longValue(), ms));
		}
		return sb.toString();
	}

}
