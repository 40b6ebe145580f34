/*
 * SQLite cache of the panel's stream lists, one table in streams.db. replaceStreams swaps a type's
 * rows inside one transaction, hasStreams asks whether any row passes a category, type and archive
 * filter, and clear empties the table on logout. Every method opens the database and closes it
 * before returning.
 */
package iptv.app.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The streams last fetched from the IPTV panel: stream_type is "live", "movie" or "series",
 * tv_archive 1 for a stream that can be watched back. Callers keep no handle, so each call closes
 * the database after it.
 */
public class StreamDatabase extends SQLiteOpenHelper {
    public StreamDatabase(Context context) {
        super(context, "streams.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE streams (stream_id TEXT, name TEXT, stream_type TEXT, category_id TEXT, tv_archive INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /**
     * Category "-1" is every category. Stream type "tv_archive" is the catch-up list, which spans
     * the stored types; archive "tv_archive" keeps only the streams marked for it.
     */
    public boolean hasStreams(String categoryId, String streamType, String archive) {
        // Each filter is switched off by its sentinel value inside the SQL, so one query serves
        // every case. Example: ("1", "tv_archive", "tv_archive") matches a row of any type in
        // category 1 with tv_archive = 1, and ("10", "movie", "") matches any movie in category
        // 10. LIMIT 1 stops at the first match.
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT 1 FROM streams WHERE (? = '-1' OR category_id = ?)"
                + " AND (? = 'tv_archive' OR stream_type = ?) AND (? <> 'tv_archive' OR tv_archive = 1) LIMIT 1",
                new String[]{categoryId, categoryId, streamType, streamType, archive});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            this.close();
        }
    }

    /**
     * Replaces the rows of the given stream type ("all" for every type) with the panel's lists,
     * keyed by stream type. Nothing changes when a list cannot be read.
     */
    public void replaceStreams(String type, Map<String, JSONArray> streams) throws JSONException {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // The same sentinel trick: "all" deletes every row, while "live" deletes only the live
            // rows. The delete runs before the inserts, in the same transaction.
            db.delete("streams", "? = 'all' OR stream_type = ?", new String[]{type, type});
            for (Map.Entry<String, JSONArray> list : streams.entrySet()) {
                // A JSONException here skips setTransactionSuccessful, so endTransaction rolls
                // back the delete and the inserts together.
                for (int i = 0; i < list.getValue().length(); i++) {
                    JSONObject stream = list.getValue().getJSONObject(i);
                    ContentValues values = new ContentValues();
                    // Series have a series_id where the other lists have a stream_id.
                    values.put("stream_id", stream.optString("stream_id", stream.optString("series_id")));
                    values.put("name", stream.optString("name"));
                    values.put("stream_type", list.getKey());
                    values.put("category_id", stream.optString("category_id"));
                    // optInt gives 0 when the field is missing or not a number, so such streams
                    // never pass the archive filter.
                    values.put("tv_archive", stream.optInt("tv_archive"));
                    db.insert("streams", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            this.close();
        }
    }

    public void clear() {
        this.getWritableDatabase().delete("streams", null, null);
        this.close();
    }
}
