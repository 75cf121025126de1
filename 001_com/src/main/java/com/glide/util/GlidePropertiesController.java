/*
 * Holds the technical properties in a concurrent map, along with the listeners registered for each
 * property name. The typed getters read the map and fall back to the caller's default when a key
 * is missing or cannot be parsed. setProperty and removeProperty are the only methods that change
 * the map, and each calls fireChange, which notifies only the listeners registered for that key.
 * The lookups by prefix or suffix and snapshot copy entries out, so callers never hold the live
 * map.
 */
package com.glide.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The store behind GlideProperties: the technical properties and the listeners told of each
 * change to them.
 */
public class GlidePropertiesController {

	/**
	 * ConcurrentHashMap refuses null values, which is why setProperty turns a null value into a
	 * removal.
	 */
	private final Map<String, String> fProperties = new ConcurrentHashMap<String, String>();

	/**
	 * Listeners per property name; each list is copy-on-write, so fireChange can iterate over it
	 * while other threads add or remove listeners.
	 */
	private final Map<String, List<IPropertyChangeListener>> fListeners =
			new ConcurrentHashMap<String, List<IPropertyChangeListener>>();

	public boolean isDefined(String key) {
		return fProperties.containsKey(key);
	}

	public String getProperty(String key, String defaultValue) {
		String value = fProperties.get(key);
		return value == null ? defaultValue : value;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = fProperties.get(key);
		// Only "true", in any case and with surrounding spaces allowed, counts as true: a present
		// "yes" or "1" gives false, not the default.
		return value == null ? defaultValue : "true".equalsIgnoreCase(value.trim());
	}

	public int getInt(String key, int defaultValue) {
		try {
			// A missing key throws NullPointerException at trim, and text like "4.2" throws
			// NumberFormatException; both give the default, while " 42 " gives 42.
			return Integer.parseInt(fProperties.get(key).trim());
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	public long getLong(String key, long defaultValue) {
		try {
			return Long.parseLong(fProperties.get(key).trim());
		} catch (NumberFormatException | NullPointerException e) {
			return defaultValue;
		}
	}

	public String[] getArray(String key) {
		String value = fProperties.get(key);
		// Tokens are neither trimmed nor filtered, and String.split drops trailing empty tokens:
		// "a, b," gives "a" and " b".
		return value == null ? null : value.split(",");
	}

	public ArrayList<String> getArrayList(String key, String defaultValue) {
		String value = getProperty(key, defaultValue);
		if (value == null)
			return null;

		// Unlike getArray, tokens are trimmed and blank ones removed: "a, ,b," gives a and b.
		ArrayList<String> answer = StringUtil.split(value);
		answer.removeIf(String::isEmpty);
		return answer;
	}

	/**
	 * Stores the value, or removes the property for a null value, and tells its listeners when
	 * the value changed.
	 */
	public void setProperty(String key, String value) {
		if (value == null) {
			removeProperty(key);
			return;
		}

		// put returns the previous value, null for a new key, so a first set fires with oldValue
		// null and setting the same value again fires nothing.
		String old = fProperties.put(key, value);
		if (!value.equals(old))
			fireChange(key, old, value);
	}

	public void removeProperty(String key) {
		String old = fProperties.remove(key);
		if (old != null)
			fireChange(key, old, null);
	}

	private void fireChange(String key, String oldValue, String newValue) {
		List<IPropertyChangeListener> listeners = fListeners.get(key);
		if (listeners == null)
			return;

		for (IPropertyChangeListener listener : listeners) {
			try {
				// A failing listener is logged and the remaining listeners are still notified.
				listener.notify(key, oldValue, newValue);
			} catch (RuntimeException e) {
				Log.error("Property change listener failed for " + key, e);
			}
		}
	}

	public void registerListener(String propertyName, IPropertyChangeListener listener) {
		// computeIfAbsent creates the list atomically; registering the same listener twice adds it
		// twice, so it is then notified twice per change.
		fListeners.computeIfAbsent(propertyName, k -> new CopyOnWriteArrayList<IPropertyChangeListener>())
				.add(listener);
	}

	public void removeListener(String propertyName, IPropertyChangeListener listener) {
		List<IPropertyChangeListener> listeners = fListeners.get(propertyName);
		if (listeners != null)
			listeners.remove(listener);
	}

	/**
	 * Logs every property in key order; a dump asked for by a script leaves out the
	 * blacklisted ones.
	 */
	public void dump(boolean fromScript) {
		StringBuilder sb = new StringBuilder("GlideProperties:");
		// Copying into a TreeMap orders the output by key.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(fProperties).entrySet()) {
			if (fromScript && GlideProperties.isBlackList(e.getKey()))
				continue;

			sb.append("\n  ").append(e.getKey()).append('=').append(e.getValue());
		}
		Log.info(sb.toString());
	}

	public Properties snapshot() {
		Properties answer = new Properties();
		answer.putAll(fProperties);
		return answer;
	}

	public Map<String, String> getPropertiesStartingWith(String prefix) {
		return select(key -> key.startsWith(prefix), 0);
	}

	public Map<String, String> getPropertiesEndingWith(String suffix) {
		return select(key -> key.endsWith(suffix), 0);
	}

	public Map<String, String> getPropertiesWithPrefixStripped(String prefix) {
		// Keys keep only what follows the prefix: prefix "mid." turns "mid.a" into "a", and a key
		// equal to the prefix becomes "".
		return select(key -> key.startsWith(prefix), prefix.length());
	}

	private Map<String, String> select(Predicate<String> test, int strip) {
		// Results go into a new HashMap, so callers may change it without touching the store; its
		// iteration order is not key order.
		Map<String, String> answer = new HashMap<String, String>();
		for (Map.Entry<String, String> e : fProperties.entrySet()) {
			if (test.test(e.getKey()))
				answer.put(e.getKey().substring(strip), e.getValue());
		}
		return answer;
	}

	/**
	 * Nothing derived from the properties is cached here: lists are split on every read, so
	 * there is nothing to drop.
	 */
	public void invalidateCollections() {
	}
}
