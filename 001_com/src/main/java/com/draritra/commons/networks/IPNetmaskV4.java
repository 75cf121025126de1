package com.draritra.commons.networks;

import com.glide.script.api.GlideScriptable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The netmask is simply an IP that indicates the bits contained in the
 * subnet mask, and by association, the range of addresses contained within.
 * 
 * A netmask may be constructed from one of the following:
 *  
 *  - regular netmask notation
 *  - long representation
 *  - string representation of a long
 *  - byte array
 *  
 * The IPNetworkV4 class, which inherits from the IPRangeV4 class, is 
 * responsible for taking the netmask and na IP address and forming a complete
 * IPV4 network block.
 * 
 */
@GlideScriptable(name = "SncIPNetmaskV4")
public class IPNetmaskV4 extends Address32Bit {

	/** Matcher for IP string in regular netmask notation, /24 for example. */
	final protected static Pattern REGULAR_NETMASK_PATTERN = Pattern.compile("^[/ ]*([0-9]{1,2})[ ]*$");

	/** Default netmask, 0.0.0.0 */
	final protected static long NETMASK_ZERO = 0xFFFFFFFF00000000L;
		
	/** Constant used for testing MSB */
	final protected static long TEST_MSB = 0x80000000L;
	
	/**
	 * Constructs an IPv4 netmask object from the given long
	 * @param pAddx - 64-bit long representation of an IPv4 netmask
	 */
	public IPNetmaskV4(long pAddx) {
		super(pAddx);
	}

	/**
	 * Constructs an IPv4 netmask object from the given int, which is
	 * converted to a long.
	 * @param pAddx - 64-bit long representation of an IPv4 netmask
	 */
	public IPNetmaskV4(int pAddx) {
		super(pAddx);
	}

	/**
	 * Constructs an IPv4 netmask object from the given string. Handles
	 * the regular notation, e.g., /24, as well as other supported von-decimal
	 * representations of IPv4 netmasks, such as a long representation.
	 * Keep in mind that if the string is nothing more than an integer, it
	 * will no matter what get interpreted as a bit count. Otherwise it falls
	 * back to standard conversions.
	 * @param pAddx
	 */
	public IPNetmaskV4(String pAddx) {
		this(pAddx, Notation.values() );
	}

	public IPNetmaskV4(String pAddx, Notation... pValidNotations ) {
		if (pAddx == null) throw new IllegalArgumentException("Parameter pAddx may not be null!");
		// The pattern accepts leading slashes or spaces, one or two digits and trailing spaces, so
		// "/24", "24" and "8 " are all read as bit counts.
		Matcher mat = REGULAR_NETMASK_PATTERN.matcher(pAddx);
		if (mat.matches()) {
			int bitCount = Integer.parseInt(mat.group(1));
			// Handle valid and invalid values here.
			if (bitCount >= 1 && bitCount <= 32) {
				// Only 1 to 32 are accepted here; 0 and 33 to 99 throw, although bitCountToLong
				// itself allows 0.
				privateInitialize(bitCountToLong(bitCount));
			} else {
				throw new IllegalArgumentException("pAddx is an integer, but not between 1 and 30!");
			}
		} else {
			// Strings that do not match the pattern are parsed by stringToBytes, with only the
			// given notations allowed.
			privateInitialize(bytesToLong(stringToBytes(pAddx, pValidNotations)));
		}
	};
	
	/**
	 * Return an instance of this IPNetmaskV4 initialized to the specified 
	 * address or, if the specified address is not a valid RFC 791 IPv4 address, 
	 * return null.
	 * 
	 * @param pAddx    the RFC 791 IPv4 address to validate.
	 * 
	 * @return an IPNetmaskV4 object or null.
	 */
	@GlideScriptable	
	public static IPNetmaskV4 getIPNetmaskV4Instance(String pAddx) {
		IPNetmaskV4 result = null;
		// Any failure, including a null argument, yields null instead of an exception.
		try {
			result = new IPNetmaskV4(pAddx);
		} catch (Throwable e) {
			// swallow if no go
		}
		
		return result;
	}

	/**
	 * Constructs an IPv4Netmask object from the byte array.
	 * @param pAddx - USIGNED byte array representation of an IPv4Netmask
	 */
	public IPNetmaskV4(byte[] pAddx) {
		super(pAddx);
	}
	
