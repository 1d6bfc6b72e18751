// Stand-in for ExoPlayer 2.10's DefaultHttpDataSourceFactory (not served by any registry): a plain stand-in
// whose data sources open HTTP(S) URIs with java.net.HttpURLConnection. A connection that fails gives an
// IOException whose cause is the connection's error; a response that is not 2xx gives an
// InvalidResponseCodeException.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private static final int MAX_REDIRECTS = 20;

    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;

    public DefaultHttpDataSourceFactory(String userAgent, int connectTimeoutMillis, int readTimeoutMillis,
            boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new UrlConnectionDataSource();
    }

    private final class UrlConnectionDataSource implements HttpDataSource {
        private HttpURLConnection connection;
        private InputStream input;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            int responseCode;
            try {
                URL url = new URL(dataSpec.uri.toString());
                for (int redirects = 0; ; redirects++) {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(connectTimeoutMillis);
                    connection.setReadTimeout(readTimeoutMillis);
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setInstanceFollowRedirects(!allowCrossProtocolRedirects);
                    connection.connect();
                    responseCode = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    boolean redirect = responseCode >= 300 && responseCode <= 308 && responseCode != 304;
                    // At the redirect limit, or on a redirect without a Location header, this
                    // stops and the 3xx code ends in an InvalidResponseCodeException. ExoPlayer
                    // throws a NoRouteToHostException or a ProtocolException instead, and it
                    // rejects redirects to protocols other than HTTP and HTTPS, which new URL(url,
                    // location) accepts here.
                    if (!allowCrossProtocolRedirects || !redirect || location == null || redirects == MAX_REDIRECTS) {
                        break;
                    }
                    connection.disconnect();
                    url = new URL(url, location);
                }
            } catch (IOException e) {
                throw new IOException("Unable to connect to " + dataSpec.uri, e);
            }
            if (responseCode < 200 || responseCode > 299) {
                String responseMessage = connection.getResponseMessage();
                close();
                throw new InvalidResponseCodeException(responseCode, responseMessage);
            }
            input = connection.getInputStream();
            return connection.getContentLength();
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return input.read(buffer, offset, readLength);
        }

        @Override
        public void close() {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Closing what was only opened: nothing to report.
                }
                input = null;
            }
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
