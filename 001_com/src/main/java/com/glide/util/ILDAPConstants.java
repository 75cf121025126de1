/*
 * String constants for LDAP work: dotted glide.ldap keys, two quota transaction names, short names
 * for server and OU configuration, listener status names, and one human-readable error message.
 * Several constant names differ from their values, so search by the value when tracing where a key
 * is used. Each value is a plain string with no behaviour attached.
 */
package com.glide.util;

public abstract interface ILDAPConstants
{
  public static final String GLIDE_LDAP_RDN = "glide.ldap.user.rdn";
  public static final String GLIDE_LDAP_AUTHENTICATION = "glide.ldap.authentication";
  public static final String GLIDE_LDAP_USER_AUTOPROVISION = "glide.ldap.user.autoprovision";
  public static final String GLIDE_LDAP_INITIAL_DN = "glide.ldap.initial.dn";
  public static final String GLIDE_LDAP_INITIAL_PASSWORD = "glide.ldap.initial.password";
  public static final String GLIDE_LDAP_URL = "glide.ldap.url";
  public static final String GLIDE_LDAP_USER_QUERY_ATTR = "glide.ldap.user.query.attribute";
  public static final String GLIDE_LDAP_SYNC_METHOD = "glide.ldap.sync.method";
  /**
   * The value ends in spam.threshold, not spam.limit as the constant name suggests.
   */
  public static final String GLIDE_LDAP_SPAM_LIMIT = "glide.ldap.spam.threshold";
  public static final String GLIDE_LDAP_TARGET_OU = "glide.ldap.target.ou";
  public static final String GLIDE_LDAP_TARGET_GROUPS = "glide.ldap.target.groups";
  public static final String GLIDE_LDAP_INITIAL_QUERY = "glide.ldap.initial.query";
  public static final String GLIDE_LDAP_GROUP_INITIAL_QUERY = "glide.ldap.group.initial.query";
  public static final String GLIDE_LDAP_LISTEN_VERBOSE = "glide.ldap.listen.verbose";
  /**
   * The value is glide.ldap.paging, so the UI part of the constant name does not appear in it.
   */
  public static final String GLIDE_UI_LDAP_PAGING = "glide.ldap.paging";
  public static final String GLIDE_LDAP_MAX_RESULTS = "glide.ldap.max_results";
  public static final String GLIDE_LDAP_FOLLOW_REFERRAL = "glide.ldap.follow_referral";
  public static final String GLIDE_LDAP_BINARY_ATTRIBUTES = "glide.ldap.binary_attributes";
  /**
   * There are three separate background-transaction switches, one each for the transform listener,
   * the MID listener and the listener in general.
   */
  public static final String GLIDE_LDAP_LISTENER_TRANSFORM_USE_BACKGROUND_TRANSACTION = "glide.ldap.listener.transform.use_background_transaction";
  public static final String GLIDE_LDAP_LISTENER_MID_USE_BACKGROUND_TRANSACTION = "glide.ldap.listener.mid.use_background_transaction";
  public static final String GLIDE_LDAP_LISTENER_USE_BACKGROUND_TRANSACTION = "glide.ldap.listener.use_background_transaction";
  public static final String GLIDE_LDAP_LISTENER_MID_ONE_LISTENER = "glide.ldap.listener.mid.one_listener";

  public static final String GLIDE_LDAP_ONETIME_PASSWORD_ENABLED = "glide.ldap.onetime.password.enabled";

  /**
   * These two values use underscores instead of the dots used by the glide.ldap keys above.
   */
  public static final String LDAP_LISTENER_MID_QUOTA_TRANSACTION = "ldap_listener_mid_quota_transaction";
  public static final String LDAP_LISTENER_QUOTA_TRANSACTION = "ldap_listener_quota_transaction";

  public static final String USER_LDAP = "ldap";
  public static final String DN = "dn";

  /**
   * These are short underscore names; note that LDAP_FILTER's value is just "filter".
   */
  public static final String LDAP_SERVER = "ldap_server";
  /**
   * This value shares the glide.ldap prefix with the keys above, even though the constant calls it
   * a thread name.
   */
  public static final String LISTENER_THREAD_NAME = "glide.ldap.listener";
  public static final String LDAP_CONFIG_SYSID = "ldapconfigsysid";
  public static final String LDAP_SERVER_URL = "ldap_server_url";
  public static final String LDAP_SERVER_CONFIG = "ldap_server_config";
  public static final String LDAP_OU_CONFIG = "ldap_ou_config";
  public static final String SERVER = "server";
  public static final String OU = "ou";
  /**
   * MAP has the same name and value as IMapConstants.MAP. A class implementing both interfaces
   * must qualify it, because an unqualified MAP is ambiguous and does not compile.
   */
  public static final String MAP = "map";
  public static final String LDAP_TARGET = "ldap_target";
  public static final String SERVER_URL = "server_url";
  public static final String RDN = "rdn";
  public static final String LDAP_FILTER = "filter";
  public static final String PAGING = "paging";
  public static final String QUERY_FIELD = "query_field";
  public static final String SSL = "ssl";
  public static final String LDAP_READ_TIMEOUT = "read_timeout";
  public static final String LDAP_CONNECT_TIMEOUT = "connect_timeout";
  public static final String LDAP_LISTEN_INTERVAL = "listen_interval";

  /**
   * LDAP_LOG_SOURCE is the only upper-case value; the names after it are lower-case status names.
   */
  public static final String LDAP_LOG_SOURCE = "LDAP";
  public static final String LDAP_SHUTDOWN_PENDING = "shutdown_pending";
  public static final String LDAP_QUEUE_SIZE = "queue_size";
  public static final String LDAP_LAST_CHANGE = "last_change";
  public static final String LDAP_LAST_ERROR = "last_error";
  public static final String LDAP_STARTING = "starting";
  public static final String LDAP_ACTIVE = "active";
  public static final String INFO = "info";
  public static final String WARNING = "warning";

  public static final String LDAP_TEST_ALL_URLS_RESULT = "ldap_test.all_urls.result";

  public static final String GLIDE_LDAP_CONNECTION_ERROR = "glide.ldap.error.connection";
  /**
   * Unlike every other value here, this is display text containing spaces, not a key.
   */
  public static final String GLIDE_LDAP_UI_MESSAGE_CONNECTION_ERROR = "LDAP connection error";
}
