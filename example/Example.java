import com.draritra.commons.networks.IPAddressV4;
import com.draritra.commons.networks.IPCollection;
import com.draritra.commons.networks.IPMetaCollection;
import com.glide.util.GlideProperties;
import com.glide.util.GlideProperty;

/**
 * A short tour of the library: settings read through GlideProperties, a live GlideProperty
 * that follows changes, and a collection of IP networks, ranges and addresses.
 */
public class Example {

	public static void main(String[] args) {
		GlideProperty timeout = new GlideProperty("example.timeout", 30);
		System.out.println("timeout before: " + timeout.getInt());

		GlideProperties.set("example.timeout", "45");
		GlideProperties.set("example.hosts", "alpha, beta,,gamma");
		System.out.println("timeout after:  " + timeout.getInt());
		System.out.println("hosts:          " + GlideProperties.getArrayList("example.hosts"));
		System.out.println("java version:   " + GlideProperties.get("java.specification.version"));

		IPCollection ips = IPMetaCollection.fromString("10.0.0.0/30,10.1.1.1-10.1.1.3,192.168.5.7");
		System.out.println("addresses:      " + ips.size());
		System.out.println("has 10.1.1.2:   " + ips.contains(new IPAddressV4("10.1.1.2")));
		System.out.println("has 10.1.1.9:   " + ips.contains(new IPAddressV4("10.1.1.9")));
	}
}
