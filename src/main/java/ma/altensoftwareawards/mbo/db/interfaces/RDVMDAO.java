/*
 * Declares storage operations for RDVM records: insert, update, fetch by integer id or by uid, and
 * list the records matching a uid.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.List;

import ma.altensoftwareawards.mbo.models.RDVM;

public interface RDVMDAO {

    void insertOneRDVM(RDVM rdvm);

    RDVM selectWithID(Integer id);

    RDVM selectWithUID(String uid);

    List<RDVM> selectAll(String uid);

    void update(RDVM rdvm);
}
