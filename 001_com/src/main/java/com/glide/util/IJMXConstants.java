/*
 * Tag and attribute names for an XML form of JMX MBean data, plus one key name.
 */
package com.glide.util;

public abstract interface IJMXConstants
{
  public static final String XML_TAG_JMX = "jmx";
  public static final String XML_TAG_MBEAN = "mbean";
  public static final String XML_TAG_KEY = "key";
  public static final String XML_TAG_VALUE = "value";
  public static final String XML_TAG_ARRAY = "array";
  public static final String XML_TAG_SET = "set";
  public static final String XML_TAG_LIST = "list";

  public static final String XML_ATTR_DESC = "description";
  public static final String XML_ATTR_DOMAIN = "domain";
  public static final String XML_ATTR_CLASS = "class";
  public static final String XML_ATTR_NAME = "name";
  public static final String XML_ATTR_VALUE = "value";

  /**
   * XML_TAG_VALUE, XML_ATTR_VALUE and this constant all equal "value" but are separate, so
   * changing one leaves the others alone.
   */
  public static final String JMX_KEY_VALUE = "value";
}
