/*
 * Maps a "Cancer" Parse row to a plain Java object and back. The ParseObject constructor copies
 * each key into a field, getParseObject builds a new ParseObject from a Cancer's getters, and
 * getList converts a whole query result by calling that constructor on each element. The two
 * timestamp fields are filled only on read, from the server's updatedAt and createdAt, and the
 * write path leaves them out. Every field is stored under a key with the field's own name, except
 * id, which is stored as "id_".
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class Cancer {
    private int id;
    private String name;
    private String name_a;
    private String description;
    private String description_a;
    private String url;
    private String image_url;
    private long last_update;
    private long created_date;

    public Cancer() {
    }

    /**
     * Both timestamps are dereferenced, so the ParseObject must carry updatedAt and createdAt; if
     * either is null this throws NullPointerException. Date.getTime gives milliseconds since the
     * epoch, so a time one second past the epoch becomes 1000.
     */
    public Cancer(ParseObject parseObject) {
        this.id = parseObject.getInt("id_");
        this.name = parseObject.getString("name");
        this.name_a = parseObject.getString("name_a");
        this.description = parseObject.getString("description");
        this.description_a = parseObject.getString("description_a");
        this.url = parseObject.getString("url");
        this.image_url = parseObject.getString("image_url");
        this.last_update = parseObject.getUpdatedAt().getTime();
        this.created_date = parseObject.getCreatedAt().getTime();
    }

    /**
     * The result has no objectId, so saving it creates a new row rather than updating the one a
     * Cancer was read from. last_update and created_date are not written because the server sets
     * its own timestamps.
     */
    public static ParseObject getParseObject(Cancer cancer) {
        ParseObject parse_entity = new ParseObject("Cancer");
        parse_entity.put("id_", (cancer.getId()));
        parse_entity.put("name", (cancer.getName()));
        parse_entity.put("name_a", (cancer.getName_a()));
        parse_entity.put("url", (cancer.getUrl()));
        parse_entity.put("description", (cancer.getDescription()));
        parse_entity.put("description_a", (cancer.getDescription_a()));
        parse_entity.put("image_url", (cancer.getImage_url()));
        return parse_entity;
    }

    /**
     * Keeps the input order and returns an empty list for an empty input; a null list throws when
     * the loop starts.
     */
    public static List<Cancer> getList(List<ParseObject> list) {
        List<Cancer> entities = new ArrayList<>();

        for (ParseObject o : list) {
            entities.add(new Cancer(o));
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public String getName_a() {
        return name_a;
    }

    public void setName_a(String name_a) {
        this.name_a = name_a;
    }

    public String getDescription_a() {
        return description_a;
    }

    public void setDescription_a(String description_a) {
        this.description_a = description_a;
    }
}
