/*
 * Plain holder with three public fields and no Parse mapping.
 */
package ma.altensoftwareawards.mbo.models;

public class Information {
    public String title;
    public boolean header_is_show;
    public int iconId;
}
