package com.glide.lock;

import com.glide.sys.cache.ICacheListener;
import com.glide.sys.cache.SynchronizedLRUCache;
import com.glide.util.GlideProperties;
import com.glide.util.GlideProperty;
import com.glide.util.Log;

/**
 * Re-entrant per-thread lock with a hold count; LockManager's cleaner force-releases it after
 * fMaxLockHold ms.
 */
class JVMLockToken
	implements ICacheListener
{
	private static final long DEFAULT_MAX_LOCK_HOLD = 5000L;
	private static final GlideProperty NOTIFY_ON_FLUSH = new GlideProperty("glide.lock.notify_on_flush", true);
	private static final String MAX_HOLD_LOCK_NAME_PREFIX = "glide.lock.max_lock_hold_ms.";

	/**
	 * Caches property names to avoid rebuilding them per token; stats counting is suppressed.
	 */
	private static final SynchronizedLRUCache LOCK_NAME_CACHE = new SynchronizedLRUCache(10)
	{
		private static final long serialVersionUID = 1L;

		protected void incStats(Object answer, Object key)
		{
			// we don't want to gunk up stats...
		}
	};

	private int fLocked;
	private Thread fLockedBy;
	private long fLockedAt;
	private final String fName;
	private final long fMaxLockHold;

	JVMLockToken(String name)
	{
		fName = name;
		// Read from "glide.lock.max_lock_hold_ms.<name>", defaulting to 5000 ms.
		fMaxLockHold = GlideProperties.getLong(getLockName(name), DEFAULT_MAX_LOCK_HOLD);
	}

	synchronized void get()
	{
		// An interrupt while waiting does not end get() without the lock: it waits on and sets the
		// interrupt status again once the lock is held.
		try
		{
			// re-entrant for the owning thread
			if(fLockedBy == Thread.currentThread())
			{
				fLocked++;
				return;
			}
			// Re-checked in a loop because a woken thread may find the lock taken again.
			while(fLocked > 0)
			{
				wait();
			}
			fLocked++;
			fLockedAt = System.currentTimeMillis();
			fLockedBy = Thread.currentThread();
		}
		catch(InterruptedException e)
		{
			get();
			Thread.currentThread().interrupt();
		}
	}

	synchronized void release()
	{
		// A release by a non-owner, or on a free lock, does nothing.
		if(fLockedBy != Thread.currentThread() || fLocked == 0)
		{
			return;
		}
		release0();
	}

	final synchronized boolean isExpired(long now)
	{
		if(fLocked <= 0)
		{
			return false;
		}
		// Measured from first acquisition, since re-entrant gets don't reset fLockedAt; e.g.
		// locked at 1000, now 6001 gives 5001 > 5000, expired.
		return now - fLockedAt > fMaxLockHold;
	}

	/**
	 * Skips the owner check so the cleaner can release; it drops one level, so a count of 3 needs
	 * three expired passes.
	 */
	final synchronized void release0()
	{
		fLocked--;
		if(fLocked == 0)
		{
			fLockedBy = null;
			// Every waiter waits on the same condition, so waking one suffices.
			notify();
		}
	}

	final String getName()
	{
		return fName;
	}

	final synchronized boolean isLocked()
	{
		return fLocked > 0;
	}

	public void notifyFlush()
	{
		//
		// might be helpful in seeing which locks in the system might need more 
		// attention on their time outs.
		//
		if(fLocked <= 0)
		{
			// we're not locked, go away
			return;
		}
		if(NOTIFY_ON_FLUSH.isFalse())
		{
			return;
		}
		long now = System.currentTimeMillis();
		// Rounded to whole seconds; e.g. 7600 ms gives 8.
		long age = Math.round((now - fLockedAt) / 1000.0);
		Log
			.info("Acquired JVM lock token flushed from LRUCache: \""
							+ fName
							+ "\""
							+ ", age: "
							+ Long.toString(age)
							+ "s"
							+ ", expired: "
							+ Boolean.toString(isExpired(now))
							+ ", locked: "
							+ Integer.toString(fLocked)
							+ ", lockedBy: "
							+ ((fLockedBy == null) ? "(null)" : fLockedBy.getName())
							+ ", lockedAt: " + Long.toString(fLockedAt));
	}

	private final String getLockName(String name)
	{
		String answer = (String)LOCK_NAME_CACHE.get(name);
		if(answer == null)
		{
			answer = MAX_HOLD_LOCK_NAME_PREFIX + name;
			LOCK_NAME_CACHE.put(name, answer);
		}
		return answer;
	}
}
