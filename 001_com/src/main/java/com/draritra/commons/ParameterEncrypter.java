package com.draritra.commons;

import com.glide.util.AutomationEncrypter;
import com.glide.util.IAutomationEncryptionKeyProvider;
import com.glide.util.StringUtil;
import com.draritra.automation_common.integration.exceptions.EncryptionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class uses AutomationEncrypter to encrypt and decrypt strings
 * that may be embedded in another string.
 * The encrypted string will be embedded inside of a string as follows:
 * <prefix>[encoded_encrypted_string]<suffix>
 * See <b>ENCRYPTION_FORMAT</b> and <b>ENCRYPTED_PARAM_REGEX</b> below.
 */
public class ParameterEncrypter {
    /**
     * Only padded base64 is accepted: groups of four characters with an optional "==" or "=" tail,
     * so the payload length is always a multiple of four.
     */
    private static final String BASE_64_REGEX = "(?:[A-Za-z0-9+\\/]{4})*(?:[A-Za-z0-9+\\/]{2}==|[A-Za-z0-9+\\/]{3}=)?";

    private static final String ENCRYPTION_PREFIX = "SNC_ENC_VAL";
    private static final String ENCRYPTION_FORMAT = ENCRYPTION_PREFIX + "[%s]";
    /**
     * Group 1 captures only the base64 payload; the decrypt methods pass that group, not the whole
     * token, to the encrypter.
     */
    private static final String ENCRYPTED_PARAM_REGEX = ENCRYPTION_PREFIX + "\\[" + "(" + BASE_64_REGEX + ")" + "\\]";
    private static final Pattern ENCRYPTED_PARAM_PATTERN = Pattern.compile(ENCRYPTED_PARAM_REGEX);
    /**
     * Anchored and used with matches(), so any text before or after the token means the value is
     * not fully encrypted.
     */
    private static final Pattern FULL_ENCRYPTED_PARAM_PATTERN = Pattern.compile("^" + ENCRYPTED_PARAM_REGEX + "$");

    public static final String LEGACY_ENCRYPTION_PREFIX = "SNC_ENC_VAL:";
    public static final String ENCRYPTED_PARAM_NAME_PREFIX = "enc:";
    /**
     * The legacy token has no closing delimiter. With find(), the payload ends at the first
     * character outside the base64 alphabet, and it may not be empty. Both the "SNC_ENC_VAL:" and
     * "enc:" prefixes are accepted.
     */
    private static final Pattern LEGACY_ENCRYPTED_PARAM_PATTERN = Pattern.compile("(?:" + LEGACY_ENCRYPTION_PREFIX + "|" + ENCRYPTED_PARAM_NAME_PREFIX + ")(" + BASE_64_REGEX + ")(?<=[A-Za-z0-9+\\/=])");
    private static final Pattern ANY_ENCRYPTED_PARAM_PATTERN = Pattern.compile(ENCRYPTED_PARAM_REGEX + "|" + LEGACY_ENCRYPTED_PARAM_PATTERN.pattern());

    private static final ParameterEncrypter SINGLETON = new ParameterEncrypter();

    private IAutomationEncryptionKeyProvider fKeyProvider;

    /**
     * This also updates the singleton, because the singleton captured the encrypter's default key
     * provider when the class was initialised.
     */
    public static void setDefaultKeyProvider( IAutomationEncryptionKeyProvider keyProvider ) {
        SINGLETON.fKeyProvider = keyProvider;
        AutomationEncrypter.setDefaultKeyProvider(keyProvider);
    }

    public static ParameterEncrypter get() {
        return SINGLETON;
    }

    /**
     * The argument is wrapped without any check. A value outside the base64 alphabet produces a
     * token that the patterns will not recognise.
     */
    public static String format( String encryptedString) {
        return String.format(ENCRYPTION_FORMAT, encryptedString);
    }

    /**
     * True when a new-format or legacy token appears anywhere in the value, not only when the
     * whole value is a token.
     */
    public static boolean isEncrypted( String value ) {
        if (StringUtil.nil(value)) {
            return false;
        }
        Matcher m = ENCRYPTED_PARAM_PATTERN.matcher(value);
        if (m.find()) {
            return true;
        }

        // check for legacy encryption
        m = LEGACY_ENCRYPTED_PARAM_PATTERN.matcher(value);
        if (m.find()) {
            return true;
        }

        return false;
    }

    /**
     * Only the bracketed format counts here; legacy tokens always give false.
     */
    public static boolean isFullyEncrypted( String value ) {
        if (StringUtil.nil(value)) {
            return false;
        }
        Matcher m = FULL_ENCRYPTED_PARAM_PATTERN.matcher(value);
        return m.matches();
    }

    /**
     * The default constructor uses the default key provider that was set statically.
     */
    private ParameterEncrypter() {
        this( AutomationEncrypter.getDefaultKeyProvider());
    }

