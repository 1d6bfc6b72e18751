/*
 * In-memory ContentProvider that stores inserted rows and answers queries and deletes. `insert`
 * picks the channel map when the URI's first path segment is "channel" and the programme map
 * otherwise. It stores a copy of the values under an id from one counter that both maps share, so
 * ids never repeat across them. `query` returns five fixed columns, filtered by the "channel"
 * query parameter when one is given. `delete` removes by the URI's trailing id, and `update`
 * changes nothing.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the TV device's TV provider (android.media.tv, TvContract): channels and preview
 * programmes in memory, queried by row or by a programme's "channel" parameter; it keeps no logo files.
 */
public final class TvProvider extends ContentProvider {
    private final Map<Long, ContentValues> channels = new LinkedHashMap<>();
    private final Map<Long, ContentValues> programs = new LinkedHashMap<>();
    private long nextId = 1;

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }

    private Map<Long, ContentValues> table(Uri uri) {
        // Any first segment other than "channel" selects programs; a URI with no path segments
        // throws here.
        return uri.getPathSegments().get(0).equals("channel") ? channels : programs;
    }

    @Override public synchronized Uri insert(Uri uri, ContentValues values) {
        // Ids start at 1: a first channel gets 1 and a following programme gets 2.
        long id = nextId++;
        table(uri).put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] columns = {"_id", "title", "internal_provider_id", "type", "intent_uri"};
        MatrixCursor cursor = new MatrixCursor(columns);
        String channel = uri.getQueryParameter("channel");
        for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
            // Compares as strings against each row's channel_id, so ?channel=3 matches a stored 3
            // or "3".
            if (channel == null || channel.equals(row.getValue().getAsString("channel_id"))) {
                Object[] values = new Object[columns.length];
                values[0] = row.getKey();
                // Columns absent from a row are returned as null.
                for (int i = 1; i < columns.length; i++) values[i] = row.getValue().getAsString(columns[i]);
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override public synchronized int delete(Uri uri, String selection, String[] args) {
        // Returns 1 when a row with that id existed in the selected map, else 0.
        return table(uri).remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
