// Stands in for mmupnp (not served by any registry): the HTTP status table of the library's copy in
// app.upnp, which names it but does not hold it.
package app.upnp;

/**
 * HTTP constants.
 */
public final class Http {

    private Http() {
    }

    /**
     * The status codes a UPnP control point and device exchange.
     */
    public enum HttpStatus {
        HTTP_INVALID(0, "Invalid"),
        HTTP_CONTINUE(100, "Continue"),
        HTTP_OK(200, "OK"),
        HTTP_NO_CONTENT(204, "No Content"),
        HTTP_PARTIAL_CONTENT(206, "Partial Content"),
        HTTP_MOVED_PERMANENTLY(301, "Moved Permanently"),
        HTTP_FOUND(302, "Found"),
        HTTP_NOT_MODIFIED(304, "Not Modified"),
        HTTP_BAD_REQUEST(400, "Bad Request"),
        HTTP_UNAUTHORIZED(401, "Unauthorized"),
        HTTP_FORBIDDEN(403, "Forbidden"),
        HTTP_NOT_FOUND(404, "Not Found"),
        HTTP_METHOD_NOT_ALLOWED(405, "Method Not Allowed"),
        HTTP_PRECONDITION_FAILED(412, "Precondition Failed"),
        HTTP_UNSUPPORTED_MEDIA_TYPE(415, "Unsupported Media Type"),
        HTTP_INTERNAL_ERROR(500, "Internal Server Error"),
        HTTP_NOT_IMPLEMENTED(501, "Not Implemented"),
        HTTP_UNAVAILABLE(503, "Service Unavailable"),
        HTTP_VERSION(505, "HTTP Version Not Supported");

        public final int code;
        public final String reason;

        HttpStatus(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }
    }
}
