/*
 * Maps rows of the Parse "YouKnow" class to plain objects and back: an id and two description
 * texts. The sync service upserts these objects into the local database by id. Their timestamps
 * come from the server's own updatedAt and createdAt, not from stored columns.
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class YouKnow {

    private int id;
    private String description;
    private String description_a;

    private long last_update;
    private long created_date;

    public YouKnow() {
    }

    /**
     * Reads "id_", a column separate from the Parse objectId. getUpdatedAt and getCreatedAt are
     * dereferenced directly, so the row must carry both, as rows returned by a query do.
     */
    public YouKnow(ParseObject obj) {
        this.id = obj.getInt("id_");
        this.description = obj.getString("description");
        this.description_a = obj.getString("description_a");
        this.last_update = obj.getUpdatedAt().getTime();
        this.created_date = obj.getCreatedAt().getTime();
    }

    /**
     * Only the id and the two descriptions are put; the timestamps are not sent.
     */
    public static ParseObject getParseObject(YouKnow youKnow) {
        ParseObject parseObject = new ParseObject("YouKnow");
        parseObject.put("id_", youKnow.getId());
        parseObject.put("description", youKnow.getDescription());
        parseObject.put("description_a", youKnow.getDescription_a());
        return parseObject;
    }


    /**
     * Builds one YouKnow per row, keeping the input order; an empty input gives an empty list.
     */
    public static List<YouKnow> getList(List<ParseObject> listObj) {
        List<YouKnow> youKnows = new ArrayList<>();
        for (ParseObject obj :
                listObj) {
            youKnows.add(new YouKnow(obj));
        }
        return youKnows;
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
