// Stand-in for ExoPlayer 2.10's HttpDataSource (not served by any registry): a plain stand-in; its
// InvalidResponseCodeException reports an HTTP response that is not a success.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {
    final class InvalidResponseCodeException extends IOException {
        public final int responseCode;
        public final String responseMessage;

        public InvalidResponseCodeException(int responseCode, String responseMessage) {
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
        }
    }
}
