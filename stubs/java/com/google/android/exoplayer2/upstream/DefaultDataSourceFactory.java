// Stand-in for ExoPlayer 2.10's DefaultDataSourceFactory (not served by any registry): a plain stand-in
// whose data sources open file and content URIs themselves (a missing file gives a
// FileNotFoundException) and hand every other URI on to the base factory's data source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new LocalOrBaseDataSource();
    }

    private final class LocalOrBaseDataSource implements DataSource {
        private InputStream input;
        private DataSource base;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            Uri uri = dataSpec.uri;
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                File file = new File(uri.getPath() != null ? uri.getPath() : "");
                // A missing file throws FileNotFoundException directly; ExoPlayer's FileDataSource
                // wraps it in a FileDataSourceException.
                input = new FileInputStream(file);
                return file.length();
            }
            if ("content".equals(scheme)) {
                input = context.getContentResolver().openInputStream(uri);
                if (input == null) {
                    throw new IOException("Could not open input stream for: " + uri);
                }
                return -1;
            }
            // ExoPlayer's DefaultDataSource also opens asset, raw resource and data URIs itself,
            // but here every such scheme goes to the base factory.
            base = baseDataSourceFactory.createDataSource();
            return base.open(dataSpec);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return base != null ? base.read(buffer, offset, readLength) : input.read(buffer, offset, readLength);
        }

        @Override
        public void close() throws IOException {
            try {
                if (base != null) {
                    base.close();
                }
                if (input != null) {
                    input.close();
                }
            } finally {
                base = null;
                input = null;
            }
        }
    }
}
