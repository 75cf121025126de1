/*
 * Sets up one process-wide JMX MBeanServer and registers beans in it. The constructor, run once
 * for SINGLETON, looks for an existing server; init reuses it or creates one, then starts RMI and
 * JMXMP connectors on localhost. registerMBean calls init first. Settings affect init only before
 * its first call, and checked failures are logged, not thrown.
 */
package com.glide.util;

import java.rmi.server.ExportException;
import java.util.ArrayList;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

public class JMXUtil
implements IJMXConstants
{
    public static final JMXUtil SINGLETON = new JMXUtil();

    private JMXUtil()
    {
        fSNCDomainName = DEFAULT_SNC_DOMAIN_NAME;
        fSeparateSNCMBeanServer = DEFAULT_SEPARATE_SNC_MBEAN_SERVER;
        fPortJMXMP = DEFAULT_SNC_JMX_JMXMP_PORT;
        fPortRMI = DEFAULT_SNC_JMX_RMI_PORT;

        // The loop stops at the first server whose default domain is DefaultDomain and that
        // already holds an MBean; if none matches, fDefaultDomainMBeanServer stays null.
        ArrayList servers = MBeanServerFactory.findMBeanServer(null);
        for(int i = 0; fDefaultDomainMBeanServer == null && i < servers.size(); i++)
        {
            MBeanServer mbs = (MBeanServer)servers.get(i);
            if(DEFAULT_DOMAIN.equals(mbs.getDefaultDomain()) && mbs.getMBeanCount().intValue() > 0)
                fDefaultDomainMBeanServer = mbs;
        }

    }

    public static JMXUtil instance()
    {
        return SINGLETON;
    }

    public boolean init()
    {
        // Once a server is set, by an earlier init or by setMBeanServer, init returns true at once
        // and starts no connectors.
        if(fMBeanServer != null)
            return true;
        boolean usingExistingMBS = false;
        // Reuse needs separate mode off and a server found by the constructor; otherwise a new
        // server is created under fSNCDomainName.
        if(!fSeparateSNCMBeanServer && fDefaultDomainMBeanServer != null)
        {
            Log.info("Using existing MBeanServer...");
            fMBeanServer = fDefaultDomainMBeanServer;
            usingExistingMBS = true;
        } else
        {
            fMBeanServer = MBeanServerFactory.createMBeanServer(fSNCDomainName);
        }
        double javaVer = SystemUtil.getJavaVersion();
        // RMI is skipped only for a reused server on Java 1.05 or later: a reused server on 1.6
        // skips it, while one on 1.4 or any newly created server starts it.
        if(!usingExistingMBS || !(javaVer >= FIRST_JAVA_WITH_JMX_SERVER))
            try
            {
                JMXServiceURL urlRMI = new JMXServiceURL(RMI_URL_BASE + fPortRMI);
                JMXConnectorServer csRMI = JMXConnectorServerFactory.newJMXConnectorServer(urlRMI, null, fMBeanServer);
                csRMI.start();
                String urlRMIStr = csRMI.getAddress().toString();
                Log.info("JMX RMI URL: " + urlRMIStr);
            }
            catch(ExportException ee)
            {
                // ExportException logs only its message; other failures log with the exception,
                // and init continues either way.
                Log.error("Problem creating JMX RMI connector");
                Log.error(ee.getMessage());
            }
            catch(Exception e)
            {
                Log.error("Problem creating JMX RMI connector", e);
            }
        // JMXMP is tried on every path; without a jmxmp connector provider the factory throws and
        // only an error is logged.
        try
        {
            JMXServiceURL urlJMXMP = new JMXServiceURL(JMXMP_URL_BASE + fPortJMXMP);
            JMXConnectorServer csJMXMP = JMXConnectorServerFactory.newJMXConnectorServer(urlJMXMP, null, fMBeanServer);
            csJMXMP.start();
            String urlJMXMPStr = csJMXMP.getAddress().toString();
            Log.info("JMX JMXMP URL: " + urlJMXMPStr);
        }
        catch(Exception e)
        {
            Log.error("Problem creating JMX JMXMP connector", e);
        }
        // Connector failures do not change the result; only whether a server is set does.
        boolean gotMBS = fMBeanServer != null;
        if(!gotMBS)
            Log.info("No MBean server available; no JMX MBeans will be exposed...");
        return gotMBS;
    }

    public void registerMBean(Object bean, String name)
    {
        // If init returns false the bean is skipped silently; RuntimeExceptions from registerMBean
        // are not caught.
        if(init())
            try
            {
                ObjectName beanName = makeObjectName(name);
                fMBeanServer.registerMBean(bean, beanName);
            }
            catch(MalformedObjectNameException e)
            {
                Log.error("Problem with MBean registration: " + e.toString());
            }
            catch(InstanceAlreadyExistsException e)
            {
                // A duplicate name only warns, and the bean registered first stays in place.
                Log.warn("Possible problem with MBean registration: " + e.toString());
            }
            catch(MBeanRegistrationException e)
            {
                Log.error("Problem with MBean registration: " + e.toString());
            }
            catch(NotCompliantMBeanException e)
            {
                Log.error("Problem with MBean registration: " + e.toString());
            }
    }

    /**
     * Each dot-separated segment becomes key snc<index>: with the default domain, "db.pool" gives
     * "Example-Platform:snc0=db,snc1=pool"; a segment holding a colon or comma makes ObjectName
     * throw.
     */
    private ObjectName makeObjectName(String name)
    throws MalformedObjectNameException
    {
        String names[] = name.split("\\.");
        StringBuffer sb = new StringBuffer();
        sb.append(fSNCDomainName);
        sb.append(":");
        for(int i = 0; i < names.length; i++)
        {
            if(i > 0)
                sb.append(",");
            sb.append(SNC_NAME_ROOT);
            sb.append(i);
            sb.append("=");
            sb.append(names[i]);
        }

        return new ObjectName(sb.toString());
    }

    public MBeanServer getMBeanServer()
    {
        return fMBeanServer;
    }

    /**
     * Setting a server before init makes init return true without creating a server or starting
     * connectors.
     */
    public void setMBeanServer(MBeanServer pBeanServer)
    {
        fMBeanServer = pBeanServer;
    }

    public boolean isSeparateSNCMBeanServer()
    {
        return fSeparateSNCMBeanServer;
    }

    /**
     * Read only by init before a server is set, so changing it afterwards has no effect.
     */
    public void setSeparateSNCMBeanServer(boolean pSeparateSNCMBeanServer)
    {
        fSeparateSNCMBeanServer = pSeparateSNCMBeanServer;
    }

    public String getSNCDomainName()
    {
        return fSNCDomainName;
    }

    /**
     * Also read on every registration, so changing it after init changes new ObjectNames but not
     * the server's domain.
     */
    public void setSNCDomainName(String pDomainName)
    {
        fSNCDomainName = pDomainName;
    }

    public int getPortJMXMP()
    {
        return fPortJMXMP;
    }

    /**
     * Both ports are read only while init starts connectors, so later changes have no effect.
     */
    public void setPortJMXMP(int pPortJMXMP)
    {
        fPortJMXMP = pPortJMXMP;
    }

    public int getPortRMI()
    {
        return fPortRMI;
    }

    public void setPortRMI(int pPortRMI)
    {
        fPortRMI = pPortRMI;
    }

    private static final String DEFAULT_SNC_DOMAIN_NAME = "Example-Platform";
    private static final String DEFAULT_DOMAIN = "DefaultDomain";
    private static final boolean DEFAULT_SEPARATE_SNC_MBEAN_SERVER = false;
    private static final int DEFAULT_SNC_JMX_RMI_PORT = 17902;
    private static final int DEFAULT_SNC_JMX_JMXMP_PORT = 17903;
    private static final String RMI_URL_BASE = "service:jmx:rmi://localhost:";
    private static final String JMXMP_URL_BASE = "service:jmx:jmxmp://localhost:";
    private static final String SNC_NAME_ROOT = "snc";
    private static final double FIRST_JAVA_WITH_JMX_SERVER = 1.05;
    private MBeanServer fMBeanServer;
    /**
     * Set only by the constructor; stays null when no matching server existed at class load.
     */
    private MBeanServer fDefaultDomainMBeanServer;
    private String fSNCDomainName;
    private boolean fSeparateSNCMBeanServer;
    private int fPortJMXMP;
    private int fPortRMI;
}
