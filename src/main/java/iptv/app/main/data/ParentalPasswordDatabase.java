/*
 * SQLite store for a single password row, opened on demand by each method. onCreate runs only when
 * parental.db does not exist yet, and seeds the row. updatePassword rewrites every row with no
 * WHERE clause, so with the single seeded row it changes exactly one.
 */
package iptv.app.main.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The parental-control password, one row. A new install holds the default password "0000". Each
 * call closes the database after it, as callers keep no handle.
 */
public class ParentalPasswordDatabase extends SQLiteOpenHelper {
    public ParentalPasswordDatabase(Context context) {
        super(context, "parental.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE parental (password TEXT)");
        db.execSQL("INSERT INTO parental (password) VALUES (?)", new Object[]{"0000"});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /**
     * The stored password, or the fallback when there is no row.
     */
    public String getPassword(String fallback) {
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT password FROM parental", null);
        try {
            // Only the first row is read. An empty table returns the fallback as given, which may
            // be null.
            return cursor.moveToFirst() ? cursor.getString(0) : fallback;
        } finally {
            cursor.close();
            this.close();
        }
    }

    /**
     * Returns the number of rows changed.
     */
    public int updatePassword(String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // update never inserts, so this returns 0 once the row is gone and the password then stays
        // unset.
        int rows = this.getWritableDatabase().update("parental", values, null, null);
        this.close();
        return rows;
    }
}
