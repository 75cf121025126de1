/*
 * Callbacks for a service going down on a node, a whole node going down, and leveled, dated
 * advisories, which return a boolean.
 */
package com.glide.util;

import java.util.Date;

public abstract interface IFailoverEventListener
{
  public abstract void handleServiceDown(String serviceName, String nodeName);

  public abstract void handleNodeDown(String nodeName);

  public abstract boolean handleAdvisory(String source, String message, Date date, int level);
}
