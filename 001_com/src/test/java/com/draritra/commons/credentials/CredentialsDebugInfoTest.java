/*
 * Checks that a CredentialsDebugInfo record built by chained calls survives a round trip through
 * its string form, and that a record without the attempts array is refused. Each builder call
 * returns the same instance, so connection parameters, a fixed credential id, three credential
 * attempts and a free key are recorded in one chain. The text from toString is then parsed back by
 * the String constructor and read through getJSON.
 */
package com.draritra.commons.credentials;

import static com.draritra.commons.credentials.CredentialsDebugInfo.*;
import static org.junit.Assert.*;

import com.draritra.automation_common.integration.creds.Credential;
import com.draritra.automation_common.integration.creds.CredentialType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class CredentialsDebugInfoTest {

	/**
	 * Builds a minimal Credential whose name and high-security id derive from the id, so expected
	 * values are predictable: id "c1" with tag "tagA" gives name "name-c1" and high-security id
	 * "ext-c1"; a null tag gives a null high-security id.
	 */
	private static Credential credential(String id, CredentialType type, String tag, String order) {
		return new Credential() {
			public String getID() { return id; }
			public CredentialType getType() { return type; }
			public String getTag() { return tag; }
			public String getName() { return "name-" + id; }
			public String getHighSecurityId() { return tag == null ? null : "ext-" + id; }
			public String getOrder() { return order; }
		};
	}

	@Test
	public void recordsAttemptsAndReadsThemBack() {
		CredentialType ssh = () -> "ssh";
		CredentialType snmp = () -> "snmp";
		// Each attempt gets an affinity id and a success flag. Only c2 has the affinity id "c2"
		// and is the only success. The last attempt passes a null affinity id.
		CredentialsDebugInfo info = new CredentialsDebugInfo()
				.addConnectionParameters(new CredentialType[] { ssh, snmp }, "host1", "c2", "")
				.addConnectionParameterFixedCredentialId("c9")
				.tryAddOneCredential(credential("c1", ssh, "tagA", "10"), "c2", false)
				.tryAddOneCredential(credential("c2", snmp, "", ""), "c2", true)
				.tryAddOneCredential(credential("c3", snmp, null, null), null, false)
				.tryPut("done", true);

		CredentialsDebugInfo back = new CredentialsDebugInfo(info.toString());
		assertEquals("ssh", back.getFirstCredentialTypeDBString());
		JSONObject params = back.getJSON().getJSONObject(CONNECTION_PARAMETERS);
		assertEquals("[\"ssh\",\"snmp\"]", params.getJSONArray(CREDENTIAL_TYPES).toString());
		assertEquals("host1", params.getString(TARGET));
		assertEquals("c2", params.getString(AFFINITY_CREDENTIAL_ID));
		assertEquals("c9", params.getString(FIXED_CREDENTIAL_ID));
		// The last argument to addConnectionParameters was empty, and the parameters hold no
		// required-tag key.
		assertFalse(params.has(REQUIRED_TAG));

		JSONArray tried = back.getJSON().getJSONArray(CREDENTIALS_KEY);
		assertEquals(3, tried.length());
		JSONObject first = tried.getJSONObject(0);
		assertEquals("tagA", first.getString(CREDENTIAL_TAG));
		assertEquals("name-c1", first.getString(CREDENTIAL_NAME));
		assertEquals("c1", first.getString(CREDENTIAL_ID));
		assertEquals("ext-c1", first.getString(CREDENTIAL_HIGH_SECURITY_ID));
		assertEquals("10", first.getString("credential_order"));
		assertFalse(first.getBoolean(CREDENTIAL_MATCHES_AFFINITY));
		assertFalse(first.getBoolean("credential_success"));
		JSONObject second = tried.getJSONObject(1);
		assertTrue(second.getBoolean(CREDENTIAL_MATCHES_AFFINITY));
		assertTrue(second.getBoolean("credential_success"));
		// Empty tag and order strings leave no key at all.
		assertFalse(second.has(CREDENTIAL_TAG) || second.has("credential_order"));
		// With a null affinity id the match flag is left out rather than written as false.
		assertFalse(tried.getJSONObject(2).has(CREDENTIAL_MATCHES_AFFINITY));
		assertTrue(back.getJSON().getBoolean("done"));
		// Printing the parsed record gives the same text as the original JSON.
		assertEquals(info.getJSON().toString(), back.toString());
		// With nothing recorded, the first credential type reads as the empty string.
		assertEquals("", new CredentialsDebugInfo().getFirstCredentialTypeDBString());
	}

	@Test(expected = JSONException.class)
	public void refusesRecordWithoutAttempts() {
		// Connection parameters alone, with no credentials array, make the parsing constructor
		// throw JSONException.
		new CredentialsDebugInfo("{\"" + CONNECTION_PARAMETERS + "\":{}}");
	}
}
