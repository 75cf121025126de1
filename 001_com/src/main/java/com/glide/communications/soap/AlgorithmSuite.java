package com.glide.communications.soap;

import com.glide.util.GlideProperties;
import com.glide.util.StringUtil;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Maps property labels to the XML signature URIs used when signing SOAP messages.
 */
public class AlgorithmSuite {

    /** The default SOAP message digest algorithm */
    public final static String MSG_DIGEST_ALG_SHA1 = "http://www.w3.org/2000/09/xmldsig#sha1";

    /** The default SOAP signature algorithm */
    public final static String SIG_ALG_RSA_SHA1 = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
    /** The canonicalilzation algorithm - does the canonicalization */
    public final static String CANON_ALG_XML_11 = "http://www.w3.org/2001/10/xml-exc-c14n#";

   /** The name of the default msg digest algorithm */
    public final static String MSG_DIGEST_ALG_SHA1_LABEL = "SHA-1";

    /** The name of the default signature algorithm */
    public final static String SIG_ALG_RSA_SHA1_LABEL = "RSA-SHA-1";
    /** The name of the canonicalilzation algorithm - does the canonicalization */
    public final static String CANON_ALG_XML_11_LABEL = "EXCLUSIVE CANONICAL XML 1.0";

   /** The property name to retrieve the specific message digest algorithm  */
    public final static String MSG_DIGEST_ALG_PROP = "glide.soap.msg_digest.algorithm";

    /** The property name to retrieve the specific signature algorithm */
    public final static String SIG_ALG_PROP = "glide.soap.signature.algorithm";
    /** The property name to retrieve the specific canonicalization algorithm */
    public final static String CANON_ALG_PROP = "glide.soap.canonical.algorithm";

    /** The message digest algorithm to use */
    private String fMsgDigestAlg;
    /** The signature algorithm to use */
    private String fSignatureAlg;
    /** The canonicalization algorithm to use */
    private String fCanonicalizationAlg;

    /** A Map of supported Message Digest algorithms */
    private final static ImmutableMap<String, String> fMsgDigestMap = new ImmutableMap.Builder<String,String>()
            .put(MSG_DIGEST_ALG_SHA1_LABEL,MSG_DIGEST_ALG_SHA1)
            .put("SHA-256","http://www.w3.org/2001/04/xmlenc#sha256")
            .put("SHA-512","http://www.w3.org/2001/04/xmlenc#sha512").build();

    /** A Map of supported signature algorithms */
    private final static ImmutableMap<String, String> fSignatureMap = new ImmutableMap.Builder<String,String>()
            .put("SHA-1",SIG_ALG_RSA_SHA1)
            .put("RSA-SHA-256","http://www.w3.org/2001/04/xmldsig-more#rsa-sha256")
            .put("RSA-SHA-512","http://www.w3.org/2001/04/xmldsig-more#rsa-sha512").build();

    /** A Map of supported canonicalizaton algorithms */
    private final static ImmutableMap<String, String> fCanonicalizationMap = new ImmutableMap.Builder<String,String>()
             .put("CANONICAL XML 1.0", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315")
             .put("CANONICAL XML 1.0 WITH COMMENTS", "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments")
             .put(CANON_ALG_XML_11_LABEL, CANON_ALG_XML_11)
             .put("EXCLUSIVE CANONICAL XML 1.0 WITH COMMENTS", "http://www.w3.org/2001/10/xml-exc-c14n#WithComments").build();

    /**
     * Constructor - reads the properties
     */
    public AlgorithmSuite() {
        // set using the property values
        setMsgDigestAlg(GlideProperties.get(MSG_DIGEST_ALG_PROP));
        setSignatureAlg(GlideProperties.get(SIG_ALG_PROP));
        // Unlike the other two, this one has a default label, so the canonicalization URI is set
        // even when the property is absent.
        setCanonicalizationAlg(GlideProperties.get(CANON_ALG_PROP, CANON_ALG_XML_11_LABEL));
    }

    /**
     * Get the message digest algorithm
     * @return the msgDigestAlg
     */
    public String getMsgDigestAlg() {
        return fMsgDigestAlg;
    }

    /**
     * Set the Digest algorithm - from the specified value, or the default if the value is not supported
     * @param msgDigestAlg the msgDigestAlg to set
     */
    private void setMsgDigestAlg(String msgDigestAlg) {
        if (StringUtil.notNil(msgDigestAlg))
            fMsgDigestAlg = getValue(fMsgDigestMap, msgDigestAlg.toUpperCase(), MSG_DIGEST_ALG_SHA1);
    }

    /**
     * Get the signature algorithm identifier
     * @return the signatureAlg
     */
    public String getSignatureAlg() {
        return fSignatureAlg;
    }

    /**
     * Set the Signature algorithm - from the specified value, or the default if the value is not supported
     * @param signatureAlg the signatureAlg to set
     */
    private void setSignatureAlg(String signatureAlg) {
        if (StringUtil.notNil(signatureAlg)) {
            // The keys in fSignatureMap are "SHA-1", "RSA-SHA-256" and "RSA-SHA-512". Any other
            // upper-cased value yields the RSA-SHA1 URI. An empty property leaves the field null.
            fSignatureAlg = getValue(fSignatureMap, signatureAlg.toUpperCase(), SIG_ALG_RSA_SHA1);
        }
    }

    /**
     * Get the Canonicalization algorithm identifier
     * @return the canonicalizationAlg
     */
    public String getCanonicalizationAlg() {
        return fCanonicalizationAlg;
    }

    /**
     * Set the Canonicalization algorithm - from the specified value, or the default if the value is not supported
     * @param canonicalizationAlg the canonicalizationAlg to set
     */
    private void setCanonicalizationAlg(String canonicalizationAlg) {
        fCanonicalizationAlg = getValue(fCanonicalizationMap,canonicalizationAlg.toUpperCase(),CANON_ALG_XML_11);
    }

    /**
     * Gets the algorithm URI from the input map for the specified key.
     * @param map
     * @param key
     * @param defaultValue
     * @return
     */
    private String getValue(Map<String,String> map, String key, String defaultValue) {
        String uri;
        // An unknown key returns the caller's default instead of null.
        if (map.containsKey(key))
            uri = map.get(key);
        else
            uri = defaultValue;
        return uri;
    }
}
