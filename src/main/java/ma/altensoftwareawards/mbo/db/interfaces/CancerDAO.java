/*
 * Declares storage operations for Cancer records: insert one, update, list every record, or fetch
 * one by integer id.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.List;

import ma.altensoftwareawards.mbo.models.Cancer;

public interface CancerDAO {

    void insertOneCancer(Cancer cancer);

    void update(Cancer cancer);

    List<Cancer> selectAll();

    Cancer selectWithID(Integer id);

}
