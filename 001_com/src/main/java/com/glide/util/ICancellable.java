/*
 * Cancellation contract: request cancellation with or without a reason, query its state, act on
 * pending requests, reset, and control propagation to children or parent.
 */
package com.glide.util;

public interface ICancellable
{
  public abstract boolean isCanceling();

  public abstract boolean isCancelled();

  public abstract void resetCancel();

  public abstract void setCancelChildren(boolean cancelChildren);

  public abstract void setCancelParent(boolean cancelParent);

  public abstract void setCannotCancel(boolean cannotCancel);

  public abstract void cancelIfRequested();

  public abstract void cancelIfRequested(Throwable cause);

  public abstract void cancel();

  public abstract void cancel(String reason);
}
