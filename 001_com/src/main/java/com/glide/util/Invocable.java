/*
 * Lets Java code call a Rhino script object through a Java interface: getInterface returns a
 * dynamic proxy whose calls go by method name to the wrapped ScriptableObject, unwrapping Java
 * objects in the result. The second constructor builds the object from a named constructor in the
 * current thread's Context.
 */
package com.glide.util;

import com.glide.script.RhinoEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptableObject;

@SuppressWarnings("ucd")
public final class Invocable implements InvocationHandler {

	public Invocable(ScriptableObject scriptObject) {
		super();
		fScriptObject = scriptObject;

	}

	public Invocable(String scriptIncludeName, Object[] constructorArgs) throws Exception {
		super();
		fScriptObject = (ScriptableObject) Context.getCurrentContext().newObject(RhinoEnvironment.get(),
				scriptIncludeName, constructorArgs);
	}

	public <T> T getInterface(Class<?> exposedInterface) {
		@SuppressWarnings("unchecked")
		T invocableInterface = (T) Proxy.newProxyInstance(exposedInterface.getClassLoader(),
				new Class[] { exposedInterface }, this);
		return invocableInterface;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Only the name is passed, so Java overloads sharing a name reach the same script
		// function.
		return invoke(method.getName(), args);
	}

	public Object invoke(String method, Object[] args) throws Throwable {

		// A proxy passes null for no-argument methods, so it becomes an empty array.
		if (args == null) {
			args = new Object[0];
		}
		Object result = ScriptableObject.callMethod(fScriptObject, method, args);
		if (result instanceof NativeJavaObject) {
			result = ((NativeJavaObject) result).unwrap();
		}
		return result;
	}

	ScriptableObject fScriptObject;

}
