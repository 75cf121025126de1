/*
 * Builds and verifies time-limited credentials for a user, an instance and a second identifier.
 * generate adds a role suffix to the user name and sets an expiry from the hour count. It then
 * either signs the colon-joined fields with an ECDSA private key, or hashes them with ModHash,
 * encrypts the hash with AsymmetricCipher and stores word and base-94 encodings. check reverses
 * this: it parses roles back out of the user name, then tries each expiry from one hour to
 * maxHours, verifying the signature or comparing the recomputed hash with the decrypted password.
 * The user and key must be set before calling either method.
 */
package com.glide.communications.crypto;

import com.glide.script.api.GlideScriptable;
import com.glide.security.SignerECDSA;
import com.glide.util.Log;
import com.glide.util.StringUtil;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@GlideScriptable(name = "GlideCredentials")
public class Credentials
{
	/** Roles used when none are given. */
	private static final HashSet DEFAULT_ROLES = new HashSet();
	/**
	 * Separates the user from its optional role list; makeUser appends it and USER_PATTERN splits
	 * on it.
	 */
	private static final String SNC = "@snc";
	private static final String GENERIC_SNC = "@vendor.example";
	private static final Pattern USER_PATTERN;
	private static final Pattern GENERIC_USER_PATTERN;
	private static final String ESS = "[ESS]";
    private static final String GENERIC_INSTANCE_INFO = "generic_instance";
    private static final String GENERIC_OTHER_ID = "generic_other_id";
	private AsymmetricKey fKey = null;
	private int fHours;
	private String fInstance;
	private String fOtherID;
	private String fUser;
	private HashSet fRoles = new HashSet();
	/**
	 * The credential given to check: a base-94 or word encoding of the encrypted hash, or an ECDSA
	 * signature, which getSignature falls back to.
	 */
	private String fPassword;
	private String fWordEncoded;
	private String fBase94Encoded;
	private String fSignature;
	private boolean fGeneric = false;
	/**
	 * Expiry built from an hour count; encode and encodeToString read it, so it must be set before
	 * either runs.
	 */
	private SNCHours fExpires;
	static
	{
		DEFAULT_ROLES.add("maint");
		DEFAULT_ROLES.add("admin");
		DEFAULT_ROLES.add("itil");
		USER_PATTERN = Pattern.compile("^(.*)" + SNC + "(?:\\.(.*))?$");
		GENERIC_USER_PATTERN = Pattern.compile("^(.*)@vendor.example$");
	}

	@GlideScriptable
	public Credentials()
	{}

	public boolean check(int maxHours)
	{
		String roles = null;
		// fUser must be set, since a null user cannot be matched.
		Matcher mat = USER_PATTERN.matcher(fUser);
		if (mat.matches())
		{

			this.fGeneric = false;
			roles = mat.group(2);
		} else
		{
			// Didn't match, try the generic instance pattern (users categorized
			// as "generic" vs normal customer who would have an optional "@snc"
			// designation).
			mat = GENERIC_USER_PATTERN.matcher(fUser);
			if (!mat.matches())
			{
				// Doesn't match either pattern.
				return false;
			} else
			{
				// It's a "generic" user.
				this.fGeneric = true;
                // Generic users get fixed values for instance and other ID, and generate sets the
                // same values, so both sides hash or sign identical fields.
                this.fOtherID = GENERIC_OTHER_ID;
                this.fInstance = GENERIC_INSTANCE_INFO;
			}
		}
		if (StringUtil.nil(roles))
		{
			fRoles = new HashSet(DEFAULT_ROLES);
		} else
		{
			fRoles = new HashSet(StringUtil.split(roles));
			// A role list holding only "[ESS]" means no roles.
			if (fRoles.size() == 1 && fRoles.contains(ESS))
			{
				fRoles.clear();
			}
		}
		boolean result = false;
		// The key kind selects the path: a public ECDSA key means the password is a signature;
		// otherwise it is decrypted.
		if (fKey.getPublicKeyECDSA() != null)
		{
			result = checkSignatureECDSA(maxHours);
		} else
		{
			result = checkEncrypted(maxHours);
		}
		if (result)
		{
			Log.info("Validated credential for " + fUser + " with role(s) "
					+ this.getRolesAsString() + " on instance ID '" + fInstance
					+ "' expiring "
					+ (fExpires != null ? fExpires.toString() : "?unknown?"));
		} else
		{
			Log.error("Rejected credential for " + fUser + " with role(s) "
					+ this.getRolesAsString() + " on instance ID '" + fInstance
					+ "'");
		}
		return result;
	}

