/*
 * Declares storage operations for Title records: insert, update, list all, and fetch by integer
 * id.
 */
package ma.altensoftwareawards.mbo.db.interfaces;

import java.util.List;

import ma.altensoftwareawards.mbo.models.Title;

public interface TitleDAO {

    void insertOneTitle(Title title);

    Title selectWithID(Integer id);

    List<Title> selectAll();

    void update(Title title);
}
