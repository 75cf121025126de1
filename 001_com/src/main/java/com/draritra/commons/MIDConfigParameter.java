/*
 * Defines a closed set of MID Server configuration keys as constant instances of one class. Each
 * instance carries a property name, a label and three flags: read-only, hidden and listed. Every
 * constructor call runs init, which creates the shared static name map on first use and stores the
 * new instance under its key, so the registry fills while the static initializers run in
 * declaration order. byName and getAll read that map afterwards, and isDefined asks
 * GlideProperties whether a property with the instance's key exists. One pair of constants is
 * linked as mutual aliases when the second of them is built.
 */
package com.draritra.commons;

import com.glide.script.api.GlideScriptable;
import com.glide.util.GlideProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructors are private and there are no nested types, so the static constants declared
 * below are the only instances that can exist, and nothing outside this class can add entries to
 * the name map. Besides the class, only byName, isReadOnly and isListed carry the scripting
 * annotation.
 */
@GlideScriptable(name = "SncMIDConfigParameter")
public class MIDConfigParameter {

    /**
     * Readable names for the constructors' positional boolean arguments. The constructors take the
     * flags in the order readOnly, hidden, listed. All three are plain booleans, so a swapped pair
     * still compiles and silently flips the meaning of every flag.
     */
    private static final boolean HIDDEN = true;
    /**
     * VISIBLE is false because it feeds the hidden slot, so isHidden returns false for these
     * entries.
     */
    private static final boolean VISIBLE = false;
    /**
     * READ_ONLY feeds the readOnly slot directly, so isReadOnly returns true for entries built
     * with it.
     */
    private static final boolean READ_ONLY = true;
    /**
     * READ_WRITE is false in the readOnly slot, which makes isReadOnly return false.
     */
    private static final boolean READ_WRITE = false;
    /**
     * LISTED becomes fListed and is reported by isListed. Entries built with UNLISTED are still
     * stored in the name map and still returned by getAll, so any filtering on this flag is left
     * to the caller.
     */
    private static final boolean LISTED = true;
    /**
     * UNLISTED only changes what isListed reports. Registration and lookup by name work the same
     * as for listed entries.
     */
    private static final boolean UNLISTED = false;
    
	// Thread counts
    public static final MIDConfigParameter MAX_INTERACTIVE_THREADS = new MIDConfigParameter("MID Server maximum number of interactive worker threads. Default: 10",
                                                  "threads.interactive.max", READ_WRITE,  VISIBLE,   LISTED);
    /**
     * The thread-count entries are read-write, visible and listed. The labelled defaults of 10, 20
     * and 25 threads exist only as label text, because the instance stores no default value. These
     * three counts appear again in the message-queue formulas further down.
     */
    public static final MIDConfigParameter MAX_EXPEDITED_THREADS =   new MIDConfigParameter("MID Server maximum number of expedited worker threads. Default: 20",
                                                  "threads.expedited.max",    READ_WRITE,  VISIBLE, LISTED);
    /**
     * The standard thread count, labelled 25, is the last factor in the mid.max.messages formula:
     * 4 * 5 * 25 = 500 with the labelled defaults.
     */
    public static final MIDConfigParameter MAX_THREADS =             new MIDConfigParameter("MID Server maximum number of standard worker threads. Default: 25",
                                                  "threads.max",             READ_WRITE,  VISIBLE,  LISTED);
    /**
     * The label gives the unit as seconds, with 65 as the default. isDefined on this constant only
     * reports whether refresh_rate is set as a property.
     */
    public static final MIDConfigParameter REFRESH_RATE =            new MIDConfigParameter("MID Server refresh rate (s). Default: 65", 
                                                  "refresh_rate",               READ_WRITE,  VISIBLE, LISTED);
    /**
     * This boolean-style key is still stored as a plain name and label. Nothing in this class
     * reads or parses the true/false value.
     */
    public static final MIDConfigParameter DISABLE_MONITORS =        new MIDConfigParameter("Disable integration monitors. Default: false", 
                 "disable_monitors",        READ_WRITE,  VISIBLE, LISTED); 
    /**
     * The label's default contains date pattern letters, but the instance holds only the key
     * instance.date.format, so nothing here checks the pattern.
     */
    public static final MIDConfigParameter INSTANCE_DATE_FORMAT =        new MIDConfigParameter("Instance date format. Default: yyyy-MM-dd HH:mm:ss", 
                 "instance.date.format",   READ_WRITE,  VISIBLE, LISTED);
    /**
     * Flagged READ_ONLY, so isReadOnly reports true for mid_sys_id. According to the label, the
     * value is assigned on first run.
     */
    public static final MIDConfigParameter MID_SYS_ID =              new MIDConfigParameter("MID Server ID. Assigned on first run.",
                                                  "mid_sys_id",             READ_ONLY, VISIBLE, LISTED);
    
    /**
     * The key here is the bare word name. byName("name") returns this constant, and isNamed
     * compares case-sensitively against exactly that string.
     */
    public static final MIDConfigParameter MID_NAME =                new MIDConfigParameter("MID Server name. Required.",
                                                  "name",                   READ_WRITE,  VISIBLE,  LISTED);

    /**
     * Read-write but unlisted, so isListed returns false even though getAll still includes this
     * entry.
     */
    public static final MIDConfigParameter ENFORCE_UNIQUE_MID_NAME = new MIDConfigParameter("Enforce unique MID Server name. Default: true", 
                                                  "enforce_unique_name",    READ_WRITE,  VISIBLE,  UNLISTED);

    /**
     * The labelled default is a class name given as text. This class neither loads nor checks that
     * class.
     */
    public static final MIDConfigParameter MID_SECURE_CREDENTIALS_KEY_PAIRS_PROVIDER = new MIDConfigParameter("The class that the MID server will use to generate secure key pairs. Default: com.service_now.mid.keypairs.provider.standard.StandardKeyPairsProvider",
    		"mid.secure_credentials.key_pairs.provider", READ_WRITE,  VISIBLE,  LISTED);

    /**
     * Read-only and unlisted at once, so isReadOnly is true and isListed is false for this key.
     */
    public static final MIDConfigParameter MID_SECURE_CONFIG_PARAMETER_PROVIDER = new MIDConfigParameter("The class that the MID server will use to secure sensitive configuration parameter values. Default: com.service_now.mid.services.config.DefaultSecuredConfigProvider",
    		"mid.secure_config.provider", READ_ONLY,  VISIBLE,  UNLISTED);

    /**
     * Uses the same read-only, unlisted flag pair as the provider entry just above it.
     */
    public static final MIDConfigParameter MID_SECURE_ENCRYPTER = new MIDConfigParameter("The class that the MID server will use to encrypt sensitive data. Default: com.service_now.mid.services.config.DefaultMidServerEncrypter",
    		"mid.secure_encrypter", READ_ONLY,  VISIBLE,  UNLISTED);

    /**
     * Read-write and listed. The flag values say nothing about which operating system the key
     * applies to.
     */
    public static final MIDConfigParameter MID_DISABLE_WINDOWS_DPAPI = new MIDConfigParameter("Disable DPAPI support on a Windows MID server. Default: false",
    		"mid.disable_windows_dpapi", READ_WRITE,  VISIBLE,  LISTED);

    /**
     * Read-only, visible and listed. The label calls the value required, but presence can only be
     * tested through isDefined, which asks GlideProperties for the key url.
     */
    public static final MIDConfigParameter URL =                     new MIDConfigParameter("Instance URL. Required.",
                                                  "url",                    READ_ONLY, VISIBLE,  LISTED);
    /**
     * The debug switch, labelled false by default. debug.level below gives a different default
     * when this mode is on.
     */
    public static final MIDConfigParameter DEBUG =               	 new MIDConfigParameter("Debug mode enable. Default: false",
            									  "debug",               READ_WRITE, VISIBLE, LISTED);
    /**
     * The label states two defaults, 0 normally and 1 when debugging, which ties this key to the
     * debug entry above. The constant itself keeps neither value, and it is unlisted.
     */
    public static final MIDConfigParameter DEBUG_LEVEL =             new MIDConfigParameter("Debug logging level. Default: 0. Default when debugging: 1",
                                                  "debug.level",            READ_WRITE,  VISIBLE, UNLISTED);
    /**
     * Remote logging and status sending each have their own disable key, and both are labelled
     * false by default.
     */
    public static final MIDConfigParameter DISABLE_REMOTE_LOGGING =  new MIDConfigParameter("Remote logging disable. Default: false",
                                                  "disable.remote.logging", READ_WRITE,  VISIBLE,  LISTED);
    /**
     * Read-write, visible and listed, like the remote logging switch before it.
     */
    public static final MIDConfigParameter DISABLE_STATUS =          new MIDConfigParameter("Status sending disable. Default: false",
                                                  "disable.status",         READ_WRITE,  VISIBLE,  LISTED);
    /**
     * debug.logging is a separate key from debug and debug.level. The three are registered
     * independently and are not linked as aliases.
     */
    public static final MIDConfigParameter DEBUG_LOGGING =           new MIDConfigParameter("Debug logging enable. Default: false", 
                                                  "debug.logging",          READ_WRITE,  VISIBLE,  LISTED);
    /**
     * The log level is given as the word INFO in the label. No list of allowed levels is kept
     * here.
     */
    public static final MIDConfigParameter MID_LOG_LEVEL =           new MIDConfigParameter("MID Server logging level. Default: INFO",
                                                  "mid.log.level",          READ_WRITE,  VISIBLE,  LISTED);
    /**
     * The four autoupgrade proxy keys share the glide.mid.autoupgrade prefix. Port 80 is the
     * labelled default for the port.
     */
    public static final MIDConfigParameter GLIDE_MID_AUTOUPGRADE_PROXY_PORT = new MIDConfigParameter("Upgrade proxy port. Default: 80",
                                                   "glide.mid.autoupgrade.proxy_port",      READ_WRITE, VISIBLE,  LISTED);
    /**
     * Host and user are both labelled as having no default.
     */
    public static final MIDConfigParameter GLIDE_MID_AUTOUPGRADE_PROXY_HOST = new MIDConfigParameter("Upgrade proxy host. Default: none",
                                                   "glide.mid.autoupgrade.proxy_host",      READ_WRITE, VISIBLE,  LISTED);
    /**
     * Read-write and visible, unlike the password entry that follows.
     */
    public static final MIDConfigParameter GLIDE_MID_AUTOUPGRADE_PROXY_USER = new MIDConfigParameter("Upgrade proxy user name. Default: none",
                                                   "glide.mid.autoupgrade.proxy_user",      READ_WRITE, VISIBLE,  LISTED);
    /**
     * Flagged HIDDEN, so isHidden returns true and callers can mask the value. The key is still
     * read-write and listed.
     */
    public static final MIDConfigParameter GLIDE_MID_AUTOUPGRADE_PROXY_PASSWORD = new MIDConfigParameter("Upgrade proxy password. Default: none",
                                                   "glide.mid.autoupgrade.proxy_password",      READ_WRITE, HIDDEN,  LISTED);
    /**
     * Labelled false by default. The key is registered under its full glide.mid name.
     */
    public static final MIDConfigParameter GLIDE_MID_FAST_RESPONSES = new MIDConfigParameter("MID Server immediate response enable. Default: false",
                                                   "glide.mid.fast.responses",      READ_WRITE, VISIBLE,  LISTED);
    /**
     * The labelled limit is 0.5gb, that is, half a gigabyte. The unit appears only in the label.
     */
    public static final MIDConfigParameter GLIDE_MID_MAX_SENDER_QUEUE_SIZE = new MIDConfigParameter("Max transmission queue size. Default: 0.5gb",
                                                   "glide.mid.max.sender.queue.size",      READ_WRITE, VISIBLE,  LISTED);
    /**
     * This disable switch for the AMB client follows the same flag pattern as the other
     * read-write, visible, listed switches.
     */
    public static final MIDConfigParameter MID_DISABLE_AMB_CLIENT = new MIDConfigParameter("Disable the AMB Client on the MID Server. Default: false",
    		"mid.disable_amb", READ_WRITE, VISIBLE,  LISTED);
    /**
     * Interactive poll time in seconds, labelled 1. It is the first factor in the interactive
     * queue formula below: 4 * 1 * 10 = 40 with the labelled defaults. The entry is unlisted.
     */
    public static final MIDConfigParameter MID_INTERACTIVE_POLL_TIME = new MIDConfigParameter("MID Server poll time in seconds for interactive messages. Default: 1",
      "mid.poll.time.interactive", READ_WRITE, VISIBLE,  UNLISTED);
    
