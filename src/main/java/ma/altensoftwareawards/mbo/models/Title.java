/*
 * Maps Parse rows holding a title in three string forms, title_f, title_e and title_a, to plain
 * objects and back. The constructor reads them together with title_id, state_id and the server
 * timestamps. getParseObject copies the five user fields into a new ParseObject under the same key
 * names, and getList converts a list of rows in order. title_id uses the same key name that Moral
 * reads, and state_id uses the one that State uses.
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class Title {
    private int title_id;
    private String title_f;
    private String title_e;
    private String title_a;
    private int state_id;
    private long last_update;
    private long created_date;

    public Title() {
    }

    /**
     * Both server timestamps must be non-null, or getTime throws NullPointerException.
     */
    public Title(ParseObject parseObject) {
        this.title_id = parseObject.getInt("title_id");
        this.title_f = parseObject.getString("title_f");
        this.title_e = parseObject.getString("title_e");
        this.title_a = parseObject.getString("title_a");
        this.state_id = parseObject.getInt("state_id");
        this.last_update = parseObject.getUpdatedAt().getTime();
        this.created_date = parseObject.getCreatedAt().getTime();
    }

    /**
     * Only the five user fields are put. The timestamps come from the server, and because no
     * objectId is set, saving the result creates a new row.
     */
    public static ParseObject getParseObject(Title title) {
        ParseObject parse_entity = new ParseObject("Moral");
        parse_entity.put("title_f", (title.getTitle_f()));
        parse_entity.put("title_id", (title.getTitle_id()));
        parse_entity.put("title_e", (title.getTitle_e()));
        parse_entity.put("title_a", (title.getTitle_a()));
        parse_entity.put("state_id", (title.getState_id()));
        return parse_entity;
    }

    /**
     * Keeps the input order; an empty input gives an empty list.
     */
    public static List<Title> getList(List<ParseObject> list) {
        List<Title> entities = new ArrayList<>();
        for (ParseObject o : list) {
            entities.add(new Title(o));
        }
        return entities;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public String getTitle_f() {
        return title_f;
    }

    public void setTitle_f(String title_f) {
        this.title_f = title_f;
    }

    public String getTitle_e() {
        return title_e;
    }

    public void setTitle_e(String title_e) {
        this.title_e = title_e;
    }

    public String getTitle_a() {
        return title_a;
    }

    public void setTitle_a(String title_a) {
        this.title_a = title_a;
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

    public int getState_id() {
        return state_id;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }
}
