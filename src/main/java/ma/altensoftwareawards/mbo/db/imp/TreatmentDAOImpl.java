/*
 * Maps rows of the treatment table to Treatment objects and back, including dosage, two frequency
 * fields, start and end dates and an alarm flag. Lookups by id or uuid and the per-user selectAll
 * all read rows through cursorToTreatment, which advances the cursor itself, and then close the
 * cursor. Writes go through treatmentToContentValues. That method always supplies a uuid, taken
 * from the object or generated at random, and update uses it as the key column.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.TreatmentDAO;
import ma.altensoftwareawards.mbo.models.Treatment;

public class TreatmentDAOImpl implements TreatmentDAO {

    public static final String TREATMENT = "treatment";

    public static final String ID = "id";

    public static final String USER_ID = "user_id";

    public static final String UUID = "uuid";

    public static final String NAME = "name";

    public static final String DOSAGE = "dosage";

    public static final String FREQUENCY = "frequency";

    public static final String FREQUENCY_2 = "frequency_2";

    public static final String START_DATE = "start_date";

    public static final String END_DATE = "end_date";

    public static final String DESCRIPTION = "description";

    public static final String HAS_ALARM = "hasAlarm";

    public static final String LAST_UPDATE = "last_update";

    public static final String CREATED_DATE = "created_date";

    /**
     * Projection for the keyed lookups. cursorToTreatment finds each column by name, so the order
     * listed does not matter.
     */
    private static final String[] ALL_COLUMN = {
            ID,
            USER_ID,
            UUID,
            NAME,
            DOSAGE,
            FREQUENCY,
            FREQUENCY_2,
            START_DATE,
            END_DATE,
            DESCRIPTION,
            LAST_UPDATE,
            HAS_ALARM,
            CREATED_DATE
    };

    /**
     * Returns the first row whose id equals the given value, or null. The Integer is concatenated
     * into text, so null is sent as "null".
     */
    @Override
    public Treatment selectWithID(Integer id) {
        Treatment treatment;
        Cursor cursor = DBAccessManager.queryWithUID(TREATMENT, ALL_COLUMN, ID, id + "");
        treatment = cursorToTreatment(cursor);
        cursor.close();
        return treatment;
    }

    /**
     * Matches on the uuid column and reads only the first matching row, returning null when there
     * is none.
     */
    @Override
    public Treatment selectWithUID(String uid) {
        Treatment treatment;
        Cursor cursor = DBAccessManager.queryWithUID(TREATMENT, ALL_COLUMN, UUID, uid);
        treatment = cursorToTreatment(cursor);
        cursor.close();
        return treatment;
    }

    /**
     * Inserts one row. When the object has no uuid, a fresh random one is written, but the object
     * itself is not updated with it.
     */
    @Override
    public void insertOneTreatment(Treatment treatment) {
        DBAccessManager.insertOneLine(TREATMENT, treatmentToContentValues(treatment));
    }

    /**
     * Passes UUID as the key column. A Treatment whose uuid is null gets a newly generated value
     * in the ContentValues, so the key sent is that new uuid.
     */
    @Override
    public void update(Treatment treatment) {
        DBAccessManager.updateOneLine(TREATMENT, treatmentToContentValues(treatment), UUID);
    }

    @Override
    public List<Treatment> selectAll(String user_id) {
        List<Treatment> items = new ArrayList<>();
        Treatment item;
        // The user id is escaped and single-quoted, so a value such as a'b becomes 'a''b'.
        // String.valueOf turns a null id into the text 'null'.
        String sql = "select * from " + TREATMENT + " where "+USER_ID+" = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(user_id)) + ";";

        Cursor cursor = DBAccessManager.rawQueryExec(sql);

        // Reads rows one by one until cursorToTreatment returns null. With no matching rows the
        // result is an empty list.
        item = cursorToTreatment(cursor);
        while (item != null) {
            items.add(item);
            item = cursorToTreatment(cursor);
        }
        cursor.close();
        return items;
    }

    /**
     * id is added only when nonzero, so an unsaved object with id 0 sends no id. uuid is always
     * present, generated with java.util.UUID when missing.
     */
    private ContentValues treatmentToContentValues(Treatment treatment) {
        ContentValues contentValues = new ContentValues();
        if (treatment.getId() != 0) {
            contentValues.put(ID, treatment.getId());
        }
        if (treatment.getUuid() != null) {
            contentValues.put(UUID, treatment.getUuid());
        } else {
            contentValues.put(UUID, java.util.UUID.randomUUID().toString());
        }
        contentValues.put(USER_ID, treatment.getUser_id());
        contentValues.put(NAME, treatment.getName());
        contentValues.put(DOSAGE, treatment.getDosage());
        contentValues.put(FREQUENCY, treatment.getFrequency());
        contentValues.put(FREQUENCY_2, treatment.getFrequency_2());
        contentValues.put(START_DATE, treatment.getStart_date());
        contentValues.put(END_DATE, treatment.getEnd_date());
        contentValues.put(DESCRIPTION, treatment.getDescription());
        // The flag goes in as a Boolean, and cursorToTreatment turns it back into true only when
        // the stored int is 1.
        contentValues.put(HAS_ALARM, treatment.isHasAlarm());
        contentValues.put(LAST_UPDATE, treatment.getLast_update());
        contentValues.put(CREATED_DATE, treatment.getCreated_date());
        return contentValues;
    }

    /**
     * Moves to the next row and copies every column by name into a new Treatment, returning null
     * when no row is left. dosage and both frequency fields are read as int, and the dates as
     * long.
     */
    private Treatment cursorToTreatment(Cursor cursor) {
        Treatment treatment = null;
        if (cursor.moveToNext()) {
            treatment = new Treatment();
            treatment.setId(cursor.getInt(cursor.getColumnIndex(ID)));
            treatment.setUser_id(cursor.getString(cursor.getColumnIndex(USER_ID)));
            treatment.setUuid(cursor.getString(cursor.getColumnIndex(UUID)));
            treatment.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            treatment.setDosage(cursor.getInt(cursor.getColumnIndex(DOSAGE)));
            treatment.setFrequency(cursor.getInt(cursor.getColumnIndex(FREQUENCY)));
            treatment.setFrequency_2(cursor.getInt(cursor.getColumnIndex(FREQUENCY_2)));
            treatment.setStart_date(cursor.getLong(cursor.getColumnIndex(START_DATE)));
            treatment.setEnd_date(cursor.getLong(cursor.getColumnIndex(END_DATE)));
            treatment.setDescription(cursor.getString(cursor.getColumnIndex(DESCRIPTION)));
            // Any stored value other than 1, including 0 and null, reads as false.
            treatment.setHasAlarm(1 == cursor.getInt(cursor.getColumnIndex(HAS_ALARM)) ? true : false);
            treatment.setLast_update(cursor.getLong(cursor.getColumnIndex(LAST_UPDATE)));
            treatment.setCreated_date(cursor.getLong(cursor.getColumnIndex(CREATED_DATE)));
        }
        return treatment;
    }
}
