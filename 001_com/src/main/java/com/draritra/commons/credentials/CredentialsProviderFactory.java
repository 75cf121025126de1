/*
 * Holds process-wide static state that chooses the credentials provider and tells registered
 * listeners when credentials reload. When a config provider is set, getCredentialsProvider
 * delegates to it and setCredentialsProvider refuses with IllegalStateException. Otherwise, a
 * provider set directly or by class name is used. Reload notices come from setting a provider
 * directly or from the config provider calling back the listener registered in
 * setCredentialsConfigProvider. The SNMP auto-public flag is stored, so a provider set later
 * receives it too.
 */
package com.draritra.commons.credentials;

import com.glide.util.ClassUtil;
import com.draritra.automation_common.integration.creds.ICredentialsProvider;

import java.util.ArrayList;
import java.util.List;

public class CredentialsProviderFactory {
    
    public interface ICredentialEventListener {
        void onReload();
    }
    
    private static ICredentialsProvider     fCredentialsProvider;
    private static ICredentialsConfigProvider fConfigProvider;
    private static boolean fIsSNMPAutoPublicEnabled;
    private static List<ICredentialEventListener> fListeners = new ArrayList<ICredentialEventListener>();

    public static ICredentialsProvider getCredentialsProvider() {
        //
        // When there's a config provider, get the credentials provider from its config.
        //
        if ( fConfigProvider != null ) {
            return fConfigProvider.getCredentialsProvider();
        }
        return fCredentialsProvider;
    }
    
    public static void setCredentialsProviderClassname( String className ) {
        ClassLoader cl = CredentialsProviderFactory.class.getClassLoader();
        // The class is loaded through this factory's own class loader as an ICredentialsProvider
        // and then installed exactly as in setCredentialsProvider.
        setCredentialsProvider( ClassUtil.newInstance(cl, className, ICredentialsProvider.class, null, null, null));
    }
    
    public static void setCredentialsProvider( ICredentialsProvider credentialsProvider ) {
        
        if ( fConfigProvider != null ) {
            throw new IllegalStateException("Only set the credentials provider directly when the config provider doesn't exist, as in a test.");
        }
        fCredentialsProvider = credentialsProvider;
        // The flag is applied before init, and listeners are told only after init, so a listener
        // that queries the provider sees an initialized one.
        fCredentialsProvider.setAutoPublic( fIsSNMPAutoPublicEnabled);
        fCredentialsProvider.init();
        onCredentialsReload();
        
    }
    
    public static void setIsSNMPAutoPublicEnabled( boolean isSNMPAutoPublicEnabled ) {
        // The flag is stored even when no provider exists yet, so a later setCredentialsProvider
        // call still applies it.
        fIsSNMPAutoPublicEnabled = isSNMPAutoPublicEnabled;
        
        ICredentialsProvider credentialsProvider = getCredentialsProvider();
        if ( credentialsProvider != null ) {
            credentialsProvider.setAutoPublic( isSNMPAutoPublicEnabled);
        }
    }
    
    public static void setCredentialsConfigProvider( ICredentialsConfigProvider configProvider ) {
        fConfigProvider = configProvider;
        
        //
        // Start listening for config reload events.
        //
        fConfigProvider.registerListener( new MyEventListener());
    }

    public static void registerListener(ICredentialEventListener listener) { 
        synchronized( fListeners ) {
            fListeners.add(listener);
        }
        
    }
    
    private static void onCredentialsReload() {
        //
        // To avoid concurrency issues, we get a copy of the listeners.
        //
        List<ICredentialEventListener> listeners;
        synchronized( fListeners ) {
            // Listeners are notified from a copy, so onReload runs without holding the lock, and a
            // listener that registers during notification does not change the list being iterated.
            listeners = new ArrayList<ICredentialEventListener>( fListeners);
        }
        
        for (ICredentialEventListener listener : listeners) {
            listener.onReload();
        }
    }
    
    private static class MyEventListener implements ICredentialEventListener {
        @Override
        public void onReload() {
            onCredentialsReload();
        }
    }
}
