package app.upnp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * HTTP response header implementation
 */
public class HttpResponse implements HttpMessage {
        
        /** Status code of response. */
        public int statusCode;
        
        /** Reason phrase for response. */
        public String reasonPhrase;
        
        /** The status of response. */
        public Http.HttpStatus status;
        
        /** The delegate to start line. */
        public final HttpMessageCore headers;
        
        /**
         * Instantiates a new HTTP response
         */
        public HttpResponse() {
                status = Http.HttpStatus.HTTP_INVALID;
                reasonPhrase = "";
                // The core reads and writes the start line through this listener, which calls
                // getStatusLine and parseStatusLine on this response.
                headers = new HttpMessageCore(new StartLineSource(null));
        }
        
        /**
         * Sets status of HTTP response.
         * 
         * @param status
         *              the status of response
         * @return the HTTP response for chaining method calls
         */
        public HttpResponse setStatus(Http.HttpStatus status) {
                // Code and reason are both taken from the enum, replacing any parsed reason
                // phrase.
                this.status = status;
                statusCode = status.code;
                reasonPhrase = status.reason;
                return this;
        }
        
        /**
         * Gets the start line of HTTP response.
         * 
         * @return the start line
         */
        public String getStartLine() {
                return headers.getStartLine();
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
         * Parses a specified status line and set status code, reason phrase,
         * status enumeration information.
         * 
         * @param line
         *             the HTTP response line
         * @return the HTTP response for chaining method calls
         */
        public HttpResponse parseStatusLine(final String line) {
                // A limit of 3 keeps spaces in the reason phrase; "HTTP/1.1 404 Not Found" splits
                // into version, "404" and "Not Found".
                String[] elems = line.split(" ", 3);
                
                if (elems.length < 3) {
                        throw new IllegalArgumentException();
                }
                
                String version = elems[0];
                
                // The version is stored before the code is checked, so a line that fails below
                // still changes it.
                headers.setVersion(version);
                
                // A non-numeric code throws NumberFormatException, itself an
                // IllegalArgumentException.
                int code = Integer.parseInt(elems[1]);
                
                // Search status
                Http.HttpStatus[] values = Http.HttpStatus.values();
                
                Http.HttpStatus status = Http.HttpStatus.HTTP_INVALID;
                
                int length = values.length;
                
                // The first enum constant carrying this code is taken.
                for (int i = 0; i < length; i++) {
                        
                        Http.HttpStatus value = values[i];
                        
                        if (value.code == code) {
                                status = value;
                                break;
                        }
                }
                
                // Stored before validation, so an unknown code leaves status as HTTP_INVALID with
                // the old code and reason.
                this.status = status;
                
                // Validate status
                if (status == Http.HttpStatus.HTTP_INVALID) {
                        throw new IllegalArgumentException("unexpected status code:" + code);
                }
                
                statusCode = code;
                reasonPhrase = status.reason;
                
                // The reason phrase from the line replaces the enum's reason just set.
                reasonPhrase = elems[2];
                
                return this;
        }
        
        /*
         * Status Line
         */
        
        /**
         * Gets the line with status like {@code HTTP/1.1 200 OK}.
         * 
         * @return the status line
         */
        public String getStatusLine() {
                StringBuilder builder = new StringBuilder();
                
                builder.append(headers.getVersion()).append(' ');
                
                // HttpStatus supported
                if (status != Http.HttpStatus.HTTP_INVALID) {
                        // A known status is written with the enum's reason, not the parsed one;
                        // "HTTP/1.1 200 Fine" is written back with the enum's reason for 200.
                        builder.append(String.valueOf(status.code))
                        .append(' ')
                        .append(status.reason);
                }
                // Not supported new status
                else {
                        // Used for a fresh response, which writes the version followed by " 0 "
                        // and an empty reason.
                        builder.append(String.valueOf(statusCode)).append(' ').append(reasonPhrase);
                }
                
                return builder.toString();
        }
        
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
         * A class of StartLine implements {@link HttpMessageCore.StartLineListener}
         * interface.
         */
        private class StartLineSource implements HttpMessageCore.StartLineListener {
            public StartLineSource(StatusLineAccess access) {
            }

            /*
             * StartLineListener implementation
             */
            @Override
            public String getStartLine() {
                return getStatusLine();
            }

            @Override
            public void setStartLine(final String startLine) {
                parseStatusLine(startLine);
            }
        }
}
