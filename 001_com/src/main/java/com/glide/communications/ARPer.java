package com.glide.communications;

import com.glide.util.ProcessRunner;
import com.glide.util.SystemUtil;
import com.draritra.commons.networks.IPAddressV4;
import com.draritra.commons.networks.MACAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Responsible for issuing the arp command and reporting results.
 * 
 * <p>Essentially, this class executes ARPing in two ways:
 * <br>1 - The execute() methods with no arguments is a convenience method to run 
 * 	the ARP listing command and return the result page in total. The result page 
 * 	is everything in form <ip address> <mac address> (ignoring 
 * 	all other columns).
 * <br>2 - The execute(ip address) and execute(List of ip addresses) are used to perform
 * 	purposeful arp querys on the given IP.
 */
public class ARPer 
{
	
	/**
	 * Linux UNIX ARP Cache Query command.
	 */
	private static final String UNIX_ARP_ALL_CMD	= "arp -a";
	/**
	 * Linux UNIX general ARP Query command; note that __1__ is the area to be
	 * replaced by the address of a computer to issue the ARP query for.
	 * 
	 * (Example - arp __1__ -&gt; arp somehost.
	 */
	private static final String UNIX_ARP_ONE_CMD	= "arp __1__";
	
	/**
	 * Windows ARP Cache Query command.
	 */
	private static final String WINDOWS_ARP_ALL_CMD	= "arp -a";
	/**
	 * Windows general ARP Query command; note that __1__ is the area to be
	 * replaced by the address of a computer to issue the ARP query for.
	 * 
	 * (Example - arp -a __1__ -&gt; arp -a somehost.
	 */
	private static final String WINDOWS_ARP_ONE_CMD	= "arp -a __1__";
	
	/**
	 * This is the ARP command for "arp all" as determined from which OS the agent
	 * is running on.
	 */
	private String fARPallCmd;
	/**
	 * This is the ARP command for "arp one" as determined from which OS the agent
	 * is running on.
	 * 
	 * (This needs to have the value substituted where __1__ is located).
	 */
	private String fARPoneCmd;
	
	// the dotted form of an ipaddress finder
	private static final Pattern	DOTTED_FORM_IP_PATTERN =
		Pattern.compile("([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})\\.([0-9]{1,3})");

	
	/**
	 * Creates a new instance of ARPer, choosing the ARP commands for the
	 * current operating system.
	 */
	public ARPer()
	{
		if (SystemUtil.isUnix())
		{
			fARPallCmd = UNIX_ARP_ALL_CMD;
			fARPoneCmd = UNIX_ARP_ONE_CMD;
		}
		else
		if (SystemUtil.isWindows())
		{
			fARPallCmd = WINDOWS_ARP_ALL_CMD;
			fARPoneCmd = WINDOWS_ARP_ONE_CMD;			
		}
		
	}


	/**
	 * Executes an embedded "arp -a" command and returns the tokenized version
	 * of it (a list of ARPResult instances - IP and MAC addresses).
	 * 
	 * @return List of ARPResult instances representing the resultant "arp" listing 
	 * 		(everything).
	 */
	public List execute()
	{
		return processARPlines(arpAll());
	}
	
	
	/**
	 * Executes an embedded arp command on the given computer and returns the first
	 * ARPResult found in its output.
	 * 
	 * @return ARPResult instance representing the resultant "arp" information, or null
	 * 		if none was found
	 */
	public ARPResult execute(IPAddressV4 ipAddress)
	{
		ARPResult result = null;
		// Only the first line that yields both a dotted IP and a MAC is used; any other matching
		// lines in the output are ignored.
		List results = processARPlines(arpOne(ipAddress));
		if (results.size() > 0)
		{
			result = (ARPResult)results.get(0);
		}
		return(result);
	}
	
	
	/**
	 * Executes an embedded arp command on each of the given List of IP addresses 
	 * (ipAddresses) and returns the raw output lines of all of the commands.
	 * 
	 * @param ipAddresses List of IPAddressV4 instances to query.
	 */
	public List execute(List ipAddresses)
	{
		// Unlike the other execute methods, the output lines are returned unparsed, one list
		// concatenated across all addresses in input order.
		List result = new ArrayList();
		for (int i=0; i<ipAddresses.size(); i++)
		{
			IPAddressV4 ip = (IPAddressV4)ipAddresses.get(i);
			// get the output lines for each ip
			result.addAll(arpOne(ip));
		}
		return(result);
	}
	
	
	// knocks out lines that dont have a valid IP, or valid MAC address
	private List processARPlines(List lines)
	{
		List result = new ArrayList();
		for (int i=0; i<lines.size(); i++)
		{
			ARPResult ar = processARPline((String)lines.get(i));
			if (ar != null)
			{
				result.add(ar);
			}
		}
		return(result);
	}
	
	
	// inspects a line for dotted format ip address and a MAC
	// if found, returns an ARPResult instance or null if no match
	private ARPResult processARPline(String line)
	{
		ARPResult result = null;
		// Only the first dotted match on a line is taken. The pattern checks digit counts only, so
		// an octet such as 300 also matches.
		Matcher mat = DOTTED_FORM_IP_PATTERN.matcher(line);
		if (mat.find())
		{
			// try to look for MAC address - lines without one are skipped
			try
			{
				// this will blow if not a mac there.
				MACAddress mac = new MACAddress(line);
				
				String ipStr = line.substring(mat.start(), mat.end());
				IPAddressV4 ip = new IPAddressV4(ipStr);
				result = new ARPResult(ip, mac);
			}
			catch(IllegalArgumentException e)
			{
				// no valid address on this line
			}
		}
		return(result);
	}
	
	
	/**
	 * Runs the "arp all" command.
	 * 
	 * @return The output lines of the command.
	 */
	private List arpAll()
	{
		ProcessRunner p = new ProcessRunner();
		p.runCommand(fARPallCmd);
		return (p.getOutputLines());
	}
	
	
	/**
	 * Runs the "arp one" command for a single address and returns its output lines.
	 */
	private List arpOne(IPAddressV4 ipAddr)
	{
		ProcessRunner p = new ProcessRunner();
		// substitute ipAddr in __1__ where fARPoneCmd:
		String cmd = fARPoneCmd.replaceAll("__1__", ipAddr.getAddressAsString());
		p.runCommand(cmd);
		return (p.getOutputLines());
	}
	
} // end of public class ARPer
