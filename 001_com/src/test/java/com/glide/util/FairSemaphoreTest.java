/*
 * Checks that FairSemaphore grants permits strictly in arrival order, even when a later, smaller
 * request would fit into the free permits. It also checks that an interrupted waiter leaves the
 * queue without holding a permit. The waiter helper hands each waiting thread to the test only
 * once that thread is blocked.
 */
package com.glide.util;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class FairSemaphoreTest {

	/** Starts a thread that acquires the permits, notes its name, and returns once it waits. */
	private static Thread waiter(FairSemaphore s, int permits, String name, List<String> got) throws InterruptedException {
		Thread t = new Thread(() -> {
			// acquire answers false when the wait is cut short; the interrupt flag tells an
			// interrupt apart from another failure.
			if (s.acquire(permits))
				got.add(name);
			else
				got.add(name + (Thread.interrupted() ? " interrupted" : " failed"));
		});
		t.start();
		// Polls until the thread blocks, so it is queued before the test starts the next waiter or
		// releases anything.
		while (t.getState() != Thread.State.WAITING)
			Thread.sleep(1);
		return t;
	}

	@Test
	public void grantsInArrivalOrder() throws InterruptedException {
		FairSemaphore s = new FairSemaphore(2);
		assertTrue(s.acquire(2));
		List<String> got = new CopyOnWriteArrayList<String>();
		Thread big = waiter(s, 2, "big", got);
		Thread small = waiter(s, 1, "small", got);

		// one permit is free, but "small" came after "big" and waits its turn
		s.release();
		Thread.sleep(50);
		assertTrue(got.isEmpty());
		// getCurrent counts permits in use: 2 were held, 1 was released, so 1.
		assertEquals(1, s.getCurrent());

		s.release();
		big.join(2000);
		assertEquals("[big]", got.toString());
		// After both releases "big" holds 2 permits; after release(2) below, "small" holds 1.
		assertEquals(2, s.getCurrent());
		s.release(2);
		small.join(2000);
		assertEquals("[big, small]", got.toString());
		assertEquals(1, s.getCurrent());

		s.setLimit(3);
		assertEquals(3, s.getLimit());
		try {
			// A request above the limit fails at once instead of waiting for permits that could
			// never be free.
			s.acquire(4);
			fail("more permits than the limit");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void interruptedAcquireGivesBackItsPlace() throws InterruptedException {
		FairSemaphore s = new FairSemaphore(1);
		assertTrue(s.acquire());
		List<String> got = new CopyOnWriteArrayList<String>();
		Thread t = waiter(s, 1, "t", got);
		t.interrupt();
		t.join(2000);
		assertEquals("[t interrupted]", got.toString());

		s.release();
		// 0 in use shows the interrupted thread took no permit, and the next acquire succeeds
		// without waiting.
		assertEquals(0, s.getCurrent());
		assertTrue(s.acquire());
		assertEquals(1, s.getCurrent());
	}
}