	/**
	 * Returns true if the netmask represents a regular netmask, which is defined
	 * as one that has a contiguous block of bits enabled within the four octets.
	 * @return
	 */
	public boolean isRegular() {
		boolean result = false;
		if ((TEST_MSB & fAddressAsLong) != 0L) {
			long checker = fAddressAsLong;;
			boolean lastOne = true;
			int transitionCount = 0;
			for (int i = 0; i < 32; i++) {
				boolean thisOne = ((TEST_MSB & checker) != 0L);
				if (thisOne != lastOne) transitionCount++;
				lastOne = thisOne;
				// The shift carries bits above bit 31, but only bit 31 is tested, so those bits
				// never count.
				checker = checker << 1;
			}
			result = transitionCount < 2;
		}
		
		return result;
	}
	
	/**
	 * Returns the network address of the given IP in long format. This is all the contiguous netmask bits
	 * that make up the netmask and thus the initial value of the uniquely identifying IP address of a
	 * subnet.
	 * @param pAddx - IPV4Address to use method on.
	 * @return network address.
	 */
	public IPAddressV4 extractNetworkAddress(IPAddressV4 pAddx) {
		return new IPAddressV4(fAddressAsLong & pAddx.fAddressAsLong);
	}

	/**
	 * Returns the host address of the given IP in long format. Specifically, the ending block of IP
	 * address bits that may be used for the final (or starting) IP address of a host address in a
	 * subnet.
	 * @param pAddx - IPV4Address to use method on.
	 * @return "adjusted" IP range that account for boundary shifts in a subnet.
	 */
	public IPAddressV4 extractHostAddress(IPAddressV4 pAddx) {
		return new IPAddressV4((~fAddressAsLong & 0xFFFFFFFFL) & pAddx.fAddressAsLong);
	}
	
	/**
	 * Returns the bit count if the netmask is of regular notation, i.e., the
	 * bits start on the left of an IP and are a contiguous block.
	 * @return number of bits, or 0 if not regular
	 */
	public int getRegularBitCount() {
		// Returns 0 both for irregular masks and for 0.0.0.0.
		int result = 0;
		if (isRegular()) result = getBitCount();
		return result;
	}
	
	/**
	 * Returns the bit count. Not necessarily the number of contiguous
	 * bits, so be careful when using.
	 * @return bitcount
	 */
	public int getBitCount() {
		int result = 0;
		long checker = fAddressAsLong;;
		for (int i = 0; i < 32; i++) {
			if ((TEST_MSB & checker) != 0L) result++;
			checker = checker << 1;
		}
		return result;
	}

	/**
	 * Returns the default netmask for the given IP, which is the bitcount length
	 * for that class of subnet.
	 * @param pAddx
	 * @return
	 */
	public static IPNetmaskV4 getDefaultNetmask(IPAddressV4 pAddx) {
		IPNetmaskV4 result = null;
		// Classes A, B and C map to /8, /16 and /24; any other class leaves the result null.
		switch (pAddx.getIPAddressClass().charAt(0)) {
			case 'A':
				result = new IPNetmaskV4("8");
				break;
			case 'B':
				result = new IPNetmaskV4("16");
				break;
			case 'C':
				result = new IPNetmaskV4("24");
				break;
		}
		
		return result;
	}
	
	/**
	 * Returns the netmask as a string. If the netmask is of regular notation,
	 * i.e., the mask is a contiguous set of enabled bits starting at the left,
	 * the integer value representing the number of bits is returned, otherwise
	 * the original string value is returned.
	 * 
	 * @return netmask as representation of bits
	 */
	@GlideScriptable
	public String getAddressAsNormalizedString() {
		String result = fAddressAsString;
		if (isRegular()) {
			result = Integer.toString(getRegularBitCount());
		}
		
		return result;
	}

	public String toString() {
		return getAddressAsNormalizedString();
	}
	
	/**
	 * Converts an integer bit count into the long representation of the netmask.
	 */
	protected long bitCountToLong(int pBitCount) {
		if (pBitCount < 0 || pBitCount > 32) throw new IllegalArgumentException("pBitCount must be between 0 and 32!");
		return (NETMASK_ZERO >> pBitCount) & 0xFFFFFFFFL;
	}
}
