// Stands in for mmupnp (not served by any registry): the header, body and wire format part that the
// library's copy in app.upnp (HttpRequest, HttpResponse) hands its work to, named there but not held.
package app.upnp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the version, headers and body of an HTTP message; its start line comes from the message
 * through a {@link StartLineListener}. Writes and reads the message in HTTP/1.x wire format.
 */
public class HttpMessageCore {

    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** Upper bound of a body that is read, so a broken peer cannot fill the memory. */
    private static final int MAX_BODY = 8 * 1024 * 1024;
    private static final int MAX_LINE = 16 * 1024;
    private static final int MAX_HEADERS = 200;

    /**
     * Gives and takes the start line of the message (request line or status line).
     */
    public interface StartLineListener {
        String getStartLine();

        void setStartLine(String startLine);
    }

    /**
     * Header store: names compare without case, insertion order is kept.
     */
    public static final class Headers {
        private final Map<String, String[]> map = new LinkedHashMap<>();

        public String get(String name) {
            String[] entry = map.get(name.toLowerCase(Locale.US));
            return entry == null ? null : entry[1];
        }

        public void set(String name, String value) {
            map.put(name.toLowerCase(Locale.US), new String[]{name, value});
        }

        public void remove(String name) {
            map.remove(name.toLowerCase(Locale.US));
        }

        void copyFrom(Headers other) {
            for (Map.Entry<String, String[]> e : other.map.entrySet()) {
                map.put(e.getKey(), e.getValue().clone());
            }
        }

        void appendTo(StringBuilder sb) {
            for (String[] entry : map.values()) {
                sb.append(entry[0]).append(": ").append(entry[1] == null ? "" : entry[1]).append("\r\n");
            }
        }
    }

    public final Headers headers = new Headers();
    private final StartLineListener startLine;
    private String version = "HTTP/1.1";
    private byte[] body;

    public HttpMessageCore(StartLineListener startLine) {
        this.startLine = startLine;
    }

    public HttpMessageCore(StartLineListener startLine, HttpMessageCore other) {
        this.startLine = startLine;
        headers.copyFrom(other.headers);
        version = other.version;
        body = other.body == null ? null : other.body.clone();
    }

    public String getStartLine() {
        return startLine.getStartLine();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getBody() {
        return body;
    }

    /** The body as UTF-8 text, or "" when there is none. */
    public String getBodyString() {
        return body == null ? "" : new String(body, UTF_8);
    }

    /** Sets the body and its Content-Length header. */
    public void setBody(byte[] body) {
        this.body = body;
        headers.set("Content-Length", String.valueOf(body == null ? 0 : body.length));
    }

    public void setBody(String body) {
        setBody(body == null ? null : body.getBytes(UTF_8));
    }

    /** Writes start line, headers, the empty line and the body. */
    public void write(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(getStartLine()).append("\r\n");
        headers.appendTo(sb);
        sb.append("\r\n");
        out.write(sb.toString().getBytes(LATIN_1));
        if (body != null) {
            out.write(body);
        }
        out.flush();
    }

    /**
     * Reads a message: start line (handed to the listener), headers, then the body by
     * Content-Length, chunked transfer coding, or up to the end of the stream.
     */
    public void read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null) {
            throw new IOException("no data");
        }
        try {
            startLine.setStartLine(line);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad start line: " + line, e);
        }
        for (int i = 0; ; i++) {
            line = readLine(in);
            if (line == null || line.isEmpty()) {
                break;
            }
            if (i >= MAX_HEADERS) {
                throw new IOException("too many headers");
            }
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.set(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        String transferEncoding = headers.get("Transfer-Encoding");
        String length = headers.get("Content-Length");
        if (transferEncoding != null && transferEncoding.toLowerCase(Locale.US).contains("chunked")) {
            body = readChunked(in);
        } else if (length != null) {
            int n;
            try {
                n = Integer.parseInt(length.trim());
            } catch (NumberFormatException e) {
                throw new IOException("bad Content-Length: " + length);
            }
            if (n < 0 || n > MAX_BODY) {
                throw new IOException("bad Content-Length: " + length);
            }
            body = readFully(in, n);
        } else {
            body = readToEnd(in);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                if (line.size() >= MAX_LINE) {
                    throw new IOException("line too long");
                }
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), LATIN_1);
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(data, off, n - off);
            if (r < 0) {
                throw new IOException("unexpected end of body");
            }
            off += r;
        }
        return data;
    }

    private static byte[] readToEnd(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int r;
        while ((r = in.read(buf)) != -1) {
            out.write(buf, 0, r);
            if (out.size() > MAX_BODY) {
                throw new IOException("body too large");
            }
        }
        return out.toByteArray();
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null) {
                throw new IOException("unexpected end of chunked body");
            }
            int semi = sizeLine.indexOf(';');
            int size;
            try {
                size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
            } catch (NumberFormatException e) {
                throw new IOException("bad chunk size: " + sizeLine);
            }
            if (size == 0) {
                // trailer headers up to the empty line
                String trailer;
                do {
                    trailer = readLine(in);
                } while (trailer != null && !trailer.isEmpty());
                return out.toByteArray();
            }
            if (size < 0 || out.size() + size > MAX_BODY) {
                throw new IOException("body too large");
            }
            out.write(readFully(in, size));
            readLine(in);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getStartLine()).append("\r\n");
        headers.appendTo(sb);
        sb.append("\r\n");
        if (body != null) {
            sb.append(getBodyString());
        }
        return sb.toString();
    }

}
