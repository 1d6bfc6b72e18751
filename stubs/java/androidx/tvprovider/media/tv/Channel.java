// Stand-in for androidx.tvprovider's Channel (not served by any registry): a plain stand-in;
// the builder puts each value under its android.media.tv.TvContract.Channels column.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * Only type, display name and app-link URI can be set here; the library's Channel.Builder has many
 * more setters.
 */
public final class Channel {
    private final ContentValues values;

    private Channel(Builder builder) {
        values = builder.values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder() {
        }

        public Builder setType(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setDisplayName(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri uri) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Channel build() {
            return new Channel(this);
        }
    }
}
