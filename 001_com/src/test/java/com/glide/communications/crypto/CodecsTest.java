/*
 * Checks the crypto helpers against fixed inputs. BaseNBigIntegerCodec must round-trip in every
 * allowed base and follow its rules for letter case, negatives, null and bad bases.
 * WordsBigIntegerCodec must round-trip and match its bundled word list. ModHash must be
 * deterministic and stay in range, and SNCHours must do its hour arithmetic and formatting.
 */
package com.glide.communications.crypto;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class CodecsTest {

	private static final BigInteger BIG = new BigInteger("98765432109876543210987654321");

	@Test
	public void baseNRoundTripsInEveryBase() {
		// Both limits are included. In each base, BIG must round-trip and zero must encode as the
		// single digit "0".
		for (int base = BaseNBigIntegerCodec.MIN_BASE; base <= BaseNBigIntegerCodec.MAX_BASE; base++) {
			BaseNBigIntegerCodec codec = new BaseNBigIntegerCodec(base);
			assertEquals(BIG, codec.decode(codec.encode(BIG)));
			assertEquals("0", codec.encode(BigInteger.ZERO));
		}
		// Base 16 writes lowercase but reads uppercase. In base 94, "FF" and "ff" decode to
		// different values, so letter case is significant there.
		assertEquals("ff", new BaseNBigIntegerCodec(16).encode(BigInteger.valueOf(255)));
		assertEquals(BigInteger.valueOf(255), new BaseNBigIntegerCodec(16).decode("FF"));
		assertNotEquals(new BaseNBigIntegerCodec(94).decode("FF"), new BaseNBigIntegerCodec(94).decode("ff"));
		assertNull(new BaseNBigIntegerCodec(10).encode(BigInteger.ONE.negate()));
		assertNull(new BaseNBigIntegerCodec(10).decode(null));
		assertFalse(new BaseNBigIntegerCodec(10).isValidEncoding(null));
		// Bases 1 and 95 are outside the allowed range and must be rejected.
		for (int bad : new int[] { 1, 95 }) {
			try {
				new BaseNBigIntegerCodec(bad);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void wordsRoundTripAndEachWordPairStandsForOneValue() throws Exception {
		WordsBigIntegerCodec codec = new WordsBigIntegerCodec();
		String encoded = codec.encode(BIG);
		assertEquals(BIG, codec.decode(encoded));
		assertEquals(BigInteger.ZERO, codec.decode(codec.encode(BigInteger.ZERO)));
		assertTrue(codec.isValidEncoding(encoded));
		assertFalse(codec.isValidEncoding(encoded + " notaword"));
		assertNull(codec.encode(BigInteger.ONE.negate()));

		List<String> words = new ArrayList<String>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("com/glide/communications/crypto/codec.words")))) {
			for (String line; (line = br.readLine()) != null;)
				words.add(line);
		}
		// The list must hold 2048 distinct words, one per line.
		assertEquals(2048, words.size());
		assertEquals(2048, new HashSet<String>(words).size());
		// Words 2i and 2i+1 both decode to i, so each of the 1024 values has two words. For
		// example, the words at indexes 6 and 7 both decode to 3.
		for (int i = 0; i < 1024; i++) {
			assertEquals(BigInteger.valueOf(i), codec.decode(words.get(2 * i)));
			assertEquals(BigInteger.valueOf(i), codec.decode(words.get(2 * i + 1)));
		}
	}

	@Test
	public void modHashIsDeterministicAndNonZero() {
		BigInteger modulus = new BigInteger("1000000007");
		ModHash a = new ModHash(modulus);
		ModHash b = new ModHash(modulus);
		a.hash("user@snc");
		b.hash("user@snc");
		assertEquals(a.getHash(), b.getHash());
		// Hashing a long and a BigInteger of the same value must give the same state. The result
		// must stay above zero and below the modulus.
		a.hash(42L);
		b.hash(BigInteger.valueOf(42));
		assertEquals(a.getHash(), b.getHash());
		assertTrue(a.getHash().signum() > 0 && a.getHash().compareTo(modulus) < 0);
		ModHash c = new ModHash(modulus);
		c.hash("user@snd");
		// After hashing "user@snd", the state must differ from that of a fresh ModHash.
		assertNotEquals(new ModHash(modulus).getHash(), c.getHash());
		c.hash(42L);
		assertNotEquals(a.getHash(), c.getHash());
		try {
			// A modulus of 1 must be rejected.
			new ModHash(BigInteger.ONE);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void sncHoursCountFrom2008AndPrintTheAfternoonIn24Hours() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// clear zeroes every field, including milliseconds, so the date is exactly 15:00 GMT.
		cal.clear();
		cal.set(2008, 0, 1, 15, 0, 0);
		SNCHours hours = new SNCHours(cal.getTime());
		// Hours are counted from midnight GMT on 1 January 2008: 15:00 that day is 15, and adding
		// 24 gives 39. toString prints month/day/year with a 24-hour clock.
		assertEquals(15, hours.getHours());
		assertEquals("01/01/2008 15:00:00 GMT", hours.toString());
		SNCHours later = hours.add(24);
		assertEquals(39, later.getHours());
		assertEquals("01/02/2008 15:00:00 GMT", later.toString());
		// The current time must be more than ten years of hours past that start.
		assertTrue(new SNCHours().getHours() > 24 * 365 * 10);
	}
}
