/*
 * Builds a JSON record of one credential lookup: the connection parameters used for the search,
 * plus each credential tried, in order, with whether it matched the affinity id and whether it
 * succeeded. Callers chain the add and put methods, since each one returns this. A JSONException
 * inside them is logged at debug level and swallowed, so a failed step leaves that entry out
 * instead of stopping the caller. A record can also be rebuilt from a JSONObject or a JSON string,
 * and in both cases it must already hold a "credentials_attempted" array. Blank strings are passed
 * to put as null, which org.json treats as removing the key, so such fields are simply absent from
 * the output.
 */
package com.draritra.commons.credentials;

import com.glide.util.Log;
import com.glide.util.StringUtil;
import com.draritra.automation_common.integration.creds.Credential;
import com.draritra.automation_common.integration.creds.CredentialType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsDebugInfo {
    public static final String CREDENTIAL_TYPE             = "credential_type";
    public static final String CREDENTIALS_KEY             = "credentials_attempted";
    public static final String CREDENTIAL_HIGH_SECURITY_ID = "credential_external_id";
    public static final String CREDENTIAL_ID               = "credential_id";
    public static final String CREDENTIAL_NAME             = "credential_name";
    public static final String CREDENTIAL_TAG              = "credential_tag";
    public static final String CREDENTIAL_HAS_REQUIRED_TAG = "credential_has_required_tag";
    public static final String CREDENTIAL_MATCHES_AFFINITY = "credential_matches_affinity";
    public static final String FIXED_CREDENTIAL_ID         = "fixed_credential_id";
    public static final String REQUIRED_TAG                = "required_tag";
    public static final String AFFINITY_CREDENTIAL_ID      = "affinity_credential_id";
    public static final String TARGET                      = "target";
    public static final String CONNECTION_PARAMETERS       = "connection_parameters";
    public static final String CREDENTIAL_TYPES            = "credential_types";
    private static final String CREDENTIAL_ORDER            = "credential_order";
    private static final String CREDENTIAL_SUCCESS          = "credential_success";

    private JSONObject fJSON;
    
    public CredentialsDebugInfo() {
        try {
            // Later methods look up these two containers with getJSONObject and getJSONArray. If
            // this fails, fJSON stays empty, so every later add also fails and is only logged.
            fJSON = new JSONObject()
                    .put(CONNECTION_PARAMETERS, new JSONObject())
                    .put(CREDENTIALS_KEY,       new JSONArray());
        } catch (JSONException e) {
            debug("createDebugJSON error: %s.", e.getMessage());
            fJSON = new JSONObject();
        }
    }
    
    public CredentialsDebugInfo( JSONObject json ) throws JSONException {
    	// The lookup only validates the shape and throws JSONException if the array is missing;
    	// the caller's object itself is then kept, so its later changes show here.
    	json.getJSONArray(CREDENTIALS_KEY);
        fJSON = json;
    }
    
    public CredentialsDebugInfo( String jsonString ) throws JSONException {
        fJSON = new JSONObject( jsonString);
        // This applies the same shape check as the JSONObject constructor, after parsing.
        fJSON.getJSONArray(CREDENTIALS_KEY);
    }
    
    public CredentialsDebugInfo addConnectionParameters( CredentialType[] credentialTypes, String target, String affinityCredentialId, String credentialTag ) {
        try {
            // These values go into the nested connection_parameters object, not the top level. A
            // blank target, affinity id or tag becomes null, so its key is left out.
            fJSON.getJSONObject(CONNECTION_PARAMETERS)
                .put( CREDENTIAL_TYPES,    createJSONArray(credentialTypes))
                .put( TARGET,              StringUtil.nil(target) ?              null : target)
                .put( AFFINITY_CREDENTIAL_ID, StringUtil.nil(affinityCredentialId ) ? null : affinityCredentialId)
                .put( REQUIRED_TAG, StringUtil.nil(credentialTag ) ? null : credentialTag );
        } catch (JSONException e) {
            debug("createDebugJSON error: %s.", e.getMessage());
        }
        return this;
    }
    
    private JSONArray createJSONArray( CredentialType[] credentialTypes ) {

        JSONArray ret = new JSONArray();
        
        // A null types array yields an empty JSON array instead of failing.
        if (credentialTypes == null)
            return ret;
        
        for (int i=0; i<credentialTypes.length; i++)
            ret.put( credentialTypes[i].getName());
            
        return ret;
    }

    public CredentialsDebugInfo addConnectionParameterFixedCredentialId(String fixedCredentialId) {
        try {
            fJSON.getJSONObject(CONNECTION_PARAMETERS)
                    .put(FIXED_CREDENTIAL_ID, fixedCredentialId );
        } catch (JSONException e) {
            debug("createDebugJSON error: %s.", e.getMessage());
        }
        return this;
    }

    public CredentialsDebugInfo tryAddOneCredential( Credential         cred, 
                                           String             affinityCredentialId,
                                           boolean     success) {
        try {
            // This is a three-state value: null when no affinity id was given (so the key is
            // omitted), otherwise true or false. For example, affinity "abc" with credential id
            // "abc" gives true, and with id "xyz" gives false.
            Boolean affinityMatch = StringUtil.nil(affinityCredentialId) ? null : affinityCredentialId.equals(cred.getID());
            // Each call appends, so the array order is the order in which credentials were tried.
            // getFirstCredentialTypeDBString relies on this to read index 0.
            fJSON.getJSONArray(CREDENTIALS_KEY)
            .put( createCredentialJSON(cred)
                  .put( CREDENTIAL_MATCHES_AFFINITY, affinityMatch )
                  .put( CREDENTIAL_SUCCESS, success));
        } catch (JSONException e) {
            debug("addCredentialJSON error: %s.", e.getMessage());
        }
        return this;
    }
    
    private JSONObject createCredentialJSON( Credential cred ) throws JSONException {
        
        return new JSONObject()
            .put( CREDENTIAL_TYPE,             cred.getType().getName())
            .put( CREDENTIAL_TAG,              StringUtil.nil(cred.getTag())            ? null : cred.getTag() )
            .put( CREDENTIAL_NAME,             cred.getName())
            .put( CREDENTIAL_ID,               cred.getID())
            .put( CREDENTIAL_HIGH_SECURITY_ID, StringUtil.nil(cred.getHighSecurityId()) ? null : cred.getHighSecurityId())
            .put( CREDENTIAL_ORDER,            StringUtil.nil(cred.getOrder())          ? null : cred.getOrder());
    }
    
    /**
     * This writes a top-level key and replaces any existing value under that key.
     */
    public CredentialsDebugInfo tryPut( String key, boolean value ) {
        try {
            fJSON.put(key, value);
        } catch (JSONException e) {
            debug("debugJSONput error: %s.", e.getMessage());
        }
        return this;
    }
    
    /**
     * Returns the type name of the first credential tried. It returns an empty string when no
     * credential was added or the first entry has no type.
     */
    public String getFirstCredentialTypeDBString() {
        try {
            return 
                fJSON
                .getJSONArray(CREDENTIALS_KEY)
                .getJSONObject(0)
                .getString(CREDENTIAL_TYPE);
        } catch (JSONException e) {
            return new String();
        }
    }
    
    private void debug( String messageFormat, Object ... args ) {
        // The class's simple name is prefixed to the message. The specifiers in messageFormat must
        // match args, or String.format throws.
        Log.debug( String.format(getClass().getSimpleName() + ": " + messageFormat, args));
    }
    
    @Override
    public String toString() {
        return fJSON.toString();
    }
    
    /**
     * Returns the live object rather than a copy, so changes made through it alter this record.
     */
    public JSONObject getJSON() {
        return fJSON;
    }
}
