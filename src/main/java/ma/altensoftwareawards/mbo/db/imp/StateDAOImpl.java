/*
 * Reads and writes rows of the state table, mapping each to a State with five text fields and two
 * timestamps. The keyed lookup and selectAll both pull rows through cursorToState, which advances
 * the cursor itself, and they close the cursor afterwards. Writes build ContentValues with
 * stateToContentValues, and update picks the row by state_id.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.StateDAO;
import ma.altensoftwareawards.mbo.models.State;

public class StateDAOImpl implements StateDAO {

    public static final String STATE = "state";

    public static final String STATE_ID = "state_id";

    public static final String STATE_1 = "state_1";

    public static final String STATE_2 = "state_2";

    public static final String STATE_3 = "state_3";

    public static final String STATE_4 = "state_4";

    public static final String STATE_5 = "state_5";

    public static final String LAST_UPDATE = "last_update";

    public static final String CREATED_DATE = "created_date";

    /**
     * Projection for selectWithID. Columns are read back by name, so their order is free.
     */
    private static final String[] ALL_COLUMN = {
            STATE_ID,
            STATE_1,
            STATE_2,
            STATE_3,
            STATE_4,
            STATE_5,
            LAST_UPDATE,
            CREATED_DATE
    };

    /**
     * Returns the first row with this state_id, or null when none matches. The id is sent as text,
     * so a null Integer becomes "null".
     */
    @Override
    public State selectWithID(Integer id) {
        State state;
        Cursor cursor = DBAccessManager.queryWithUID(STATE, ALL_COLUMN, STATE_ID, id + "");
        state = cursorToState(cursor);
        cursor.close();
        return state;
    }

    @Override
    public void insertOneState(State state) {
        DBAccessManager.insertOneLine(STATE, stateToContentValues(state));
    }

    /**
     * Loads every row with no filter or ORDER BY, so the list follows the order the query returns.
     * The loop stops when cursorToState reports no further row.
     */
    @Override
    public List<State> selectAll() {
        List<State> items = new ArrayList<>();
        State item;
        String sql = "select * from " + STATE + " ;";
        Cursor cursor = DBAccessManager.rawQueryExec(sql);
        item = cursorToState(cursor);
        while (item != null) {
            items.add(item);
            item = cursorToState(cursor);
        }
        cursor.close();
        return items;
    }

    /**
     * Keys the update on state_id. A zero id is left out of the values, so an object whose id is 0
     * supplies no state_id value.
     */
    @Override
    public void update(State state) {
        DBAccessManager.updateOneLine(STATE, stateToContentValues(state), STATE_ID);
    }

    /**
     * state_id is put only when nonzero. The five state columns and both timestamps are always
     * written, nulls included.
     */
    private ContentValues stateToContentValues(State state) {
        ContentValues contentValues = new ContentValues();
        if (state.getState_id() != 0) {
            contentValues.put(STATE_ID, state.getState_id());
        }
        contentValues.put(STATE_1, state.getState_1());
        contentValues.put(STATE_2, state.getState_2());
        contentValues.put(STATE_3, state.getState_3());
        contentValues.put(STATE_4, state.getState_4());
        contentValues.put(STATE_5, state.getState_5());
        contentValues.put(LAST_UPDATE, state.getLast_update());
        contentValues.put(CREATED_DATE, state.getCreated_date());
        return contentValues;
    }

    /**
     * Each call moves one row forward and fills a new State, returning null once the rows run out.
     * The loops in this class depend on that null.
     */
    private State cursorToState(Cursor cursor) {
        State state = null;
        if (cursor.moveToNext()) {
            state = new State();
            state.setState_id(cursor.getInt(cursor.getColumnIndex(STATE_ID)));
            state.setState_1(cursor.getString(cursor.getColumnIndex(STATE_1)));
            state.setState_2(cursor.getString(cursor.getColumnIndex(STATE_2)));
            state.setState_3(cursor.getString(cursor.getColumnIndex(STATE_3)));
            state.setState_4(cursor.getString(cursor.getColumnIndex(STATE_4)));
            state.setState_5(cursor.getString(cursor.getColumnIndex(STATE_5)));
            state.setLast_update(cursor.getLong(cursor.getColumnIndex(LAST_UPDATE)));
            state.setCreated_date(cursor.getLong(cursor.getColumnIndex(CREATED_DATE)));
        }
        return state;
    }
}
