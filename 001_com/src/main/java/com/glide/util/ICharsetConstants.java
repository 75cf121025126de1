/*
 * Charset names as plain strings, plus the token "charset" and two fragments of the ISO-8859-1
 * name.
 */
package com.glide.util;

public abstract interface ICharsetConstants
{
  static final String ISO_8859_1 = "ISO-8859-1";
  static final String UTF_8 = "UTF-8";
  static final String WINDOWS_1252 = "WINDOWS-1252";
  static final String CHARSET = "charset";
  static final String _8859 = "8859";
  static final String _8859_1 = "8859-1";
}
