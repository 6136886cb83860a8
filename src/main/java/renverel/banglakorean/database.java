/*
 * Opens dic.db through SQLiteOpenHelper, with a dictionary table of english, bangla and pro text
 * columns. The constructor opens the database, which may create or upgrade it, adds one
 * placeholder row if the table is empty, and writes the row count into the given EditText.
 * readFile separately loads lines from an asset file into a fixed-size array.
 */
package renverel.banglakorean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class database extends SQLiteOpenHelper {
    private SQLiteDatabase data;
    private EditText edit;
    private boolean exist = false;

    public static final String bangla = "bangla";
    public static final String english = "english";
    public static final String COLUMN_ID = "_id";
    private static final String DATABASE_NAME = "dic.db";
    private static final int DATABASE_VERSION = 2;
    private static String table_name = "dictionary";
    private static Context context;
    private static final String DATABASE_CREATE = "CREATE TABLE " + table_name
            + "(english text not null, bangla text not null, pro text not null);";

    public database(Context ctx, EditText editText) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);

        // Must be set before getWritableDatabase, because that call can run onCreate, which writes
        // into edit.
        edit = editText;
        data = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(english, "a");
        values.put(bangla, "b");
        values.put("pro", "");
        // Seeds the table only when it is empty, so opening it again never adds duplicates, and
        // the table always holds at least one row afterward.
        if (DatabaseUtils.queryNumEntries(data, table_name) == 0)
            data.insert(table_name, null, values);
        Cursor mCursor = getAllRow(data);
        if (mCursor.moveToFirst()) {
            mCursor.moveToFirst();
        }
        // On a fresh database this shows "1", the seeded row.
        editText.setText(String.valueOf(mCursor.getCount()));
        mCursor.close();


    }

    public Cursor getAllRow(SQLiteDatabase db) {
        return db
                .query(table_name, new String[]{english, bangla,
                                "pro",},
                        null, null, null, null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when dic.db has no tables yet, creating the three-column table.
        db.execSQL(DATABASE_CREATE);
        edit.setText("true");
    }


    public boolean getExist() {
        return exist;
    }

    private static boolean doesDatabaseExist(String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Returns count slots filled with the file's lines in order, and slots past the last line stay
     * null; for example, count 3 with a two-line file gives [l1, l2, null]. A file with more than
     * count lines throws ArrayIndexOutOfBoundsException, which the catch does not handle.
     */
    public static String[] readFile(Context ctx, int count, String path) {
        String[] data = new String[count];
        String line;
        int pos = 1;
        try {
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(ctx.getAssets().open(path)));
            line = rd.readLine();
            // For an empty file, readLine returns null, so data[0] stays null.
            data[0] = line;
            while (line != null) {
                line = rd.readLine();
                if (line != null) {
                    data[pos] = line;
                    pos++;
                }
            }
            rd.close();
        } catch (IOException e) {

        }
        return data;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Every version change drops the table and all its rows, then recreates it empty; the
        // constructor's seeding then adds the placeholder row back.
        db.execSQL("DROP TABLE IF EXISTS " + table_name);
        onCreate(db);
    }
}
