/*
 * Import table and field names, plus the upper-case label "USER LDAP MAPPING"; IConstants members
 * are inherited.
 */
package com.glide.util;

public abstract interface IMapConstants extends IConstants
{
  static final String SYS_IMPEX_ENTRY = "sys_impex_entry";
  static final String SYS_IMPEX_MAP = "sys_impex_map";
  static final String COALESCE = "coalesce";
  static final String MAP = "map";
  static final String VAR = "var";
  static final String VAR_NAME = "var_name";
  static final String EXTERNAL_NAMES = "external_names";
  static final String USER_LDAP_MAPPING = "USER LDAP MAPPING";
}
