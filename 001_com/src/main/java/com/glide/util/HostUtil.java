/*
 * Looks up the local machine's host name and IPv4 addresses and does forward and reverse DNS
 * lookups. Address choice runs through getNonLoopbackIPs, which both getIPAddress and
 * getPublicIPAddress consult. getPublicIPAddress prefers the address that the canonical host name
 * resolves to, but only when that address belongs to a local interface. Reverse lookups build an
 * in-addr.arpa or ip6.arpa name with formLiteralIP and query its PTR record through the JNDI DNS
 * provider in resolve. Every method is static and the only field is a constant pattern.
 */
package com.glide.util;

import com.glide.script.api.GlideScriptable;
import com.draritra.commons.networks.IPAddressV4;
import com.draritra.discovery.IDiscoveryConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

@GlideScriptable(name = "GlideHostUtil")
public class HostUtil implements IDiscoveryConstants
{
  /**
   * Matching ignores case. find() matches anywhere in the string, so "LOCALHOST:8080"
   * also matches.
   */
  private static final Pattern IS_LOCALHOST = Pattern.compile("localhost|127\\.0\\.0\\.1", Pattern.CASE_INSENSITIVE);

  /**
   * Same as getHostname(true), so lookup failures are logged.
   */
  public static String getHostname()
  {
    return getHostname(true);
  }

  public static String getHostname(boolean logError)
  {
    // The stopwatch spans a lookup that can block on DNS, and it is logged after the try, so a
    // failed lookup is also timed and reported with a null hostname.
    ThresholdStopWatch tsw = new ThresholdStopWatch();
    String hostname = null;
    try
    {
      InetAddress addr = InetAddress.getLocalHost();
      // getCanonicalHostName may return the textual IP address when no fully qualified name can be
      // found.
      hostname = addr.getCanonicalHostName();
    }
    catch (java.net.UnknownHostException e)
    {
      // With logError false a failure is silent, and the caller only sees null.
      if (logError)
        Log.error(e);
    }

    tsw.log("HostUtil.getHostname: " + hostname);
    return hostname;
  }

  public static String getIPAddress()
  {
    // Index 0 of the reversed list is the last IPv4 address that the interface enumeration
    // produced.
    ArrayList ipAddrs = getNonLoopbackIPs();
    if (ipAddrs.size() > 0)
    {
      return (String)ipAddrs.get(0);
    }
    else
    {
      try
      {
        // This is the fallback when no interface has a non-loopback IPv4 address, so the result
        // may be a loopback address.
        return InetAddress.getLocalHost().getHostAddress();
      }
      catch (java.net.UnknownHostException e)
      {
        Log.warn(e);
      }
      // This is the last resort when even the local host cannot be resolved, so the method never
      // returns null.
      return "0.0.0.0";
    }

  }

  @GlideScriptable
  public static String getPublicIPAddress()
  {
    String hostName = getHostname();
    // A null hostName is passed on as it is; getByName(null) yields the loopback address, which
    // the contains check below rejects.
    InetAddress inAddr = getInetAddressFromString(hostName);
    if (inAddr == null)
    {
      return getIPAddress();
    }
    String addr = inAddr.getHostAddress();
    ArrayList ipAddrs = getNonLoopbackIPs();
    if (ipAddrs.contains(addr))
    {
      return addr;
    }
    return getIPAddress();
  }

  public static List getAllByName(String hostOrIP)
  {
    List result = new ArrayList();
    // The array starts empty, so an unresolvable name yields an empty list rather than an
    // exception.
    InetAddress[] all = new InetAddress[0];
    try
    {
      all = InetAddress.getAllByName(hostOrIP);
    }
    catch (UnknownHostException e)
    {
    }

    for (int i = 0; i < all.length; i++)
    {
      InetAddress address = all[i];

      // IPv6 results are dropped, and only IPv4 addresses are wrapped.
      if ((address instanceof Inet4Address))
      {
        result.add(new IPAddressV4(address));
      }
    }

    return result;
  }

  /**
   * Logs a failure and returns null. Literal addresses are parsed without a DNS query, while names
   * are resolved.
   */
  public static InetAddress getInetAddressFromString(String s)
  {
    try
    {
      return InetAddress.getByName(s);
    }
    catch (java.net.UnknownHostException e)
    {
      Log.error(e);
    }
    return null;
  }