	private boolean checkEncrypted(int maxHours)
	{
		boolean result = false;
		IBigIntegerCodec wc = new WordsBigIntegerCodec();
		IBigIntegerCodec bc = new BaseNBigIntegerCodec(
				BaseNBigIntegerCodec.MAX_BASE);
		// The password may be either base-94 or word encoded.
		BigInteger bcd = bc.decode(this.fPassword);
		// The decoded value is reduced modulo the key's modulus first, because
		// AsymmetricCipher.decrypt rejects values at or above the modulus.
		BigInteger b94Cred = bcd == null ? null : decrypt(bcd.mod(fKey
				.getModulus()));
		// Both decodings are tried because the password may be in either form; a failed decode
		// stays null and never equals the computed hash.
		BigInteger wcd = wc.decode(this.fPassword);
		BigInteger wrdCred = wcd == null ? null : decrypt(wcd.mod(fKey
				.getModulus()));
		fExpires = null;
		// Example: maxHours 3 tries expiries of 1, 2 and 3 hours and stops at the first match,
		// leaving fHours and fExpires at that hour; maxHours 0 skips the loop and returns false
		// with fExpires null.
		for (fHours = 0; fHours < maxHours && !result;)
		{
			// Try each expiry hour up to maxHours.
			fExpires = new SNCHours().add(++fHours);
			BigInteger creds = encode();
			result |= creds.equals(b94Cred);
			result |= creds.equals(wrdCred);
		}
		return result;
	}

	private boolean checkSignatureECDSA(int maxHours)
	{
		boolean result = false;
		PublicKey publicKeyECDSA = this.getKey().getPublicKeyECDSA();
		SignerECDSA signerECDSA = SignerECDSA.getInstance();
		fExpires = null;
		// Same hour search as checkEncrypted, but any exception ends the whole check with false
		// instead of trying later hours.
		for (fHours = 0; fHours < maxHours && !result;)
		{
			// Try each expiry hour up to maxHours.
			fExpires = new SNCHours().add(++fHours);
			String clearText = encodeToString();
			try
			{
				result |= signerECDSA.verifySignature(clearText, publicKeyECDSA, this
						.getSignature());
			} catch (Exception ex)
			{
				Log.error("EDSA signature verification failed!", ex);
				return false;
			}
		}
		return result;
	}

	private BigInteger decrypt(BigInteger entCreds)
	{
		if (entCreds == null)
		{
			return null;
		}
		AsymmetricCipher ac = new AsymmetricCipher();
		return ac.decrypt(entCreds, fKey);
	}

	public boolean generate()
	{
		// Empty roles fall back to the defaults, which makeUser then leaves out of the user name.
		if (fRoles.size() == 0)
		{
			fRoles = new HashSet(DEFAULT_ROLES);
		}
		if (fGeneric)
		{
            this.fOtherID = GENERIC_OTHER_ID;
            this.fInstance = GENERIC_INSTANCE_INFO;
		}
		// makeUser rewrites fUser, so the suffix becomes part of the hashed or signed text and
		// check can recover the roles from it.
		makeUser();
		// Unlike check, generation uses the caller's hour count directly.
		fExpires = new SNCHours().add(fHours);
		boolean result = false;
		if (fKey.getPrivateKeyECDSA() != null)
		{
			result = this.generateSignatureECDSA();
		} else
		{
			result = this.generateEncrypted();
		}
		if (result)
		{
			Log.info("Generated credential for " + fUser + " with role(s) "
					+ this.getRolesAsString() + " on instance ID '" + fInstance
					+ "' expiring " + fExpires.toString());
		} else
		{
			Log.error("Failed to generate credintials for " + fUser
					+ " with role(s) " + this.getRolesAsString()
					+ " on instance ID " + fInstance);
		}
		return result;
	}

