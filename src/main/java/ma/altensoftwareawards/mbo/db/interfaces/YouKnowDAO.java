/*
 * Declares storage operations for YouKnow records; selectOne takes an Android Context and returns
 * one entry, which HomeFragment shows in its you-know view unless it is null.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import android.content.Context;

import java.util.List;

import ma.altensoftwareawards.mbo.models.YouKnow;

public interface YouKnowDAO {

    void insertOneYouKnow(YouKnow youKnow);

    YouKnow selectWithID(Integer id);

    List<YouKnow> selectAll();

    YouKnow selectOne(Context context);

    void update(YouKnow youKnow);
}
