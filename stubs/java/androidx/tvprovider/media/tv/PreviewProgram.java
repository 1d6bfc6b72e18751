// Stand-in for androidx.tvprovider's PreviewProgram (not served by any registry): a plain
// stand-in; the builder puts each value under its android.media.tv.TvContract.PreviewPrograms column.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.media.tv.TvContract;
import android.net.Uri;

/**
 * This builder has only these seven setters, a small part of those the library's
 * PreviewProgram.Builder offers.
 */
public final class PreviewProgram {
    private final ContentValues values;

    private PreviewProgram(Builder builder) {
        values = builder.values;
    }

    public ContentValues toContentValues() {
        return new ContentValues(values);
    }

    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder() {
        }

        public Builder setChannelId(long channelId) {
            values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        public Builder setType(int type) {
            values.put(TvContract.PreviewPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(TvContract.PreviewPrograms.COLUMN_TITLE, title);
            return this;
        }

        public Builder setDescription(String description) {
            values.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return this;
        }

        public Builder setPosterArtUri(Uri uri) {
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setIntentUri(Uri uri) {
            values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setInternalProviderId(String providerId) {
            values.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, providerId);
            return this;
        }

        public PreviewProgram build() {
            return new PreviewProgram(this);
        }
    }
}
