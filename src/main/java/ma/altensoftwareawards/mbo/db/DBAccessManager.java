package ma.altensoftwareawards.mbo.db;

import android.content.ContentValues;
import android.database.Cursor;

import ma.altensoftwareawards.mbo.services.DBProvider;

/**
 * The DAOs' only way to the shared database of DBProvider.
 */
public class DBAccessManager {

    /**
     * Rows of the table whose column equals the value, read with the given columns.
     */
    public static Cursor queryWithUID(String table, String[] columns, String column, String value) {
        return DBProvider.getDB().query(table, columns, column + " = ?", new String[]{value},
                null, null, null);
    }

    public static Cursor rawQueryExec(String sql) {
        return DBProvider.getDB().rawQuery(sql, null);
    }

    public static long insertOneLine(String table, ContentValues values) {
        return DBProvider.getDB().insert(table, null, values);
    }

    /**
     * Updates the row whose key column holds the value that the values carry under that key.
     */
    public static int updateOneLine(String table, ContentValues values, String key) {
        return DBProvider.getDB().update(table, values, key + " = ?",
                new String[]{values.getAsString(key)});
    }
}