	private boolean generateEncrypted()
	{
		BigInteger creds = encode();
		AsymmetricCipher ac = new AsymmetricCipher();
		BigInteger encCreds = ac.encrypt(creds, fKey);
		IBigIntegerCodec wc = new WordsBigIntegerCodec();
		IBigIntegerCodec bc = new BaseNBigIntegerCodec(
				BaseNBigIntegerCodec.MAX_BASE);
		// Both encodings hold the same encrypted value, and either can be given back to check as
		// the password.
		fWordEncoded = wc.encode(encCreds);
		fBase94Encoded = bc.encode(encCreds);
		return true;
	}

	private boolean generateSignatureECDSA()
	{
		PrivateKey privateKeyECDSA = fKey.getPrivateKeyECDSA();
		SignerECDSA signerECDSA = SignerECDSA.getInstance();
		String clearText = encodeToString();
		try
		{
			this.fSignature = signerECDSA.generateSignature(clearText, privateKeyECDSA);
			return true;
		} catch (Exception ex)
		{
			Log.error("EDSA signature generation failed!", ex);
			return false;
		}
	}

	private BigInteger encode()
	{
		// generate and check must hash the same fields in the same order (user, instance, other
		// ID, expiry hours), or the values will not match.
		ModHash mh = new ModHash(fKey.getModulus());

		mh.hash(fUser);
		mh.hash(fInstance);
		mh.hash(fOtherID);
		mh.hash(fExpires.getHours());
		return mh.getHash();
	}

	public String encodeToString()
	{
		return "" + fUser + ":" + fInstance + ":" + fOtherID + ":"
				+ fExpires.getHours();
	}

	private void makeUser()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(fUser);
		if (fGeneric)
		{
			buf.append(GENERIC_SNC);
		} else
		{
			if (!StringUtil.contains(fUser, SNC))
			{
				buf.append(SNC);
			}
			if (!DEFAULT_ROLES.equals(fRoles))
			{
				buf.append(".");
				buf.append(getRolesAsString());
			}
		}
		fUser = buf.toString();
	}

	public String getRolesAsString()
	{
		StringBuffer buf = new StringBuffer();
		// The order follows HashSet iteration, so it is not fixed; check splits the list back into
		// a set, so the order does not affect role parsing.
		for (Iterator it = fRoles.iterator(); it.hasNext();)
		{
			if (buf.length() != 0)
			{
				buf.append(',');
			}
			buf.append((String) it.next());
		}
		return buf.toString();
	}

	public void setHours(int hours)
	{
		fHours = hours;
	}

	public void setInstance(String instance)
	{
		fInstance = instance;
	}

	public void setOtherID(String otherID)
	{
		fOtherID = otherID;
	}

	public void setUser(String user)
	{
		this.fUser = user;
	}

	public void setKey(AsymmetricKey key)
	{
		fKey = key;
	}

	public int getHours()
	{
		return fHours;
	}

	public String getInstance()
	{
		return fInstance;
	}

	public AsymmetricKey getKey()
	{
		return fKey;
	}

	public String getOtherID()
	{
		return fOtherID;
	}

	public String getUser()
	{
		return fUser;
	}

	public HashSet getRoles()
	{
		return fRoles;
	}

	public void setRoles(HashSet roles)
	{
		this.fRoles = roles;
	}
	
	public void clearRoles(){
		this.fRoles.clear();
	}
	
	public void addRole(String role){
		if(role==null){
			return;
		}
		this.fRoles.add(role);
	}

	public String getPassword()
	{
		return fPassword;
	}

	public void setPassword(String password)
	{
		this.fPassword = password;
	}

	/**
	 * When a signature exists it is returned in place of the base-94 encoding, so callers get one
	 * string for either key kind.
	 */
	public String getBase94Encoded()
	{
		return fSignature != null ? fSignature : fBase94Encoded;
	}

	/**
	 * Falls back to the password, which is how check receives the signature it verifies.
	 */
	public String getSignature()
	{
		return fSignature != null ? fSignature : fPassword;
	}

	public String getWordEncoded()
	{
		return fWordEncoded;
	}

	public boolean isGeneric()
	{
		return fGeneric;
	}

	public void setGeneric(boolean generic)
	{
		this.fGeneric = generic;
	}
}
