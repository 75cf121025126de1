package com.glide.lock;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import com.glide.util.CapturedLog;
import com.glide.util.GlideProperties;

public class JVMLockTest {

	/** Starts a thread that takes the named lock, notes it, and keeps it until done counts down. */
	private static Thread taker(String name, List<String> got, CountDownLatch done) {
		Thread t = new Thread(() -> {
			JVMLock lock = new JVMLock(name);
			lock.get();
			got.add(Thread.currentThread().getName() + (Thread.interrupted() ? " interrupted" : ""));
			try {
				done.await();
			} catch (InterruptedException e) {
			}
			lock.release();
		}, "test-taker-" + name);
		t.start();
		return t;
	}

	@Test
	public void reentrantAndExclusiveAcrossThreads() throws InterruptedException {
		JVMLock lock = new JVMLock("test.shared");
		lock.get();
		lock.get();
		List<String> got = new CopyOnWriteArrayList<String>();
		CountDownLatch done = new CountDownLatch(1);
		Thread other = taker("test.shared", got, done);
		Thread.sleep(100);
		// an interrupt does not end the other thread's wait; it finds its interrupt once it holds the lock
		other.interrupt();
		lock.release();
		Thread.sleep(100);
		assertTrue(got.isEmpty());

		lock.release();
		done.countDown();
		other.join(2000);
		assertEquals("[test-taker-test.shared interrupted]", got.toString());
		// free again: this thread takes it at once
		lock.get();
		lock.release();
	}

	@Test
	public void theCleanerFreesALockHeldTooLong() throws InterruptedException {
		GlideProperties.set("glide.lock.max_lock_hold_ms.test.stuck", "100");
		GlideProperties.set("glide.lock.dump_threads_on_expiration", "true");
		CountDownLatch done = new CountDownLatch(1);
		String dump;
		try (CapturedLog log = new CapturedLog()) {
			List<String> got = new CopyOnWriteArrayList<String>();
			taker("test.stuck", got, done);
			while (got.isEmpty())
				Thread.sleep(1);

			long start = System.currentTimeMillis();
			JVMLock lock = new JVMLock("test.stuck");
			lock.get();
			assertTrue(System.currentTimeMillis() - start < 3000);
			lock.release();
			// the cleaner logs this just after it frees the lock
			for (int i = 0; i < 1000 && !log.fMessages.contains("Freed stuck JVM lock: test.stuck"); i++)
				Thread.sleep(1);
			assertEquals("Freed stuck JVM lock: test.stuck", log.first("Freed"));
			dump = log.first("Dumping threads");
		} finally {
			done.countDown();
			GlideProperties.removeProperty("glide.lock.dump_threads_on_expiration");
		}
		assertTrue(dump, dump.contains("\"test-taker-test.stuck\""));
		assertTrue(dump, dump.contains("java.util.concurrent.CountDownLatch.await("));
	}
}
