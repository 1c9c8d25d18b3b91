/*
 * Lazily opens one writable SQLite database through IZDBHelper and hands the same cached handle to
 * every caller. Both accessors are synchronized, so concurrent first calls cannot open it twice.
 */
package ma.altensoftwareawards.mbo.services;

import android.database.sqlite.SQLiteDatabase;

import ma.altensoftwareawards.mbo.db.IZDBHelper;

public class DBProvider {

    private static SQLiteDatabase db;
    private static DBProvider instance = null;

    private DBProvider() {
    }

    public synchronized static DBProvider getInstance() {
        if (instance == null)
            instance = new DBProvider();
        return instance;
    }


    public synchronized static SQLiteDatabase getDB() {

        if (db == null) {
            IZDBHelper dbHelper = new IZDBHelper();
            db = dbHelper.getWritableDatabase();
        }
        return db;
    }

}