    /**
     * Standard poll time, labelled 5 seconds. The expedited and standard queue formulas both use
     * it: 4 * 5 * 20 = 400 and 4 * 5 * 25 = 500.
     */
    public static final MIDConfigParameter MID_STANDARD_POLL_TIME = new MIDConfigParameter("MID Server poll time in seconds for standard and expedited messages. Default: 5",
      "mid.poll.time.standard", READ_WRITE, VISIBLE,  UNLISTED);
    /**
     * The idle poll time is labelled 40 seconds, eight times the standard poll time of 5. Unlike
     * the two poll times above, this entry is listed.
     */
    public static final MIDConfigParameter MID_POLL_TIME = new MIDConfigParameter("MID Server poll time in seconds when MID server is not busy. Default: 40",
      "mid.poll.time", READ_WRITE, VISIBLE,  LISTED);
    /**
     * The labelled interval of 600 seconds equals 10 minutes. The entry is unlisted.
     */
    public static final MIDConfigParameter MID_METRICS_INTERVAL = new MIDConfigParameter("MID Server interval in seconds for generating metrics. Default: 600",
            "mid.metrics.interval", READ_WRITE, VISIBLE, UNLISTED);
    
    /**
     * The labelled default is none. The key holds a version string that this class does not
     * interpret.
     */
    public static final MIDConfigParameter MID_PINNED_VERSION = new MIDConfigParameter("Fixed MID Server version. Default: none",
    		"mid.pinned.version", READ_WRITE, VISIBLE, LISTED);
    /**
     * Read-only partner of mid.proxy.use_proxy. It is built first with no alias, and its fAlias is
     * filled in later by the init of the constant declared next, so isAlias only becomes true for
     * it once that declaration has run.
     */
    public static final MIDConfigParameter MID_INSTANCE_USE_PROXY = new MIDConfigParameter("Instance proxy enable. Default: false. Default with mid.proxy.host: true",
    		"mid.instance.use_proxy",          READ_ONLY, VISIBLE,  LISTED);
    
    // Alias of MID_INSTANCE_USE_PROXY; both parameters are linked to each other on construction.
    public static final MIDConfigParameter MID_PROXY_USE_PROXY = new MIDConfigParameter("Instance proxy enable (alias). Default: false. Default with mid.proxy.host: true",
    		"mid.proxy.use_proxy", READ_ONLY, VISIBLE,  LISTED, MID_INSTANCE_USE_PROXY);
    
    /**
     * The instance user name is read-only and visible, while the matching password below is
     * hidden.
     */
    public static final MIDConfigParameter MID_INSTANCE_USERNAME =   new MIDConfigParameter("Instance user name. Required.",
    		"mid.instance.username",         READ_ONLY, VISIBLE,  LISTED);
    /**
     * Read-only and hidden, so isReadOnly and isHidden both return true for this key.
     */
    public static final MIDConfigParameter MID_INSTANCE_PASSWORD =   new MIDConfigParameter("Instance password. Required.",
    		"mid.instance.password",         READ_ONLY, HIDDEN,  LISTED);
    /**
     * This upgrade proxy switch is read-write, while the instance proxy keys that follow are
     * read-only.
     */
    public static final MIDConfigParameter MID_UPGRADE_USE_PROXY =   new MIDConfigParameter("Upgrade proxy enable. Default: false",
    		"mid.upgrade.use_proxy",        READ_WRITE,  VISIBLE,  LISTED);
    /**
     * Labelled true by default. The constant itself stores no boolean value.
     */
    public static final MIDConfigParameter MID_UPGRADE_RUN_PRECHECK =   new MIDConfigParameter("MID Pre-upgrade check enable. Default: true",
    		"mid.upgrade.run_precheck",        READ_WRITE,  VISIBLE,  LISTED);
    /**
     * The instance proxy host, port, user name and password keys are all read-only. The use_proxy
     * label says its default becomes true once this host is given.
     */
    public static final MIDConfigParameter MID_PROXY_HOST =          new MIDConfigParameter("Instance proxy host. Default: none",
    		"mid.proxy.host",                READ_ONLY,  VISIBLE,  LISTED);
    /**
     * Port 80 is the labelled default. No number is parsed or range-checked here.
     */
    public static final MIDConfigParameter MID_PROXY_PORT =          new MIDConfigParameter("Instance proxy port. Default: 80",
    		"mid.proxy.port",                READ_ONLY,  VISIBLE,  LISTED);
    /**
     * Visible and read-only, next to the hidden password entry.
     */
    public static final MIDConfigParameter MID_PROXY_USERNAME =      new MIDConfigParameter("Instance proxy user name. Default: none",
    		"mid.proxy.username",            READ_ONLY,  VISIBLE,  LISTED);
    /**
     * Read-only and hidden, which matches how the instance password entry is flagged.
     */
    public static final MIDConfigParameter MID_PROXY_PASSWORD =      new MIDConfigParameter("Instance proxy password. Default: none",
    		"mid.proxy.password",            READ_ONLY, HIDDEN,  LISTED);
    /**
     * The JMX switch is labelled false by default and is listed.
     */
    public static final MIDConfigParameter MID_JMX_ENABLED = 		 new MIDConfigParameter("MID Server JMX enable. Default: false",
    		"mid.jmx.enabled",               READ_WRITE, VISIBLE,  LISTED);
    /**
     * Labelled true by default. The key uses an underscore, mid.connection_cache, and byName needs
     * it spelled exactly that way.
     */
    public static final MIDConfigParameter MID_CONNECTION_CACHE = new MIDConfigParameter("MID Server SSH connection cache. Default: true",
    		"mid.connection_cache",          READ_WRITE, VISIBLE,  LISTED);
    /**
     * The label gives one default per SSH implementation, 3 and 7. The constant holds neither
     * number.
     */
    public static final MIDConfigParameter SSH_CONNECTIONS_PER_HOST = new MIDConfigParameter("MID Server SSH connections per host. Default: j2ssh - 3, sncssh - 7",
    		"mid.ssh_connections_per_host",          READ_WRITE, VISIBLE,  LISTED);
    /**
     * The query logging switch is labelled false and is read-write.
     */
    public static final MIDConfigParameter MID_SHOW_QUERIES = 		 new MIDConfigParameter("MID Server query logging enable. Default: false",
    		"mid.show.queries",              READ_WRITE, VISIBLE,  LISTED);
    /**
     * The provider is given as a class name in the label only. This class does not resolve it.
     */
    public static final MIDConfigParameter CREDENTIALS_PROVIDER = new MIDConfigParameter("Credentials provider. Default: com.service_now.mid.creds.provider.standard.StandardCredentialsProvider",
            "mid.credentials.provider", READ_WRITE, VISIBLE, LISTED);
    
	// Shazzam
    public static final MIDConfigParameter SHAZZAM_CHUNK_SIZE =                new MIDConfigParameter("Shazzam chunk size. Default: 100",
    		"mid.shazzam.chunk_size",                READ_WRITE, VISIBLE,  LISTED);
    /**
     * The Shazzam regulator defaults of 1 ms per interval and 1 packet per interval describe a
     * pacing of about 1000 packets per second.
     */
    public static final MIDConfigParameter SHAZZAM_REGULATOR_INTERVAL =        new MIDConfigParameter("Shazzam regulator interval (ms): Default: 1",
    		"mid.shazzam.regulator.interval_ms",     READ_WRITE, VISIBLE,  LISTED);
    /**
     * Pairs with the interval entry above: packets per interval divided by the interval length
     * gives the rate, for example 1 / 1 ms.
     */
    public static final MIDConfigParameter SHAZZAM_REGULATOR_PACKETS_PER_INTERVAL = new MIDConfigParameter("Shazzam regulator packets per interval. Default: 1",
    		"mid.shazzam.regulator.packets_per_interval",     READ_WRITE, VISIBLE,  LISTED);
    
