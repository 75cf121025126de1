package com.glide.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;

/**
 * Holds the one top-level Rhino scope that script includes are evaluated into and that script
 * objects are created from.
 */
public class RhinoEnvironment {

	private static Scriptable fScope;

	private RhinoEnvironment() {
	}

	/**
	 * @return the shared scope with JavaScript's standard objects, made on first use
	 */
	public static synchronized Scriptable get() {
		if (fScope == null) {
			Context cx = ContextFactory.getGlobal().enterContext();
			try {
				fScope = cx.initStandardObjects();
			} finally {
				Context.exit();
			}
		}
		return fScope;
	}
}