  @GlideScriptable
  public static ArrayList getNonLoopbackIPs()
  {
    ArrayList ips = new ArrayList();
    try
    {
      Enumeration e = NetworkInterface.getNetworkInterfaces();
      while (e.hasMoreElements())
      {
        NetworkInterface n = (NetworkInterface)e.nextElement();
        Enumeration eips = n.getInetAddresses();
        while (eips.hasMoreElements())
        {
          InetAddress ip = (InetAddress)eips.nextElement();
          if ((!ip.isLoopbackAddress()) && (!ip.isMulticastAddress()))
          {
            byte[] bytes = ip.getAddress();
            // Addresses longer than four bytes are IPv6 and are skipped, so the list holds only
            // IPv4 strings.
            if (bytes.length > 4)
            {
              continue;
            }
            ips.add(ip.getHostAddress());
          }
        }
      }

    }
    catch (Exception e)
    {
      // Any failure during enumeration is logged, and the addresses gathered so far are still
      // returned.
      Log.error(e);
    }

    // Reverses the enumeration order, so interfaces yielding [a, b, c] produce [c, b, a]. Because
    // getIPAddress takes index 0, this order decides which address wins.
    ArrayList reverseList = new ArrayList();
    for (int i = ips.size(); i > 0; i--)
    {
      reverseList.add(ips.get(i - 1));
    }
    return reverseList;
  }

  @GlideScriptable
  public static boolean isLocalhost(String host)
  {
    // Hosts that StringUtil.nil reports as nil are never treated as local.
    if (StringUtil.nil(host))
    {
      return false;
    }
    return IS_LOCALHOST.matcher(host).find();
  }

  public static String getHostByAddr(String addr)
  {
    try
    {
      // The name or literal is resolved to raw bytes first. Any UnknownHostException, including
      // one from the byte-array overload, ends in null.
      InetAddress iAddress = InetAddress.getByName(addr);
      return getHostByAddr(iAddress.getAddress());
    }
    catch (UnknownHostException e)
    {
    }
    return null;
  }

  public static String getHostByAddr(IPAddressV4 ip)
  {
    // Null input returns null; otherwise the address's string form goes through the String
    // overload.
    return ip != null ? getHostByAddr(ip.toString()) : null;
  }

  public static String getHostByAddr(byte[] addr) throws UnknownHostException
  {
    try
    {
      String literalip = formLiteralIP(addr);
      Map map = resolve("dns:///" + literalip, new String[] { "PTR" });
      Set entrySet = map.entrySet();
      String host = "";
      // If several entries come back, the last one iterated wins, and only the first value in its
      // list is used.
      for (Iterator itr = entrySet.iterator(); itr.hasNext();)
      {
        Map.Entry e = (Map.Entry)itr.next();
        host = (String)((ArrayList)e.getValue()).get(0);
      }
      // Drops the trailing dot of the fully qualified PTR name, so "host.example.com." becomes
      // "host.example.com". Hosts shorter than three characters are returned unchanged.
      if (host.length() > 2)
      {
        host = host.substring(0, host.length() - 1);
      }
      return host;
    }
    catch (Exception e)
    {
      // Every failure, NamingException included, is rethrown as UnknownHostException carrying only
      // the original message.
      throw new UnknownHostException(e.getMessage());
    }
  }

  private static Map resolve(String name, String[] attrIds) throws NamingException
  {
    Map map = new HashMap();
    DirContext ctx = new InitialDirContext();
    Attributes attrs;
    try
    {
      attrs = ctx.getAttributes(name, attrIds);
    }
    finally
    {
      // Closing in finally releases the context even when getAttributes throws, and that
      // NamingException still propagates to the caller.
      ctx.close();
    }

    if (attrs == null)
    {
      return null;
    }

    NamingEnumeration ae = attrs.getAll();

    while (ae != null && ae.hasMoreElements())
    {
      Attribute attr = (Attribute)ae.next();
      String attrID = attr.getID();

      // Each attribute ID maps to an ArrayList of its string values, which getHostByAddr casts
      // back and reads at index 0.
      List values = new ArrayList();
      NamingEnumeration e = attr.getAll();

      while (e.hasMoreElements())
      {
        String value = (String)e.nextElement();
        values.add(value);
      }
      map.put(attrID, values);
    }
    return map;
  }

  // Builds the reverse lookup name used for the PTR query
  private static String formLiteralIP(byte[] addr)
  {
    String literalip = "";
    // For IPv4 the octets are written in reverse order, made unsigned with & 0xFF, so bytes
    // 192,168,1,10 give "10.1.168.192.".
    if (addr.length == 4)
    {
      for (int i = addr.length - 1; i >= 0; i--)
      {
        literalip = literalip + (addr[i] & 0xFF) + ".";
      }
    }
    else if (addr.length == 16)
    {
      for (int i = addr.length - 1; i >= 0; i--)
      {
        // Bytes go from last to first, low nibble before high nibble, so a final byte 0x2A
        // contributes "a.2." first.
        literalip = literalip + Integer.toHexString(addr[i] & 0xF) + "." + Integer.toHexString((addr[i] & 0xF0) >> 4) + ".";
      }
    }

    // Addresses of any other length get neither digits nor a suffix, so no name is formed.
    if (addr.length == 4)
    {
      literalip = literalip + "IN-ADDR.ARPA.";
    }
    else if (addr.length == 16)
    {
      literalip = literalip + "IP6.ARPA.";
    }

    return literalip;
  }
}