	// DNS scanning
    public static final MIDConfigParameter DNS_SCAN_REGULATOR_INTERVAL = new MIDConfigParameter("DNS scanning regulator interval (ms). Default: 10",
    		"mid.dns_scan.regulator.interval_ms",    READ_WRITE, VISIBLE,  LISTED);
    /**
     * With the labelled 10 ms interval and 1 packet per interval, the DNS scan pacing works out to
     * about 100 packets per second.
     */
    public static final MIDConfigParameter DNS_SCAN_REGULATOR_PACKETS_PER_INTERVAL = new MIDConfigParameter("DNS scanning regulator packets per interval. Default: 1",
    		"mid.dns_scan.regulator.packets_per_interval",     READ_WRITE, VISIBLE,  LISTED);
    /**
     * The labelled default is none. Separate keys hold the default and the additional name server
     * lists.
     */
    public static final MIDConfigParameter DNS_SCAN_DEFAULT_NAME_SERVERS = new MIDConfigParameter("DNS scanning default name servers. Default: none",
    		"mid.dns_scan.default_name_servers",    READ_WRITE, VISIBLE,  LISTED);
    /**
     * Read-write and listed, like the default name server key.
     */
    public static final MIDConfigParameter DNS_SCAN_ADDITIONAL_NAME_SERVERS = new MIDConfigParameter("DNS scanning additional name servers. Default: none",
    		"mid.dns_scan.additional_name_servers",    READ_WRITE, VISIBLE,  LISTED);
    /**
     * A boolean switch, labelled false, for DNS load balancing.
     */
    public static final MIDConfigParameter DNS_SCAN_LOAD_BALANCING =   new MIDConfigParameter("DNS scanning load balancing enable. Default: false",
    		"mid.dns_scan.load_balancing_enable",    READ_WRITE, VISIBLE,  LISTED);
    
