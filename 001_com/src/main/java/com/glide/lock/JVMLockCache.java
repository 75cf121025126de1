package com.glide.lock;

import com.glide.sys.cache.LRUCache;
import com.glide.util.GlideProperty;
import com.glide.util.Log;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * LRU cache of lock tokens that avoids evicting a token that is still held.
 */
class JVMLockCache
	extends LRUCache
{
	private static final long serialVersionUID = 4644537888991399920L;

	private static final GlideProperty DEBUG = new GlideProperty("glide.debug.lockcache", false);

	JVMLockCache(int initialCapacity)
	{
		super(initialCapacity);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry eldest)
	{
		// Nothing is evicted until the cache exceeds its maximum size.
		if(size() <= getMaxSize())
		{
			return false;
		}
		JVMLockToken value = (JVMLockToken)eldest.getValue();
		if(!value.isLocked())
		{
			return super.removeEldestEntry(eldest);
		}
		if(DEBUG.isTrue())
		{
			Log.info("Unable to remove eldest lock from cache (lock is in use): \"" + value.getName() + "\" - calculating oldest free lock to remove in list of size "
					+ Integer.toString(size()));
		}
		// the eldest lock is in use, so look for the oldest free lock to remove instead
		List<JVMLockToken> freeTokens = getFreeTokens();
		// Unless at least max-size tokens are free, nothing is removed and the cache grows past
		// its maximum.
		if(freeTokens.size() < getMaxSize())
		{
			return false;
		}
		// Only the first, oldest free token is removed; returning false keeps the map from also
		// removing the held eldest.
		for(Iterator<JVMLockToken> it = freeTokens.iterator(); it.hasNext();)
		{
			value = it.next();
			if(DEBUG.isTrue())
			{
				Log.info("Removing oldest free lock token from cache (lock is not used): \"" + value.getName() + "\"");
			}
			remove(value.getName());
			// the lock is already free to use, can safely notify listener it's getting flushed
			value.notifyFlush();
			incrementFlushed();
			return false;
		}
		return false;
	}

	private List<JVMLockToken> getFreeTokens()
	{
		// Keeps the entry set's order, so the oldest free token comes first.
		List<JVMLockToken> answer = Lists.newLinkedList();

		for(Iterator it = entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			JVMLockToken value = (JVMLockToken)e.getValue();
			// locks may be freed or taken concurrently, so this is only a snapshot
			if(value.isLocked())
			{
				continue;
			}
			answer.add(value);
		}
		return answer;
	}
}
