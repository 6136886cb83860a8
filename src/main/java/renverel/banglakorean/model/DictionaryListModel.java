/*
 * Holds one dictionary row: an id, an English word, two Bangla fields and two pronunciation
 * fields.
 */
package renverel.banglakorean.model;

import android.database.Cursor;

public class DictionaryListModel {
    public int id = 1;
    public String english = "";
    public String bangla = "";
    public String bangla2 = "";
    public String prn1 = "";
    public String prn2 = "";


    public DictionaryListModel(){

    }
    /**
     * Reads columns 0 to 5 by position from the current row, so the query must select them in this
     * order, and it closes the cursor afterwards.
     */
    public DictionaryListModel(Cursor cursor){
        this.id = cursor.getInt(0);
        this.english = cursor.getString(1);
        this.bangla = cursor.getString(2);
        this.bangla2 = cursor.getString(3);
        this.prn1 = cursor.getString(4);
        this.prn2 = cursor.getString(5);
        cursor.close();
    }
}
