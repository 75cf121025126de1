/*
 * Single check of whether scripts may use a given file path.
 */
package com.glide.util;

public interface IFilePathChecker
{
  boolean isPathAllowedForScript(String path);
}
