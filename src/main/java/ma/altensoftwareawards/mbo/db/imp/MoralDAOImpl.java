/*
 * Maps rows of the moral table to Moral objects and back; rows are keyed by a numeric moral_id and
 * a text moral_uid. cursorToMoral moves forward one row per call and returns null past the end, so
 * single lookups take the first match and list queries loop until null. Queries filter by user id,
 * by title_id, and by a day or month window in epoch milliseconds on date_. moralToContentValues
 * supplies a random UUID when the object has none, so every written row carries a moral_uid.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.MoralDAO;
import ma.altensoftwareawards.mbo.models.Moral;

public class MoralDAOImpl implements MoralDAO {

    public static final String MORAL = "moral";

    public static final String MORAL_ID = "moral_id";
    public static final String MORAL_UID = "moral_uid";
    public static final String USER_ID = "user_id";
    public static final String OBJECT_ID = "object_id";
    public static final String TITLE_ID = "title_id";
    public static final String DATE = "date_";
    public static final String SCORE = "score";
    public static final String STATE = "state";
    public static final String LAST_UPDATE = "last_update";
    public static final String CREATED_DATE = "created_date";

    private static final String[] ALL_COLUMN = {
            MORAL_ID,
            USER_ID,
            OBJECT_ID,
            MORAL_UID,
            TITLE_ID,
            DATE,
            SCORE,
            STATE,
            LAST_UPDATE,
            CREATED_DATE
    };

    @Override
    public Moral selectWithUID(String uid) {
        Cursor c= DBAccessManager.queryWithUID(MORAL, ALL_COLUMN, MORAL_UID,uid);
        Moral moral =  cursorToMoral(c);
        c.close();
        return moral;
    }

    @Override
    public Moral selectWithID(Integer id) {
        Cursor    c= DBAccessManager.queryWithUID(MORAL,ALL_COLUMN, MORAL_ID,""+id);
        Moral moral =  cursorToMoral( c);
        c.close();
        return moral;
    }

    @Override
    public void insertOneMoral(Moral moral) {
        DBAccessManager.insertOneLine(MORAL, moralToContentValues(moral));
    }

    @Override
    public void update(Moral moral){
        // Updates match on MORAL_UID rather than the numeric id; for a Moral with a null uuid,
        // moralToContentValues puts a new random uuid into the values.
        DBAccessManager.updateOneLine(MORAL, moralToContentValues(moral), MORAL_UID);
    }

    @Override
    public List<Moral> selectAll(String userid) {
        List<Moral> morals = new ArrayList<>(  );
        // The user id is wrapped in quotes with each ' doubled, which is how SQL writes a quote
        // inside a string literal; String.valueOf turns a null userid into the text "null".
        String sql = "select * from moral where user_id = '"+ String.valueOf(userid).replace("'", "''")+"';";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
        Moral moral ;
        for (moral = cursorToMoral( c); moral != null; moral = cursorToMoral( c)){
            morals.add(moral);
        }
        c.close();

        return morals;
    }

    @Override
    public Moral selectLastOne() {
        // Sorting by date_ descending and reading only the first row returns the entry with the
        // latest date_ across all users, or null when the table is empty.
        String sql = "select * from moral ORDER BY date_ desc;";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
        Moral moral =  cursorToMoral(c);
        c.close();
        return moral;
    }

    @Override
    public List<Moral> selectAllForDay(Calendar cal, String userid) {
        // Changes the caller's Calendar to the next day at 00:00:01. The window runs from 00:00:01
        // on the given day to 00:00:01 on the next, and the query excludes both bounds.
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,1);
        long from_ = cal.getTimeInMillis();
        cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)+1);
        long to_ = cal.getTimeInMillis();
        List<Moral> morals = new ArrayList<>(  );
        String sql = "select * from moral where user_id = '"+ String.valueOf(userid).replace("'", "''")+"' and date_ > "+ from_ + " and date_ < "+ to_ + ";";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
       Moral moral ;
        for (moral = cursorToMoral( c); moral != null; moral = cursorToMoral( c)){
            morals.add(moral);
        }
        c.close();

        return morals;
    }

    @Override
    public List<Moral> selectAllForMonth(Calendar cal, int title_id,String userid) {
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,1);
        // The day is set to 1 before from_ is read, and month + 1 then rolls over through Calendar
        // normalisation: a 15 December input gives 1 December to 1 January of the next year.
        cal.set(Calendar.DAY_OF_MONTH,1);
        long from_ = cal.getTimeInMillis();
        cal.set(Calendar.MONTH,cal.get(Calendar.MONTH)+1);
        long to_ = cal.getTimeInMillis();
        List<Moral> morals = new ArrayList<>(  );
        // Filters on user, title_id and the window, sorted oldest first.
        String sql = "select * from moral where user_id = '"+ String.valueOf(userid).replace("'", "''")+"' and title_id = "+title_id+" and date_ > "+ from_ + " and date_ < "+ to_ + " ORDER BY date_ asc;";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
        Moral moral ;
        for (moral = cursorToMoral( c); moral != null; moral = cursorToMoral( c)){
            morals.add(moral);
        }
        c.close();

        return morals;
    }

    private ContentValues moralToContentValues(Moral moral){
        ContentValues contentValues = new ContentValues();

        // An id of 0 means unset, so no moral_id column is written.
        if (moral.getId()!=0)
            contentValues.put(MORAL_ID , moral.getId());
        // A missing uuid is replaced by a random one, so the written row always has a moral_uid;
        // the generated value is not copied back into the Moral.
        if (moral.getUuid()!=null)
            contentValues.put(MORAL_UID , moral.getUuid());
        else
            contentValues.put(MORAL_UID,UUID.randomUUID().toString());
        contentValues.put( USER_ID,moral.getUser_id() );
        contentValues.put( OBJECT_ID,moral.getObjectId() );
        contentValues.put( TITLE_ID,moral.getTitle_id() );
        contentValues.put( DATE,moral.getDate_() );
        contentValues.put( SCORE,moral.getScore() );
        contentValues.put( STATE,moral.getState() );
        contentValues.put( LAST_UPDATE,moral.getLast_update() );
        contentValues.put( CREATED_DATE,moral.getCreated_date());

        return contentValues;
    }

    private Moral cursorToMoral(Cursor cursor){
        Moral moral  ;
        // Columns are read by name, so the order of ALL_COLUMN does not matter; each call uses up
        // one row.
        if (cursor.moveToNext()) {
            moral= new Moral();
            moral.setId(cursor.getInt(cursor.getColumnIndex( MORAL_ID ) ) );
            moral.setUuid(cursor.getString(cursor.getColumnIndex( MORAL_UID ) ) );
            moral.setUser_id(cursor.getString(cursor.getColumnIndex( USER_ID ) ) );
            moral.setObjectId(cursor.getString(cursor.getColumnIndex( OBJECT_ID ) ) );
            moral.setTitle_id(cursor.getInt(cursor.getColumnIndex( TITLE_ID ) ) );
            moral.setScore(cursor.getInt(cursor.getColumnIndex( SCORE ) ) );
            moral.setDate_(cursor.getLong(cursor.getColumnIndex( DATE ) ) );
            moral.setState(cursor.getInt(cursor.getColumnIndex( STATE ) ) );
            moral.setLast_update(cursor.getLong(cursor.getColumnIndex( LAST_UPDATE ) ) );
            moral.setCreated_date(cursor.getLong(cursor.getColumnIndex( CREATED_DATE ) ) );
        }else{
            return  null;
        }
        return moral;
    }


}
