package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.RDVMDAO;
import ma.altensoftwareawards.mbo.models.RDVM;

/**
 * DAO for the "rdvm" table. Every read maps rows through cursorToRdvm, and every write builds its
 * values through rdvmToContentValues.
 */
public class RDVMDAOImpl implements RDVMDAO {

    public static final String TREATMENT = "rdvm";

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
     * Projection used only by the single-row lookups. selectAll reads every column with select *
     * instead.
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
    public RDVM selectWithID(Integer id) {
        RDVM treatment;
        Cursor cursor = DBAccessManager.queryWithUID(TREATMENT, ALL_COLUMN, ID, id + "");
        treatment = cursorToRdvm(cursor);
        cursor.close();
        return treatment;
    }

    @Override
    public RDVM selectWithUID(String uid) {
        RDVM treatment;
        Cursor cursor = DBAccessManager.queryWithUID(TREATMENT, ALL_COLUMN, UUID, uid);
        treatment = cursorToRdvm(cursor);
        cursor.close();
        return treatment;
    }

    @Override
    public void insertOneTreatment(RDVM treatment) {
        DBAccessManager.insertOneLine(TREATMENT, rdvmToContentValues(treatment));
    }

    @Override
    public void update(RDVM treatment) {
        DBAccessManager.updateOneLine(TREATMENT, rdvmToContentValues(treatment), UUID);
    }

    @Override
    public List<RDVM> selectAll(String userId) {
        List<RDVM> items = new ArrayList<>();
        RDVM item;
        String sql = "select * from " + TREATMENT + " where " + USER_ID + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(userId)) + ";";

        Cursor cursor = DBAccessManager.rawQueryExec(sql);

        // Each cursorToRdvm call consumes one row, so the loop stops at the first null, just after
        // the last row.
        item = cursorToRdvm(cursor);
        while( item != null ) {
            items.add(item);
            item = cursorToRdvm(cursor);
        }
        cursor.close();
        return items;
    }

    private ContentValues rdvmToContentValues(RDVM treatment) {
        ContentValues contentValues = new ContentValues();
        // Zero counts as no id, so the column is left out of the values rather than written as 0.
        if (treatment.getId() != 0) {
            contentValues.put(ID, treatment.getId());
        }
        if (treatment.getUuid() != null) {
            contentValues.put(UUID, treatment.getUuid());
        } else {
            // A missing uuid gets a fresh random one on every call. Repeated updates of such an
            // object therefore write a different uuid each time.
            contentValues.put(UUID, java.util.UUID.randomUUID().toString());
        }
        contentValues.put(USER_ID, treatment.getUser_id());
        contentValues.put(NAME, treatment.getName());
        contentValues.put(FREQUENCY, treatment.getFrequency());
        contentValues.put(FREQUENCY_2, treatment.getFrequency_2());
        contentValues.put(START_DATE, treatment.getStart_date());
        contentValues.put(DESCRIPTION, treatment.getDescription());
        contentValues.put(HAS_ALARM, treatment.isHasAlarm());
        contentValues.put(LAST_UPDATE, treatment.getLast_update());
        contentValues.put(CREATED_DATE, treatment.getCreated_date());
        return contentValues;
    }

    private RDVM cursorToRdvm(Cursor cursor) {
        RDVM rdvm = null;
        // Advances the cursor itself and returns null once past the last row. Single lookups and
        // the list loop both rely on this.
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
            // Only a stored 1 reads as true. A 0, a null or any other number gives false.
            rdvm.setHasAlarm(1 == cursor.getInt(cursor.getColumnIndex(HAS_ALARM)) ? true : false);
            rdvm.setLast_update(cursor.getLong(cursor.getColumnIndex(LAST_UPDATE)));
            rdvm.setCreated_date(cursor.getLong(cursor.getColumnIndex(CREATED_DATE)));
        }
        return rdvm;
    }
}
