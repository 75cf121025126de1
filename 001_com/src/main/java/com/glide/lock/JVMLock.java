package com.glide.lock;

// used for JVM wide locking on names
public class JVMLock
{
	private JVMLockToken fLockToken;

	/**
	 * Equal names share one token while it stays cached, so they exclude each other.
	 */
	public JVMLock(String name)
	{
		fLockToken = LockManager.get(name);
	}

	public void get()
	{
		fLockToken.get();
	}

	public void release()
	{
		fLockToken.release();
	}
}
