/*
 * Maps "Moral" Parse rows to plain objects and back. The read path keeps the server objectId and
 * reads uuid, title_id, score, state, user_id and the "date_" long from keys with the same names
 * as the fields. getParseObject writes those six fields into a new ParseObject, and getList runs
 * the constructor over each query result in order. title_id is read from the same key name that
 * Title uses for its own title_id.
 */
package ma.altensoftwareawards.mbo.models;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class Moral {
    private int id;
    private String objectId;
    private String uuid;
    private int title_id;
    private long date_;
    private int score;
    private int state;
    private String user_id;
    private long last_update;
    private long created_date;

    public Moral() {
    }
    /**
     * date_ is read with getLong. created_date and last_update come from the server timestamps,
     * which must be non-null or getTime throws NullPointerException.
     */
    public Moral(ParseObject parseObject) {
        this.objectId = parseObject.getObjectId();
        this.uuid = parseObject.getString("uuid");
        this.title_id = parseObject.getInt("title_id");
        this.date_ = parseObject.getLong("date_");
        this.score = parseObject.getInt("score");
        this.state = parseObject.getInt("state");
        this.user_id = parseObject.getString("user_id");
        this.last_update = parseObject.getUpdatedAt().getTime();
        this.created_date = parseObject.getCreatedAt().getTime();
    }


    /**
     * Writes uuid and user_id but neither objectId nor id, so the returned object has no objectId
     * and saving it inserts a new row; the timestamps are left for the server to set.
     */
    public static ParseObject getParseObject(Moral moral) {
        ParseObject parseObject = new ParseObject("Moral");
        parseObject.put("uuid",moral.getUuid());
        parseObject.put("title_id", moral.getTitle_id());
        parseObject.put("score", moral.getScore());
        parseObject.put("state", moral.getState());
        parseObject.put("date_", moral.getDate_());
        parseObject.put("user_id", moral.getUser_id());
        return parseObject;
    }

    /**
     * Preserves the input order; an empty list in gives an empty list out.
     */
    public static List<Moral> getList(List<ParseObject> list) {
        List<Moral> entities = new ArrayList<>();
        for (ParseObject o : list) {
            entities.add(new Moral(o));
        }
        return entities;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public long getDate_() {
        return date_;
    }

    public void setDate_(long date_) {
        this.date_ = date_;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Holds the server-assigned key copied by the ParseObject constructor. It stays null on
     * objects built with the no-arg constructor until setObjectId is called.
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
