// Stands in for mmupnp (not served by any registry): the HTTP message type of the library's copy in
// app.upnp, which names it but does not hold it.
package app.upnp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An HTTP message (request or response) as used over TCP and, for SSDP, over UDP.
 */
public interface HttpMessage {

    String getHeader(String name);

    HttpMessage setHeader(String name, String value);

    void writeTo(OutputStream out) throws IOException;
}
