package com.lannorio.sdk.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps one SQLite database named OASSDK. open() must run before insert, delete, query or update,
 * because database stays null until then.
 */
public class DBHelper {

    /**
     * Open the database for writing, creating or upgrading it if needed.
     */
    public DBHelper open() throws SQLException {
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public DBHelper(Context ctx, String[] createSQL, String[] upgradeSQL) {
        context = ctx;
        this.createSql = createSQL;
        this.upgradeSql = upgradeSQL;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 插入一行.
     *
     * @param argsValues
     * @param tableName
     * @return 新行的rowId，失败时为-1
     */
    public final long insert(final String tableName, final ContentValues argsValues) {
        // A failed insert returns -1 rather than throwing.
        return database.insert(tableName, null, argsValues);
    }

    /**
     * Deletes the rows matching the where clause
     *
     * @param tableName
     *
     * @param whereClause
     * @param whereArgs
     * @return the number of rows deleted
     */
    public final int delete(final String tableName, final String whereClause, final String[] whereArgs) {
        return database.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Runs a distinct query and moves the cursor to its first row.
     *
     * @param tableName
     * @param columns
     * @param selection
     * @param selectionArgs
     * @return the cursor, positioned at the first row
     */
    public final Cursor query(final String tableName, final String[] columns, final String selection, final String[] selectionArgs) throws SQLException {

        // The query is distinct, so duplicate rows collapse. On an empty result moveToFirst fails,
        // so check getCount before reading, and close the returned cursor when done.
        Cursor mCursor = database.query(true, tableName, columns, selection, selectionArgs, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Update the rows matching the where clause with argsValues.
     *
     * @param tableName
     * @param argsValues
     * @return true if at least one row was updated
     */
    public final boolean update(final String tableName, final ContentValues argsValues, final String whereClause, final String[] whereArgs) {
        return database.update(tableName, argsValues, whereClause, whereArgs) > 0;
    }

    private final Context context;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private String[] createSql;
    private String[] upgradeSql;

    private static final String DATABASE_NAME = "OASSDK";
    private static final int DATABASE_VERSION = 5;

    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Raising DATABASE_VERSION makes the next open run onUpgrade on existing installs.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            int len = createSql.length;
            for (int i = 0; i < len; i++) {
                // Null or blank statements are skipped, so the array may hold placeholders.
                if (createSql[i] != null && createSql[i].trim().length() > 0) {
                    db.execSQL(createSql[i]);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("DBHelper", "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            int len = DBHelper.this.upgradeSql.length;

            for (int i = 0; i < len; i++) {
                db.execSQL(DBHelper.this.upgradeSql[i]);
            }
            // The tables are recreated after the upgrade statements run. Those statements must
            // drop anything the create statements would collide with.
            onCreate(db);
        }
    }
}
