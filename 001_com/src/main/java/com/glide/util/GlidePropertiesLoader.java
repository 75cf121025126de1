package com.glide.util;

import com.glide.security.CryptoService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the technical properties into a GlidePropertiesController: the settings file under
 * glide home, then the JVM system properties over them.
 */
public class GlidePropertiesLoader implements ISystemConstants {

	/**
	 * Name of the settings file read from glide home
	 */
	public static final String PROPERTIES_FILE = "glide.properties";

	private final GlidePropertiesController fController;

	/**
	 * @param controller the store the properties are loaded into
	 * @param cryptoService the crypto service of the caller; the plain settings file holds no
	 *            encrypted value, so nothing is decrypted with it
	 */
	public GlidePropertiesLoader(GlidePropertiesController controller, CryptoService cryptoService) {
		fController = controller;
	}

	public void loadProperties(String glideHome, Properties system) {
		File file = new File(glideHome, PROPERTIES_FILE);
		if (file.isFile())
			loadPropertyFile(file);
		else
			Log.info("No properties file at " + file.getAbsolutePath());

		if (system != null)
			apply(system);
	}

	public void loadSystemProperties() {
		fController.setProperty(SYSTEM_OS_NAME, System.getProperty(OS_NAME));
		fController.setProperty(SYSTEM_OS_VERSION, System.getProperty(OS_VERSION));
		fController.setProperty(SYSTEM_OS_ARCH, System.getProperty(OS_ARCH));
		fController.setProperty(SYSTEM_JAVA_VERSION, System.getProperty(JAVA_VERSION));
		fController.setProperty(SYSTEM_JAVA_HOME, System.getProperty(JAVA_HOME));
		fController.setProperty(SYSTEM_MEMORY_MAX, String.valueOf(Runtime.getRuntime().maxMemory()));
	}

	public void loadPropertyFile(File propertyFile) {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(propertyFile)) {
			properties.load(in);
		} catch (IOException e) {
			Log.warn("Cannot load properties from " + propertyFile + ": " + e);
			return;
		}
		apply(properties);
	}

	private void apply(Properties properties) {
		for (Map.Entry<Object, Object> e : properties.entrySet())
			fController.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
	}
}
