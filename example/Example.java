import com.glide.util.GlideProperties;
import com.glide.util.GlideProperty;

/**
 * A short tour of the library: settings read through GlideProperties, and a live
 * GlideProperty that follows changes.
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
	}
}
