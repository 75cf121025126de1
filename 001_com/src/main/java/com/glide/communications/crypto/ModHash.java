package com.glide.communications.crypto;

import java.math.BigInteger;

/**
 * Implementation of a modular hash function.
 */

public class ModHash {

    private static final BigInteger HASH_SEED       = new BigInteger("99789853");
    private static final BigInteger HASH_INIT_MOD   = new BigInteger("1300051");
    private static final BigInteger HASH_MUL        = new BigInteger("100632799");

    private BigInteger fModulus;
    private BigInteger fHash;

    /**
     * Construct a new ModHash instance.
     *
     * @param modulus The modulus for the hash function.
     */
    public ModHash(BigInteger modulus) {
        if(modulus == null) throw new IllegalArgumentException("Parameter modulus may not be null!");
        if(BigInteger.ONE.compareTo(modulus) >= 0) throw new IllegalArgumentException("Parameter modulus must be >= 2!");
        fModulus = modulus;
        fHash = HASH_SEED.modPow(HASH_INIT_MOD, fModulus);
        ensureNonzero(BigInteger.ONE);
    }

    /**
     * Hash a string.
     *
     * @param s The string to hash.
     */
    public void hash(String s) {
        if(s == null) throw new IllegalArgumentException("Parameter s may not be null!");
        for(int i = 0; i < s.length(); i++) {
            BigInteger last = fHash;
            BigInteger m = new BigInteger(Long.toString(Math.abs(s.charAt(i))));
            fHash = fHash.multiply(m);
            fHash = fHash.mod(fModulus);
            ensureNonzero(last);
            shuffle();
        }
    }

    /**
     * Hash a long.
     *
     * @param n The long to hash.
     */
    public void hash(long n) {
        hash(new BigInteger(Long.toString(n)));
    }

    /**
     * Hash a BigInteger.
     *
     * @param n The BigInteger to hash.
     */
    public void hash(BigInteger n) {
        if(n == null) throw new IllegalArgumentException("Parameter n may not be null!");
        if(n.signum() < 0) throw new IllegalArgumentException("Parameter n may not be negative!");
        BigInteger last = fHash;
        fHash = fHash.multiply(HASH_MUL);
        fHash = fHash.mod(fModulus);
        fHash = fHash.add(n);
        fHash = fHash.mod(fModulus);
        ensureNonzero(last);
        shuffle();
    }

    /**
     * Shuffle the hash.
     */
    private void shuffle() {
        BigInteger divisor = BigIntegerUtil.sqrt(fModulus);
        BigInteger[] pieces = fHash.divideAndRemainder(divisor);
        fHash = pieces[1].multiply(divisor); fHash = fHash.mod(fModulus);
        fHash = fHash.add(pieces[0]); fHash = fHash.mod(fModulus);
    }

    /**
     * Make sure the hash is non-zero.
     *
     * @param prev The hash value before the operation that is being verified.
     */
    private void ensureNonzero(BigInteger prev) {
        if(BigInteger.ZERO.equals(fHash)) {
            BigInteger trial = prev;
            do {
                trial = trial.add(HASH_SEED);
                fHash = trial.mod(fModulus);
            } while (BigInteger.ZERO.equals(fHash));
        }
    }

    /**
     * @return The hash.
     */
    public BigInteger getHash() {
        return fHash;
    }

    /**
     * @return The modulus.
     */
    public BigInteger getModulus() {
        return fModulus;
    }
}
