/*
 * Keeps one shared lock token per name in a bounded cache of 100 and runs a daemon thread that,
 * about once a second, forcibly releases tokens held past their maximum hold time. The single
 * instance is built when the class loads, which starts the cleaner thread.
 */
package com.glide.lock;

import com.glide.sys.cache.LRUCache;
import com.glide.util.GlideProperty;
import com.glide.util.Log;
import com.glide.util.ThreadUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

class LockManager
{
	private static final LockManager fThis = new LockManager();
	private static final String GLIDE_LOCK_CLEANER = "glide.lock.cleaner";
	private static final GlideProperty DUMP_THREADS_ON_EXPIRATION = new GlideProperty(
		"glide.lock.dump_threads_on_expiration", false);

	private final LRUCache fLocks;

	private class LockCleaner
		extends Thread
	{
		private LockManager fMyManager;

		private LockCleaner(LockManager manager)
		{
			setDaemon(true);
			setName(GLIDE_LOCK_CLEANER);
			fMyManager = manager;
		}

		public void run()
		{
			try
			{
				while(true)
				{
					fMyManager.releaseExpired();
					Thread.sleep(1000);
				}
			}
			catch(InterruptedException e)
			{
				return;
			}
		}
	}

	private LockManager()
	{
		fLocks = new JVMLockCache(100);
		(new LockCleaner(this)).start();
	}

	static JVMLockToken get(String name)
	{
		return fThis.getLock(name);
	}

	/**
	 * Synchronized together with releaseExpired, so the cache is never read or filled while the
	 * cleaner walks it. Callers asking for the same name while its token is cached get the same
	 * object.
	 */
	private synchronized JVMLockToken getLock(String name)
	{
		JVMLockToken l = (JVMLockToken)fLocks.get(name);
		if(l == null)
		{
			l = new JVMLockToken(name);
			fLocks.put(name, l);
		}
		return l;
	}

	private synchronized void releaseExpired()
	{
		long now = System.currentTimeMillis();
		for(Iterator it = fThis.fLocks.values().iterator(); it.hasNext();)
		{
			JVMLockToken lt = (JVMLockToken)it.next();
			if(lt.isExpired(now))
			{
				String key = lt.getName();
				if(DUMP_THREADS_ON_EXPIRATION.isTrue())
				{
					Log.warnNoBroadcast("About to free stuck JVM lock: " + key);

					// We might need to know what was going on when this happened...
					StringWriter w = new StringWriter();
					try
					{
						ThreadUtil.writeThreads(w, "");
					}
					catch(IOException ex)
					{
						// Shouldn't happen in real life, traced for debugging
						ex.printStackTrace();
					}
					Log.info("Dumping threads: \n" + w.toString() + "\n" + "***Thread dump complete, releasing lock: "
									+ key);
				}
				// release0 drops one hold level. A token held re-entrantly stays expired and is
				// released again on later passes, one level per second.
				lt.release0();
				Log.warnNoBroadcast("Freed stuck JVM lock: " + key);
			}
		}
	}
}
