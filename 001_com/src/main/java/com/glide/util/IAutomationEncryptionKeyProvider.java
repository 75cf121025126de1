/*
 * Lists stored encryption keys, returns the current one, and adds new ones, with constants naming
 * the key table and its fields.
 */
package com.glide.util;

import java.util.List;

public interface IAutomationEncryptionKeyProvider
{
  String KEY_TABLE = "ecc_encryption_key";
  String KEY = "key";
  String SORT_FIELD = "sys_created_on";
  int KEY_LENGTH = 64;

  List<AutomationEncryptionKey> getKeys();

  AutomationEncryptionKey getCurrentKey();

  void addKey(String key);
}
