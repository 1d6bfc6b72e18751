// Stands in for mmupnp (net.mm2d.upnp; not served by any registry), written from the app's calls.
package net.mm2d.upnp;

import app.upnp.HttpRequest;
import app.upnp.HttpResponse;
import app.upnp.UpnpConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * One HTTP/1.1 exchange per connection, written and read by the tree's {@link HttpRequest} and
 * {@link HttpResponse}.
 */
final class HttpClient {

    private HttpClient() {
    }

    /** GET; any status other than 200 is an IOException. */
    static HttpResponse get(URL url) throws IOException {
        HttpResponse response = send(newRequest(url, "GET"));
        if (response.statusCode != 200) {
            throw new IOException(response.getStartLine() + " for " + url);
        }
        return response;
    }

    /** SOAP POST; the response is returned whatever its status. */
    static HttpResponse post(URL url, String soapAction, String body) throws IOException {
        HttpRequest request = newRequest(url, "POST");
        request.setHeader("Content-Type", "text/xml; charset=\"utf-8\"");
        request.setHeader("SOAPACTION", soapAction);
        request.headers.setBody(body);
        return send(request);
    }

    private static HttpRequest newRequest(URL url, String method) throws IOException {
        HttpRequest request = new HttpRequest().setUrl(url, true);
        request.method = method;
        if (request.uri.isEmpty()) {
            request.uri = "/";
        }
        request.setHeader("User-Agent", UpnpConstants.USER_AGENT);
        request.setHeader("Connection", "close");
        return request;
    }

    private static HttpResponse send(HttpRequest request) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(request.host, request.port), UpnpConstants.DEFAULT_TIMEOUT);
            socket.setSoTimeout(UpnpConstants.DEFAULT_TIMEOUT);
            request.writeTo(new BufferedOutputStream(socket.getOutputStream()));
            HttpResponse response = new HttpResponse();
            response.headers.read(new BufferedInputStream(socket.getInputStream()));
            return response;
        } finally {
            socket.close();
        }
    }
}
