/*
 * Maps rows of the title table, which hold three text variants plus a state_id, to Title objects
 * and back. Reads go through cursorToTitle, which steps the cursor one row per call, and each
 * caller closes the cursor when done. Writes build ContentValues with titleToContentValues, and
 * update keys on title_id. selectAll returns titles sorted by title_id.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.TitleDAO;
import ma.altensoftwareawards.mbo.models.Title;

public class TitleDAOImpl implements TitleDAO {

    public static final String TITLE = "title";

    public static final String TITLE_ID = "title_id";

    public static final String TITLE_F = "title_f";

    public static final String TITLE_E = "title_e";

    public static final String TITLE_A = "title_a";

    public static final String STATE_ID = "state_id";

    public static final String LAST_UPDATE = "last_update";

    public static final String CREATED_DATE = "created_date";

    /**
     * Projection for selectWithID. cursorToTitle reads columns by name, not position.
     */
    private static final String[] ALL_COLUMN = {
            TITLE_ID,
            TITLE_F,
            TITLE_F,
            TITLE_E,
            TITLE_A,
            STATE_ID,
            LAST_UPDATE,
            CREATED_DATE
    };

    /**
     * Returns the first row whose title_id matches, or null when none does. The id is turned into
     * text, so a null becomes "null".
     */
    @Override
    public Title selectWithID(Integer id) {
        Title title;
        Cursor cursor = DBAccessManager.queryWithUID(TITLE, ALL_COLUMN, TITLE_ID, id + "");
        title = cursorToTitle(cursor);
        cursor.close();
        return title;
    }

    @Override
    public void insertOneTitle(Title title) {
        DBAccessManager.insertOneLine(TITLE, titleToContentValues(title));
    }

    /**
     * Sorted by title_id ascending, so rows with ids 3, 1, 2 come back as 1, 2, 3. An empty table
     * gives an empty list.
     */
    @Override
    public List<Title> selectAll() {
        List<Title> items = new ArrayList<>();
        Title item;
        String sql = "select * from " + TITLE + " ORDER BY " + TITLE_ID + " asc;";
        Cursor cursor = DBAccessManager.rawQueryExec(sql);
        item = cursorToTitle(cursor);
        while( item != null ) {
            items.add(item);
            item = cursorToTitle(cursor);
        }
        cursor.close();
        return items;
    }

    /**
     * Keys the update on title_id, which is only present in the values when the object's id is
     * nonzero.
     */
    @Override
    public void update(Title title) {
        DBAccessManager.updateOneLine(TITLE, titleToContentValues(title), TITLE_ID);
    }

    /**
     * Omits title_id when it is 0 and always writes the text variants, state_id and the
     * timestamps.
     */
    private ContentValues titleToContentValues(Title title) {
        ContentValues contentValues = new ContentValues();
        if (title.getTitle_id() != 0) {
            contentValues.put(TITLE_ID, title.getTitle_id());
        }
        contentValues.put(TITLE_F, title.getTitle_f());
        contentValues.put(TITLE_E, title.getTitle_e());
        contentValues.put(TITLE_A, title.getTitle_a());
        contentValues.put(STATE_ID, title.getState_id());
        contentValues.put(LAST_UPDATE, title.getLast_update());
        contentValues.put(CREATED_DATE, title.getCreated_date());
        return contentValues;
    }

    /**
     * Advances one row per call and returns null at the end. It reads state_id as an int next to
     * the three text variants.
     */
    private Title cursorToTitle(Cursor cursor) {
        Title title = null;
        if (cursor.moveToNext()) {
            title = new Title();
            title.setTitle_id(cursor.getInt(cursor.getColumnIndex(TITLE_ID)));
            title.setState_id(cursor.getInt(cursor.getColumnIndex(STATE_ID)));
            title.setTitle_f(cursor.getString(cursor.getColumnIndex(TITLE_F)));
            title.setTitle_e(cursor.getString(cursor.getColumnIndex(TITLE_E)));
            title.setTitle_a(cursor.getString(cursor.getColumnIndex(TITLE_A)));
            title.setLast_update(cursor.getLong(cursor.getColumnIndex(LAST_UPDATE)));
            title.setCreated_date(cursor.getLong(cursor.getColumnIndex(CREATED_DATE)));
        }
        return title;
    }
}
