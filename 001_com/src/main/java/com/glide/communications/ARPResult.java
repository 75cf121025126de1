package com.glide.communications;

import com.draritra.commons.networks.IPAddressV4;
import com.draritra.commons.networks.MACAddress;

/**
 * Represents a single ARP result that maps an IP address
 * to a MAC address. 
 * 
 * <p>Instances are handed out from instances of type ARPer.
 * 
 * @see ARPer
 */
public class ARPResult 
{
	/**
	 * Both fields are package-private, so other classes in com.glide.communications can read or
	 * replace them directly without the getters.
	 */
	IPAddressV4 fIPAddress;
	MACAddress	fMACAddress;
	
	/**
	 * Simple constructor.
	 * 
	 * @param ipAddr  The IP Address found in the ARP output.
	 * @param macAddr	The MAC address found for the given IP address.
	 */
	public ARPResult(IPAddressV4 ipAddr, MACAddress macAddr)
	{
		// Values are stored as given, with no null check, so either getter can return null.
		fIPAddress = ipAddr;
		fMACAddress = macAddr;
	}
	
	
	/**
	 * Returns the IP address specified for this ARPResult (as passed to constructor).
	 * 
	 * @return The IP Address.
	 */
	public IPAddressV4 getIPAddress()
	{
		return fIPAddress;
	}
	
	
	/**
	 * Returns the MAC Address for the IP Address of this ARPResult
	 * (as passed to constructor).
	 * 
	 * @return The MAC Address
	 */
	public MACAddress getMACAddress()
	{
		return fMACAddress;
	}
	
	
} // end of public class ARPResult
