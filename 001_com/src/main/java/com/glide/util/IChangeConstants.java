/*
 * Table names for change requests and change tasks, and dotted keys for advanced approvals on
 * each; IConstants members are inherited.
 */
package com.glide.util;

public abstract interface IChangeConstants extends IConstants
{
  public static final String CHANGE_REQUEST = "change_request";
  public static final String CHANGE_TASK = "change_task";

  public static final String CHANGE_REQUEST_ADVANCED_APPROVALS = "glide.change.advanced.approvals";
  public static final String CHANGE_TASK_ADVANCED_APPROVALS = "glide.change.task.advanced.approvals";
}
