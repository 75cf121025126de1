package com.draritra.discovery;

/**
 * Constants of discovery. HostUtil implements it and reads none yet.
 */
public interface IDiscoveryConstants {
}
