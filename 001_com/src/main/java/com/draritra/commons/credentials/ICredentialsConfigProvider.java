package com.draritra.commons.credentials;

import com.draritra.automation_common.integration.creds.ICredentialsProvider;

/**
 * The calling program's credentials configuration: it holds the current credentials provider and
 * tells its listeners when it reloads.
 */
public interface ICredentialsConfigProvider {

    ICredentialsProvider getCredentialsProvider();

    void registerListener(CredentialsProviderFactory.ICredentialEventListener listener);
}
