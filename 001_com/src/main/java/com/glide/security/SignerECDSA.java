package com.glide.security;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import com.glide.util.StringUtil;

/**
 * Makes ECDSA key pairs and signs and verifies text with them, on the JDK's own EC support.
 * Keys and signatures are written as single-line base64 text.
 */
public class SignerECDSA {

	/** Marks a key string as an encoded ECDSA private key. */
	public static final String PREFIX_PRIVATE_ECDSA = "ECDSA-private:";

	/** Marks a key string as an encoded ECDSA public key. */
	public static final String PREFIX_PUBLIC_ECDSA = "ECDSA-public:";

	private static final String KEY_ALGORITHM = "EC";

	private static final String SIGNATURE_ALGORITHM = "SHA256withECDSA";

	private static final String CHARSET = "UTF-8";

	private static final SignerECDSA fInstance = new SignerECDSA();

	private SignerECDSA() {
	}

	public static SignerECDSA getInstance() {
		return fInstance;
	}

	/**
	 * @param keySize the size of the curve, in bits (such as 256, 384 or 521)
	 */
	public KeyPair generateKeyPair(int keySize) throws GeneralSecurityException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
		generator.initialize(keySize);
		return generator.generateKeyPair();
	}

	public String getPrivateKeyEncodedStr(KeyPair keyPair) {
		return getKeyEncodedStr(keyPair.getPrivate());
	}

	public String getPublicKeyEncodedStr(KeyPair keyPair) {
		return getKeyEncodedStr(keyPair.getPublic());
	}

	/**
	 * @return the key's standard encoding (PKCS#8 for a private key, X.509 for a public one) in base64
	 */
	public String getKeyEncodedStr(Key key) {
		return StringUtil.base64Encode(key.getEncoded());
	}

	public PrivateKey getPrivateKey(String encoded) throws GeneralSecurityException {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(
				new PKCS8EncodedKeySpec(StringUtil.base64DecodeAsBytes(encoded)));
	}

	public PublicKey getPublicKey(String encoded) throws GeneralSecurityException {
		return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(
				new X509EncodedKeySpec(StringUtil.base64DecodeAsBytes(encoded)));
	}

	/**
	 * @return the signature of the text, in base64
	 */
	public String generateSignature(String clearText, PrivateKey key) throws Exception {
		Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM);
		signer.initSign(key);
		signer.update(clearText.getBytes(CHARSET));
		return StringUtil.base64Encode(signer.sign());
	}

	/**
	 * @param signature a signature in base64, as generateSignature writes it
	 */
	public boolean verifySignature(String clearText, PublicKey key, String signature) throws Exception {
		Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
		verifier.initVerify(key);
		verifier.update(clearText.getBytes(CHARSET));
		return verifier.verify(StringUtil.base64DecodeAsBytes(signature));
	}
}
