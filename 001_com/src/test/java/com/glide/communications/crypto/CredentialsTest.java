/*
 * Credentials are made with a private key from KeyGenerator and checked by a fresh Credentials
 * that holds the public key, the same user, instance and other ID, and the password. The default
 * generator gives a password in two encodings: words and base94. KeyGenerator(256, true) gives a
 * signature equal to the base94 form. The tests cover roles, expiry, generic users, and refusal of
 * any wrong instance, user or password.
 */
package com.glide.communications.crypto;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CredentialsTest {

	/**
	 * The roles a credential is expected to carry when none are added.
	 */
	private static final HashSet<String> DEFAULTS = new HashSet<String>(Arrays.asList("maint", "admin", "itil"));

	private final Logger fLog = Logger.getLogger("com.glide");
	private Level fLevel;

	/**
	 * Turns com.glide logging off for each test. restore puts back the level saved here.
	 */
	@Before
	public void quiet() {
		fLevel = fLog.getLevel();
		fLog.setLevel(Level.OFF);
	}

	@After
	public void restore() {
		fLog.setLevel(fLevel);
	}

	/**
	 * Fails the test at once if generate returns false, so callers always get a generated
	 * credential.
	 */
	private static Credentials generate(AsymmetricKey key, String user, String instance, int hours, String... roles) {
		Credentials c = new Credentials();
		c.setKey(key);
		c.setUser(user);
		c.setInstance(instance);
		c.setOtherID("other-1");
		for (String role : roles)
			c.addRole(role);
		c.setHours(hours);
		assertTrue(c.generate());
		return c;
	}

	private static Credentials checker(AsymmetricKey key, String user, String instance, String password) {
		Credentials c = new Credentials();
		c.setKey(key);
		c.setUser(user);
		c.setInstance(instance);
		c.setOtherID("other-1");
		c.setPassword(password);
		return c;
	}

	@Test
	public void rsaPasswordIsAcceptedInBothEncodingsWithItsRolesAndRefusedWhenWrong() {
		KeyGenerator kg = new KeyGenerator();
		kg.generate();
		AsymmetricKey pub = kg.getPublicKey();
		Credentials gen = generate(kg.getPrivateKey(), "alice", "inst-1", 2, "itil", "admin");
		String words = gen.getWordEncoded();
		// The word form contains spaces and differs from the base94 form. Both must pass the check
		// and bring back the same two roles.
		assertTrue(words.contains(" "));
		assertNotEquals(words, gen.getBase94Encoded());

		for (String password : new String[] { words, gen.getBase94Encoded() }) {
			Credentials check = checker(pub, gen.getUser(), "inst-1", password);
			assertTrue(check.check(3));
			assertEquals(new HashSet<String>(Arrays.asList("itil", "admin")), check.getRoles());
			assertEquals(2, check.getRolesAsString().split(",").length);
		}
		// A different instance, an extra character on the password, or a different user must each
		// be refused.
		assertFalse(checker(pub, gen.getUser(), "inst-2", words).check(3));
		assertFalse(checker(pub, gen.getUser(), "inst-1", gen.getBase94Encoded() + "x").check(3));
		assertFalse(checker(pub, "alice@other", "inst-1", words).check(3));

		Credentials expired = generate(kg.getPrivateKey(), "alice", "inst-1", -1);
		// A credential generated with -1 hours must be refused even by check(24).
		assertFalse(checker(pub, expired.getUser(), "inst-1", expired.getWordEncoded()).check(24));
	}

	@Test
	public void ecdsaSignatureIsAcceptedWithDefaultOrNoRolesAndRefusedWhenWrong() {
		KeyGenerator kg = new KeyGenerator(256, true);
		kg.generate();
		AsymmetricKey pub = kg.getPublicKey();
		Credentials gen = generate(kg.getPrivateKey(), "bob", "inst-1", 1);
		// A user given without a domain comes back with "@snc" appended.
		assertEquals("bob@snc", gen.getUser());
		assertEquals(gen.getSignature(), gen.getBase94Encoded());

		Credentials check = checker(pub, gen.getUser(), "inst-1", gen.getSignature());
		assertTrue(check.check(2));
		assertEquals(DEFAULTS, check.getRoles());
		assertFalse(checker(pub, gen.getUser(), "inst-9", gen.getSignature()).check(2));
		// An arbitrary string in place of the signature must be refused.
		assertFalse(checker(pub, gen.getUser(), "inst-1", "bm90IGEgc2lnbmF0dXJl").check(2));

		// The "[ESS]" role must come back as an empty role set and an empty role string.
		Credentials ess = generate(kg.getPrivateKey(), "carol", "inst-1", 1, "[ESS]");
		check = checker(pub, ess.getUser(), "inst-1", ess.getSignature());
		assertTrue(check.check(1));
		assertTrue(check.getRoles().isEmpty());
		assertEquals("", check.getRolesAsString());

		Credentials generic = new Credentials();
		generic.setKey(kg.getPrivateKey());
		generic.setUser("dave");
		// A generic credential takes the vendor domain. It is accepted for any instance, here
		// "any", and the check marks it generic.
		generic.setGeneric(true);
		generic.setHours(1);
		assertTrue(generic.generate());
		assertEquals("dave@vendor.example", generic.getUser());
		check = checker(pub, generic.getUser(), "any", generic.getSignature());
		assertTrue(check.check(1));
		assertTrue(check.isGeneric());
	}

	@Test
	public void clearingTheRolesOfOneCredentialLeavesTheDefaultsOfTheNext() {
		KeyGenerator kg = new KeyGenerator();
		kg.generate();
		Credentials first = generate(kg.getPrivateKey(), "erin", "inst-1", 1);
		// Roles are changed after generate, and the check still passes using the earlier password.
		first.clearRoles();
		first.addRole("itil");
		Credentials checked = checker(kg.getPublicKey(), "erin@snc", "inst-1", first.getWordEncoded());
		assertTrue(checked.check(1));
		checked.clearRoles();
		Credentials next = generate(kg.getPrivateKey(), "frank", "inst-1", 1);
		// Clearing roles on both a generated and a checked credential must not alter the defaults
		// that a new Credentials starts with.
		assertEquals(DEFAULTS, next.getRoles());
		assertEquals("frank@snc", next.getUser());
	}
}
