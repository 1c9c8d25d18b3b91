/*
 * Maps rows of the rdvm table to RDVM objects and back through DBAccessManager. Reads fetch a
 * Cursor, hand it to cursorToRdvm one row at a time, then close it. Writes build ContentValues
 * with rdvmToContentValues and pass them to insert or update. Lookups go by numeric id or by uuid,
 * and selectAll keeps only rows whose user_id matches. Every write carries a uuid, and a random
 * one is generated when the object has none.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.RDVMDAO;
import ma.altensoftwareawards.mbo.models.RDVM;

public class RDVMDAOImpl implements RDVMDAO {

    /**
     * Table and column names shared by the projection, the write mapping and the cursor reads, so
     * renaming one changes all three.
     */
    public static final String RDVM_TABLE = "rdvm";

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
     * Projection for the keyed lookups. cursorToRdvm finds columns by name, so the order here does
     * not affect the mapping.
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

    /**
     * Returns the first row whose id matches, or null when none does. The Integer is turned into
     * text, so a null id is sent as the string "null".
     */
    @Override
    public RDVM selectWithID(Integer id) {
        RDVM rdvm;
        Cursor cursor = DBAccessManager.queryWithUID(RDVM_TABLE, ALL_COLUMN, ID, id + "");
        rdvm = cursorToRdvm(cursor);
        cursor.close();
        return rdvm;
    }

    /**
     * Works like selectWithID but matches on the uuid column, and only the first matching row is
     * read.
     */
    @Override
    public RDVM selectWithUID(String uid) {
        RDVM rdvm;
        Cursor cursor = DBAccessManager.queryWithUID(RDVM_TABLE, ALL_COLUMN, UUID, uid);
        rdvm = cursorToRdvm(cursor);
        cursor.close();
        return rdvm;
    }

    @Override
    public void insertOneRDVM(RDVM rdvm) {
        DBAccessManager.insertOneLine(RDVM_TABLE, rdvmToContentValues(rdvm));
    }

    /**
     * Passes UUID as the key column, so the row is chosen by the object's uuid. When that is null,
     * the values carry a newly generated uuid instead.
     */
    @Override
    public void update(RDVM rdvm) {
        DBAccessManager.updateOneLine(RDVM_TABLE, rdvmToContentValues(rdvm), UUID);
    }

    @Override
    public List<RDVM> selectAll(String userId) {
        List<RDVM> items = new ArrayList<>();
        RDVM item;
        // sqlEscapeString quotes the value and doubles inner quotes, so O'Neil becomes 'O''Neil'.
        // A null userId becomes the text 'null' through String.valueOf.
        String sql = "select * from " + RDVM_TABLE + " where " + USER_ID + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(userId)) + ";";

        Cursor cursor = DBAccessManager.rawQueryExec(sql);

        // Each cursorToRdvm call consumes one row and returns null past the last one, which ends
        // the loop. An empty result gives an empty list.
        item = cursorToRdvm(cursor);
        while( item != null ) {
            items.add(item);
            item = cursorToRdvm(cursor);
        }
        cursor.close();
        return items;
    }

    /**
     * id is written only when it is nonzero, so a new object with the default 0 sends no id
     * column. Every other column is always put, nulls included.
     */
    private ContentValues rdvmToContentValues(RDVM rdvm) {
        ContentValues contentValues = new ContentValues();
        if (rdvm.getId() != 0) {
            contentValues.put(ID, rdvm.getId());
        }
        if (rdvm.getUuid() != null) {
            contentValues.put(UUID, rdvm.getUuid());
        } else {
            contentValues.put(UUID, java.util.UUID.randomUUID().toString());
        }
        contentValues.put(USER_ID, rdvm.getUser_id());
        contentValues.put(NAME, rdvm.getName());
        contentValues.put(FREQUENCY, rdvm.getFrequency());
        contentValues.put(FREQUENCY_2, rdvm.getFrequency_2());
        contentValues.put(START_DATE, rdvm.getStart_date());
        contentValues.put(DESCRIPTION, rdvm.getDescription());
        // The flag is stored as a Boolean here and read back as an int, where only 1 counts as
        // true.
        contentValues.put(HAS_ALARM, rdvm.isHasAlarm());
        contentValues.put(LAST_UPDATE, rdvm.getLast_update());
        contentValues.put(CREATED_DATE, rdvm.getCreated_date());
        return contentValues;
    }

    /**
     * Advances the cursor by one row before reading, so callers must not move it themselves.
     * Returns null when no row is left, and looks up each column by name in whatever projection
     * produced the cursor.
     */
    private RDVM cursorToRdvm(Cursor cursor) {
        RDVM rdvm = null;
        if (cursor.moveToNext()) {
            rdvm = new RDVM();
            rdvm.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            rdvm.setUser_id(cursor.getString(cursor.getColumnIndex(USER_ID)));
            rdvm.setUuid(cursor.getString(cursor.getColumnIndex(UUID)));
            rdvm.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            rdvm.setFrequency(cursor.getInt(cursor.getColumnIndex(FREQUENCY)));
            rdvm.setFrequency_2(cursor.getInt(cursor.getColumnIndex(FREQUENCY_2)));
            rdvm.setStart_date(cursor.getLong(cursor.getColumnIndex(START_DATE)));
            rdvm.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
            rdvm.setHasAlarm(1 == cursor.getInt(cursor.getColumnIndex(HAS_ALARM)) ? true : false);
            rdvm.setLast_update(cursor.getLong(cursor.getColumnIndex(LAST_UPDATE)));
            rdvm.setCreated_date(cursor.getLong(cursor.getColumnIndex(CREATED_DATE)));
        }
        return rdvm;
    }
}
