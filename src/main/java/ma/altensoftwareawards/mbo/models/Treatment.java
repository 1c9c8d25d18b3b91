/*
 * Maps "Treatment" Parse rows to plain objects and back. A treatment has the same fields as RDVE
 * and RDVM plus an int dosage and an end_date long, all read and written under keys named like the
 * fields, with id stored as "id_". The ParseObject constructor reads every key and takes
 * last_update and created_date from the server's updatedAt and createdAt. getParseObject writes
 * the eleven user fields into a new ParseObject, and getList maps a query result through the
 * constructor in order.
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class Treatment {
    private int id;
    private String user_id;
    private String uuid;
    private String name;
    private int dosage;
    private int frequency;
    private int frequency_2;
    private long start_date;
    private long end_date;
    private String description;
    private boolean hasAlarm;
    private long last_update;
    private long created_date;

    public Treatment() {
    }

    /**
     * start_date and end_date are each read with getLong, and no relation between them is enforced
     * here. getUpdatedAt and getCreatedAt are dereferenced, so a ParseObject without them throws
     * NullPointerException. Date.getTime gives epoch milliseconds, so a time two seconds past the
     * epoch becomes 2000.
     */
    public Treatment(ParseObject parseObject) {
        this.id = parseObject.getInt("id_");
        this.user_id = parseObject.getString("user_id");
        this.uuid = parseObject.getString("uuid");
        this.name = parseObject.getString("name");
        this.dosage = parseObject.getInt("dosage");
        this.frequency = parseObject.getInt("frequency");
        this.frequency_2 = parseObject.getInt("frequency_2");
        this.start_date = parseObject.getLong("start_date");
        this.end_date = parseObject.getLong("end_date");
        this.description = parseObject.getString("description");
        this.hasAlarm = parseObject.getBoolean("hasAlarm");
        this.last_update = parseObject.getUpdatedAt().getTime();
        this.created_date = parseObject.getCreatedAt().getTime();
    }

    /**
     * The returned object carries no objectId, so saving it inserts a new row. last_update and
     * created_date are left out because the server keeps its own timestamps.
     */
    public static ParseObject getParseObject(Treatment treatment) {
        ParseObject parse_entity = new ParseObject("Treatment");
        parse_entity.put("id_", (treatment.getId()));
        parse_entity.put("uuid", treatment.getUuid());
        parse_entity.put("name", (treatment.getName()));
        parse_entity.put("dosage", (treatment.getDosage()));
        parse_entity.put("frequency", (treatment.getFrequency()));
        parse_entity.put("frequency_2", (treatment.getFrequency_2()));
        parse_entity.put("start_date", (treatment.getStart_date()));
        parse_entity.put("end_date", (treatment.getEnd_date()));
        parse_entity.put("description", (treatment.getDescription()));
        parse_entity.put("hasAlarm", (treatment.isHasAlarm()));
        parse_entity.put("user_id", (treatment.getUser_id()));
        return parse_entity;
    }

    /**
     * The output keeps the input order and size; an empty list gives an empty list, and a null
     * list throws when the loop starts.
     */
    public static List<Treatment> getList(List<ParseObject> list) {
        List<Treatment> entities = new ArrayList<>();
        for (ParseObject o : list) {
            entities.add(new Treatment(o));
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

    /**
     * dosage goes through the "dosage" key as an int in both directions.
     */
    public int getDosage() {
        return dosage;
    }

    public void setDosage(int dosage) {
        this.dosage = dosage;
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

    /**
     * end_date passes unchanged between this field and the "end_date" key in both directions.
     */
    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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
