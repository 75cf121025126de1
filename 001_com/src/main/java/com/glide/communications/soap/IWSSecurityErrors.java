package com.glide.communications.soap;

/**
 * WS-Security fault code and message pairs. Each code constant is followed by the human-readable
 * string meant to go with it.
 */
public interface IWSSecurityErrors
{
    /** "InvalidSecurity" */
    public static final String INVALID_SECURITY                    = "InvalidSecurity";

    /** "An error was discovered processing the WS-Security header" */
    public static final String ERROR_PROCESSING_SECURITY_HEADER    = "An error was discovered processing the WS-Security header";

    /** "UnsupportedSecurityToken" */
    public static final String UNSUPPORTED_SECURITY_TOKEN          = "UnsupportedSecurityToken";

    /** "An unsupported token was provided" */
    public static final String UNSUPPORTED_TOKEN_WAS_PROVIDED      = "An unsupported token was provided";

    /** "UnsupportedAlgorithm" */
    public static final String UNSUPPORTED_ALGORITHM               = "UnsupportedAlgorithm";
    
    /** "An unsupported signature or encryption algorithm was used" */
    public static final String UNSUPPORTED_SIGNATURE_OR_ENCRYPTION_ALGORITHM_WAS_USED      = "An unsupported signature or encryption algorithm was used";

    /** "InvalidSecurityToken" */

    public static final String INVALID_SECURITY_TOKEN              = "InvalidSecurityToken";

    /** "An invalid security token was provided" */

    public static final String INVALID_SECURITY_TOKEN_WAS_PROVIDED = "An invalid security token was provided";

    /** "FailedAuthentication" */

    public static final String FAILED_AUTHENTICATION                                = "FailedAuthentication";
    
    /** "The security token could not be authenticated or authorized" */
    public static final String SECURITY_TOKEN_COULD_NOT_BE_AUTHENTICATED_OR_AUTHORIZED           = "The security token could not be authenticated or authorized";
    
    /** "FailedCheck" */

    public static final String FAILED_CHECK                    = "FailedCheck";

    /** "The signature or decryption was invalid" */

    public static final String SIGNATURE_OR_DECRYPTION_WAS_INVALID    = "The signature or decryption was invalid";
    
    /** "SecurityTokenUnavailable" */
    public static final String SECURITY_TOKEN_UNAVAILABLE                               = "SecurityTokenUnavailable";
    
    /** "Referenced security token could not be retrieved" */
    public static final String REFERENCED_SECURITY_TOKEN_COULD_NOT_BE_RETRIEVED                     = "Referenced security token could not be retrieved";
    
    /** "MessageExpired" */
    public static final String MESSAGE_EXPIRED                                = "MessageExpired";
    
    /** "The message has expired" */
    public static final String MESSAGE_HAS_EXPIRED                           = "The message has expired";

}
