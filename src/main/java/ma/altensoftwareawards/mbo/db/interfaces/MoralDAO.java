/*
 * Declares storage for Moral records: lookups by id or uid, uid-scoped lists by day or by month
 * with an int state, and selectLastOne, which HomeFragment uses to count days since the last
 * entry.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.Calendar;
import java.util.List;

import ma.altensoftwareawards.mbo.models.Moral;

public interface MoralDAO {

    void insertOneMoral(Moral moral);

    Moral selectWithID(Integer id);

    Moral selectWithUID(String uid);

    List<Moral> selectAll(String uid);

    List<Moral> selectAllForMonth(Calendar date, int state,String uid);

    List<Moral> selectAllForDay(Calendar date,String uid);

    Moral selectLastOne();

    void update(Moral moral);
}
