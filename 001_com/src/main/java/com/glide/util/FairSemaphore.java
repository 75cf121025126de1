package com.glide.util;

import java.util.LinkedList;

/**
 *  This class uses a semaphore to control access to a resource.
 *  Unlike the normal semaphore, which acknowledges a "wait" request
 *  as soon as limit is not reached, this implementation uses a 
 *  FIFO queue to acknowledge "wait" requests.
 *
 */
public class FairSemaphore
{
	private int     fLimit;
	private int     fCurrent;
	private LinkedList fFIFO;
	private Boolean fMonitor = new Boolean(true);
	
	public FairSemaphore(int limit)
	{
		fCurrent = 0;
		setLimit(limit);
		fFIFO = new LinkedList();
	}
	
	/** 
	 *  Waits for exclusive access to the resource. Waits in FIFO order;
	 *  that is, the first process to arrive waits for the first permit
	 *  to be released.
	 */
	public boolean acquire()
	{
		return acquire(1);
	}
	
	/** 
	 *  Waits for exclusive access to the resource. Note <b>permits</b>
	 *  must be less than or equal to limit and greater than zero.
	 *
	 *  @param	permits		The number of permits to be demanded.
	 */
	public boolean acquire(int permits)
	{
		if (permits < 1)
			throw new IllegalArgumentException("FairSemaphore acquire() invoked with < 1 permit!");
		if (permits > fLimit)
			throw new IllegalArgumentException("FairSemaphore acquire() invoked with permits > limit!");
		// Construct a Token. This object will contain the object to lock
		// on.
		Token t = new Token(permits);
		// Lock on the internal monitor and add the token to the queue.
		synchronized (fMonitor)
		{
			// Add the token to the queue and invoke the dispatch
			// method.
			fFIFO.add(t);
			dispatch();
		}
		// Invoke the token's "acquire" method. This method will not return
		// until the token is released by the dispatch method.
		if (t.acquire())
			return true;
		// Interrupted: leave the queue, or give back the permits granted meanwhile,
		// since a caller told false will not release them.
		synchronized (fMonitor)
		{
			if (!fFIFO.remove(t))
				fCurrent -= permits;
			dispatch();
		}
		return false;
	}
	
	/** 
	 *  Releases the permit held by the current process.
	 */
	public void release()
	{
		release(1);
	}
	
	/** 
	 *  Releases the permits held by the current process.
	 *
	 *  @param	permits		The number of claim ticket to be relinquished.
	 */
	public void release(int permits)
	{
		if (permits < 1)
			throw new IllegalArgumentException("FairSemaphore release() invoked with < 1 permit!");
		if (fCurrent < permits)
			throw new IllegalArgumentException("FairSemaphore release() invoked with permits > current!");
		
		synchronized (fMonitor)
		{
			// Remove permits from fCurrent.
			fCurrent -= permits;
			// Do the FIFO thing.
			dispatch();
		}
	}
	
	/**  
	 *  This method is the heart of the implementation of this 
	 *  FIFO policy. It assumes that it is called within
	 *  a synchronized block. Exit conditions are as follows:
	 *  <ul>
	 *  <li> The queue is empty
	 *  <li> The first element in the queue claims more permits
	 *       than are available
	 *  </ul>
	 */
	private void dispatch()
	{
		boolean working = true;

		while ((working) && (fFIFO.size() > 0))
		{
			// If the first element in the FIFO has few enough claim
			// tickets, satisfy him; that is, allow him to 
			// unblock and continue. Otherwise, return.
			Token t = (Token)fFIFO.getFirst();

			if ((fCurrent + t.getPermits()) <= fLimit)
			{
				fFIFO.removeFirst();
				fCurrent += t.getPermits();
				t.release();
			}
			else
				working = false;
		}
	}

	/** 
	 *  Sets the maximum number of claim tickets or "limit" for
	 *	this object.
	 */
	public void setLimit(int limit)
	{
		if (limit < 1)
			throw new IllegalArgumentException("FairSemaphore limit must be >= 1!");
		
		//This is thread safe because the other monitor functions are
		//synchronized on fMonitor
		synchronized (fMonitor)
		{
			fLimit = limit;
		}
	}
	
	/** 
	 *  Gets the maximum number of claim tickets or "limit" for
	 *	this object.
	 */
	public int getLimit()
	{
		return fLimit;
	}
	
	/** 
	 *  Gets the number of claim tickets currently outstanding.
	 */
	public int getCurrent()
	{
		return fCurrent;
	}
	
	/** 
	 *  This class represents a claim ticket waiting in the semaphore's queue.
	 *	Each token has its own monitor, on which the waiting thread blocks
	 *	until the semaphore releases the token.
	 */
	private static class Token
	{
		private int fPermits;
		private Boolean fMonitor;
		
		private Token(int permits)
		{
			fPermits = permits;
			fMonitor = new Boolean(true);
		}
		
		/**
		 *  Blocks until this token has been released by the semaphore.
		 *	@return true iff the lock completed successfully
		 */ 
		private boolean acquire()
		{
			synchronized (fMonitor)
			{
				boolean result = false;
				
				try
				{
					while (fPermits > 0)
						fMonitor.wait();
					
					result = true;
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
				
				return result;
			}
		}
		
		/**
		 *  Releases this token, waking the thread waiting on it.
		 */
		private void release() 
		{
			synchronized (fMonitor)
			{
				fPermits = 0;
				fMonitor.notifyAll();
			}
		}
		
		/** 
		 *  Gets the number of permits.
		 */
		private int getPermits()
		{
			return fPermits;
		}
	}
}
