// A stand-in for the phone's media provider and call log, used by the start and the tests only
// (registered with Robolectric by them for the "media" and "call_log" authorities).
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves content://media/{internal|external}/{audio/media|video/media|file}[/id] from a "files"
 * table and content://call_log/calls[/id] (also content://call_log/) from a "calls" table, both in
 * one in-memory SQLite database per instance. Selections, projections and sort orders are run as
 * SQL. Deleting a media row also deletes the file at its _data path.
 */
public class DeviceProvider extends ContentProvider {

    public static final String MEDIA = "media";
    public static final String CALL_LOG = "call_log";

    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database is in memory, so every row is lost with this instance, unlike the
        // platform's media and call log providers, which keep their data on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " _display_name TEXT, _size INTEGER, media_type INTEGER DEFAULT 0,"
                + " volume TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                + " type INTEGER, date INTEGER)");
        return true;
    }

    /** What a URI points at: a table, the fixed conditions it adds, and the base URI for ids. */
    private static class Target {
        String table;
        String volume;         // media only
        Integer mediaType;     // media only; null means every row of the volume
        Long id;               // null when the URI has no id
        Uri base;
        final List<String> where = new ArrayList<>();
        final List<String> args = new ArrayList<>();
    }

    private static Target parse(Uri uri) {
        List<String> seg = uri.getPathSegments();
        Target t = new Target();
        int idIndex;
        if (MEDIA.equals(uri.getAuthority())) {
            t.table = "files";
            if (seg.isEmpty()) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            t.volume = seg.get(0).startsWith("external") ? "external" : seg.get(0);
            String kind = seg.size() > 1 ? seg.get(1) : "";
            if (("audio".equals(kind) || "video".equals(kind))
                    && seg.size() > 2 && "media".equals(seg.get(2))) {
                t.mediaType = "audio".equals(kind) ? MEDIA_TYPE_AUDIO : MEDIA_TYPE_VIDEO;
                idIndex = 3;
            } else if ("file".equals(kind)) {
                idIndex = 2;
            } else {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            t.where.add("volume = ?");
            t.args.add(t.volume);
            if (t.mediaType != null) {
                t.where.add("media_type = ?");
                t.args.add(String.valueOf(t.mediaType));
            }
        } else if (CALL_LOG.equals(uri.getAuthority())) {
            t.table = "calls";
            if (seg.isEmpty()) {
                idIndex = 0;  // content://call_log/ is taken as the calls table
            } else if ("calls".equals(seg.get(0))) {
                idIndex = 1;
            } else {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (seg.size() > idIndex + 1) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Uri.Builder b = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority());
        for (int i = 0; i < Math.min(idIndex, seg.size()); i++) {
            b.appendPath(seg.get(i));
        }
        if (seg.isEmpty()) {
            b.appendPath("calls");
        }
        t.base = b.build();
        if (seg.size() == idIndex + 1) {
            t.id = Long.parseLong(seg.get(idIndex));
            t.where.add("_id = ?");
            t.args.add(String.valueOf(t.id));
        }
        return t;
    }

    private static String where(Target t, String selection) {
        List<String> parts = new ArrayList<>(t.where);
        if (selection != null && !selection.trim().isEmpty()) {
            parts.add("(" + selection + ")");
        }
        return parts.isEmpty() ? null : String.join(" AND ", parts);
    }

    private static String[] args(Target t, String[] selectionArgs) {
        List<String> all = new ArrayList<>(t.args);
        if (selectionArgs != null) {
            for (String a : selectionArgs) {
                all.add(a);
            }
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // No permission is checked here or in insert, update or delete, whereas the platform's
        // call log provider requires READ_CALL_LOG to read and WRITE_CALL_LOG to change rows.
        Target t = parse(uri);
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0
                ? "*" : String.join(", ", projection));
        sql.append(" FROM ").append(t.table);
        String w = where(t, selection);
        if (w != null) {
            sql.append(" WHERE ").append(w);
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        Cursor c = db.rawQuery(sql.toString(), args(t, selectionArgs));
        if (getContext() != null) {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = parse(uri);
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        v.remove("_id");
        if ("files".equals(t.table)) {
            v.put("volume", t.volume);
            if (t.mediaType != null) {
                v.put("media_type", t.mediaType);
            } else if (!v.containsKey("media_type")) {
                v.put("media_type", MEDIA_TYPE_NONE);
            }
            String path = v.getAsString("_data");
            if (path != null && !v.containsKey("_display_name")) {
                v.put("_display_name", new File(path).getName());
            }
            if (path != null && !v.containsKey("_size")) {
                v.put("_size", new File(path).length());
            }
        } else if (!v.containsKey("date")) {
            v.put("date", System.currentTimeMillis());
        }
        long id = db.insert(t.table, null, v);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(t.base, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        String w = where(t, selection);
        String[] a = args(t, selectionArgs);
        if ("files".equals(t.table)) {
            Cursor c = db.query(t.table, new String[] {"_data"}, w, a, null, null, null);
            try {
                while (c.moveToNext()) {
                    String path = c.getString(0);
                    if (path != null) {
                        new File(path).delete();
                    }
                }
            } finally {
                c.close();
            }
        }
        int count = db.delete(t.table, w, a);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = parse(uri);
        int count = db.update(t.table, values, where(t, selection), args(t, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets a null type in this stub, unlike the platform's media and call log
        // providers, which report MIME types for the URIs they serve.
        return null;
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
