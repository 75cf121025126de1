package com.glide.util;

import java.lang.reflect.Constructor;

/**
 * Makes instances of classes named at run time.
 */
public class ClassUtil {

	private ClassUtil() {
	}

	/**
	 * Loads a class by name and makes an instance of it.
	 *
	 * @param loader the class loader to load the class with
	 * @param className the class to make
	 * @param type the type the class must be
	 * @param parameterTypes the constructor's parameter types; null for the no-argument constructor
	 * @param arguments the constructor's arguments; null for none
	 * @param fallback returned when the instance cannot be made; when null, that throws instead
	 * @return the new instance, or the fallback
	 * @throws IllegalArgumentException when the instance cannot be made and there is no fallback
	 */
	public static <T> T newInstance(ClassLoader loader, String className, Class<T> type,
			Class<?>[] parameterTypes, Object[] arguments, T fallback) {
		try {
			Class<?> c = Class.forName(className, true, loader);
			if (!type.isAssignableFrom(c))
				throw new ClassCastException(className + " is not a " + type.getName());

			Constructor<?> constructor = c.getConstructor(parameterTypes == null ? new Class<?>[0] : parameterTypes);
			return type.cast(constructor.newInstance(arguments == null ? new Object[0] : arguments));
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			if (fallback == null)
				throw new IllegalArgumentException("Cannot make " + className + " as a " + type.getName(), e);

			Log.warn("Cannot make " + className + ", using " + fallback.getClass().getName(), e);
			return fallback;
		}
	}
}
