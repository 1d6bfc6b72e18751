/*
 * Holds a 30-second timeout in milliseconds and identification strings built once at class load.
 */
package app.upnp;

import java.util.concurrent.TimeUnit;

/**
 * UPnP common constants.
 */
public final class UpnpConstants {

    public static final int DEFAULT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(30);
    /**
     * Keeps only the first word of os.name, so "Windows 10" contributes "Windows", then adds
     * os.version.
     */
    public static final String SERVER_PRODUCT =
            System.getProperty("os.name").split(" ")[0] + "/" + System.getProperty("os.version");
    public static final String SERVER_HEADER = SERVER_PRODUCT + " UPnP/" + "1.0" + " mmupnp/" + "1.0";
    public static final String USER_AGENT = SERVER_PRODUCT + " UPnP/" + "1.0" + " mmupnp/" + "1.0";
}
