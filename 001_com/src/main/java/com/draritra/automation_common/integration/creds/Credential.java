package com.draritra.automation_common.integration.creds;

/**
 * One credential of the calling program, as CredentialsDebugInfo records it.
 */
public interface Credential {

    String getID();

    CredentialType getType();

    String getTag();

    String getName();

    String getHighSecurityId();

    String getOrder();
}