    public ParameterEncrypter(IAutomationEncryptionKeyProvider encryptionKeyProvider) {
        fKeyProvider = encryptionKeyProvider;
    }

    public String encrypt( String value ) throws EncryptionException {
        return encryptAndFormat( getEncrypter(fKeyProvider), value);
    }

    /**
     * Each argument is encrypted and wrapped on its own, then substituted into the plain format.
     * For example, ("u=%s p=%s", "a", "b") gives "u=SNC_ENC_VAL[..] p=SNC_ENC_VAL[..]". A null
     * argument throws IllegalArgumentException.
     */
    public String encrypt( String valueFormat, String ... args ) throws EncryptionException {
        if (valueFormat== null) {
            throw new IllegalArgumentException("valueFormat must not be null");
        }
        AutomationEncrypter enc = getEncrypter(fKeyProvider);
        Object[] encArgs = new Object[args.length];
        for (int idx=0; idx<args.length; idx++) {
            encArgs[idx] = encryptAndFormat( enc, args[idx]);
        }
        return String.format( valueFormat, encArgs);
    }

    private static String encryptAndFormat( AutomationEncrypter encrypter, String value ) throws EncryptionException {
        if (value == null) {
            throw new IllegalArgumentException("value to be encryted must not be null");
        }
        return format(encrypter.encrypt( value));
    }

    public String decrypt( String value ) throws EncryptionException {
        return decrypt( fKeyProvider, value );
    }

    /**
     * Either format is accepted, but the whole value must be a single token. Anything else,
     * including null or empty, is returned unchanged.
     */
    public String decryptIfFullyEncrypted(String value) throws EncryptionException {
        if (StringUtil.nil(value)) {
            return value;
        }
        Matcher m = FULL_ENCRYPTED_PARAM_PATTERN.matcher(value);
        if (m.matches()) {
            return decryptString(fKeyProvider, m.group(1));
        }

        // check for legacy encryption
        m = LEGACY_ENCRYPTED_PARAM_PATTERN.matcher(value);
        if (m.matches()) {
            return decryptString(fKeyProvider, m.group(1));
        }

        return value;
    }

    /**
     * If the given value is encrypted using the legacy format, then change it to the new format
     * as long as it is a valid encrypted string. Otherwise return the value untouched.
     *
     * @param value the string to be normalized if needed
     * @return the normalized string
     */
    public String normalizeLegacyEncryptedValue(String value) {
        if (StringUtil.notNil(value)) {
            Matcher m = LEGACY_ENCRYPTED_PARAM_PATTERN.matcher(value);
            if (m.matches()) {
                String encryptedString = m.group(1);
                try {
                    // This is a trial decryption that only proves the payload decrypts with the
                    // current key; the plaintext is discarded.
                    decryptString(fKeyProvider, encryptedString);
                }
                catch (EncryptionException e) {
                    // not a properly encrypted string; return original value
                    return value;
                }
                return format(encryptedString);
            }
        }
        return value;
    }

    /**
     * Decrypts all occurrences of strings that are in the encrypted format:
     * <prefix>[encoded_encrypted_string]<suffix>
     * @param keyProvider key provider for encryption
     * @param value string to decrypt
     * @return decrypted string
     * @throws EncryptionException if an embedded value cannot be decrypted
     */
    private static String decrypt( IAutomationEncryptionKeyProvider keyProvider, String value ) throws EncryptionException {
        if (StringUtil.nil(value)) {
            return value;
        }
        // One pass finds the tokens of both formats in the given value, so decrypted text is not
        // scanned again.
        value = decrypt(keyProvider, value, ANY_ENCRYPTED_PARAM_PATTERN);
        return value;
    }

    private static String decrypt( IAutomationEncryptionKeyProvider keyProvider, String value, Pattern pattern ) throws EncryptionException {
        Matcher m = pattern.matcher(value);
        // replace() swaps every copy of the token at once, while the matcher keeps walking the
        // original string. If any payload fails, the exception propagates and no partial result is
        // returned.
        while (m.find()) {
            String encryptedToken = m.group();
            String encryptedString = m.group(1) != null ? m.group(1) : m.group(2);
            value = value.replace(encryptedToken, decryptString(keyProvider, encryptedString));
        }
        return value;
    }

    private static String decryptString(IAutomationEncryptionKeyProvider keyProvider, String encryptedString) throws EncryptionException {
        AutomationEncrypter enc = getEncrypter(keyProvider);
        try {
            return enc.decrypt(encryptedString);
        } catch (Exception ex) {
            throw new EncryptionException(ex.getMessage(), ex);
        }
    }

    private static AutomationEncrypter getEncrypter( IAutomationEncryptionKeyProvider keyProvider) throws EncryptionException {
        try {
            return new AutomationEncrypter(keyProvider );
        } catch (Exception ex) {
            throw new EncryptionException(ex.getMessage(), ex);
        }
    }

}
