/*
 * Declares storage operations for RDVE records: insert, update, fetch by integer id or by uid, and
 * list the records matching a uid.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.List;

import ma.altensoftwareawards.mbo.models.RDVE;

public interface RDVEDAO {

    void insertOneRDVE(RDVE rdve);

    RDVE selectWithID(Integer id);

    RDVE selectWithUID(String uid);

    List<RDVE> selectAll(String uid);

    void update(RDVE rdve);
}
