/*
 * Maps "RDVM" Parse rows to plain objects and back, with the same fields and key names as RDVE but
 * a different Parse class name. The ParseObject constructor reads id from "id_" and the other user
 * fields from keys named like the fields, and it takes last_update and created_date from the
 * server's updatedAt and createdAt. getParseObject writes the nine user fields into a new
 * ParseObject, and getList turns a query result into RDVM objects in the same order.
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class RDVM {
    private int id;
    private String user_id;
    private String uuid;
    private String name;
    private int frequency;
    private int frequency_2;
    private long start_date;
    private String description;
    private boolean hasAlarm;
    private long last_update;
    private long created_date;

    public RDVM() {
    }

    /**
     * Every user key read here is one that getParseObject writes, so a saved object reads back
     * with the same values. Calling getTime on both server timestamps means a ParseObject that
     * lacks them throws NullPointerException. For example, an updatedAt two seconds past the epoch
     * gives a last_update of 2000.
     */
    public RDVM(ParseObject parseObject) {
        this.id = parseObject.getInt("id_");
        this.user_id = parseObject.getString("user_id");
        this.uuid = parseObject.getString("uuid");
        this.name = parseObject.getString("name");
        this.frequency = parseObject.getInt("frequency");
        this.frequency_2 = parseObject.getInt("frequency_2");
        this.start_date = parseObject.getLong("start_date");
        this.description = parseObject.getString("description");
        this.hasAlarm = parseObject.getBoolean("hasAlarm");
        this.last_update = parseObject.getUpdatedAt().getTime();
        this.created_date = parseObject.getCreatedAt().getTime();
    }

    /**
     * The server-owned timestamps are skipped. Without an objectId, saving this object inserts a
     * new RDVM row rather than changing an existing one.
     */
    public static ParseObject getParseObject(RDVM rdvm) {
        ParseObject parseObject = new ParseObject("RDVM");
        parseObject.put("id_", (rdvm.getId()));
        parseObject.put("uuid", rdvm.getUuid());
        parseObject.put("name", (rdvm.getName()));
        parseObject.put("frequency", (rdvm.getFrequency()));
        parseObject.put("frequency_2", (rdvm.getFrequency_2()));
        parseObject.put("start_date", (rdvm.getStart_date()));
        parseObject.put("description", (rdvm.getDescription()));
        parseObject.put("hasAlarm", (rdvm.isHasAlarm()));
        parseObject.put("user_id", (rdvm.getUser_id()));
        return parseObject;
    }

    /**
     * Output keeps the input order and size; a null list throws when the loop starts.
     */
    public static List<RDVM> getList(List<ParseObject> list) {
        List<RDVM> entities = new ArrayList<>();
        for (ParseObject o : list) {
            entities.add(new RDVM(o));
        }
        return entities;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getFrequency_2() {
        return frequency_2;
    }

    public void setFrequency_2(int frequency_2) {
        this.frequency_2 = frequency_2;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * getParseObject reads the hasAlarm flag through this getter.
     */
    public boolean isHasAlarm() {
        return hasAlarm;
    }

    public void setHasAlarm(boolean hasAlarm) {
        this.hasAlarm = hasAlarm;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
