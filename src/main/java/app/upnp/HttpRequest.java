package app.upnp;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;

/**
 * HTTP request message.
 */
public class HttpRequest implements HttpMessage {
        
        /** Port number to. */
        public int port;
        
        /** The delegate to start line. */
        public final HttpMessageCore headers;
        
        /** Addres to. */
        public InetAddress host;
        
        /** Request method. */
        public String method = "GET";

        /** Target uri. */
        public String uri = "";
        
        /**
         * Instantiates a new HTTP reqeust.
         */
        public HttpRequest() {
                // The core reads and writes the start line through this listener, which calls
                // getRequestLine and parseRequestLine on this request.
                headers = new HttpMessageCore(new RequestLineSource(null));
        }
        
        /**
         * Copy constructor.
         * 
         * @param other
         *              the other
         */
        public HttpRequest(HttpRequest other) {
                // Headers are copied through the core; host is shared by reference, and the other
                // fields are copied.
                headers = new HttpMessageCore(new RequestLineSource(null), other.headers);
                
                host = other.host;
                port = other.port;
                method = other.method;
                uri = other.uri;
        }
        
        /**
         * Sets connect address from the specified URL.
         * 
         * @param address
         *            the destination URL
         * @param setHostHeader
         *                     if true, then HOST header will be set based on
         *                     addres and port
         * @return the HTTP request for chaining method calls
         */
        public HttpRequest setUrl(URL address, boolean setHostHeader) throws IOException {
                // Only the http scheme is accepted; https and others fail with IOException.
                if (!TextUtils.equals(address.getProtocol(), "http")) {
                        throw new IOException("unsupported protocol." + address.getProtocol());
                }
                
                // Resolving the name may block on a lookup and throws UnknownHostException, an
                // IOException, when it fails.
                host = InetAddress.getByName(address.getHost());
                
                // URL.getPort returns -1 when the URL has no explicit port, which becomes 80
                // below.
                int port = address.getPort();
                
                if (port > 0XFFFF) {
                        throw new IOException("port number is too large. port=" + port);
                }
                else if (port < 0) {
                        // default HTTP port
                        port = 80;
                }
                
                this.port = port;
                this.uri = address.getFile();
                
                if (setHostHeader) {
                        if (host == null) {
                                throw new IllegalStateException("address must be set");
                        }
                        
                        String hostHeader = (host instanceof java.net.Inet6Address ? "[" + host.getHostAddress() + "]" : host.getHostAddress()) + ":" + this.port;
                        
                        headers.headers.set("HOST", hostHeader);
                }
                
                return this;
        }
        
        /*
         * Request Line
         */
        
        /**
         * Gets request method.
         * 
         * @return the request method
         */
        public String getMethod() {
                return method;
        }
        
        @Override
        public String getHeader(final String name) {
                return headers.headers.get(name);
        }
        
        /**
         * Writes the bytes to <code>out</code>.
         */
        @Override
        public void writeTo(final OutputStream out) throws IOException {
                headers.write(out);
        }
        
        /**
         * Parses request line and sets method, URI and version.
         * 
         * @param startLine
         *             the HTTP request line
         * @return the HTTP request for chaining method calls
         */
        public HttpRequest parseRequestLine(final String startLine) {
                
                // A limit of 3 keeps any further spaces inside the version part; "M-SEARCH *
                // HTTP/1.1" splits into method, URI and version.
                String[] elems = startLine.split(" ", 3);
                
                if (elems.length < 3) {
                        // A line with fewer than three parts leaves method, URI and version
                        // unchanged.
                        throw new IllegalArgumentException();
                }
                
                method = elems[0];
                uri = elems[1];
                
                String version = elems[2];
                
                headers.setVersion(version);
                
                return this;
        }
        
        /**
         * Gets the request line like {@code M-SEARCH * HTTP/1.1}.
         * 
         * @return the request line
         */
        public String getRequestLine() {
                
                // Rebuilt from the current fields on every call, so changes to method or uri show
                // up in the next write.
                return new StringBuilder()
                .append(getMethod()).append(' ')
                .append(uri).append(' ')
                .append(headers.getVersion())
                .toString();
        }
        
        /*
         * Headers
         */
        
        @Override
        public HttpMessage setHeader(final String name, final String value) {
                headers.headers.set(name, value);
                return this;
        }
        
        @Override
        public String toString() {
                return headers.toString();
        }
        
        /**
         * A class of RequestLine implements
         * {@link HttpMessageCore.StartLineListener} interface.
         */
        private class RequestLineSource implements HttpMessageCore.StartLineListener {
            public RequestLineSource(RequestLineAccess access) {
            }

            /*
             * StartLineListener implementation
             */
            @Override
            public String getStartLine() {
                return getRequestLine();
            }

            @Override
            public void setStartLine(final String startLine) {
                parseRequestLine(startLine);
            }
        }
}
