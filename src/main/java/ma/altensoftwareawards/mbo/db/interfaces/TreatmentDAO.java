/*
 * Declares storage operations for Treatment records: insert, update, fetch by integer id or by
 * uid, and list the records matching a uid.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.List;

import ma.altensoftwareawards.mbo.models.Treatment;

public interface TreatmentDAO {

    void insertOneTreatment(Treatment treatment);

    Treatment selectWithID(Integer id);

    Treatment selectWithUID(String uid);

    List<Treatment> selectAll(String uid);

    void update(Treatment treatment);
}
