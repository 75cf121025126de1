package com.draritra.automation_common.integration.creds;

/**
 * The calling program's source of credentials. CredentialsProviderFactory makes one by class name
 * with its no-argument constructor.
 */
public interface ICredentialsProvider {

    /**
     * Whether SNMP's public community may be tried automatically.
     */
    void setAutoPublic(boolean autoPublic);

    void init();
}
