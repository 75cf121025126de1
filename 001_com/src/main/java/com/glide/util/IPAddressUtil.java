package com.glide.util;

import com.glide.script.api.GlideScriptable;
import com.draritra.commons.networks.IPAddressV4;

@GlideScriptable(name = "GlideIPAddressUtil")
public class IPAddressUtil {

	@GlideScriptable
	public static boolean isValid(String ipAddress){
		return IPAddressV4.validate(ipAddress);
	}

	/*
     * Validates that the NIC IP address is valid for use in our system (valid IPv4 string that is not
     * 0.0.0.0, the broadcast address or the loopback address).
     */
	@GlideScriptable
	public static boolean isValidNicIP(String ipAddress) {
		// verify valid IPV4 string
		if(!isValid(ipAddress)) {
			return false;
		}
		// disallow addresses which are not valid for our system
		boolean isInvalid = (ipAddress.equals("0.0.0.0") || ipAddress.equals("255.255.255.255") || ipAddress.equals("127.0.0.1"));
		return !isInvalid;
	}

    /*
     * Only accepts a separated hex value of an IP address (e.g. "C0:A8:00:01") as the input.
     * Returns the dotted decimal IP address, or null if the input is not valid.
     */
    public static String hex2String(String hexStr) {
    	if(StringUtil.nil(hexStr))
    		return null;

    	hexStr = hexStr.toUpperCase();
    	// an AA:BB:CC:DD hex string should be 11 characters
    	int length = hexStr.length();
    	if(length != 11) {
    		return null;
    	}
    	String ip;
    	try {
    		Integer i = Integer.valueOf(hexStr.substring(0, 2),16);
    		ip=i.toString();
    		ip+=".";
    		i = Integer.valueOf(hexStr.substring(3,5),16);
    		ip+=i.toString();
    		ip+=".";
    		i= Integer.valueOf(hexStr.substring(6,8),16);
    		ip+=i.toString();
    		ip+=".";
    		i= Integer.valueOf(hexStr.substring(9,11),16);
    		ip+=i.toString();
    	} catch (Exception e) {
    		return null;
    	}
    	if(isValid(ip))
    		return ip;
    	else
    		return null;
    } // end of hex2String



    /*
    Check if a String IP address "address" matches a given "pattern".

	Both pattern and address are Strings comprising four bytes separated by periods
	(e.g. "123.45.67.1").

	Each byte can be between "0" and "255".

	The "pattern" String may contain wildcards ("*") that may substitute for any of the four bytes
	or be wrapped by a simple range.

	Parameters:
	pattern - the pattern template
	address - the target address

	Examples:
		- checkIPMatching("1.2.3.4", "1.2.3.4") == true
		- checkIPMatching("*.*.*.*",any address") == true
		- any address as long as first byte is 1 = checkIPMatching("1.*.*.*")
		- any address as long as all bytes are between 1 and 3 = checkIPMatching("1-3.1-3.1-3.1-3")
	 */
    public static boolean checkIPMatching(String pattern,String address){
        if (pattern.equals("*.*.*.*") || pattern.equals("*")) return true;

        String[] mask = pattern.split("\\.");
        String[] ip_address = address.split("\\.");

        for (int i =0; i < mask.length; i++){
            if (mask[i].equals("*"))
                continue;
            else if (mask[i].equals(ip_address[i]))
                continue;
            else if (mask[i].contains("-")){
                int min = Integer.parseInt(mask[i].split("-")[0]);
                int max = Integer.parseInt(mask[i].split("-")[1]);
                if (max < min){
                    int temp = min;
                    min = max;
                    max = temp;
                }
                int ip = Integer.parseInt(ip_address[i]);
                if (ip < min || ip > max)
                    return false;
            }
            else
                return false;
        }

        return true;
    }
    
    /**
     * Check if string is IPV4 address
     * Examples:
     *   - isIPv4Address("1.2.3.4") = true
     *   - isIPv4Address("1.2.3") = false
     *   - isIPv4Address("abc.def.ghi.jkl2") = false
     *
     * @param ip - the string to be checked
     *
     * @return  true if string is an IPv4 address, otherwise false
     */
    public static boolean isIPv4Address(String ip) {
        return textToNumericFormatV4(ip) != null;
    }

    /**
     * Converts a dotted IPv4 address into its four bytes. Returns null if the address is not valid.
     */
	public static byte[] textToNumericFormatV4(String ipStr) {
		if (ipStr == null || ipStr.length() == 0) {
			return null;
		}
		String[] parts = ipStr.split("\\.", -1);
		if (parts.length != 4) {
			return null;
		}

		byte[] bytes = new byte[4];
		try {
			for (int i = 0; i < 4; i++) {
				int value = Integer.parseInt(parts[i]);
				if (value < 0 || value > 255) {
					return null;
				}
				bytes[i] = (byte) (value & 0xFF);
			}
			return bytes;
		} catch (NumberFormatException nfe) {
			return null;
		}
	}


}
