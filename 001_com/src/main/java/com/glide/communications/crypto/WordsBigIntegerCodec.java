package com.glide.communications.crypto;

import com.glide.util.Log;
import com.glide.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A codec that translates BigIntegers to strings of words.
 */

public class WordsBigIntegerCodec implements IBigIntegerCodec {

    private static final int BYTE_MASK = 0xFF;
    private static final int SEGMENT_MASK = 1023;
    private static final BigInteger SEGMENT_ORDER = new BigInteger("1024");

    private static final String WORDS_RESOURCE = "com/glide/communications/crypto/codec.words";

    private Map fDecode = new HashMap();
    private String[][] fEncode = new String[1024][2];
    private SecureRandom fRandom;

    /**
     * Construct a new instance.
     */
    public WordsBigIntegerCodec() {

        try {
            byte[] seed = new byte[8];
            long now = new Date().getTime();
                // Do the first 8 bytes LSB first
            for (int i = 0; i < 8; i++) {
                seed[i] = (byte) (now & BYTE_MASK);
                now >>= 8;
            }
            fRandom = new SecureRandom(seed);

                // Read in the words file
            InputStream is = getClass().getClassLoader().getResourceAsStream(WORDS_RESOURCE);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            ArrayList words = new ArrayList();
            try (br) {
                while(br.ready()) {
                    words.add(br.readLine());
                }
            }
            if(words.size() != 2048) throw new IllegalStateException();
                // Build the codec maps
            for (int i = 0; i < 1024; i++) {
                for (int j = 0; j < 2; j++) {
                    String word = (String) words.get(i * 2 + j);
                    fEncode[i][j] = word;
                    fDecode.put(word, new Integer(i));
                }
            }
        } catch (Exception e) {
            Log.error("Problem instantiating", e);
            throw new IllegalStateException();
        }
    }

    /**
     * @see IBigIntegerCodec#decode(java.lang.String)
     */
    @Override
    public BigInteger decode(String s) {
        String[] words = s.split(" ");
        BigInteger result = BigInteger.ZERO;
        for(int i = 0; i < words.length; i++) {
            result = result.multiply(SEGMENT_ORDER);
            Integer segInt = decodeSeg(words[i]);
            if( segInt == null) return null;
            BigInteger seg = BigInteger.valueOf(segInt.longValue());
            result = result.add(seg);
        }
        return result;
    }

    /**
     * @see IBigIntegerCodec#encode(java.math.BigInteger)
     */
    @Override
    public String encode(BigInteger n) {
        if(n == null) return null;
        if(n.signum() < 0) return null;
        BigInteger x= n;
        ArrayList parts = new ArrayList();
        do {
            BigInteger[] pieces = x.divideAndRemainder(SEGMENT_ORDER);
            String word = encodeSeg(pieces[1].intValue());
            parts.add(0, word);
            x = pieces[0];
        } while(! x.equals(BigInteger.ZERO));
        return StringUtil.join(parts, " ");
    }

    /**
     * @see IBigIntegerCodec#isValidEncoding(java.lang.String)
     */
    @Override
    public boolean isValidEncoding(String s) {
        return decode(s) != null;
    }

    /**
     * Decode a single word into the 1024-base 'digit' that corresponds to it.
     *
     * @param word The word that corresponds to the 1024-base 'digit'.
     * @return A number in the range of 0..1023 inclusive, or null if the word is unknown.
     */
    private Integer decodeSeg(String word) {
        return (Integer) fDecode.get(word);
    }

    /**
     * Encode a 1024-base 'digit' into the corresponding word.  There are 2 words that encode to each
     * 1024-base 'digit'; one of them is picked at random.
     *
     * @param val A number in the range of 0..1023 inclusive.
     * @return The word that corresponds to the 1024-base 'digit'.
     */
    private String encodeSeg(int val) {
        return fEncode[val & SEGMENT_MASK][fRandom.nextBoolean() ? 0 : 1];
    }
}
