package com.glide.communications.crypto;

import com.glide.security.SignerECDSA;
import com.glide.util.Log;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.SecureRandom;

/**
 * Generates an RSA or ECDSA key pair.
 */

public class KeyGenerator {

    private static final int KEY_SIZE = 2048;
    private static final int PRIMAL_CERTAINTY = 200;
    private static final int BYTE_MASK = 0xFF;
    private static final int PUBLIC_RSA_EXP = 19;

    private int             fKeySize = KEY_SIZE;
    private int             fPrimalCertainty = PRIMAL_CERTAINTY;
    private int             fPublicExponent = PUBLIC_RSA_EXP;
    private boolean         fUseECDSA = false;
    private SecureRandom    fRandom;

    private BigInteger  fP;
    private BigInteger  fQ;
    private BigInteger  fN;
    private BigInteger  fT;
    private BigInteger  fE;
    private BigInteger  fD;

    private AsymmetricKey fPrivateKey;
    private AsymmetricKey fPublicKey;

    /**
     * Create a new instance with the default key size, using RSA.
     */
    public KeyGenerator() {
        this(KEY_SIZE, false);
    }

    /**
     * Create a new instance.
     *
     * @param keySize The size of the key, in bits.
     * @param useECDSA Whether to generate an ECDSA key pair instead of an RSA key pair.
     */
    public KeyGenerator(int keySize, boolean useECDSA) {
        fKeySize = keySize;
        fUseECDSA = useECDSA;
    }

    /**
     * Generate a key pair.
     */
    public void generate() {
        try {
            if(fUseECDSA) {
                generateECDSA();
            } else {
                generateRSA();
            }
        } catch(Exception ex) {
            Log.error("Failed to generate keys!", ex);
        }
    }

    /**
     * Generate an ECDSA key pair.
     *
     * @throws Exception If the key pair cannot be generated.
     */
    public void generateECDSA() throws Exception {
        SignerECDSA signerECDSA = SignerECDSA.getInstance();

        KeyPair keyPair = signerECDSA.generateKeyPair(fKeySize);

        String privKeyStr = signerECDSA.getPrivateKeyEncodedStr(keyPair);
        String pubKeyStr = signerECDSA.getPublicKeyEncodedStr(keyPair);

        fPrivateKey = new AsymmetricKey(SignerECDSA.PREFIX_PRIVATE_ECDSA + privKeyStr);
        fPublicKey = new AsymmetricKey(SignerECDSA.PREFIX_PUBLIC_ECDSA + pubKeyStr);
    }

    private void generateRSA() {

        initRandom();
            // Keep trying to find a valid key until we succeed
        boolean done = false;
        while(!done) {
            try {
                    // Generate the primes
                fP = new BigInteger(fKeySize / 2, fPrimalCertainty, fRandom);
                fQ = new BigInteger(fKeySize / 2, fPrimalCertainty, fRandom);
                    // Generate the public modulus
                fN = fP.multiply(fQ);
                    // Generate the order of the multiplicative group order (Carmichael function)
                BigInteger p_1 = fP.subtract(BigInteger.ONE);
                BigInteger q_1 = fQ.subtract(BigInteger.ONE);
                fT = BigIntegerUtil.lcm(p_1, q_1);
                    // Generate the public and private exponents
                fE = new BigInteger(Integer.toString(fPublicExponent));
                fD = fE.modInverse(fT);
                    // Check that they are inverses as we expect
                BigInteger ed_mod = fE.multiply(fD).mod(fT);
                done = ed_mod.equals(BigInteger.ONE);
                    // Make sure the top bit of the modulus is set
                done &= fN.testBit(fKeySize - 1);
            } catch (Exception e) {
                    // Just try again.
            }
        }
        fPrivateKey = new AsymmetricKey(fD, fN);
        fPublicKey = new AsymmetricKey(fE, fN);
    }

    /**
     * Initialize the random number generator for key generation.
     */
    private void initRandom() {
        fRandom = new SecureRandom();
    } // end of initRandom() method

    /**
     * @return The public component of the generated key.
     */
    public AsymmetricKey getPublicKey() {
        return fPublicKey;
    }

    /**
     * @return The private component of the generated key.
     */
    public AsymmetricKey getPrivateKey() {
        return fPrivateKey;
    }

    /**
     * @return The size of the key, in bits.
     */
    public int getKeySize() {
        return fKeySize;
    }

    /**
     * Set the size of the key, in bits.
     *
     * @param keySize The size of the key, in bits.
     */
    public void setKeySize(int keySize) {
        this.fKeySize = keySize;
    }

    /**
     * Get the primal certainty factor for key generation.
     * This is an indication of how sure we want to be that we are generating prime numbers.
     * The value is directly supplied to the BigInteger prime number generator.
     *
     * @return The primal certainty factor for key generation.
     *         (Default is {@value PRIMAL_CERTAINTY}.)
     */
    public int getPrimalCertainty() {
        return fPrimalCertainty;
    }

    /**
     * Set the primal certainty factor for key generation.
     *
     * @param primalCertainty The primal certainty factor for key generation.
     *         (Default is {@value PRIMAL_CERTAINTY}.)
     *
     * @see #getPrimalCertainty()
     */
    public void setPrimalCertainty(int primalCertainty) {
        this.fPrimalCertainty = primalCertainty;
    }

    /**
     * @return The exponent of the public key.
     */
    public int getPublicExponent() {
        return fPublicExponent;
    }

    /**
     * Set the exponent of the public key.
     *
     * @param publicExponent The exponent of the public key.
     */
    public void setPublicExponent(int publicExponent) {
        this.fPublicExponent = publicExponent;
    }
}
