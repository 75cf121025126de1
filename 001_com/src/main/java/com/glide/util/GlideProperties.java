package com.glide.util;

import com.glide.script.api.GlideScriptable;
import com.glide.security.CryptoService;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Static access to the technical (configuration) properties held by a
 * <code>GlidePropertiesController</code>.
 */
@GlideScriptable ( name="GlideProperties")
public class GlideProperties {

	private static Logger LOG = Logger.getLogger(GlideProperties.class.getName());

	private GlideProperties() {
	}

	/**
	 * Name of the glide properties file
	 */
	static public final String PROPERTY_GLIDE_PROPERTIES_FILENAME = "glide_properties";

	/**
	 * glide.home.dist system property
	 */
	public static final String PROPERTY_GLIDE_HOME_DIST = "glide.home.dist";

	// a comma separated list of key-value pairs containing properties that
	// can safely be overridden by the db
	private static final String SAFE_OVERRIDES = "glide.properties.safe_overrides";

	// this controller object holds the actual technical properties data
	private static GlidePropertiesController fProperties;

	static {
		// start off with an empty instance, then load the bootstrap
		// configuration in the refreshProperties method below
		fProperties = new GlidePropertiesController();

		// The bootstrap load resolves files against the current directory because glide.home is
		// not known yet. reload() later uses the loaded glide.home.
		refreshProperties(".");
	}

	public static boolean isDefined(String key) {
		return fProperties.isDefined(key);
	}

	/**
	 * Find a technical property (i.e., a configuration item) corresponding to
	 * this name. This cannot be used to access session or user
	 * properties.
	 *
	 * @param key The name of the property
	 * @return The value for the property, or null
	 */
	public static String get(String key) {
		return get(key, null);
	}

	// The script-facing "get" overloads map to these FromJS methods, which apply the blacklist
	// first.
	@GlideScriptable ( name="get" )
	public static String getFromJS(String key) {
		return getFromJS(key, null);
	}

	public static String get(String key, String defaultValue) {
		return fProperties.getProperty(key, defaultValue);
	}

