/*
 * Starts the JMXUtil singleton on its own MBean server, registers a standard MBean under a dotted
 * name, and takes the RMI service URL from the captured log. It then reads the bean's Count
 * attribute through a client on the RMI connector and on the JMXMP connector.
 */
package com.glide.util;

import static org.junit.Assert.*;


import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

public class JMXUtilTest {

	/**
	 * By standard MBean convention, the interface name is the class name plus MBean, and getCount
	 * exposes the attribute "Count".
	 */
	public interface CounterMBean {
		int getCount();
	}

	public static class Counter implements CounterMBean {
		public int getCount() {
			return 7;
		}
	}

	private static Object count(String url) throws Exception {
		try (JMXConnector client = JMXConnectorFactory.connect(new JMXServiceURL(url))) {
			// The name the registration of "a.b.c" is expected to produce, one snc key per dotted
			// part.
			ObjectName name = new ObjectName("Example-Platform:snc0=a,snc1=b,snc2=c");
			return client.getMBeanServerConnection().getAttribute(name, "Count");
		}
	}

	@Test
	public void registeredBeanIsReachableThroughBothConnectors() throws Exception {
		// the RMI stub names this host; keep it on loopback whatever the host name resolves to
		System.setProperty("java.rmi.server.hostname", "localhost");
		String rmi;
		// The log is captured only while JMX starts and the bean is registered; first gives the
		// first line starting with the prefix.
		try (CapturedLog log = new CapturedLog()) {
			JMXUtil jmx = JMXUtil.instance();
			jmx.setSeparateSNCMBeanServer(true);
			assertTrue(jmx.init());
			jmx.registerMBean(new Counter(), "a.b.c");
			rmi = log.first("JMX RMI URL: ");
		}
		assertTrue(rmi, rmi.startsWith("JMX RMI URL: service:jmx:rmi://localhost:17902/"));
		// The URL after the prefix is used as-is to connect a client.
		assertEquals(7, count(rmi.substring("JMX RMI URL: ".length())));
		assertEquals(7, count("service:jmx:jmxmp://localhost:17903"));
	}
}
