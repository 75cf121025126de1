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

	public interface Greeter {
		String greet(String who);

		double twice(double n);
	}

	/** A jar holding area3.jarred.Greeting, a class no other loader can see. */
	private static URL greetingJar() throws Exception {
		CtClass c = new ClassPool(true).makeClass("area3.jarred.Greeting");
		c.addMethod(CtNewMethod.make("public String hi() { return \"hi\"; }", c));
		File jar = new File(Files.createTempDirectory("area3").toFile(), "greeting.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("area3/jarred/Greeting.class"));
			out.write(c.toBytecode());
		}
		return jar.toURI().toURL();
	}

	@Test
	public void scriptIncludeCalledThroughAnInterface() throws Throwable {
		GlideRhinoClassLoader loader = new GlideRhinoClassLoader(new URL[0], getClass().getClassLoader());
		loader.addJar(greetingJar());
		HashMap<String, String> proxies = new HashMap<String, String>();
		proxies.put("area3.Greeting", "area3.jarred.Greeting");
		loader.setProxyClasses(proxies);

		Context cx = Context.enter();
		try {
			cx.evaluateString(RhinoEnvironment.get(),
					"var Area3Greeter = function(loader, name) {"
					+ "  var pkg = new Packages(loader);"
					+ "  this.greeting = new pkg.area3.Greeting();"
					+ "  this.name = name;"
					+ "};"
					+ "Area3Greeter.prototype.greet = function(who) { return this.greeting.hi() + ' ' + who + ' from ' + this.name; };"
					+ "Area3Greeter.prototype.twice = function(n) { return n * 2; };"
					+ "Area3Greeter.prototype.make = function() { return this.greeting; };",
					"area3 include", 1, null);

			Invocable invocable = new Invocable("Area3Greeter", new Object[] { loader, "area3" });
			Greeter greeter = invocable.getInterface(Greeter.class);
			assertEquals("hi you from area3", greeter.greet("you"));
			assertEquals(4.0, greeter.twice(2), 0);

			Object made = invocable.invoke("make", null);
			assertEquals("area3.jarred.Greeting", made.getClass().getName());
			assertSame(loader, made.getClass().getClassLoader());
		} finally {
			Context.exit();
		}
	}
}
