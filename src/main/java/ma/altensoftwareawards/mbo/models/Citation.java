/*
 * Converts "Citation" Parse rows to plain objects holding an id and two description strings, and
 * back. The constructor reads the keys "id_", "description" and "description_a" plus the server
 * timestamps, getParseObject writes the same three keys into a new ParseObject, and getList maps a
 * query result element by element.
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class Citation {
    private int id;
    private String description;
    private String description_a;
    private long last_update;
    private long created_date;

    public Citation() {
    }

    /**
     * getTime is called on both server timestamps, so they must be non-null or this throws
     * NullPointerException.
     */
    public Citation(ParseObject parseObject) {
        this.id = parseObject.getInt("id_");
        this.description = parseObject.getString("description");
        this.description_a = parseObject.getString("description_a");
        this.last_update = parseObject.getUpdatedAt().getTime();
        this.created_date = parseObject.getCreatedAt().getTime();
    }

    /**
     * Timestamps are left out because the server assigns them; with no objectId set, saving the
     * result creates a new Citation row.
     */
    public static ParseObject getParseObject(Citation citation) {
        ParseObject parse_entity = new ParseObject("Citation");
        parse_entity.put("id_", (citation.getId()));
        parse_entity.put("description", (citation.getDescription()));
        parse_entity.put("description_a", (citation.getDescription_a()));
        return parse_entity;
    }

    /**
     * Order follows the input list, and an empty input gives an empty list.
     */
    public static List<Citation> getList(List<ParseObject> list) {
        List<Citation> entities = new ArrayList<>();
        for (ParseObject o : list) {
            entities.add(new Citation(o));
        }
        return entities;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_a() {
        return description_a;
    }

    public void setDescription_a(String description_a) {
        this.description_a = description_a;
    }
}
