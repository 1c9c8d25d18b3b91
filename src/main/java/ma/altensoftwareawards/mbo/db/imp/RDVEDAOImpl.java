/*
 * Converts RDVE objects to and from rows of the rdve table through DBAccessManager. cursorToRdve
 * moves the cursor forward one row per call and returns null past the end. The list query uses
 * that null to stop, and the keyed lookups use it to report no match. rdveToContentValues fills in
 * a random uuid when none is set, and update matches rows on that uuid.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.RDVEDAO;
import ma.altensoftwareawards.mbo.models.RDVE;

/**
 * Maps rows of the rdve table, whose name RDVE_TABLE holds. Rows can be found by numeric id or by
 * text uuid.
 */
public class RDVEDAOImpl implements RDVEDAO {

    public static final String RDVE_TABLE = "rdve";

    public static final String ID = "id";
    public static final String USER_ID = "user_id";
    public static final String UUID = "uuid";
    public static final String NAME = "name";
    public static final String FREQUENCY = "frequency";
    public static final String FREQUENCY_2 = "frequency_2";
    public static final String START_DATE = "start_date";
    public static final String DESCRIPTION = "description";
    public static final String HAS_ALARM = "hasAlarm";
    public static final String LAST_UPDATE = "last_update";
    public static final String CREATED_DATE = "created_date";

    /**
     * HAS_ALARM comes after LAST_UPDATE here, but cursorToRdve looks columns up by name, so the
     * order has no effect.
     */
    private static final String[] ALL_COLUMN = {
            ID,
            USER_ID,
            UUID,
            NAME,
            FREQUENCY,
            FREQUENCY_2,
            START_DATE,
            DESCRIPTION,
            LAST_UPDATE,
            HAS_ALARM,
            CREATED_DATE
    };

    @Override
    public RDVE selectWithID(Integer id) {
        // Uses the same keyed-query helper as the uuid lookup, with the id turned into a string.
        Cursor    c= DBAccessManager.queryWithUID(RDVE_TABLE,ALL_COLUMN, ID,""+id);
        RDVE rdve =  cursorToRdve( c);
        c.close();
        return rdve;
    }

    @Override
    public RDVE selectWithUID(String uid) {
        Cursor    c= DBAccessManager.queryWithUID(RDVE_TABLE,ALL_COLUMN, UUID,uid);
        RDVE rdve =  cursorToRdve( c);
        c.close();
        return rdve;
    }

    @Override
    public void insertOneRDVE(RDVE rdve) {
        DBAccessManager.insertOneLine(RDVE_TABLE, rdveToContentValues(rdve));
    }

    @Override
    public void update(RDVE rdve){
       // Rows are matched on UUID; a null uuid gets a newly generated value in
       // rdveToContentValues.
       DBAccessManager.updateOneLine(RDVE_TABLE, rdveToContentValues(rdve),UUID);
    }

    @Override
    public List<RDVE> selectAll(String userid) {
        List<RDVE> rdves = new ArrayList<>(  );
        // Quotes in the user id are doubled so the value stays inside the SQL string literal.
        String sql = "select * from rdve where user_id = '"+ String.valueOf(userid).replace("'", "''")+"';";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
       RDVE rdve ;
        for (rdve = cursorToRdve( c); rdve != null; rdve = cursorToRdve( c)){
            rdves.add(rdve);
        }
        c.close();

        return rdves;
    }



    private ContentValues rdveToContentValues(RDVE rdve){
        ContentValues contentValues = new ContentValues();

        // An id of 0 means unset, and no id column is written.
        if (rdve.getId()!=0)
            contentValues.put(ID , rdve.getId());
        if (rdve.getUuid()!=null)
            contentValues.put(UUID , rdve.getUuid());
        else
            contentValues.put(UUID , java.util.UUID.randomUUID().toString());
        contentValues.put( USER_ID,rdve.getUser_id() );
        contentValues.put( NAME, rdve.getName());
        contentValues.put( FREQUENCY, rdve.getFrequency());
        contentValues.put( FREQUENCY_2, rdve.getFrequency_2());
        contentValues.put( START_DATE, rdve.getStart_date());
        contentValues.put( DESCRIPTION, rdve.getDescription());
        // The boolean goes in through ContentValues, which SQLite stores as 1 or 0.
        contentValues.put( HAS_ALARM, rdve.isHasAlarm());
        contentValues.put( LAST_UPDATE,rdve.getLast_update() );
        contentValues.put( CREATED_DATE,rdve.getCreated_date());
        return contentValues;
    }

    private RDVE cursorToRdve(Cursor cursor){
        RDVE rdve;
        if (cursor.moveToNext()) {
            rdve= new RDVE();
            rdve.setId(cursor.getInt(cursor.getColumnIndex( ID ) ) );
            rdve.setUser_id(cursor.getString(cursor.getColumnIndex( USER_ID ) ) );
            rdve.setUuid(cursor.getString(cursor.getColumnIndex( UUID ) ) );
            rdve.setName(cursor.getString(cursor.getColumnIndex( NAME ) ) );
            rdve.setFrequency(cursor.getInt(cursor.getColumnIndex( FREQUENCY ) ) );
            rdve.setFrequency_2(cursor.getInt(cursor.getColumnIndex( FREQUENCY_2 ) ) );
            rdve.setStart_date(cursor.getLong(cursor.getColumnIndex( START_DATE ) ) );
            rdve.setDescription(cursor.getString(cursor.getColumnIndex( DESCRIPTION ) ) );
            // Only a stored 1 reads as true; 0 or any other number gives false.
            rdve.setHasAlarm(1 != cursor.getInt(cursor.getColumnIndex( HAS_ALARM ) ) ? false : true );
            rdve.setLast_update(cursor.getLong(cursor.getColumnIndex( LAST_UPDATE ) ) );
            rdve.setCreated_date(cursor.getLong(cursor.getColumnIndex( CREATED_DATE ) ) );
        }else{
            return  null;
        }
        return rdve;
    }


}
