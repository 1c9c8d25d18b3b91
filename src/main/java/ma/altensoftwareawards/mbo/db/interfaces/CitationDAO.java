/*
 * Declares storage operations for Citation records; selectOne returns a single citation, and
 * HomeFragment leaves its quote view untouched when that result is null.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.List;

import ma.altensoftwareawards.mbo.models.Citation;

public interface CitationDAO {

    void insertOneCitation(Citation citation);

    List<Citation> selectAll();

    Citation selectOne();

    Citation selectWithID(Integer id);

    void update(Citation citation);
}
