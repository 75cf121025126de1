package com.draritra.automation_common.integration.creds;

/**
 * The type of a credential.
 */
public interface CredentialType {

    /**
     * @return the string stored for this type
     */
    String getName();
}
