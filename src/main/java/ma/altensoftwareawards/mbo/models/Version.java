/*
 * Holds one app-version record from the Parse "Version" class and keeps one copy in local
 * preferences under the key "update_version". The ParseObject constructor and getList turn query
 * results into Versions, and getParseObject goes the other way. getInstance and saveInstance read
 * and write the stored copy, which the sync service overwrites once for each record it fetches.
 */
package ma.altensoftwareawards.mbo.models;

import android.content.Context;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.utils.Preferences;

public class Version {

    private int id;
    private int current_version;
    private int min_version;
    private String message;
    private String web_url;
    private String store_url;
    private long last_update;
    private long created_date;

    public Version() {
    }

    /**
     * Returns whatever Preferences last stored under "update_version"; within this class,
     * saveInstance is the only method that writes that key.
     */
    public static Version getInstance(Context context){
        return Preferences.getVersion(context, "update_version");
    }

    public static void saveInstance(Context context, Version version){
        Preferences.saveVersion(context, "update_version", version);
    }

    /**
     * Copies fields by column name, and "id_" is a column of its own rather than the Parse
     * objectId. Both timestamps are epoch milliseconds taken from the server's updatedAt and
     * createdAt without a null check. This constructor therefore expects a row that came back from
     * the server.
     */
    public Version(ParseObject obj) {
        this.id = obj.getInt("id_");
        this.current_version = obj.getInt("current_version");
        this.min_version = obj.getInt("min_version");
        this.message = obj.getString("message");
        this.web_url = obj.getString("web_url");
        this.store_url = obj.getString("store_url");
        this.last_update = obj.getUpdatedAt().getTime();
        this.created_date = obj.getCreatedAt().getTime();
    }

    /**
     * Builds a new, unsaved "Version" ParseObject with the six editable fields. last_update and
     * created_date are not put; the constructor reads them back from updatedAt and createdAt
     * instead.
     */
    public static ParseObject getParseObject(Version version) {
        ParseObject parseObject = new ParseObject("Version");
        parseObject.put("id_", version.getId());
        parseObject.put("current_version", version.getCurrent_version());
        parseObject.put("min_version", version.getMin_version());
        parseObject.put("message", version.getMessage());
        parseObject.put("web_url", version.getWeb_url());
        parseObject.put("store_url", version.getStore_url());

        return parseObject;
    }

    /**
     * Converts each row in input order, so the query's ordering is kept; an empty input gives an
     * empty list.
     */
    public static List<Version> getList(List<ParseObject> listObj) {
        List<Version> versions = new ArrayList<>();
        for (ParseObject obj :
                listObj) {
            versions.add(new Version(obj));
        }
        return versions;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public long getLast_update() {
        return last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public String getStore_url() {
        return store_url;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public int getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(int current_version) {
        this.current_version = current_version;
    }

    public int getMin_version() {
        return min_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }
}
