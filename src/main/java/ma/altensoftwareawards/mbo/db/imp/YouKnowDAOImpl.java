/*
 * Stores short text entries, each in two description variants, and picks one entry to show per
 * day. selectOne draws a random row index with randInt, then saves that index and the current time
 * in Preferences. It reuses the saved index for as long as the saved time falls on the current
 * day. It then walks the full table cursor to that position. The other methods are plain row
 * mapping through youKnowToContentValues and cursorToYouKnow, with update keyed on id.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ma.altensoftwareawards.mbo.app.ECancer;
import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.YouKnowDAO;
import ma.altensoftwareawards.mbo.models.YouKnow;
import ma.altensoftwareawards.mbo.utils.DateFormatHelper;
import ma.altensoftwareawards.mbo.utils.Preferences;

public class YouKnowDAOImpl implements YouKnowDAO {

    public static final String YOU_KNOW = "youknow";

    public static final String ID = "id";

    public static final String DESCRIPTION = "description";

    public static final String DESCRIPTION_A = "description_a";

    public static final String LAST_UPDATE = "last_update";

    public static final String CREATED_DATE = "created_date";

    /**
     * Projection for selectWithID. Columns are read back by name.
     */
    private static final String[] ALL_COLUMN = {
            ID,
            DESCRIPTION,
            DESCRIPTION_A,
            LAST_UPDATE,
            CREATED_DATE
    };

    /**
     * Returns the first row with this id, or null when none matches. A null Integer is sent as
     * "null".
     */
    @Override
    public YouKnow selectWithID(Integer id) {
        YouKnow youKnow;
        Cursor cursor = DBAccessManager.queryWithUID(YOU_KNOW, ALL_COLUMN, ID, id + "");
        youKnow = cursorToYouKnow(cursor);
        cursor.close();
        return youKnow;
    }

    /**
     * Returns the entry at a row index that stays the same within one day. It returns null when
     * the table is empty or when the saved index is at least the current row count.
     */
    @Override
    public YouKnow selectOne(Context context) {
        // Zero-based index of the row cursorToYouKnow has just read.
        int position = 0;
        YouKnow youKnow;
        String sql = "select * from " + YOU_KNOW + ";";
        Cursor cursor = DBAccessManager.rawQueryExec(sql);

        ECancer.getInstance();

        int cursorSize = cursor.getCount();

        // Picks an index in 0..count-1. With an empty table max is -1, the range width is 0, and r
        // is 0.
        int r = randInt(0, cursorSize - 1);

        long last_you_now_date = Preferences.readLongFromPreferences(context, "last_you_know_date");

        // Keep the same entry for the whole day
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(last_you_now_date);
        boolean isTheSameDay = DateFormatHelper.isTheSameDay(date, Calendar.getInstance());
        // On the same day the freshly drawn r is discarded and the saved index is used. Otherwise
        // the new r and the current time are saved for the rest of the day.
        if (isTheSameDay) {
            r = Preferences.readIntFromPreferences(context, "last_you_know_date_id");
        } else {
            Preferences.saveIntToPreferences(context, "last_you_know_date_id", r);
            Preferences.saveLongToPreferences(context, "last_you_know_date", Calendar.getInstance().getTimeInMillis());
        }

        // Reads row 0 and then steps forward until position equals r. For r = 2 it reads rows 0, 1
        // and 2 and returns the third. If r is past the last row, the walk ends with null.
        youKnow = cursorToYouKnow(cursor);
        while (youKnow != null && position != r) {
            position++;
            youKnow = cursorToYouKnow(cursor);
        }
        cursor.close();
        return youKnow;
    }


    @Override
    public void insertOneYouKnow(YouKnow youKnow) {
        DBAccessManager.insertOneLine(YOU_KNOW, youKnowToContentValues(youKnow));
    }

    @Override
    public void update(YouKnow youKnow) {
        // Keys the update on id, which is only in the values when the object's id is nonzero.
        DBAccessManager.updateOneLine(YOU_KNOW, youKnowToContentValues(youKnow), ID);
    }

    /**
     * Returns every row in the order the query yields, with no ORDER BY.
     */
    @Override
    public List<YouKnow> selectAll() {
        List<YouKnow> items = new ArrayList<>();
        YouKnow item;
        String sql = "select * from " + YOU_KNOW + ";";
        Cursor cursor = DBAccessManager.rawQueryExec(sql);
        item = cursorToYouKnow(cursor);
        while( item != null ) {
            items.add(item);
            item = cursorToYouKnow(cursor);
        }
        cursor.close();
        return items;
    }

    /**
     * Omits id when it is 0. Both description variants and the timestamps are always written.
     */
    private ContentValues youKnowToContentValues(YouKnow youKnow) {
        ContentValues contentValues = new ContentValues();
        if (youKnow.getId() != 0) {
            contentValues.put(ID, youKnow.getId());
        }
        contentValues.put(DESCRIPTION, youKnow.getDescription());
        contentValues.put(DESCRIPTION_A, youKnow.getDescription_a());
        contentValues.put(LAST_UPDATE, youKnow.getLast_update());
        contentValues.put(CREATED_DATE, youKnow.getCreated_date());
        return contentValues;
    }

    /**
     * Consumes one row per call. selectOne counts these calls to reach its chosen position, so
     * nothing else may move the cursor in between.
     */
    private YouKnow cursorToYouKnow(Cursor cursor) {
        YouKnow youKnow = null;
        if (cursor.moveToNext()) {
            youKnow = new YouKnow();
            youKnow.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            youKnow.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
            youKnow.setDescription_a(cursor.getString(cursor.getColumnIndex(DESCRIPTION_A)));
            youKnow.setLast_update(cursor.getLong(cursor.getColumnIndex(LAST_UPDATE)));
            youKnow.setCreated_date(cursor.getLong(cursor.getColumnIndex(CREATED_DATE)));
        }
        return youKnow;
    }



    // Random value between min and max, both included
    public static int randInt(int min, int max) {
        // Math.random() is in [0, 1), so for min 0 and max 4 the product lies in [0, 5) and the
        // cast gives 0 through 4.
        return (int) (Math.random() * (max - min + 1)) + min;
    }

}
