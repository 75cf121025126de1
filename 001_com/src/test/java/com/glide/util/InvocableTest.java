/*
 * Builds a class with javassist and writes it into a temp jar, loads that jar through
 * GlideRhinoClassLoader, and maps the proxy name test.Greeting to the jarred class. It then
 * defines a script constructor in the shared Rhino scope. Invocable constructs that script object
 * with Java arguments, exposes it through the Greeter interface, and calls other script methods by
 * name with invoke. Context.enter and Context.exit bracket every script call on the thread.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;
import org.mozilla.javascript.Context;

import com.glide.GlideRhinoClassLoader;
import com.glide.script.RhinoEnvironment;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtNewMethod;

public class InvocableTest {

	/**
	 * The methods match the script prototype's greet and twice; make is not on the interface and
	 * is reached through invoke.
	 */
	public interface Greeter {
		String greet(String who);

		double twice(double n);
	}

	/** A jar holding test.jarred.Greeting, a class no other loader can see. */
	private static URL greetingJar() throws Exception {
		// The class has a single method, hi, returning "hi".
		CtClass c = new ClassPool(true).makeClass("test.jarred.Greeting");
		c.addMethod(CtNewMethod.make("public String hi() { return \"hi\"; }", c));
		File jar = new File(Files.createTempDirectory("test").toFile(), "greeting.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// The entry path mirrors the package, so the jar loader finds the class by name.
			out.putNextEntry(new ZipEntry("test/jarred/Greeting.class"));
			out.write(c.toBytecode());
		}
		return jar.toURI().toURL();
	}

	@Test
	public void scriptIncludeCalledThroughAnInterface() throws Throwable {
		GlideRhinoClassLoader loader = new GlideRhinoClassLoader(new URL[0], getClass().getClassLoader());
		loader.addJar(greetingJar());
		HashMap<String, String> proxies = new HashMap<String, String>();
		proxies.put("test.Greeting", "test.jarred.Greeting");
		// Script code asks for test.Greeting, and the loader supplies test.jarred.Greeting.
		loader.setProxyClasses(proxies);

		Context cx = Context.enter();
		try {
			// "new Packages(loader)" resolves package names through the given loader.
			cx.evaluateString(RhinoEnvironment.get(),
					"var TestGreeter = function(loader, name) {"
					+ "  var pkg = new Packages(loader);"
					+ "  this.greeting = new pkg.test.Greeting();"
					+ "  this.name = name;"
					+ "};"
					+ "TestGreeter.prototype.greet = function(who) { return this.greeting.hi() + ' ' + who + ' from ' + this.name; };"
					+ "TestGreeter.prototype.twice = function(n) { return n * 2; };"
					+ "TestGreeter.prototype.make = function() { return this.greeting; };",
					"test include", 1, null);

			// The array is passed as the TestGreeter constructor arguments, loader and name.
			Invocable invocable = new Invocable("TestGreeter", new Object[] { loader, "test" });
			Greeter greeter = invocable.getInterface(Greeter.class);
			assertEquals("hi you from test", greeter.greet("you"));
			// The script's numeric result arrives as a double.
			assertEquals(4.0, greeter.twice(2), 0);

			Object made = invocable.invoke("make", null);
			assertEquals("test.jarred.Greeting", made.getClass().getName());
			// The class comes from the test's loader, so it was loaded from the jar.
			assertSame(loader, made.getClass().getClassLoader());
		} finally {
			Context.exit();
		}
	}
}
