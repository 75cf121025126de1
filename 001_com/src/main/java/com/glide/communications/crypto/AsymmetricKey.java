/*
 * Holds either an RSA-style exponent and modulus pair or a single ECDSA private or public key, and
 * converts it to and from a one-line text form. The string constructor parses that form. The
 * stream and file constructors read its first line and copy the parsed fields. toString and toFile
 * write the same layout back, so a key saved with toFile can be loaded again with the File
 * constructor. Each parsing constructor sets only one kind of key, and the getters let callers
 * tell which kind is present.
 */
package com.glide.communications.crypto;

import com.glide.security.CryptoRuntimeException;
import com.glide.security.SignerECDSA;
import com.glide.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;

public class AsymmetricKey
{
	/**
	 * Base for both numbers in the text form; 94 is also BaseNBigIntegerCodec.MAX_BASE.
	 */
	private static final int RADIX = 94;
	private BigInteger fExponent;
	private BigInteger fModulus;
	private PrivateKey fPrivateKeyECDSA;
	private PublicKey fPublicKeyECDSA;

	public AsymmetricKey(BigInteger exponent, BigInteger modulus)
	{
		fExponent = exponent;
		fModulus = modulus;
	}

	/**
	 * Parses either a prefixed ECDSA key or two base-94 numbers (modulus, then exponent)
	 * separated by a space.
	 */
	public AsymmetricKey(String keystr)
	{
		if (keystr == null)
		{
			throw new IllegalArgumentException("Parameter keystr may not be null!");
		}
		try
		{
			// The ECDSA prefixes are tested before the numeric form, so a string starting with
			// either prefix never reaches the split; everything after the prefix is handed to
			// SignerECDSA.
			if (keystr.startsWith(SignerECDSA.PREFIX_PRIVATE_ECDSA))
			{
				String privKeyEncodedStr = keystr.substring(SignerECDSA.PREFIX_PRIVATE_ECDSA
						.length());
				fPrivateKeyECDSA = SignerECDSA.getInstance().getPrivateKey(privKeyEncodedStr);
			} else if (keystr.startsWith(SignerECDSA.PREFIX_PUBLIC_ECDSA))
			{
				String publicKeyEncodedStr = keystr.substring(SignerECDSA.PREFIX_PUBLIC_ECDSA
						.length());
				fPublicKeyECDSA = SignerECDSA.getInstance().getPublicKey(publicKeyEncodedStr);
			} else
			{
				ArrayList parts = StringUtil.split(keystr, " ");
				// Parts after the second are ignored, and the modulus comes first, matching the
				// order toString writes.
				if (parts.size() < 2)
				{
					throw new IllegalArgumentException(
							"Parameter keystr must contain two numbers separated by a space!");
				}
				BaseNBigIntegerCodec bbic = new BaseNBigIntegerCodec(RADIX);
				// A character outside the base makes decode return null rather than throw, which
				// leaves that field null.
				fModulus = bbic.decode((String) parts.get(0));
				fExponent = bbic.decode((String) parts.get(1));
			}
		} catch (Exception ex)
		{
			throw new CryptoRuntimeException(ex);
		}
	}

	public AsymmetricKey(File f) throws IOException
	{
		this(new FileInputStream(f));
	}

	/**
	 * Only the first line is read, and the reader is closed even if parsing fails; an empty stream
	 * yields a null line, which the string constructor rejects.
	 */
	public AsymmetricKey(InputStream is) throws IOException
	{
		BufferedReader br = null;
		AsymmetricKey key = null;
		br = new BufferedReader(new InputStreamReader(is));
		try
		{
			key = new AsymmetricKey(br.readLine());
		} finally
		{
			br.close();
		}
		// The key is parsed into a temporary object before its fields are copied, because a
		// constructor can only delegate to another one as its first statement.
		this.fExponent = key.fExponent;
		this.fModulus = key.fModulus;
		this.fPrivateKeyECDSA = key.fPrivateKeyECDSA;
		this.fPublicKeyECDSA = key.fPublicKeyECDSA;
	}

	public PrivateKey getPrivateKeyECDSA()
	{
		return this.fPrivateKeyECDSA;
	}

	public PublicKey getPublicKeyECDSA()
	{
		return this.fPublicKeyECDSA;
	}

	/**
	 * The branch order matches parsing: private ECDSA, then public ECDSA, then the two base-94
	 * numbers separated by one space.
	 */
	public String toString()
	{
		if (this.fPrivateKeyECDSA != null)
		{
			return SignerECDSA.PREFIX_PRIVATE_ECDSA
					+ SignerECDSA.getInstance().getKeyEncodedStr(fPrivateKeyECDSA);
		} else if (this.fPublicKeyECDSA != null)
		{
			return SignerECDSA.PREFIX_PUBLIC_ECDSA
					+ SignerECDSA.getInstance().getKeyEncodedStr(fPublicKeyECDSA);
		} else
		{
			BaseNBigIntegerCodec bbic = new BaseNBigIntegerCodec(RADIX);
			return bbic.encode(this.fModulus) + " " + bbic.encode(this.fExponent);
		}
	}

	public void toFile(File f) throws IOException
	{
		OutputStream os = new FileOutputStream(f);
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
		bw.write(toString());
		bw.write('\n');
		bw.close();
	}

	public BigInteger getExponent()
	{
		return fExponent;
	}

	public BigInteger getModulus()
	{
		return fModulus;
	}

	/**
	 * Only the two numbers feed the hash, so every ECDSA-only key hashes to 31 * (31 * 1 + 0) + 0
	 * = 961; this still agrees with equals.
	 */
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((fExponent == null) ? 0 : fExponent.hashCode());
		result = PRIME * result + ((fModulus == null) ? 0 : fModulus.hashCode());
		return result;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final AsymmetricKey other = (AsymmetricKey) obj;
		// ECDSA keys are compared by their encoded strings rather than by object identity.
		if (this.fPrivateKeyECDSA != null && other.getPrivateKeyECDSA() != null)
		{
			return SignerECDSA.getInstance().getKeyEncodedStr(this.fPrivateKeyECDSA).equals(
					SignerECDSA.getInstance().getKeyEncodedStr(other.getPrivateKeyECDSA()));
		}
		if (this.fPublicKeyECDSA != null && other.getPublicKeyECDSA() != null)
		{
			return SignerECDSA.getInstance().getKeyEncodedStr(this.fPublicKeyECDSA).equals(
					SignerECDSA.getInstance().getKeyEncodedStr(other.getPublicKeyECDSA()));
		}
		// A key holding an ECDSA key never equals a key of another kind, even though both have
		// null numbers.
		if (this.fPrivateKeyECDSA != null || this.fPublicKeyECDSA != null
				|| other.getPrivateKeyECDSA() != null || other.getPublicKeyECDSA() != null)
		{
			return false;
		}

		// A null number matches only another null number.
		if (fExponent == null)
		{
			    if (other.fExponent != null)
			    {
				   return false;
			    }
		    } else if (!fExponent.equals(other.fExponent))
		    {
			    return false;
		    }
		if (fModulus == null)
		{
			    if (other.fModulus != null)
			    {
				   return false;
			    }
		    } else if (!fModulus.equals(other.fModulus))
		    {
			    return false;
		    }
		return true;
	}
}
