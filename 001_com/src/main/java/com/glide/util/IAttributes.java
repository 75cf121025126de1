/*
 * Attribute name strings whose values are lower-case and underscore-separated. For the first three
 * constants, the "ATTRIBUTE_" prefix appears only in the constant name.
 */
package com.glide.util;

public interface IAttributes
{
  String ATTRIBUTE_MODEL_CLASS = "model_class";
  String ATTRIBUTE_MODEL_FIELD = "model_field";
  String ATTRIBUTE_M2M_NEW = "m2m_new";
  String NO_ATTACHMENTS = "no_attachments";
  String NO_AUDIT_DELETE = "no_audit_delete";
  String NO_UPDATE = "no_update";
  String NO_SYSTEM_FIELDS = "no_system_fields";
  String NO_TRUNCATE = "no_truncate";
  String GROUPBY_ACL_CHECK = "groupby_acl_check";
  String CACHE_KEYS = "cache_keys";
  String INCLUDE_SYS_ID_IN_FIELDLIST = "include_sys_id_in_fieldlist";
  String NO_SORT = "no_sort";

}