	@GlideScriptable ( name="get" )
	public static String getFromJS(String key, String defaultValue) {
		// A blacklisted key returns null even when a defaultValue is given, unlike the boolean and
		// int variants, which return their default.
		return (isBlackList(key)) ? null : get(key, defaultValue);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	@GlideScriptable (name="getBoolean")
	public static boolean getBooleanFromJS(String key) {
		return (isBlackList(key)) ? false : getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultBoolean) {
		return fProperties.getBoolean(key, defaultBoolean);
	}

	@GlideScriptable (name="getBoolean")
	public static boolean getBooleanFromJS(String key, boolean defaultBoolean) {
		return isBlackList(key) ? defaultBoolean : fProperties.getBoolean(key, defaultBoolean);
	}

	/**
	 * Locate a technical with the name specified, and convert its value to an int
	 *
	 * @param key The property name
	 * @return The integer value of the property, or -1 if not found or not a validly formatted integer
	 */
	public static int getInt(String key) {
		// A property that is missing or not an integer gives -1, which cannot be told apart from a
		// stored -1.
		return getInt(key, -1);
	}

	/**
	 * Locate a technical with the name specified, and convert its value to an int
	 *
	 * @param key
	 * @param defaultInt
	 *            if the property is not found
	 * @return The integer value of the property, or the default int value provided
	 * if the name is not found or not a validly formated integer
	 */
	public static int getInt(String key, int defaultInt) {
		return fProperties.getInt(key, defaultInt);
	}

	@GlideScriptable (name="getInt")
	public static int getIntFromJS(String key, int defaultInt) {
		return isBlackList(key) ? defaultInt : fProperties.getInt(key, defaultInt);
	}

	/**
	 * Locate a top level technical property of the specified name, converting to a long.
	 *
	 * @param key The property name
	 * @param defaultLong value used if the property is not found or not a validly formatted long
	 * @return The long value of the property, or the default value
	 */
	public static long getLong(String key, long defaultLong) {
		return fProperties.getLong(key, defaultLong);
	}

	/**
	 * Function to return an array of strings. The function will split the string of matching property by comma ",". You
	 * MUST NOT use this function to retrieve strings with a comma in them.
	 *
	 * @param property The property to retrieve.
	 * @return array of strings matching this property; null if it doesn't exist
	 */
	public static String[] getArray(String property) {
		return fProperties.getArray(property);
	}

	/**
	 * Convenience function for {@link #getArrayList(String, String)} with an empty default
	 * @param property
	 * @return
	 */
	public static ArrayList<String> getArrayList(String property) {
		return getArrayList(property, "");
	}

	/**
	 * Function to return an array of strings. The function will split the string of matching property by comma ",". You
	 * MUST NOT use this function to retrieve strings with a comma in them. The splits strings are trim()ed
	 *
	 * @param property
	 *            The property to retrieve.
	 * @param defaultValue
	 *            default value that will be split, in case property itself could not be found
	 * @return an ArrayList<String> object containing the split tokens. If the property itself did not exist, and the
	 *         default value was null, then the method will return null. No null check is done on the values in the
	 *         default array, and it is expected to be well formed. If the split tokens have empty strings, then they
	 *         are not added to the ArrayList; hence, you cannot expect to convert arrays of indices using this method
	 *         and then directly use the index of the token in the array list.
	 */
	public static ArrayList<String> getArrayList(String property, String defaultValue) {
		return fProperties.getArrayList(property, defaultValue);
	}

	/**
	 * Convenience routine to set the value for a system property. If the key is already present in the repository, then
	 * update. If the key is not present, put a new value in the repository.
	 *
	 * @param key
	 *            The name of the property
	 * @param value
	 *            The value for the property
	 */
	public static void set(String key, String value) {
		set(key, value, true);
	}

	// Blacklisted keys are ignored silently, and other script writes still pass the safe-override
	// check.
	@GlideScriptable(name="set")
	public static void setFromJS(String key, String value) {
		if ( isBlackList(key) )
			return;

		set(key, value, true);
	}

	/**
	 * Convenience routine to set the value for a system property. If the key is already present in the repository, then
	 * update. If the key is not present, put a new value in the repository.
	 *
	 * @param key The name of the property
	 * @param value The value for the property
	 * @param checkSafeOverrides if true, the value is rejected unless it is allowed by the safe overrides
	 * @note Use this function with extreme caution. Glide expects only internal modules to use this method. In other
	 *       words, it is not recommended for you to use this method.
	 */
	public static void set(String key, String value, boolean checkSafeOverrides) {
		// The checks run in this order and each rejection only logs and returns, so the caller
		// cannot tell a rejected write from a stored one.
		if (isNoDBOverride(key)) {
			String msg = "Not allowing set of non-overrideable property: " + key;
			LOG.warning(msg);
			return;
		}

		// With checkSafeOverrides false, only the no-override list and the glide.home rule still
		// apply.
		if (checkSafeOverrides && !isSafeOverride(key, value)) {
			String msg = "Not allowing set of unsafe property value: " + key + "=" + value;
			LOG.warning(msg);
			return;
		}

		// The key is matched case-insensitively, and once glide.home holds any value it can no
		// longer be changed through this method.
		if ("glide.home".equalsIgnoreCase(key) &&
				fProperties.getProperty("glide.home", null) != null) {
			String msg = "Modification to immutable property 'glide.home' is not allowed";
			LOG.warning(msg);
			return;
		}

		fProperties.setProperty(key, value);
	}

	public static boolean isBlackList(String key) {
		if (StringUtil.nil(key))
			return false;

		// The key is lower-cased and trimmed, but list entries are compared as they are, so an
		// entry with upper-case letters never matches.
		key = key.toLowerCase().trim();

		ArrayList<String> blackList =
				fProperties.getArrayList("glide.properties.blacklist", null);
		if(blackList == null) {
			return false;
		}

		for (String blValue : blackList) {
			if (StringUtil.nil(blValue))
				continue;

			if (key.equals(blValue)) {
				String message = "Property : " + key + " is blacklisted";
				Log.securityWarnNoBroadcast(message);
				return true;
			} else if (blValue.endsWith("*")) {
				if (key.startsWith(blValue.substring(0, blValue.length()-1))) {
					String message = "Property : " + key + " has a blacklisted prefix : " + blValue;
					Log.securityWarnNoBroadcast(message);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Return true if the property value should not be stored in the glide_properties table.
	 * @param key
	 * @return
	 */
	public static boolean isNoDBOverride(String key) {
		if (StringUtil.nil(key)) {
			return false;
		}

		ArrayList nonOverridableList = fProperties.getArrayList("glide.properties.no_db_override", null);
		// The match is exact and case-sensitive; only the key is trimmed, not the list entries.
		if (nonOverridableList != null && nonOverridableList.contains(key.trim())) {
			return true;
		}

		return false;
	}

	/**
	 * Check if the key is listed among the safe overrides. Even if this function returns true,
	 * the caller may or may not want to actually use this property (e.g. properties deemed unsafe), as deciding whether
	 * or not to use this property involves understanding context like performance, etc.
	 *
	 * @param key
	 * @return
	 */
	public static boolean isSafeOverrideProperty(String key) {
		if (StringUtil.nil(key)) {
			return false;
		}

		ArrayList<String> safeOverridableTuples = fProperties.getArrayList(SAFE_OVERRIDES, null);
		if (safeOverridableTuples == null) {
			return false;
		}

		for (String tuple : safeOverridableTuples) {
			// Only entries that split into exactly key and value count. "a=b=c" is skipped, and so
			// is "a=", because split drops the trailing empty string.
			String[] elements = tuple.split("=");
			if (elements.length != 2) {
				continue;
			}
			String safeKey = elements[0];
			// Keys are compared case-insensitively, unlike the blacklist and no-override checks.
			if (safeKey.equalsIgnoreCase(key)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Check if the passed in key/value pair may be overridden. If the key is not listed among the safe overrides,
	 * any value is allowed. Otherwise the value must equal the listed value.
	 *
	 * @param key
	 * @param value
	 * @return true if, this is a safe overridable property, false otherwise.
	 */
	public static boolean isSafeOverride(String key, String value) {
		// Keys with no listed tuple may take any value, so this only restricts keys that are
		// listed.
		boolean answer = true;
		if (StringUtil.nil(key)) {
			return answer;
		}

		ArrayList<String> safeOverridableTuples = fProperties.getArrayList(SAFE_OVERRIDES, null);
		if (safeOverridableTuples == null) {
			return answer;
		}

		for (String tuple : safeOverridableTuples) {
			String[] elements = tuple.split("=");
			if (elements.length != 2) {
				continue;
			}
			String safeKey = elements[0];
			if (safeKey.equalsIgnoreCase(key)) {
				String safeValue = elements[1];
				answer = StringUtil.areEqual(safeValue, value);
				// The first tuple for the key decides, and later tuples for the same key are
				// ignored.
				break;
			}
		}
		return answer;
	}

	public static void removeProperty(String key) {
		// This repeats the no_db_override check, but removal skips the safe-override and
		// glide.home checks that set() applies.
		ArrayList nonOverridableList = fProperties.getArrayList("glide.properties.no_db_override", null);
		if (nonOverridableList != null && nonOverridableList.contains(key.trim())) {
			String msg = "Not allowing removal of non-overrideable property : " + key;
			LOG.warning(msg);
			return;
		}

		fProperties.removeProperty(key);
	}

	@GlideScriptable(name="removeProperty")
	public static void removePropertyFromJS(String key) {
		if ( isBlackList(key) )
			return;

		removeProperty(key);
	}

	public static void registerListener ( String propertyName, IPropertyChangeListener listener ) {
		fProperties.registerListener(propertyName, listener);
	}

	public static void removeListener( String propertyName, IPropertyChangeListener listener ) {
		fProperties.removeListener(propertyName, listener);
	}

	public static void dump() {
		fProperties.dump(false);
	}

	@GlideScriptable( name="dump" )
	public static void dumpFromJS() {
		fProperties.dump(true);
	}

	public static Properties snapshot() {
		return fProperties.snapshot();
	}

	public static List<String> getKeysStartingWith( String prefix ) {
		// The keys are copied into a new list.
		return Lists.newArrayList(fProperties.getPropertiesStartingWith(prefix).keySet());
	}

	/**
	 * Gets all glide_properties entries that start with a certain name.
	 *
	 * The keys remain unchanged in the returned map.
	 *
	 * Calling this method repeatedly has a substantial performance impact.
	 * Try to call it only once and cache the result.
	 *
	 * @param prefix
	 *            The prefix to filter the keys for
	 * @return the actual entries of the internal glide_properties table that
	 *         start with the prefix
	 */
	public static Map<String,String> getPropertiesStartingWith(String prefix) {
		return fProperties.getPropertiesStartingWith(prefix);
	}

	/**
	 * Gets all glide_properties entries that end with a certain name.
	 *
	 * The keys remain unchanged in the returned map.
	 *
	 * Calling this method repeatedly has a substantial performance impact.
	 * Try to call it only once and cache the result.
	 *
	 * @param suffix
	 *            The suffix to filter the keys for
	 * @return the actual entries of the internal glide_properties table that
	 *         end with the suffix
	 */
	public static Map<String,String> getPropertiesEndingWith(String suffix) {
		return fProperties.getPropertiesEndingWith(suffix);
	}

	/**
	 * Gets all glide_properties entries that start with a certain key and return a Map with the stripped keys.
	 *
	 * The keys in the returned map will not contain the prefix.
	 *
	 * Calling this method repeatedly has a substantial performance impact. Try to call it only once and cache the
	 * result.
	 *
	 * @param prefix The prefix to filter the keys for and strip
	 * @return The map of matching entries without the prefix.
	 */
	public static Map<String,String> getPropertiesWithPrefixStripped(String prefix) {
		return fProperties.getPropertiesWithPrefixStripped(prefix);
	}

	@GlideScriptable( roleRequired="maint")
	public static void reload() {
		// get the Glide home, defaulting to the current dir
		String glideHome = GlideProperties.get("glide.home", ".");
		refreshProperties(glideHome);
	}

	private static void refreshProperties(String glideHome) {
		// start by removing any cached data
		fProperties.invalidateCollections();

		LOG.info("Refreshing GlideProperties from " + glideHome);

		GlidePropertiesLoader loader = new GlidePropertiesLoader(fProperties, CryptoService.getInstance());
		// The JVM system properties are passed to the loader on every refresh as well as at
		// startup.
		loader.loadProperties(glideHome, System.getProperties());
	}

	public static void invalidateCollections() {
		// a convenience method that allows external classes to remove
		// cached properties in the controller, so that they are reloaded
		// on the next get method call
		fProperties.invalidateCollections();
	}

	/**
	 * Load system properties (Java + OS) into the GlideProperties.
	 */
	public static void loadSystemProperties() {
		GlidePropertiesLoader loader =  new GlidePropertiesLoader(fProperties, CryptoService.getInstance());
		loader.loadSystemProperties();
	}

	/**
	 * load a property file and apply properties to the current glide properties
	 * instance
	 * 
	 * @param propertyFile
	 */
	public static void loadPropertyFile(File propertyFile) {
		GlidePropertiesLoader loader =
				new GlidePropertiesLoader(fProperties, CryptoService.getInstance());
		loader.loadPropertyFile(propertyFile);
	}
}
