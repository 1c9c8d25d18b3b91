/*
 * Maps "State" Parse rows to plain objects and back. Each row has an int state_id and five
 * strings, state_1 to state_5, all stored under keys named exactly like the fields. The
 * constructor copies them along with the server timestamps, getParseObject writes the six fields
 * into a new ParseObject, and getList converts a query result in order. Title stores an int under
 * the same key name, state_id.
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class State {
    private int state_id;
    private String state_1;
    private String state_2;
    private String state_3;
    private String state_4;
    private String state_5;
    private long last_update;
    private long created_date;

    public State() {
    }

    /**
     * Needs non-null createdAt and updatedAt, since getTime is called on both.
     */
    public State(ParseObject parseObject) {
        this.state_id = parseObject.getInt("state_id");
        this.state_1 = parseObject.getString("state_1");
        this.state_2 = parseObject.getString("state_2");
        this.state_3 = parseObject.getString("state_3");
        this.state_4 = parseObject.getString("state_4");
        this.state_5 = parseObject.getString("state_5");
        this.last_update = parseObject.getUpdatedAt().getTime();
        this.created_date = parseObject.getCreatedAt().getTime();
    }

    /**
     * state_id is put last, but the keys form a map, so the order of put calls does not matter. No
     * objectId or timestamps are set, so saving the result inserts a new row.
     */
    public static ParseObject getParseObject(State state) {
        ParseObject parse_entity = new ParseObject("State");
        parse_entity.put("state_1", (state.getState_1()));
        parse_entity.put("state_2", (state.getState_2()));
        parse_entity.put("state_3", (state.getState_3()));
        parse_entity.put("state_4", (state.getState_4()));
        parse_entity.put("state_5", (state.getState_5()));
        parse_entity.put("state_id", (state.getState_id()));
        return parse_entity;
    }

    /**
     * The input order is kept; an empty input gives an empty output.
     */
    public static List<State> getList(List<ParseObject> list) {
        List<State> entities = new ArrayList<>();
        for (ParseObject o : list) {
            entities.add(new State(o));
        }
        return entities;
    }

    /**
     * This value is read from and written to the same key name that Title uses for its state_id.
     */
    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public String getState_1() {
        return state_1;
    }

    public void setState_1(String state_1) {
        this.state_1 = state_1;
    }

    public String getState_2() {
        return state_2;
    }

    public void setState_2(String state_2) {
        this.state_2 = state_2;
    }

    public String getState_3() {
        return state_3;
    }

    public void setState_3(String state_3) {
        this.state_3 = state_3;
    }

    public String getState_4() {
        return state_4;
    }

    public void setState_4(String state_4) {
        this.state_4 = state_4;
    }

    public String getState_5() {
        return state_5;
    }

    public void setState_5(String state_5) {
        this.state_5 = state_5;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }
}
