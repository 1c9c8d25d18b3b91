/*
 * Maps rows of the citation table to Citation objects and back through DBAccessManager, and picks
 * one citation at random that stays the same on later calls. cursorToCitation moves forward one
 * row per call and returns null past the end. selectOne walks the cursor up to a chosen index.
 * That index and its "already chosen" flag live in ECancer's static state, so the first call fixes
 * the index for the calls that follow.
 */
package ma.altensoftwareawards.mbo.db.imp;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ma.altensoftwareawards.mbo.app.ECancer;
import ma.altensoftwareawards.mbo.db.DBAccessManager;
import ma.altensoftwareawards.mbo.db.interfaces.CitationDAO;
import ma.altensoftwareawards.mbo.models.Citation;

public class  CitationDAOImpl implements CitationDAO {

    public static final String CITATION = "citation";

    public static final String ID = "id";
    public static final String DESCRIPTION = "description";
    public static final String DESCRIPTION_A = "description_a";
    public static final String LAST_UPDATE = "last_update";
    public static final String CREATED_DATE = "created_date";

    private static final String[] ALL_COLUMN = {
            ID ,
            DESCRIPTION ,
            DESCRIPTION_A ,
            LAST_UPDATE ,
            CREATED_DATE
    };

    @Override
    public Citation selectWithID(Integer id) {
        Cursor c= DBAccessManager.queryWithUID(CITATION,ALL_COLUMN, ID,""+id);
        Citation citation =  cursorToCitation(c);
        c.close();
        return citation;
    }

    @Override
    public Citation selectOne() {

        String sql = "select * from citation;" ;
        Cursor c= DBAccessManager.rawQueryExec(sql);

        ECancer.getInstance();
        Citation citation;
        // With an empty table n is 0, randInt(0, -1) gives 0, and the first cursorToCitation call
        // returns null, so null is returned.
        int n = c.getCount();
        int r = randInt(0,n - 1);
        // the random index is kept in ECancer so the same citation is returned on later calls
        if (ECancer.isCitation()){
            // The stored index is reused as it is; if it is not below the current row count, the
            // walk below ends with null.
            r= ECancer.getCitation_rand();
        }else {
            ECancer.setCitation_rand(r);
            ECancer.setCitation(true);
        }

        int i = 0;
        // citation already holds row 0, and each pass with i != r moves one row on; for r = 2 it
        // advances twice and breaks holding row 2.
        for (citation = cursorToCitation(c) ;citation != null; ){
            if(i!=r)
                citation = cursorToCitation(c);
            else
                break;
            i++;
        }
        c.close();
        return citation;
    }

    @Override
    public void insertOneCitation(Citation citation) {
        DBAccessManager.insertOneLine(CITATION, citationToContentValues(citation));
    }

    @Override
    public void update(Citation citation){
       DBAccessManager.updateOneLine(CITATION, citationToContentValues(citation),ID);
    }

    @Override
    public List<Citation> selectAll() {
        List<Citation> citations = new ArrayList<>(  );
        String sql = "select * from citation;";
        Cursor    c= DBAccessManager.rawQueryExec(sql);
       Citation citation ;
        // Reads rows until cursorToCitation returns null past the last one.
        for (citation = cursorToCitation( c); citation != null; citation = cursorToCitation( c)){
            citations.add(citation);
        }
        c.close();

        return citations;
    }

    private ContentValues citationToContentValues(Citation citation){
        ContentValues contentValues = new ContentValues();

        // An id of 0 is treated as unset, and no id column is written.
        if (citation.getId()!=0)
            contentValues.put(ID , citation.getId());
        contentValues.put( DESCRIPTION,citation.getDescription() );
        contentValues.put( DESCRIPTION_A,citation.getDescription_a() );
        contentValues.put( LAST_UPDATE,citation.getLast_update() );
        contentValues.put( CREATED_DATE,citation.getCreated_date());
        return contentValues;
    }

    private Citation cursorToCitation(Cursor cursor){
        Citation citation  ;
        if (cursor.moveToNext()) {
            citation= new Citation();
            citation.setId(cursor.getInt(cursor.getColumnIndex( ID ) ) );
            citation.setDescription(cursor.getString(cursor.getColumnIndex( DESCRIPTION ) ) );
            citation.setDescription_a(cursor.getString(cursor.getColumnIndex( DESCRIPTION_A ) ) );
            citation.setLast_update(cursor.getLong(cursor.getColumnIndex( LAST_UPDATE ) ) );
            citation.setCreated_date(cursor.getLong(cursor.getColumnIndex( CREATED_DATE ) ) );
        }else{
            return  null;
        }
        return citation;
    }

    /**
     * Inclusive at both ends: for min 0 and max 4, Math.random() * 5 lies in [0, 5), and the cast
     * gives 0 to 4.
     */
    public static int randInt(int min, int max) {

        return ((int) (Math.random() * (max - min + 1)) + min);
    }


}
