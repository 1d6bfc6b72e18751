/*
 * Declares read-only getters for expiration, local address, location, max age, server and USN.
 */
package app.upnp;

import java.net.InetAddress;

public interface ControlPointInfo {

	long getExpiration();
	InetAddress getLocalAddress();
	String getLocation();
	int getMaxAge();
	String getServer();
	String getUsn();
}
