package com.draritra.commons.networks;

/**
 * An IPv4 network: the range of addresses that an address and a netmask make, from the network
 * address to the broadcast address.
 */
public class IPNetworkV4 extends IPRangeV4 {

	protected IPNetmaskV4 fNetmask;

	public IPNetworkV4(IPAddressV4 pAddx, IPNetmaskV4 pNetmask) {
		super(pNetmask.extractNetworkAddress(pAddx), new IPAddressV4(pAddx.fAddressAsLong | (~pNetmask.fAddressAsLong & 0xFFFFFFFFL)));
		fNetmask = pNetmask;
	}

	/**
	 * Returns the network written as "a.b.c.d/nn", or null if the text is not one.
	 */
	public static IPNetworkV4 getIPNetworkInstance(String pNetwork) {
		int slash = pNetwork == null ? -1 : pNetwork.indexOf('/');
		if (slash < 0) return null;
		IPAddressV4 addx = IPAddressV4.getIPAddressV4Instance(pNetwork.substring(0, slash).trim());
		IPNetmaskV4 mask = IPNetmaskV4.getIPNetmaskV4Instance(pNetwork.substring(slash));
		if (addx == null || mask == null || !mask.isRegular()) return null;
		return new IPNetworkV4(addx, mask);
	}

	public String toString() {
		return fLow + "/" + fNetmask.getRegularBitCount();
	}
}