    /**
     * Labelled false. The key decides between SSH and console for localhost, according to the
     * label.
     */
    public static final MIDConfigParameter SSH_LOCAL =                         new MIDConfigParameter( "Process commands against localhost via SSH rather than console. Default: false",
    		"mid.ssh.local",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Width and height are both labelled 255, giving a 255 by 255 character pseudo terminal.
     */
    public static final MIDConfigParameter SSH_TERMINAL_WIDTH =                new MIDConfigParameter( "The width of the pseudo terminal in mid server. Default: 255",
    		"mid.ssh.terminal.width",             READ_WRITE, VISIBLE,  LISTED);
    public static final MIDConfigParameter SSH_TERMINAL_HEIGHT =                new MIDConfigParameter( "The height of the pseudo terminal in mid server. Default: 255",
    		"mid.ssh.terminal.height",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Read-write and unlisted, so getAll includes this entry while isListed returns false.
     */
    public static final MIDConfigParameter SSH_DISABLE_PRIVILEGE_CHECK =       new MIDConfigParameter( "Disable the privilege check for SSHCommand. Default: false",
    		"mid.ssh.disable_privilege_check", READ_WRITE,  VISIBLE,  UNLISTED);
    public static final MIDConfigParameter SSH_USE_KEYBOARD_INTERACTIVE =       new MIDConfigParameter( "Use keyboard-interactive authentication for SSH. Default: false",
    		"mid.ssh.use_keyboard_interactive",              READ_WRITE, VISIBLE,  LISTED);
    /**
     * The label is built with + from string literals, so the pieces form one constant string.
     */
    public static final MIDConfigParameter SSH_SET_PATH =                      new MIDConfigParameter( "Decide if the PATH environment " +
                                                                                                        "variable should be set for SSH commands. Default: true",
    		"mid.ssh.set_path", READ_WRITE,  VISIBLE,  LISTED);
    /**
     * The labelled default of 1 retry allows two attempts in total when the first times out.
     */
    public static final MIDConfigParameter SSH_MAX_RETRIES =                   new MIDConfigParameter( "The maximum amount of times to retry an " +
                                                                                                       "SSH operation after a time-out. " +
                                                                                                       "Default: 1",
    		"mid.ssh.max_retries",             READ_WRITE,  VISIBLE,  LISTED);
    /**
     * Labelled none. It shares the PATH topic with mid.ssh.set_path above.
     */
    public static final MIDConfigParameter SSH_PATH_OVERRIDE =                 new MIDConfigParameter( "Set the PATH environment variable for SSH " +
                                                                                                       "commands. Default: none",
    		"mid.ssh.path_override", READ_WRITE , VISIBLE , LISTED );
    /**
     * 120000 ms in the label equals 2 minutes for a socket read.
     */
    public static final MIDConfigParameter SSH_SOCKET_TIMEOUT =                new MIDConfigParameter( "Timeout in ms for SSH socket read. Default: 120000",
    		"mid.ssh.socket_timeout",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The channel timeout has the same labelled 120000 ms, which is 2 minutes, as the socket
     * timeout.
     */
    public static final MIDConfigParameter SSH_CHANNEL_TIMEOUT =                new MIDConfigParameter( "Timeout in ms for SSH channel activity. Default: 120000",
    		"mid.ssh.channel_timeout",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * 300000 ms equals 5 minutes that a session stays cached, according to the label.
     */
    public static final MIDConfigParameter SSH_SESSION_TIMEOUT =                new MIDConfigParameter( "Time in ms an SSH session remains in cache. Default: 300000",
    		"mid.ssh.session_timeout",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Unlisted. The labelled pool size of 25 matches the floor named in the pool ratio label
     * below.
     */
    public static final MIDConfigParameter SSH_MAX_SESSION_POOL_SIZE =                new MIDConfigParameter( "Max size of the SNC SSH Session Pool. Default: 25",
    		"mid.ssh.max_session_pool_size",     READ_WRITE, VISIBLE,  UNLISTED);
    /**
     * Commands longer than the labelled 30000 bytes are run from a file, according to the label.
     * The entry is unlisted.
     */
    public static final MIDConfigParameter SSH_MAX_COMMAND_BYTE_SIZE =         new MIDConfigParameter( "Max size of the SNC SSH command before it is " +
                                                                                                       "run in a file. Default: 30000",
    		"mid.ssh.max_command_byte_size",     READ_WRITE, VISIBLE,  UNLISTED);
    /**
     * The replacement command is free text. The label names /bin/rm -f as the command it replaces.
     */
    public static final MIDConfigParameter SSH_ALTERNATE_RM =                  new MIDConfigParameter( "Sets a different remove file command to replace the " +
                                                                                                       "default '/bin/rm -f'. Default: none",
    		"mid.ssh.alt_rm", READ_WRITE, VISIBLE, LISTED);
    /**
     * Labelled false. It is read-write and listed.
     */
    public static final MIDConfigParameter SSH_SUPPRESS_HISTORY =              new MIDConfigParameter( "Suppress history file generation for SSH. "+
                                                                                                       "Default: false",
    		"mid.ssh.suppress_history",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * SSH debug logging has its own key, separate from debug.logging.
     */
    public static final MIDConfigParameter SSH_DEBUG_LOGGING =                 new MIDConfigParameter( "Enable debug logging for SSH. "+
                                                                                                       "Default: false",
    		"mid.ssh.debug",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The label gives different defaults depending on when the instance was set up. The constant
     * stores neither of them.
     */
    public static final MIDConfigParameter USE_SNC =                           new MIDConfigParameter( "Enable SNC SSH. "+
                                                                                                       "Default: true for new instances with Eureka (or later); false for any prior existing instances",
    		"mid.ssh.use_snc",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * 300000 ms equals 5 minutes, which matches the session cache time above.
     */
    public static final MIDConfigParameter SSH_COMMAND_TIMEOUT_MS =              new MIDConfigParameter( "Timeout for SSH command execution (ms). "+
                                                                                                         "Default: 300000",
    		"mid.ssh.command_timeout_ms",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Labelled 0, which means no delay after connecting.
     */
    public static final MIDConfigParameter SSH_INITIAL_DELAY_MS =              new MIDConfigParameter( "Delay sending any SSH commands to a server after connecting. "+
            																					"Default: 0",
    		"mid.ssh.initial_delay_ms",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Minimum and maximum DH group sizes are labelled 1024 and 2048 bits. The two keys are
     * separate and nothing here checks that min is not above max.
     */
    public static final MIDConfigParameter SSH_MIN_DH_GROUP_LENGTH =           new MIDConfigParameter( "Min size of DH group in bits. " +
                                                                                                       "Default: 1024",
    		"mid.ssh.dh_group_length_min",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The upper bound pairs with mid.ssh.dh_group_length_min above.
     */
    public static final MIDConfigParameter SSH_MAX_DH_GROUP_LENGTH =           new MIDConfigParameter( "Max size of DH group in bits. " +
                                                                                                       "Default: 2048",
    		"mid.ssh.dh_group_length_max",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * A percentage of the thread count. For example, 10 threads at 150 gives 15, below the
     * labelled floor of 25, so the label's rule gives 25. With 30 threads, 150 gives 45.
     */
    public static final MIDConfigParameter SSH_POOL_THREAD_RATIO =             new MIDConfigParameter( "Ratio of ssh session pool capacity to mid thread " + 
                                                                                                       "number in percentage. " +
                                                                                                       "Default: 150. Pool capacity will be at least 25.",
    		"mid.ssh.pool_thread_ratio",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The label describes the value as comma-separated name:value pairs, such as a:b,c:d. No
     * parsing happens in this class, and the entry is unlisted.
     */
    public static final MIDConfigParameter SSH_CONFIG_PROPS =                  new MIDConfigParameter( "Comma-separated name:value pair of SNC SSH config props to set." + 
                                                                                                       " Default: none",
    		"mid.ssh.config_props",             READ_WRITE, VISIBLE,  UNLISTED);
    
    /**
     * Labelled true. Automatic inclusion of the public community string is switched by this key
     * alone.
     */
    public static final MIDConfigParameter SNMP_AUTO_PUBLIC =                  new MIDConfigParameter( "Enable automatic inclusion of SNMP public community string. " +
                                                                                                       "Default: true",
    		"mid.snmp.enable_auto_public",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * 1500 ms in the label equals 1.5 seconds per OID request.
     */
    public static final MIDConfigParameter SNMP_REQUEST_TIMEOUT =              new MIDConfigParameter( "Timeout to wait for a response for each OID request (ms). " +
                                                                                                       "Default: 1500",
    		"mid.snmp.request.timeout",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The session inactivity timeout of 500 ms only applies after the first response, according to
     * the label.
     */
    public static final MIDConfigParameter SNMP_SESSION_TIMEOUT =              new MIDConfigParameter( "Inactivity timeout for an established session - " +
                                                                                                       "after the first response is received (ms). " +
                                                                                                       "Default: 500",
    		"mid.snmp.session.timeout",             READ_WRITE, VISIBLE,  LISTED);
    
    /**
     * The -E flag is named in the label text only. This class builds no command line.
     */
    public static final MIDConfigParameter SSH_SUDO_PRESERVE_ENVIRONMENT =   new MIDConfigParameter( "Enable (or disable) sudo to preserve " +
                                                                                                      "environment (-E) for SSH. " +
                                                                                                      "Default: false",
    		"mid.ssh.sudo_preserve_environment",             READ_WRITE, VISIBLE,  LISTED);
    
    /**
     * The label lists pbrun, pfexec and sudo as supported, with sudo as the default. The entry is
     * unlisted.
     */
    public static final MIDConfigParameter SSH_PRIVILEGED_COMMANDS =        new MIDConfigParameter( "Comma-separated list of sudo alternatives. " +
                                                                                                      "Currently supporting pbrun, pfexec, sudo. " +
                                                                                                      "Default: sudo",
    		"mid.ssh.privileged_commands",             READ_WRITE, VISIBLE,  UNLISTED);
    
    /**
     * A plain String rather than a MIDConfigParameter, so it never enters the name map. As a
     * compile-time constant, it is folded into the next label as "Default: ksh,sh,bash".
     */
    public static final String SSH_SHELLS_SUPPORTED_DEFAULT = "ksh,sh,bash";

    /**
     * Because the label is concatenated from SSH_SHELLS_SUPPORTED_DEFAULT, the label and that
     * constant hold the same shell list.
     */
    public static final MIDConfigParameter SSH_SHELLS_SUPPORTED =            new MIDConfigParameter( "Comma-separated list of Bourne-compatible shells " +
                                                                                                      "permitted to run scripts on target machines. " +
                                                                                                      "Default: " + SSH_SHELLS_SUPPORTED_DEFAULT,
    		"mid.ssh.shells_supported",             READ_WRITE, VISIBLE,  LISTED);
    
    /**
     * The label gives one default per SSH implementation, true and false.
     */
    public static final MIDConfigParameter SSH_DISCARD_LRC_ERROR =           new MIDConfigParameter( "Discard long running command error output, " +
    		                                                                                          "emulating legacy behavior. " +
                                                                                                      "Default: j2ssh - true, sncssh - false",
    		"mid.ssh.discard_lrc_error",             READ_WRITE, VISIBLE,  LISTED); 
    
	// Powershell for Windows Discovery 
    public static final MIDConfigParameter USE_POWERSHELL =                       new MIDConfigParameter( "Powershell for Windows discovery enable. "+
                                                                                                          "Default: true",
    		"mid.use_powershell",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Labelled true. It is a read-write, visible, listed switch like the other PowerShell entries.
     */
    public static final MIDConfigParameter POWERSHELL_ENFORCE_UTF8 =              new MIDConfigParameter( "Enable/Disable the enforcement of UTF-8 for command output. "+
                                                                                                          "Default: true",
    		"mid.powershell.enforce_utf8",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The declaration spans several lines, but it is one constructor call whose label is joined
     * with +.
     */
    public static final MIDConfigParameter POWERSHELL_LOCAL_MID_SERVICE_CREDENTIAL_FALLBACK = 
                                                                                         new MIDConfigParameter( "Enable/Disable automatically falling back to the MID server service user " +
                                                                                                                 "credential if all other credentials fail. "+
                                                                                                                 "Default: true",
    		"mid.powershell.local_mid_service_credential_fallback",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Command parameter passing is labelled false by default, while script parameter passing below
     * is labelled true.
     */
    public static final MIDConfigParameter POWERSHELL_COMMAND_PARAMETER_PASSING = new MIDConfigParameter( "Enable/Disable PowerShell parameter passing via command line. "+
            "Default: false",
    		"mid.powershell.command.parameter_passing",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Kept separate from the command-level key above, with the opposite labelled default.
     */
    public static final MIDConfigParameter POWERSHELL_COMMAND_SCRIPT_PARAMETER_PASSING = new MIDConfigParameter( "Enable/Disable PowerShell script parameter passing via command line. "+
            "Default: true",
    		"mid.powershell.command.script.parameter_passing",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The pool-wide maximum of 25 sessions comes with a per-target limit of 2 further down.
     */
    public static final MIDConfigParameter POWERSHELL_API_MAX_SESSION_POOL_SIZE = new MIDConfigParameter( "Maximum number of sessions allowed in the session pool. "+
            "Default: 25",
    		"mid.powershell_api.session_pool.max_size",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * The labelled limit is 10 MB of in-memory log messages. The unit appears only in the label.
     */
    public static final MIDConfigParameter PROCESS_FLOW_LOG_LISTENER_MAX_IN_MEMORY_SIZE = new MIDConfigParameter( "Maximum number of megabytes allowed to keep log messages in memory. "+
            "Default: 10 MB",
    		"mid.process_flow.log_listener.max_size",     READ_WRITE, VISIBLE,  LISTED);    
    /**
     * Labelled 10000 events per plan.
     */
    public static final MIDConfigParameter PROCESS_FLOW_OUTBOUND_USAGE_METRICS_MAX_EVENTS_PER_PLAN = new MIDConfigParameter( "Maximum number of outbound usage metrics events per plan to keep in memory. "+
            "Default: 10000",
    		"mid.process_flow.outbound_usage_metrics.max_events_per_plan",     READ_WRITE, VISIBLE,  LISTED); 
    /**
     * With the labelled defaults, 25 sessions at 2 per target can serve at least 12 distinct
     * targets at full use.
     */
    public static final MIDConfigParameter POWERSHELL_API_MAX_SESSIONS_PER_TARGET = new MIDConfigParameter( "Maximum number of sessions allowed in the pool per target. "+
            "Default: 2",
            "mid.powershell_api.session_pool.target.max_size",     READ_WRITE, VISIBLE,  LISTED);
    /**
     * The label names WMI and WinRM as the choices, with WMI as the default. No check against
     * those choices happens here.
     */
    public static final MIDConfigParameter WINDOWS_MANAGEMENT_PROTOCOL = new MIDConfigParameter("Set the protocol MID servers use to communicate with remote Windows hosts. Possible choices: WMI, WinRM. Default: WMI",
            "mid.windows.management_protocol", READ_WRITE , VISIBLE , LISTED );
    /**
     * Labelled false. It pairs with the HTTPS port key and the working mode key.
     */
    public static final MIDConfigParameter POWERSHELL_API_WINRM_USE_SSL = new MIDConfigParameter("Use SSL with WinRM. Default: false",
            "mid.powershell_api.winrm.use_ssl", READ_WRITE , VISIBLE , LISTED );
    /**
     * 5985 is the labelled HTTP port, and 5986 below is the HTTPS port.
     */
    public static final MIDConfigParameter POWERSHELL_API_WINRM_REMOTE_PORT = new MIDConfigParameter("Set the port WinRM will use to connect to remote hosts. Default: 5985",
            "mid.powershell_api.winrm.remote_port", READ_WRITE , VISIBLE , LISTED );
    /**
     * Used with the https working mode, per its label.
     */
    public static final MIDConfigParameter POWERSHELL_API_WINRM_REMOTE_HTTPS_PORT = new MIDConfigParameter("Set the https port WinRM will use to connect to remote hosts. Default: 5986",
            "mid.powershell_api.winrm.remote_https_port", READ_WRITE , VISIBLE , LISTED );
    /**
     * Labelled false. The options used when the check is skipped are a separate key.
     */
    public static final MIDConfigParameter POWERSHELL_API_WINRM_SKIP_SSL_CERT_CHECK = new MIDConfigParameter("Skip SSL certificate check with WinRM. Default: false",
            "mid.powershell_api.winrm.skip_ssl_cert_check", READ_WRITE , VISIBLE , LISTED );
    /**
     * The label's default is a set of three PowerShell switches given as one string.
     */
    public static final MIDConfigParameter POWERSHELL_API_WINRM_SKIP_SSL_CERT_CHECK_OPTIONS = 
                                                   new MIDConfigParameter("Options used to skip SSL certificate check with WinRM. "+
    		                                                              "Default: -SkipCACheck -SkipCNCheck -SkipRevocationCheck",
                                                                          "mid.powershell_api.winrm.skip_ssl_cert_check_options", READ_WRITE , VISIBLE , LISTED );
    /**
     * The key spells pssesion as it stands, and byName must be given that exact spelling.
     */
    public static final MIDConfigParameter POWERSHELL_API_WINRM_ADDITIONAL_SESSION_OPTIONS =
                                                   new MIDConfigParameter("Additional WinRM PSSession options.",
                                                                          "mid.powershell_api.winrm.additional_pssesion_options", READ_WRITE , VISIBLE , LISTED );
    /**
     * The label names http and https as the choices, with http as the default.
     */
    public static final MIDConfigParameter POWERSHELL_API_WINRM_WINRM_WORKING_MODE =
                                                   new MIDConfigParameter("Set the WinRM Working Mode. Possible choices: http, https. Default: http",
            											  "mid.powershell_api.winrm.working_mode", READ_WRITE , VISIBLE , LISTED );
    /**
     * A 60-second idle timeout for PowerShell sessions, per the label.
     */
    public static final MIDConfigParameter POWERSHELL_API_SESSION_TIMEOUT =
                                                   new MIDConfigParameter("Idle Powershell session timeout (seconds). Default: 60",
                                                                          "mid.powershell_api.idle_session_timeout", READ_WRITE , VISIBLE , LISTED );
    /**
     * 300 seconds in the label equals 5 minutes per Windows probe.
     */
    public static final MIDConfigParameter WINDOWS_PROBE_TIMEOUT =
                                                   new MIDConfigParameter("Timeout for Windows probes (s). Default: 300",
                                                                          "mid.windows.probe_timeout", READ_WRITE , VISIBLE , LISTED );
    /**
     * The key lives under the mid.hd prefix. It is labelled 200.
     */
    public static final MIDConfigParameter PAYLOAD_BREAKING_CHUNKS =
                                                   new MIDConfigParameter("Load balancer chunk size. Default: 200", 
                                                                          "mid.hd.lb_chunk_size",    READ_WRITE, VISIBLE, LISTED);
    // Powershell for Windows Discovery 
    public static final MIDConfigParameter USE_WINDOWS_CREDENTIALS =             new MIDConfigParameter( "Powershell use credentials table. "+
                                                                                                         "Default: true",
    		"mid.powershell.use_credentials",             READ_WRITE, VISIBLE,  LISTED);
        
    /**
     * The key carries a mid.property prefix, unlike the neighbouring mid.powershell keys.
     */
    public static final MIDConfigParameter POWERSHELL_LOG_INFO =             new MIDConfigParameter( "Switch to turn on/off the PowerShell debug messages. "+
            "Default: false",
    		"mid.property.powershell.log_info",             READ_WRITE, VISIBLE,  LISTED);
    /**
     * Labelled none. The value is a file system path kept as text.
     */
    public static final MIDConfigParameter POWERSHELL_PATH =                 new MIDConfigParameter( "Path to Powershell executable. "+
    		                                                                                         "Default: none",
    		"mid.powershell.path",             READ_WRITE, VISIBLE,  LISTED);
    
    /**
     * The five file_* keys here are all read-only, visible and listed, and none of them has a mid.
     * prefix.
     */
    public static final MIDConfigParameter FILE_SCRIPT_INCLUDE_DIR =         new MIDConfigParameter(
                       "File script include directory. If not specified, uses DB. Default: none", 
                       "file_script_include_dir",READ_ONLY, VISIBLE, LISTED);
    /**
     * A capture switch, labelled false.
     */
    public static final MIDConfigParameter FILE_SCRIPT_INCLUDE_CAPTURE =      new MIDConfigParameter(
                       "File script include capture. Default: false", 
                       "file_script_include_capture",READ_ONLY, VISIBLE, LISTED);
    /**
     * A directory key. The label gives no default.
     */
    public static final MIDConfigParameter FILE_PROBE_TEMPLATE_DIR =         new MIDConfigParameter(
                       "File probe template directory. Default: none", 
                       "file_probe_template_dir",READ_ONLY, VISIBLE, LISTED);
    /**
     * A debug switch for probe templates, labelled false.
     */
    public static final MIDConfigParameter FILE_PROBE_TEMPLATE_DEBUG =         new MIDConfigParameter(
                       "File probe template debug. Default: false", 
                        "file_probe_template_debug",READ_ONLY, VISIBLE, LISTED);
    /**
     * The last of the read-only file_* keys.
     */
    public static final MIDConfigParameter FILE_PROBE_TEMPLATE_CAPTURE =     new MIDConfigParameter(
                       "File probe template capture. Default: false", 
                       "file_probe_template_capture",READ_ONLY, VISIBLE, LISTED);

    /* CIM runtime configuration */
    public static final MIDConfigParameter CIM_BATCH_SIZE = new MIDConfigParameter("The maximum amount of messages sent at once to a CIM server. Default: 1", 
                                                   "mid.cim.batch.size", READ_WRITE, VISIBLE, LISTED);
    /**
     * A single debug switch that covers CIM, WBEM, SLP and SMI-S, per its label.
     */
    public static final MIDConfigParameter CIM_DEBUG = new MIDConfigParameter("Enables debug logging for CIM / WBEM / SLP / SMI-S. Default: false", 
                                                   "mid.cim.debug", READ_WRITE, VISIBLE, LISTED);
    /**
     * Labelled 0 ms, which means no wait between requests to the same CIMOM.
     */
    public static final MIDConfigParameter CIM_REQUEST_INTERVAL = new MIDConfigParameter("Interval to wait between requests to the same CIMOM (ms). Default: 0", 
    											   "mid.cim.request.interval", READ_WRITE, VISIBLE, LISTED);
    /**
     * Per the label, 0 turns the limit off, and 0 is also the default.
     */
    public static final MIDConfigParameter CIM_HOST_CONNECTION_LIMIT = new MIDConfigParameter("The maximum amount of simultaneous connections allowed per CIMOM. 0 disables. Default: 0", 
    		                               "mid.cim.host.connection.limit", READ_WRITE, VISIBLE, LISTED);
	/**
	 * Unlisted. The label names legacy as the default library choice.
	 */
	public static final MIDConfigParameter CIM_VERSION = new MIDConfigParameter("Selects the CimIQL library to use for probing. Default: legacy",
												 "mid.cim.version", READ_WRITE, VISIBLE, UNLISTED);
	/**
	 * 7200 seconds in the label equals a 2-hour look-behind window.
	 */
	public static final MIDConfigParameter ECCQ_MONITOR_WINDOW = new MIDConfigParameter("The amount of time to look-behind on the ECCQ when querying for more work (s). Default: 7200",
            "mid.eccq.monitor.window", READ_WRITE, VISIBLE, UNLISTED);
	/**
	 * The label's formula with the labelled defaults: 4 * 1 (interactive poll time) * 10
	 * (interactive threads) = 40 messages. The formula is only text here and is not computed.
	 */
	public static final MIDConfigParameter MAX_INTERACTIVE_MESSAGES = new MIDConfigParameter("The maximum amount of interactive messages to queue in memory for processing. Default: [4 * mid.poll.time.interactive * threads.interactive.max].",
            "mid.max.interactive.messages", READ_WRITE, VISIBLE, UNLISTED);
	/**
	 * 4 * 5 (standard poll time) * 20 (expedited threads) = 400 messages with the labelled
	 * defaults.
	 */
	public static final MIDConfigParameter MAX_EXPEDITED_MESSAGES = new MIDConfigParameter("The maximum amount of expedited messages to queue in memory for processing. Default: [4 * mid.poll.time.standard * threads.expedited.max].",
            "mid.max.expedited.messages", READ_WRITE, VISIBLE, UNLISTED);
	/**
	 * 4 * 5 (standard poll time) * 25 (standard threads) = 500 messages with the labelled
	 * defaults.
	 */
	public static final MIDConfigParameter MAX_MESSAGES = new MIDConfigParameter("The maximum amount of standard messages to queue in memory for processing. Default: [4 * mid.poll.time.standard * threads.max].",
            "mid.max.messages", READ_WRITE, VISIBLE, UNLISTED);
	/**
	 * A 15-second sleep when the queue is full, per the label.
	 */
	public static final MIDConfigParameter ECCQ_SKIPPED_MESSAGE_SLEEP_TIME = new MIDConfigParameter("The amount of time (s) to sleep when message is skipped due to queue being full. Default: 15",
            "mid.eccq.skipped_message_sleep_time", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Labelled true. It is listed, along with the two SNMP version switches below.
     */
    public static final MIDConfigParameter USE_SNMP4J = new MIDConfigParameter("Use the Snmp4j library.  Default: true",
                                                   "mid.snmp.use_snmp4j", READ_WRITE, VISIBLE, LISTED);

    /**
     * v1/v2c and v3 probes each have their own switch, and both are labelled true.
     */
    public static final MIDConfigParameter USE_SNMP_V1_V2C = new MIDConfigParameter("Send SNMP v1 and v2c probes.  Default: true",
                                                 "mid.snmp.use_snmp_v1_v2c", READ_WRITE, VISIBLE, LISTED);

    /**
     * Independent of the v1/v2c key, so both kinds of probe can be switched separately.
     */
    public static final MIDConfigParameter USE_SNMP_V3 = new MIDConfigParameter("Send SNMP v3 probes.  Default: true",
                                                 "mid.snmp.use_snmp_v3", READ_WRITE, VISIBLE, LISTED);
    /**
     * 5000000 bytes is 5 million bytes of payload. The entry is unlisted.
     */
    public static final MIDConfigParameter MAX_DISCOVERY_PAYLOAD_SIZE = new MIDConfigParameter("Max length of a payload that a MID Server will return.  Default: 5000000 (bytes)",
                                                 "mid.discovery.max_payload_size", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Labelled 500 CIs per page.
     */
    public static final MIDConfigParameter MAX_CI_COUNT_PER_PAGE = new MIDConfigParameter("Max CI count per page.  Default: 500",
                                                 "mid.discovery.max_ci_count_per_page", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Pattern payloads have a lower labelled limit of 3000000 bytes, compared with 5000000 for
     * discovery payloads.
     */
    public static final MIDConfigParameter MAX_PATTERN_PAYLOAD_SIZE = new MIDConfigParameter("Max length of a pattern payload that a MID Server will return.  Default: 3000000 (bytes)",
                                                 "mid.discovery.max_pattern_payload_size", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Labelled false. It is unlisted.
     */
    public static final MIDConfigParameter USE_JAVASCRIPT_SPLIT = new MIDConfigParameter("Run using JavaSctip split. Default: false",
                                                 "mid.discovery.run_js_split", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Two retries after the first attempt means up to three connection attempts in total.
     */
    public static final MIDConfigParameter PATTERN_LIBRARY_REMOTE_RETRIES = new MIDConfigParameter("Maximum number of retries for connecting to instance during reload of the Pattern Library. Default: 2",
                                                 "mid.ptl.remote.retry_count", READ_WRITE, VISIBLE, UNLISTED);                  
    /**
     * 20000000 bytes is 20 million bytes of ECCQ payload XML.
     */
    public static final MIDConfigParameter MAX_ECCQ_PAYLOAD_SIZE = new MIDConfigParameter("Max length of an ECCQ payload XML that a MID Server will send to the instance.  Default: 20000000 (bytes)",
                                                 "mid.eccq.max_payload_size", READ_WRITE, VISIBLE, UNLISTED);                  
 
	// Query Extensions
    public static final MIDConfigParameter EXTENSION_MAX_THREADS =           new MIDConfigParameter(
                                                          "MID Server Extension maximum number of threads. Default: 25", 
                                                          "ext.threads.max", READ_WRITE, VISIBLE, LISTED);
    /**
     * The extension queue is labelled 500, next to 25 extension threads.
     */
    public static final MIDConfigParameter EXTENSION_MAX_QUEUE_SIZE =        new MIDConfigParameter(
                                                          "MID Server Extension maximum queue size. Default: 500", 
                                                          "ext.queue.max", READ_WRITE, VISIBLE, LISTED);

    // Batch size of files to be processed per pass
    public static final MIDConfigParameter PRIORITY_INTERACTIVE_BATCH_SIZE =       new MIDConfigParameter(
                                                          "ECC cache's max files to process per pass for priority level INTERACTIVE. Default: 1000", 
                                                          "mid.priority.interactive.batch.size", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Unlisted, like the other two per-pass batch sizes. Its label gives 50.
     */
    public static final MIDConfigParameter PRIORITY_EXPEDITED_BATCH_SIZE =       new MIDConfigParameter(
                                                          "MID Server Extension maximum queue size. Default: 50", 
                                                          "mid.priority.expedited.batch.size", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Unlisted. Its label gives 10 files per pass.
     */
    public static final MIDConfigParameter PRIORITY_DEFAULT_BATCH_SIZE =       new MIDConfigParameter(
                                                          "ECC cache's max files to process per pass for priority level INTERACTIVE. Default: 10", 
                                                          "mid.priority.default.batch.size", READ_WRITE, VISIBLE, UNLISTED);

	// Idle Connection Monitor params
    public static final MIDConfigParameter ENABLE_IDLE_CONNECTION_MONITOR =           new MIDConfigParameter(
                                                           "Enables HTTP Idle Connection Monitor. Default: true", 
                                                           "mid.http.idle_connection_monitor.enabled", READ_WRITE, VISIBLE, LISTED);
    /**
     * A check every 5 seconds, per the label.
     */
    public static final MIDConfigParameter IDLE_CONNECTION_CHECK_INTERVAL_SECS =           new MIDConfigParameter(
                                                           "Idle connection monitor check interval (seconds). Default: 5", 
                                                           "mid.http.idle_connection_monitor.check_interval", READ_WRITE, VISIBLE, LISTED);
    /**
     * 30000 ms equals 30 seconds, which is six of the 5-second check intervals.
     */
    public static final MIDConfigParameter IDLE_CONNECTION_THRESHOLD_MS =           new MIDConfigParameter(
                                                           "Threshold where a connection is considered idle (ms). Default: 30000 (30s)", 
                                                           "mid.http.idle_connection_monitor.idle_threshold", READ_WRITE, VISIBLE, LISTED);
    /**
     * Labelled false. This debug switch is separate from the monitor's enable switch.
     */
    public static final MIDConfigParameter IDLE_CONNECTION_MONITOR_DEBUG =           new MIDConfigParameter(
                                                           "Enables debug logging for the Idle Connection Monitor. Default: false", 
                                                           "mid.http.idle_connection_monitor.debug", READ_WRITE, VISIBLE, LISTED);

    /* ServiceWatch */

    public static final MIDConfigParameter WMI_PROCESS_PORT =             new MIDConfigParameter(
    		"ServiceWatch WMI port. Default: 8585",
    		"mid.servicewatch.wmi.port", READ_WRITE, VISIBLE, LISTED);

    /**
     * Host, port and protocol of the WMI endpoint are three separate keys, labelled localhost,
     * 8585 and http.
     */
    public static final MIDConfigParameter WMI_PROCESS_HOST =             new MIDConfigParameter(
    		"ServiceWatch WMI Host. Default: localhost",
    		"mid.servicewatch.wmi.host", READ_WRITE, VISIBLE, LISTED);

    /**
     * The protocol is labelled http.
     */
    public static final MIDConfigParameter WMI_PROCESS_PROTOCOL =             new MIDConfigParameter(
    		"ServiceWatch WMI protocol. Default: http",
    		"mid.servicewatch.wmi.protocol", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled true. Its long key is registered exactly as written.
     */
    public static final MIDConfigParameter GET_FILE_ON_SHARED_DRIVE_FROM_COLLECTOR = new MIDConfigParameter(
            "ServiceWatch WMI getFileOnSharedDriveFromCollector. Default: true",
            "mid.servicewatch.wmi.get_file_on_shared_drive_from_collector",     READ_WRITE,
            VISIBLE, LISTED);

    /**
     * Labelled false.
     */
    public static final MIDConfigParameter WMI_PROCESS_MUI =             new MIDConfigParameter(
    		"Support for MUI (Multilangual UI) configuration. Default: false",
    		"mid.servicewatch.wmi.mui", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled true. It is read-write and listed.
     */
    public static final MIDConfigParameter WMI_PROCESS_LOAD_OWN_INSTANCE = new MIDConfigParameter(
            "MID server must load the instance of WMI from own directory, if it is down. Default: true",
            "mid.servicewatch.wmi.load_own_instance",     READ_WRITE,
            VISIBLE, LISTED);
    
    /**
     * The service name is given as free text in the label.
     */
    public static final MIDConfigParameter WMI_SERVICE_NAME =             new MIDConfigParameter(
    		"WMI Collector service name. Default: ServiceNow WMI Collector",
    		"mid.servicewatch.wmi_collector_service", READ_WRITE, VISIBLE, LISTED);

    /**
     * The value holds Java class names, per the label. No default is stated.
     */
    public static final MIDConfigParameter COMMANDS_FOR_OS_FAMILY_PROPRIETARY =             new MIDConfigParameter(
    		"Java class names of ServiceWatch commands that are executed for host with os family PROPRIETARY.",
    		"mid.servicewatch.commands.os_family_proprietary", READ_WRITE, VISIBLE, LISTED);

    /**
     * The base class is named in the label only.
     */
    public static final MIDConfigParameter COMMANDS_BASE_OS_CLASS_NAME =             new MIDConfigParameter(
    		"ServiceWatch commands base OS class name. Default: cmdb_ci_hardware",
    		"mid.servicewatch.commands.base_os_class", READ_WRITE, VISIBLE, LISTED);

    /**
     * No default is given. This key pairs with the endpoint type exclusion key that follows.
     */
    public static final MIDConfigParameter MAP_ACCURACY_ERRORS_CI_TYPES_TO_EXCLUDE =             new MIDConfigParameter(
    		"Excluded CI types for missing inclusion connections map accuracy error.",
    		"map_accuracy_errors_ci_types_to_exclude", READ_WRITE, VISIBLE, LISTED);

    /**
     * The key has no mid. prefix, the same as the CI type key above.
     */
    public static final MIDConfigParameter MAP_ACCURACY_ERRORS_ENDPOINT_TYPES_TO_EXCLUDE =             new MIDConfigParameter(
    		"Excluded endpoint types for missing inclusion connections map accuracy error.",
    		"map_accuracy_errors_endpoint_types_to_exclude", READ_WRITE, VISIBLE, LISTED);
    
    /**
     * Two parsers by default, per the label.
     */
    public static final MIDConfigParameter XML_PARSING_NUM_OF_THREADS = new MIDConfigParameter(
    		"Number of simultaneous XML parsers for large files. Default: 2",
    		"mid.xml_parsing.num_of_parsers", READ_WRITE, VISIBLE, LISTED);

    /**
     * 1000 KB is the threshold above which synchronized parsing applies, per the label.
     */
    public static final MIDConfigParameter XML_MIN_FILE_SIZE_FOR_SYNC_PARSING_IN_KB = new MIDConfigParameter(
    		"Minimal file size for synchronized parsing (KB). Default: 1000",
    		"mid.xml_parsing.min_size_for_sync", READ_WRITE, VISIBLE, LISTED);

    /**
     * 15000 KB, about 15 MB, is the largest parseable file, per the label.
     */
    public static final MIDConfigParameter XML_MAX_FILE_SIZE_IN_KB = new MIDConfigParameter(
    		"Maximal file size, that can be parsed (KB). Default: 15000",
    		"mid.xml_parsing.max_file_size", READ_WRITE, VISIBLE, LISTED);
    /**
     * Labelled false.
     */
    public static final MIDConfigParameter USE_OLD_GROOVY_CACHE =             new MIDConfigParameter(
    		"Use old method for caching groovy scripts. Default: false",
    		"mid.use.old.groovy.cache", READ_WRITE, VISIBLE, LISTED);
    // SNMP proxy/mirror
    public static final MIDConfigParameter SNMP_PROXY_ENABLED =      new MIDConfigParameter(
            "is SNMP proxy enabled",
            "mid.snmp.proxy.enabled", READ_WRITE, VISIBLE, LISTED);
    /**
     * A file path kept as text for the file-based translation.
     */
    public static final MIDConfigParameter SNMP_PROXY_FILE_PATH =    new MIDConfigParameter(
            "the path for file based translation",
            "mid.snmp.proxy.file_path", READ_WRITE, VISIBLE, LISTED);
    /**
     * A regular expression string. Nothing here compiles it.
     */
    public static final MIDConfigParameter SNMP_PROXY_REGEX =    new MIDConfigParameter(
            "the parsing regex for file based translation",
            "mid.snmp.proxy.file_parse_regex", READ_WRITE, VISIBLE, LISTED);
    /**
     * Source and target positions refer to parts of the match made by the regex above.
     */
    public static final MIDConfigParameter SNMP_PROXY_SOURCE =    new MIDConfigParameter(
            "the source address position in file based translation",
            "mid.snmp.proxy.file_parse_source_group", READ_WRITE, VISIBLE, LISTED);
    /**
     * The counterpart to the source position key.
     */
    public static final MIDConfigParameter SNMP_PROXY_TARGET =    new MIDConfigParameter(
            "the translated address position in file based translation",
            "mid.snmp.proxy.file_parse_target_group", READ_WRITE, VISIBLE, LISTED);
 
    // FTP Connection Pool Sizing
    public static final MIDConfigParameter FTP_MAX_CONNECTION_POOL_SIZE = new MIDConfigParameter("Max size of the FTP Connection Pool. Default: 25", 
                                                      "mid.ftp.max_pool_size", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Per target 5 against a pool of 25 lets at least 5 targets fill the pool.
     */
    public static final MIDConfigParameter FTP_MAX_CONNECTION_PER_TARGET = new MIDConfigParameter("Max number of the FTP Connections per target. Default: 5", 
                                                      "mid.ftp.max_per_target", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * 300000 ms equals 5 minutes of allowed idle time.
     */
    public static final MIDConfigParameter FTP_MAX_CONNECTION_IDLE_TIME = new MIDConfigParameter("Max amount of time that a FTP connection can sit idle in the pool. Default: 300000 milliseconds",
                                                      "mid.ftp.max_conn_idle_time", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Labelled 10000 files per listing.
     */
    public static final MIDConfigParameter SFTP_LS_MAX_RESULT = new MIDConfigParameter("Max number of files that can be returned in the filesystem list directory command, default: 10000", 
                                                      "mid.filesystem.max.ls", READ_WRITE, VISIBLE, UNLISTED);
    /* ServiceWatch - Debug session cache config */
    public static final MIDConfigParameter DEBUG_SESSION_CACHE = new MIDConfigParameter(
            "Cache ssh providers in debug session. Default: true", "mid.servicewatch.debug_session_cache", READ_WRITE,
            VISIBLE, UNLISTED);
    /**
     * Labelled 5 minutes.
     */
    public static final MIDConfigParameter DEBUG_SESSION_CACHE_MAX_IDLE_TIME = new MIDConfigParameter(
            "Maximum time ssh provider isn't used before removing from cache. Default: 5 minutes",
            "mid.servicewatch.debug_session_cache.max_idle_time", READ_WRITE, VISIBLE, UNLISTED);
    /**
     * Labelled 20 providers.
     */
    public static final MIDConfigParameter DEBUG_SESSION_MAX_CACHE_SIZE = new MIDConfigParameter(
            "Maximun number of ssh providers held in cache. Default: 20",
            "mid.servicewatch.debug_session_cache.max_cache_size", READ_WRITE, VISIBLE, UNLISTED);
    
    // ServiceWatch - file tracking
    public static final MIDConfigParameter FILE_TRACKING_MAX_FILE_SIZE =             new MIDConfigParameter(
    		"Maximal file size for bringing tracked file content (B). Default: 500000",
    		"mid.servicewatch.file_tracking.max_file_size", READ_WRITE, VISIBLE, LISTED);
    /**
     * 50000 bytes is one tenth of the 500000-byte tracked file limit above.
     */
    public static final MIDConfigParameter FILE_TRACKING_MAX_FILE_SIZE_FOR_CONTENT_HASH_RECALC =             new MIDConfigParameter(
    		"Minimal file size for comparison by length and last modification time (B). Default: 50000",
    		"mid.servicewatch.file_tracking.max_file_size_for_content_hash_recalc", READ_WRITE, VISIBLE, LISTED);
    /**
     * Labelled 50 files per CI.
     */
    public static final MIDConfigParameter FILE_TRACKING_MAX_FILES_PER_CI =             new MIDConfigParameter(
    		"Maximal number of tracked files per CI. Default: 50",
    		"mid.servicewatch.file_tracking.max_files_per_ci", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled 7 concurrent tasks per host.
     */
    public static final MIDConfigParameter MAX_CONCURRENT_CONNECTIONS =       new MIDConfigParameter(
            "The maximum number of concurrent tasks sent to an individual host by single MID. Default: 7",
            "mid.servicewatch.max_concurrent_connections", READ_WRITE, VISIBLE, LISTED);


    // ServiceWatch - Events


    public static final MIDConfigParameter EVENT_BULK_SIZE = new MIDConfigParameter(
    		"Bulk size for sending events . Default: 500",
    		"mid.probe.event.bulk_size", READ_WRITE, VISIBLE, LISTED);

    /**
     * The label gives 1000 without a unit.
     */
    public static final MIDConfigParameter EVENT_WAIT_TIME = new MIDConfigParameter(
    		"Waiting period on empty queue for sending events. Default: 1000",
    		"mid.probe.event.wait_time", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled true.
     */
    public static final MIDConfigParameter EVENT_SEND_ENABLED = new MIDConfigParameter(
			"Whether or not sending events is enabled. Default: true",
			"mid.probe.event.send.enabled", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled 100,000 queued events.
     */
    public static final MIDConfigParameter EVENT_QUEUE_MAX_DEPTH = new MIDConfigParameter(
			"The maximum size of events queue allowed before events will be rejected. Default: 100,000",
			"mid.probe.event.queue.max_size", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled true, which selects bulk sending over single-event sending.
     */
    public static final MIDConfigParameter EVENT_USE_BULK = new MIDConfigParameter(
			"If true then bulk of events will be sent to the server instead of single event sending. Default: true",
			"mid.probe.event.queue.use_bulk", READ_WRITE, VISIBLE, LISTED);

	/**
	 * The endpoint path is held inside the label text with escaped single quotes.
	 */
	public static final MIDConfigParameter EVENT_ENDPOINT_URL = new MIDConfigParameter(
			"API path (encoded) within instance URL to send events from MID Server to instance. Default: \'api/global/em/jsonv2\'",
			"mid.probe.event.endpoint.url", READ_WRITE, VISIBLE, LISTED);

	/**
	 * 1800 seconds equals 30 minutes of retrying.
	 */
	public static final MIDConfigParameter EVENT_MAX_SEC_RETRY = new MIDConfigParameter(
			"The maximum number of seconds MID retries sending events. Default: 1800",
			"mid.probe.event.max.retry_time", READ_WRITE, VISIBLE, LISTED);

	/**
	 * Labelled true. It applies to bulk sends.
	 */
	public static final MIDConfigParameter EVENT_SENDER_COMPRESS_DATA = new MIDConfigParameter(
			"If true then bulk of events will be compressed before sending to the server. Default: true",
			"mid.probe.event.queue.compress", READ_WRITE, VISIBLE, LISTED);
	
	/**
	 * The label names three policies: all, leave_as_is and keep_newline.
	 */
	public static final MIDConfigParameter SUPPRESS_WHITESPACES_AT_DESCRIPTION = new MIDConfigParameter(
			"Policy to prevent whitespace in event description field (all, leave_as_is, keep_newline). Default: all",
			"mid.probe.event.suppress.whitespaces", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled false.
     */
    public static final MIDConfigParameter EVENT_SEND_RETRY_BY_DEFAULT = new MIDConfigParameter(
			"If true, retry to send event on any exception. Default: false",
			"mid.probe.event.retry.default", READ_WRITE, VISIBLE, LISTED);

	/**
	 * Labelled 200,000 mappings.
	 */
	public static final MIDConfigParameter METRIC_TO_CI_MAPPINGS_LIMIT = new MIDConfigParameter(
			"Limit of number of active metric to ci mappings . Default: 200,000",
			"mid.em.metric.metric_to_ci_map_limit", READ_WRITE, VISIBLE, LISTED);

	//Event Management
	public static final MIDConfigParameter METRIC_BINDING_TIMEOUT_SECONDS = new MIDConfigParameter(
			"Number of seconds to wait before resending unhandled event. Default: 7200",
			"mid.em.metric_binding_timeout_seconds", READ_WRITE, VISIBLE, LISTED);
	
	/**
	 * 21600 seconds equals 6 hours, three times the 7200-second base timeout above.
	 */
	public static final MIDConfigParameter METRIC_BINDING_TIMEOUT_MAX_SECONDS = new MIDConfigParameter(
			"Max number of seconds to wait before resending unhandled event. Default: 21600",
			"mid.em.metric_binding_timeout_max_seconds", READ_WRITE, VISIBLE, LISTED);	

	/**
	 * Labelled 60 seconds.
	 */
	public static final MIDConfigParameter METRIC_MAX_ELAPSED_TIME_BEFORE_REFRESH = new MIDConfigParameter(
			"Max number of seconds before refreshing the metric source type cache in memory. Default: 60",
			"mid.em.metric_max_elapsed_time_before_refresh", READ_WRITE, VISIBLE, LISTED);	

	/**
	 * Labelled 30000 characters.
	 */
	public static final MIDConfigParameter METRIC_MAX_SQL_STRING_LENGTH_FOR_TYPES = new MIDConfigParameter(
			"Max length of string (composed of types) used for SQL command. Default: 30000",
			"mid.em.matric_max_sql_string_length_for_types", READ_WRITE, VISIBLE, LISTED);	

	/**
	 * Per the label, 0 turns reporting off and a restart is needed for a change to apply.
	 */
	public static final MIDConfigParameter STATSTICS_REPORT_PERIOD_SEC = new MIDConfigParameter(
			"Period (sec) between statistics reports to Instance. Use 0 to disable reporting. Restart is need. Default: 60",
			"mid.em.statistics_report_perioon_sec", READ_WRITE, VISIBLE, LISTED);	
	
	/**
	 * 300 seconds equals 5 minutes per cycle.
	 */
	public static final MIDConfigParameter METRIC_CONNECTOR_MAX_RUN_TIME_SECONDS = new MIDConfigParameter(
			"Max number of seconds to collect metrics in every cycle. Default: 300",
			"mid.em.metric_connector_max_run_time_seconds", READ_WRITE, VISIBLE, LISTED);

	/**
	 * 180 minutes equals 3 hours of history.
	 */
	public static final MIDConfigParameter METRIC_CONNECTOR_HISTORY_MIN = new MIDConfigParameter(
			"Number of minutes to go back in history to retrieve metrics. Default: 180",
			"mid.em.metric_connector_history_min", READ_WRITE, VISIBLE, LISTED);

	/**
	 * The label lists the accepted forms, with none as the default.
	 */
	public static final MIDConfigParameter METRIC_EVENT_LOGGING =  new MIDConfigParameter(
			"Metric/Event Log Level: none(Default),all,events,metrics,metrics:<filter>,events:<filter>",
			"mid.em.metric_event_logging", READ_WRITE, VISIBLE, LISTED);
	
	/**
	 * Labelled 30 seconds.
	 */
	public static final MIDConfigParameter METRIC_CONNECTOR_LATE_ARRIVALS_DELAY = new MIDConfigParameter(
	   "Number of seconds of delay when collecting metrics. Default: 30",
	   "mid.em.metric_connector_late_arrivals_delay", READ_WRITE, VISIBLE, LISTED);



	// Cloud For Discovery
	public static final MIDConfigParameter CLOUD_REQUEST_TIMEOUT = new MIDConfigParameter(
			"Timeout in milliseconds on cloud requests. Default: 30000",
			"mid.sa.cloud.request_timeout", READ_WRITE, VISIBLE, LISTED);

	/**
	 * Labelled 60 minutes, which is 1 hour.
	 */
	public static final MIDConfigParameter CLOUD_REQUEST_AWS_TEMP_CREDENTIALS_VALIDITY_TIME = new MIDConfigParameter(
			"AWS credentials validity time in minutes. Default: 60",
			"mid.sa.cloud.aws.credentials_validity_time", READ_WRITE, VISIBLE, LISTED);

    // MID diagnostics threshold
    public static final MIDConfigParameter MID_THRESHOLD_MEAN_CPU_PERCENT =         new MIDConfigParameter(
            "MID threshold mean cpu used %. Default: 95",
            "mid.threshold.mean_cpu.percent", READ_WRITE, VISIBLE, LISTED);

    /**
     * A span of 3 is stated as 30 minutes, which makes each interval 10 minutes.
     */
    public static final MIDConfigParameter MID_THRESHOLD_MEAN_CPU_PERCENT_AGGREGATE_INTERVAL_SPAN = new MIDConfigParameter(
            "MID threshold mean cpu used % aggregate interval span. Default: 3 (30 minutes)",
            "mid.threshold.mean_cpu.aggregate_interval_span", READ_WRITE, VISIBLE, LISTED);

    /**
     * Labelled 95 percent.
     */
    public static final MIDConfigParameter MID_THRESHOLD_MEAN_MAX_MEMORY_PERCENT =  new MIDConfigParameter(
            "MID threshold mean max memory used %. Default: 95",
            "mid.threshold.mean_max_memory.percent", READ_WRITE, VISIBLE, LISTED);

    /**
     * The same 3-interval, 30-minute span as the CPU threshold.
     */
    public static final MIDConfigParameter MID_THRESHOLD_MEAN_MAX_MEMORY_PERCENT_AGGREGATE_INTERVAL_SPAN = new MIDConfigParameter(
            "MID threshold mean max memory used % aggregate interval span. Default: 3 (30 minutes)",
            "mid.threshold.mean_max_memory.aggregate_interval_span", READ_WRITE, VISIBLE, LISTED);

	// Credential-less discovery config params

    public static final MIDConfigParameter MID_CREDENTIALLESS_DISCOVERY_OS_DETECTION_ENABLE = new MIDConfigParameter(
    		"MID credential-less discovery os detection enable",
    		"mid.discovery.credentialless.os_detection.enable", READ_WRITE,
    		VISIBLE, LISTED);

    /**
     * No default is given in the label.
     */
    public static final MIDConfigParameter MID_CREDENTIALLESS_DISCOVERY_RAW_PACKET_PRIVILEGES_ENABLE = new MIDConfigParameter(
    		"MID credential-less discovery raw packet privileges enable",
    		"mid.discovery.credentialless.raw_packet_privileges.enable", READ_WRITE,
    		VISIBLE, LISTED);

    // CAPI runtime configuration
	public static final MIDConfigParameter CAPI_CHUNK_SIZE = new MIDConfigParameter("Number of objects to be returned per page for a Cloud API Response. Default: 200",
			"mid.capi.chunk_size", READ_WRITE, VISIBLE, LISTED);

  /**
   * Labelled true.
   */
  public static final MIDConfigParameter KEEP_HOST_SYS_ID = new MIDConfigParameter("Keep only the sys ID in application pattern. Default: true", 
  			"mid.hd.keep_host_sys_id", READ_WRITE, VISIBLE, LISTED);
  
    /**
     * Labelled 4 MB.
     */
    public static final MIDConfigParameter MID_ADME_MAX_RESULT_SIZE = new MIDConfigParameter("Max size of adme result to pull from target to MID server. Default: 4 MB",
			"mid.adme.max_result_size", READ_WRITE, VISIBLE, LISTED);
		

  /**
   * 180 seconds equals 3 minutes.
   */
  public static final MIDConfigParameter DISTRIBUTED_CLUSTER_DEFAULT_TIMEOUT = new MIDConfigParameter("MID distributed cluster global timeout in seconds. Default: 180 seconds", 
  			"mid.distributed.cluster.global.timeout", READ_WRITE, VISIBLE, LISTED);

  /**
   * No default is given.
   */
  public static final MIDConfigParameter DISTRIBUTED_CLUSTER_MAX_STRIPED_THREADPOLL_THREADS = new MIDConfigParameter("MID distributed cluster striped threadpool size.", 
  			"mid.distributed.cluster.striped.threadpool.size", READ_WRITE, VISIBLE, LISTED);

  /**
   * The label lists none, info, debug and trace.
   */
  public static final MIDConfigParameter DISTRIBUTED_CLUSTER_LOG_LEVEL = new MIDConfigParameter("MID distributed cluster log level. Default: none(Default),info,debug,trace",
			"mid.distributed.cluster.log.level", READ_WRITE, VISIBLE, LISTED);

    /**
     * The shared registry, keyed by property name. It has no initializer on purpose. Static
     * initializers run in declaration order, so every constant above has already filled this map
     * through init before this line is reached. An "= new HashMap()" here would replace that map
     * with an empty one and leave byName and getAll with nothing.
     */
    private static Map fByName;

    /**
     * The property key. It is used for lookup, isDefined, isNamed and toString.
     */
    private String fName;
    /**
     * Descriptive text, which includes any stated default.
     */
    private String fLabel;
    /**
     * Set from the hidden slot of the constructor, for example true only when HIDDEN was passed.
     */
    private boolean fHidden;
    /**
     * Set from the readOnly slot.
     */
    private boolean fReadOnly;
    /**
     * Set from the listed slot.
     */
    private boolean fListed;
    /**
     * Not final: for the target of an alias it is assigned after construction, by the other
     * constant's init.
     */
    private MIDConfigParameter fAlias; 
    
    /**
     * The five-argument form used by almost every constant. It passes a null alias, so init stops
     * after registering.
     */
    private MIDConfigParameter(String label, String name, boolean readOnly, boolean hidden, boolean listed) {
        this(label, name, readOnly, hidden, listed, null);
    }
    
    /**
     * Assigns every field before calling init. init publishes this object into the map and reads
     * fAlias, so it has to run last.
     */
    private MIDConfigParameter(String label, String name, boolean readOnly, boolean hidden, boolean listed, MIDConfigParameter alias) {
        fLabel = label;
        fName = name;
        fHidden = hidden;
        fReadOnly = readOnly;
        fAlias = alias;
        fListed = listed;
        init();
    }
    
    /**
     * Delegates only the key to GlideProperties. The label and flags take no part in the answer.
     */
    public boolean isDefined() {
        return GlideProperties.isDefined(fName);
    }

    /**
     * Returns null for an unknown name, and also for null, since HashMap accepts a null key. If
     * two constants ever shared a key, the one declared later would be returned.
     */
    @GlideScriptable
    public static MIDConfigParameter byName(String name) {
        return (MIDConfigParameter) fByName.get(name);
    }

    /**
     * Builds a new list on each call, so changing it leaves the registry untouched. The order
     * follows HashMap iteration, not declaration order, and hidden and unlisted entries are
     * included.
     */
    public static ArrayList getAll() {
        return new ArrayList(fByName.values());
    }
    
    /**
     * True only for entries built with HIDDEN.
     */
    public boolean isHidden() {
        return fHidden;
    }
    
    /**
     * Returns the key, for example threads.max.
     */
    public String getName() {
        return fName;
    }

    /**
     * Uses a case-sensitive equals on fName, so a null argument gives false.
     */
    public boolean isNamed(String name) {
        return fName.equals(name);
    }
    
    /**
     * True for entries built with READ_ONLY, such as url.
     */
    @GlideScriptable
    public boolean isReadOnly() {
        return fReadOnly;
    }

    /**
     * False for the UNLISTED entries, which getAll still returns.
     */
    @GlideScriptable
    public boolean isListed() {
        return fListed;
    }
    
    /**
     * True for both ends of a linked pair, because init points each one at the other.
     */
    public boolean isAlias() {
        return fAlias!=null;
    }
    
    /**
     * For mid.proxy.use_proxy this returns mid.instance.use_proxy, and the other way round. For
     * every other constant it returns null.
     */
    public MIDConfigParameter getAlias() {
        return fAlias;
    }

    /**
     * Returns the descriptive text together with its stated default.
     */
    public String getLabel() {
        return fLabel;
    }
    
    /**
     * Returning the key means string concatenation and logging show, for example, threads.max.
     */
    @Override
    public String toString() {
        return getName();
    }
    
    // Registers this parameter by name and links an aliased parameter back to it.
    private void init() {
        // Created lazily, because the first constant's constructor runs before the declaration of
        // fByName is reached.
        if (fByName == null) 
            fByName = new HashMap();

        // put replaces any earlier entry with the same key.
        fByName.put(fName,this);

        // Most constants pass no alias and stop here.
        if (fAlias == null)
            return;
        
        // Links the earlier-declared target back to this instance. The target has to be
        // constructed already; a constant not yet built would be null at this point, and then no
        // link would be made.
        fAlias.fAlias = this;
    }
    
}
