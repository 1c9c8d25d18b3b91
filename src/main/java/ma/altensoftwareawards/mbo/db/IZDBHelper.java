/*
 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, and it then runs
 * the nine create statements in array order. Four tables hold per-user entries, keyed by an
 * autoincrement id plus a unique text id and a user_id. Five hold reference data keyed by integer
 * ids. Every table carries last_update and created_date integers.
 */
package ma.altensoftwareawards.mbo.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ma.altensoftwareawards.mbo.app.ECancer;

/**
 * Opens the app's database and creates its nine tables with the DAOs' column names.
 */
public class IZDBHelper extends SQLiteOpenHelper {

    /**
     * The file name on the device; a different name would open a separate, empty database.
     */
    private static final String DB_NAME = "ecancer.db";
    /**
     * TABLES is applied only through onCreate, so an installed database keeps the schema it was
     * created with while this stays 1.
     */
    private static final int DB_VERSION = 1;

    /**
     * uuid and moral_uid are unique, so inserting a second row with the same value fails in
     * SQLite. hasAlarm is an integer because SQLite has no boolean type, and dates are stored as
     * integer milliseconds.
     */
    private static final String[] TABLES = {
            "create table title (title_id integer primary key, title_f text, title_e text, title_a text,"
                    + " state_id integer, last_update integer, created_date integer);",
            "create table state (state_id integer primary key, state_1 text, state_2 text, state_3 text,"
                    + " state_4 text, state_5 text, last_update integer, created_date integer);",
            "create table cancer (id integer primary key, name text, name_a text, description text,"
                    + " description_a text, url text, image_url text, last_update integer, created_date integer);",
            "create table citation (id integer primary key, description text, description_a text,"
                    + " last_update integer, created_date integer);",
            "create table youknow (id integer primary key, description text, description_a text,"
                    + " last_update integer, created_date integer);",
            "create table moral (moral_id integer primary key autoincrement, moral_uid text unique,"
                    + " user_id text, object_id text, title_id integer, date_ integer, score integer,"
                    + " state integer, last_update integer, created_date integer);",
            "create table treatment (id integer primary key autoincrement, user_id text, uuid text unique,"
                    + " name text, dosage integer, frequency integer, frequency_2 integer, start_date integer,"
                    + " end_date integer, description text, hasAlarm integer, last_update integer,"
                    + " created_date integer);",
            "create table rdvm (id integer primary key autoincrement, user_id text, uuid text unique,"
                    + " name text, frequency integer, frequency_2 integer, start_date integer,"
                    + " description text, hasAlarm integer, last_update integer, created_date integer);",
            "create table rdve (id integer primary key autoincrement, user_id text, uuid text unique,"
                    + " name text, frequency integer, frequency_2 integer, start_date integer,"
                    + " description text, hasAlarm integer, last_update integer, created_date integer);"
    };

    public IZDBHelper() {
        // Takes its context from ECancer.getInstance(), so the application instance must exist
        // before the helper is built.
        super(ECancer.getInstance(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No statement refers to another table, so the order of TABLES does not matter for
        // creation.
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
