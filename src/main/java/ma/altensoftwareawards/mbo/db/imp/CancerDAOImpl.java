/*
 * Maps rows of the cancer table to Cancer objects and back through DBAccessManager. Reads go
 * through cursorToCancer, which moves the cursor forward one row per call and returns null after
 * the last row. Single-row lookups therefore take the first match, and list methods loop until
 * they get null. Writes turn a Cancer into ContentValues with cancerToContentValues. The day and
 * month methods shift the Calendar they receive to build a window in milliseconds for their raw
 * SQL.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.CancerDAO;
import ma.altensoftwareawards.mbo.models.Cancer;

public class CancerDAOImpl implements CancerDAO {

    public static final String CANCER = "cancer";

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String NAME_A = "name_a";
    public static final String DESCRIPTION = "description";
    public static final String DESCRIPTION_A = "description_a";
    public static final String URL = "url";
    public static final String IMAGE_URL = "image_url";
    public static final String LAST_UPDATE = "last_update";
    public static final String CREATED_DATE = "created_date";

    /**
     * The column set passed to keyed lookups; cursorToCancer reads each column by name, so the
     * order here has no effect on the mapping.
     */
    private static final String[] ALL_COLUMN = {
            ID ,
            NAME ,
            NAME_A ,
            DESCRIPTION ,
            DESCRIPTION_A ,
            URL ,
            IMAGE_URL ,
            LAST_UPDATE ,
            CREATED_DATE
    };

    @Override
    public Cancer selectWithID(Integer id) {
        // The id is turned into a string for the lookup, and the cursor is closed once the first
        // matching row has been read, or null returned if there is none.
        Cursor    c= DBAccessManager.queryWithUID(CANCER,ALL_COLUMN, ID,""+id);
        Cancer cancer =  cursorToCancer( c);
        c.close();
        return cancer;
    }

    @Override
    public void insertOneCancer(Cancer cancer) {
        DBAccessManager.insertOneLine(CANCER, cancerToContentValues(cancer));
    }

    @Override
    public void update(Cancer cancer){
       // ID is passed as the key column; cancerToContentValues leaves out an id of 0.
       DBAccessManager.updateOneLine(CANCER, cancerToContentValues(cancer),ID);
    }

    @Override
    public List<Cancer> selectAll() {
        List<Cancer> cancers = new ArrayList<>(  );
        String sql = "select * from cancer;";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
       Cancer cancer ;
        // Each pass reads the next row, and the loop stops at the first null, which comes after
        // the last row.
        for (cancer = cursorToCancer( c); cancer != null; cancer = cursorToCancer( c)){
            cancers.add(cancer);
        }
        c.close();

        return cancers;
    }

    /**
     * Changes the caller's Calendar: on return it points to one day after the given date, at
     * 00:00:01.
     */
    public List<Cancer> selectAllForDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        // With seconds set to 1, both bounds fall at 00:00:01, and the strict > and < in the query
        // leave out a row stamped exactly at either bound.
        cal.set(Calendar.SECOND,1);
        long from_ = cal.getTimeInMillis();
        // Calendar normalises an overflowing day, so 31 January plus one becomes 1 February, and
        // to_ is the next day at the same time.
        cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)+1);
        long to_ = cal.getTimeInMillis();
        List<Cancer> cancers = new ArrayList<>(  );
        // date_ is compared as epoch milliseconds, and both numbers are concatenated directly into
        // the SQL.
        String sql = "select * from moral where date_ > "+ from_ + " and date_ < "+ to_ + ";";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
       Cancer cancer ;
        for (cancer = cursorToCancer( c); cancer != null; cancer = cursorToCancer( c)){
            cancers.add(cancer);
        }
        c.close();

        return cancers;
    }

    /**
     * Also changes cal. For 15 March the window runs from 1 March 00:00:01 to 1 April 00:00:01,
     * and a December date rolls over to 1 January of the next year.
     */
    public List<Cancer> selectAllForMonth(Calendar cal, int title_id) {
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,1);
        cal.set(Calendar.DAY_OF_MONTH,1);
        long from_ = cal.getTimeInMillis();
        cal.set(Calendar.MONTH,cal.get(Calendar.MONTH)+1);
        long to_ = cal.getTimeInMillis();
        List<Cancer> cancers = new ArrayList<>(  );
        // Keeps only rows with the given title_id inside the window, sorted oldest first.
        String sql = "select * from moral where title_id = "+title_id+" and date_ > "+ from_ + " and date_ < "+ to_ + " ORDER BY date_ asc;";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
       Cancer cancer ;
        for (cancer = cursorToCancer( c); cancer != null; cancer = cursorToCancer( c)){
            cancers.add(cancer);
        }
        c.close();

        return cancers;
    }

    private ContentValues cancerToContentValues(Cancer cancer){
        ContentValues contentValues = new ContentValues();

        // An id of 0 counts as unset, so no id column is written.
        if (cancer.getId()!=0)
            contentValues.put(ID , cancer.getId());
        contentValues.put( NAME,cancer.getName() );
        contentValues.put( NAME_A,cancer.getName_a() );
        contentValues.put( DESCRIPTION,cancer.getDescription() );
        contentValues.put( DESCRIPTION_A,cancer.getDescription_a() );
        contentValues.put( URL,cancer.getUrl() );
        contentValues.put( IMAGE_URL,cancer.getImage_url() );
        contentValues.put( LAST_UPDATE,cancer.getLast_update() );
        contentValues.put( CREATED_DATE,cancer.getCreated_date());
        return contentValues;
    }

    private Cancer cursorToCancer(Cursor cursor){
        Cancer cancer  ;
        // moveToNext both advances and detects the end, so each call uses up one row, and callers
        // stop looping on the null return.
        if (cursor.moveToNext()) {
            cancer= new Cancer();
            cancer.setId(cursor.getInt(cursor.getColumnIndex( ID ) ) );
            cancer.setName(cursor.getString(cursor.getColumnIndex( NAME ) ) );
            cancer.setName_a(cursor.getString(cursor.getColumnIndex( NAME_A ) ) );
            cancer.setDescription(cursor.getString(cursor.getColumnIndex( DESCRIPTION ) ) );
            cancer.setDescription_a(cursor.getString(cursor.getColumnIndex( DESCRIPTION_A ) ) );
            cancer.setUrl(cursor.getString(cursor.getColumnIndex( URL ) ) );
            cancer.setImage_url(cursor.getString(cursor.getColumnIndex( IMAGE_URL ) ) );
            cancer.setLast_update(cursor.getLong(cursor.getColumnIndex( LAST_UPDATE ) ) );
            cancer.setCreated_date(cursor.getLong(cursor.getColumnIndex( CREATED_DATE ) ) );
        }else{
            return  null;
        }
        return cancer;
    }


}
