/*
 * Declares storage operations for State records: insert, update, list all, and fetch by integer
 * id.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.List;

import ma.altensoftwareawards.mbo.models.State;

public interface StateDAO {

    void insertOneState(State state);

    State selectWithID(Integer id);

    List<State> selectAll();

    void update(State state);
}
