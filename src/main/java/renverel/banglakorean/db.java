/*
 * Gives the dictionary screens access to a SQLite database managed by a DataBaseHelper. One of the
 * createDatabase overloads (called directly or through open) asks the helper to create the
 * database, and setup must run after it to open the database and store the readable handle in mDb,
 * which every query uses. Queries cover the word, fr, fr1, fr2, fav, gre, more, wordCategory,
 * details and bangla tables, and return a Cursor, a string or a count. Most methods catch every
 * exception and return null, an empty string, false or a fixed number instead, so callers must
 * check for those results.
 */
package renverel.banglakorean;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.IOException;

public class db {
	/**
	 * Table and column names used by the account-style methods; only deleteAccount builds its
	 * filter from ACCOUNT_ID, while the others write ID into the SQL text directly.
	 */
	private static String ACCOUNT_TABLE = "bangla";
    public static String ACCOUNT_ID = "ID";
	public static String ACCOUNT_DATA = "data";
	public static String ACCOUNT_EXTRADATA = "extraData";
	public static String ACCOUNT_ADDITIONALDATA = "additionalData";
    /**
     * Indexed by the lang argument of retrive, so lang must be 0 to 3; any other value throws
     * inside the try and produces an empty string.
     */
    public static String[]columns={"english","bangla","prn","details"};
	/**
	 * Null until setup runs; a call made earlier throws NullPointerException, which the try blocks
	 * turn into a fallback value and the methods without one pass to the caller.
	 */
	public SQLiteDatabase mDb;
	private DataBaseHelper mDbHelper;
	
	protected static final String TAG = "TAG";

	public db(Context ctx) {
		mDbHelper = new DataBaseHelper(ctx);
	}

	/**
	 * Wraps an IOException in an Error, which the catch (Exception) blocks elsewhere do not trap,
	 * so a failed creation stops the caller; returns this so setup can be chained.
	 */
	public db createDatabase() throws SQLException {
		Log.d("copy","database reach");
		try {
			mDbHelper.createDataBase();
		}

		catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}

		return this;

	}
	/**
	 * Passes the flag on to the helper; an IOException is only printed, so the caller continues as
	 * if creation had worked.
	 */
	public db createDatabase(boolean firstTime){
		try {
			mDbHelper.createDataBase(firstTime);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return this;
	}

	/**
	 * Must run after a createDatabase call: it opens the database through the helper and then
	 * keeps the readable handle for all later queries.
	 */
	public void setup(){
		mDbHelper.openDataBase();
		mDb = mDbHelper.getReadableDatabase();
	}

	/**
	 * Only triggers creation and does not set mDb, so setup is still required; the returned value
	 * is always null and must not be chained.
	 */
	public db open() throws SQLException {
		this.createDatabase();
		
		return null;

	}
	/**
	 * Always asks for creation with true, whatever firstTime holds.
	 */
	public db open(boolean firstTime) throws SQLException {
		this.createDatabase(true);

		return null;

	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Counts rows by running a query with an empty column list and reading the cursor size; a
	 * missing table or unset mDb gives 0.
	 */
	public int countAccountData() {
		try {
			Cursor c = mDb.query(ACCOUNT_TABLE, new String[] {}, null, null, null, null, null);
			int count = c.getCount();
			c.close();
			return count;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the rowid from insert, or -1 when SQLite rejects the row without throwing; a thrown
	 * exception returns 1.
	 */
	public long insertData(String extraData, String additionalData,String data) {
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(ACCOUNT_EXTRADATA, extraData);
			initialValues.put(ACCOUNT_ADDITIONALDATA, additionalData);
			initialValues.put(ACCOUNT_DATA, data);

			return mDb.insert(ACCOUNT_TABLE, null, initialValues);
		} catch (Exception e) {
			return 1;
		}
	}


	/**
	 * True only when at least one row with this ID changed; no match and an exception both give
	 * false.
	 */
	public boolean updateData(int accountId, String extraData,String additionalData,String data) {
		boolean update = false;
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put(ACCOUNT_EXTRADATA, extraData);
			initialValues.put(ACCOUNT_ADDITIONALDATA, additionalData);
			initialValues.put(ACCOUNT_DATA, data);
			if (mDb.update(ACCOUNT_TABLE, initialValues, "ID=" + accountId,null) > 0) {
				update = true;
			}
		} catch (Exception e) {

		}
		return update;
	}

	/**
	 * On an empty result moveToFirst leaves the cursor unpositioned and getString throws, which
	 * the catch turns into an empty string.
	 */
	public String retriveData(int accountId) {
		String name = "";
		try {
			Cursor c = mDb.query(ACCOUNT_TABLE, new String[] { ACCOUNT_DATA },"ID=" + accountId, null, null, null, null);
			c.moveToFirst();
			name = c.getString(c.getColumnIndex(ACCOUNT_DATA));
			c.close();

		} catch (Exception e) {
			name = "";
		}

		return name;
	}
	/**
	 * The filter always selects the row whose english is pen and accountId is not read; lang only
	 * chooses the column, for example 1 returns bangla.
	 */
	public String retrive(int accountId,int lang) {
		String name = "";
		try {
			Cursor c = mDb.query(ACCOUNT_TABLE, new String[] {columns[lang] },"english='pen'", null, null, null, null);
			c.moveToFirst();
			name = c.getString(c.getColumnIndex(columns[lang]));
			c.close();

		} catch (Exception e) {
			name = "";
		}

		return name;
	}  

    /**
     * Returns the details column of the first matching row in the details table; no row or any
     * error gives an empty string.
     */
    public String shore(String en) {
		String name = "";
		try {
			Cursor c = mDb.query("details", new String[] {"details","prn" },"en=?", new String[]{en}, null, null, null);
			c.moveToFirst();
			name = c.getString(c.getColumnIndex("details"));
			c.close();

		} catch (Exception e) {
			name = "";
		}

		return name;
	}  

    /**
     * Binds en as a parameter and returns the open cursor, which the caller must close; on failure
     * it logs the message and returns null.
     */
    public Cursor getDetails(String en)
    {
        try{
           return mDb.query("details_fr1", new String[]{"en","det"},"en=?", new String[]{en}, null, null, null);
        }
        catch(Exception e){
            Log.d("search_trace2",e.getMessage());
            return null;
        }

    }

    /**
     * Looks up id position+1, so callers pass a zero-based position: 0 fetches id 1.
     */
    public Cursor row(int position) {
        try
        {
            return mDb.query("word", new String[]{"id","en","fr1","fr2","prn1","prn2"},"id="+(position+1), null, null, null, null,null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Uses SQLite's LIMIT offset,count form with a fixed page size of 100, and len is not read;
     * start 200 returns the 201st to 300th rows SQLite yields.
     */
    public Cursor row_range(int start,int len)  {
        try
        {
            return mDb.rawQuery("select id,en,fr from word limit "+start+",100",null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Exact, case-sensitive match on en; rowByEn lowercases its input first.
     */
    public Cursor row(String en) {
        try
        {
            return mDb.query("word", new String[]{"id","en","fr1"},"en=?", new String[]{en}, null, null, null,null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Prefix search: the bound value gets % appended inside the SQL, so abc matches every en that
     * starts with abc, at most three rows; SQLite's LIKE ignores ASCII case.
     */
    public Cursor row_like(String en) {
        try
        {
            Log.d("nerd_dic_sql","select id,en,fr from word where en like '%"+en+"%'");
            return mDb.rawQuery("select id,en,fr from word where en like ? || '%' limit 3" ,new String[]{en} );
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Looks up id itself, with none of the +1 offset that row(int) applies.
     */
    public Cursor rowId(int id) {
        try
        {
            return mDb.query("word", new String[]{"id","en","fr"},"id="+id, null, null, null, null,null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Same id lookup as rowId, run on table fr.
     */
    public Cursor rowId2(int id) {
        try
        {
            return mDb.query("fr", new String[]{"id","en","fr"},"id="+id, null, null, null, null,null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Lowercases the input before the exact match, so Apple finds the row stored as apple.
     */
    public Cursor rowByEn(String en) {
        try
        {
            return mDb.query("word", new String[]{"id","en","fr1","fr2","prn1","prn2"},"en=?", new String[]{en.toLowerCase()}, null, null, null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Zero-based lookup on fr1, id = position+1; fr1 is placed first in the returned columns.
     */
    public Cursor row2(int position) {
        try
        {
            return mDb.query("fr1", new String[]{"id","fr1","fr2","en","prn1","prn2"},"id="+(position+1), null, null, null, null,null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Zero-based lookup on fr2, id = position+1, with fr2 as the first column.
     */
    public Cursor row3(int position) {
        try
        {
            return mDb.query("fr2", new String[]{"id","fr2","fr1","en","prn1","prn2"},"id="+(position+1), null, null, null, null,null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Reverse lookup that matches table fr on its fr column rather than on en.
     */
    public Cursor row2(String fr) {
        try
        {
            return mDb.query("fr", new String[]{"id","fr","en"},"fr=?", new String[]{fr}, null, null, null,null);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Prefix search on fr.fr, at most three rows; fr is selected twice, so columns 1 and 2 both
     * hold it.
     */
    public Cursor row2_like(String fr) {
        try
        {
            Log.d("nerd_dic_sql","select id,en,fr from word where en like '%"+fr+"%'");
            return mDb.rawQuery("select id,fr,fr from fr where fr like ? || '%' limit 3" ,new String[]{fr} );
        }
        catch (Exception e){
            return null;
        }
    }

   /**
    * The limit text "col , 1" returns the single gre row at zero-based position col in
    * alphabetical order; col 5 gives the sixth word.
    */
   public Cursor rowg(int col) {
       try
       {
           return mDb.query("gre", new String[]{"word","example","def"},null, null, null, null, "word asc",col+" , "+1);
       }
       catch (Exception e){
           return null;
       }
    }

    /**
     * Same positional lookup over fav, sorted by en.
     */
    public Cursor rowf(int col) {
        try
        {
            return mDb.query("fav", new String[]{"id","en","fr"},null, null, null, null, "en asc",col+" , "+1);
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Joins the en value of every favorite (column 1 of id,en,fr) in alphabetical order, such as
     * apple---book, and commits it as favall in the database preferences along with favcopy2 set
     * to true. Needs the activity held by data_singleton; any failure is only logged.
     */
    public void save_fav() {
        try
        {
            String[] lang={"id","en","fr"};
            Cursor c= mDb.query("fav", lang,null, null, null, null, "en asc", null);
            String fav="";
            while (c.moveToNext()){
                // Puts the separator only before the second and later entries, so no --- appears
                // at either end.
                if (!fav.equals("")) fav+="---";
                fav+=c.getString(1);
            }
            c.close();

            SharedPreferences pre=data_singleton.getInstance().activity.getSharedPreferences("database", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();

            editor.putBoolean("favcopy2",true);
            editor.putString("favall",fav);
            editor.commit();
            Log.d("copy_fav",fav);
        }
        catch (Exception e){
            Log.d("copy_fav",e.getMessage());
        }
    }

    /**
     * Takes the id of the first word whose en starts with the argument, then counts rows with a
     * smaller id; with ids 1..n and the match at id 42 it returns 41, the word's zero-based
     * position. No match makes getInt throw, which returns 1.
     */
    public  int  replaceBinary(String en) {
        try (Cursor cur= mDb.rawQuery("select id from word where en LIKE ? || '%';", new String[]{en}))
        {
            cur.moveToFirst();
            int id=cur.getInt(0);

            try (SQLiteStatement s= mDb.compileStatement("select count(*) from word where id < "+id+";")) {
                return (int)s.simpleQueryForLong();
            }
        }
        catch (Exception e){
            return 1;
        }
    }

    /**
     * Returns the whole word table, or null when the query throws.
     */
    public Cursor getCursor() {
        Cursor c = null;
        try
        {
             c= mDb.rawQuery("select id,en,fr from word",null);
        }
        catch (Exception e){
        }
        return c;
    }

    /**
     * True when fav holds any row with exactly this en; an error gives false.
     */
    public  boolean  isfav(String en) {
        try
        {
            String[] lang={"id","en","fr"};
            Cursor c= mDb.query("fav", lang,"en=?", new String[]{en}, null, null, null, null);
            int k=c.getCount();
            c.close();
            if (k>0) return true;
            return false;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Lowercases the input, then reports whether any word row has that en.
     */
    public  boolean  isInDic(String en) {
        try
        {
            Cursor c= mDb.query("word", new String[] {"en"},"en=?", new String[]{en.toLowerCase()}, null, null, null, null);
            c.moveToFirst();
            int k=c.getCount();
            c.close();
            if (k>0) return true;
            return false;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Returns the def column of table more for the lowercased word, or an empty string when there
     * is no row.
     */
    public  String  getExample(String en) {
        try (Cursor c= mDb.query("more",new String[] {"def"},"word=?", new String[]{en.toLowerCase()}, null, null, null))
        {
            c.moveToFirst();
            return c.getString(0);

        }
        catch (Exception e){
            return  "";
        }
    }

    /**
     * Returns the example column of table more for the lowercased word.
     */
    public  String  getDef(String en) {
        try (Cursor c= mDb.query("more",new String[] {"example"},"word=?", new String[]{en.toLowerCase()}, null, null, null))
        {
            c.moveToFirst();
            return c.getString(0);

        }
        catch (Exception e){
            return  "";
        }
    }

    /**
     * Returns the syn column of table more for the lowercased word.
     */
    public  String  getSyn(String en) {
        try (Cursor c= mDb.query("more",new String[] {"syn"},"word=?", new String[]{en.toLowerCase()}, null, null, null))
        {
            c.moveToFirst();
            return c.getString(0);

        }
        catch (Exception e){
            return  "";
        }
    }

    /**
     * Does nothing for words already in fav; otherwise copies id, en and fr from the matching word
     * row. A word that is not in the dictionary makes getInt throw, and nothing is inserted.
     */
    public void  addfav(String en) {
        try
        {
            if (isfav(en)) return;
            ContentValues val=new ContentValues();
            try (Cursor cur= mDb.query("word", new String[]{"id","en","fr"},"en=?", new String[]{en}, null, null, null, null)) {
                cur.moveToFirst();
                val.put("id",cur.getInt(0));
                val.put("en",cur.getString(1));
                val.put("fr",cur.getString(2));
            }
            mDb.insert("fav", null, val);
        }
        catch (Exception e){}
    }

    /**
     * Inserts one gre row; the keys must match the table's column names exactly, including
     * defination.
     */
    public void  addGRE(String word,String example,String exampleDetails,String definition,String details,String def){
        try
        {
            ContentValues val=new ContentValues();
            val.put("word",word);
            val.put("example",example);
            val.put("example_details",exampleDetails);
            val.put("defination",definition);
            val.put("details",details);
            val.put("def",def);
            mDb.insert("gre", null, val);
        }
        catch (Exception e){}
    }

    /**
     * Adds one word to a category; the same pair can be stored more than once.
     */
    public void  addVocabulary(String category,String word){
        try
        {
            ContentValues val=new ContentValues();
            val.put("word",word);
            val.put("category",category);
            mDb.insert("wordCategory", null, val);
        }
        catch (Exception e){}
    }

    /**
     * Deletes every fav row with this exact en.
     */
    public void  delfav(String en) {
        try
        {
            mDb.delete("fav", "en=?", new String[]{en});
        }
        catch (Exception e){}
    }

	/**
	 * Same pattern as retriveData, reading the additionalData column.
	 */
	public String retriveAdditionalData(int accountId) {
		String name = "";
		try {
			Cursor c = mDb.query(ACCOUNT_TABLE, new String[] {ACCOUNT_ADDITIONALDATA },"ID=" + accountId, null, null, null, null);
			c.moveToFirst();
			name = c.getString(c.getColumnIndex(ACCOUNT_ADDITIONALDATA));
			c.close();

		} catch (Exception e) {
			name = "";
		}

		return name;
	}

	/**
	 * True only when at least one row was deleted.
	 */
	public boolean deleteAccount(int id) {
		boolean delete = false;
		try {
			if (mDb.delete(ACCOUNT_TABLE, ACCOUNT_ID + "=" + id, null) > 0) {
				delete = true;
			}
		} catch (Exception d) {
			
		}
		return delete;
	}
	
	/**
	 * Table 1 reads word.en, 2 reads fr1.fr1 and any other value reads fr2.fr2, each at id
	 * index+1; index 9 with table 2 returns fr1 of id 10. A missing row or an error gives an empty
	 * string.
	 */
	public String getEnglish(int index,int table){
		String en = "";
		try {
			Cursor c;
            if(table==1)
			    c = mDb.query("word", new String[] { "en" },"id="+(index+1), null, null, null, null,null);
            else if(table==2)
                c = mDb.query("fr1", new String[] { "fr1" },"id="+(index+1), null, null, null, null,null);
            else
                c = mDb.query("fr2", new String[] { "fr2" },"id="+(index+1), null, null, null, null,null);
			
			c.moveToFirst();
			// Must pick the same column as the query above, since getColumnIndex returns -1 for a
			// column that was not selected.
			if(table==1)
			    en = c.getString(c.getColumnIndex("en"));
            else if(table==2)
                en = c.getString(c.getColumnIndex("fr1"));
            else
                en = c.getString(c.getColumnIndex("fr2"));
			Log.d("search_trace",table+" | "+en);
			c.close();
			Log.d("binary","getEnglish: "+en+" - "+index);
		} catch (Exception e) {
			en = "";
            Log.d("search_trace",""+e.getMessage());
		}
		return en;
	}	

    /**
     * Returns the word at zero-based position index in alphabetical gre order, or an empty string.
     */
    public String getEnglishg(int index){
        String en = "";
        try {
            Cursor c;
            c = mDb.query("gre", new String[] { "word" },null, null, null, null, "word asc",index+" , "+1);
            c.moveToFirst();
            en = c.getString(c.getColumnIndex("word"));
            c.close();
        } catch (Exception e) {
            en = "";
        }
        return en;
    }

    /**
     * Grouping by category returns each category name once. The cursor is moved to the first row
     * before the loop so that the first getString reads a row, and an error returns an empty
     * array.
     */
    public String[] getCategory(){
        String[]a=new String[]{};
        try {
            Cursor c;
            c = mDb.query("wordCategory", new String[] { "category" },null, null, "category", null, null);
            c.moveToFirst();


            String[]b=new String[c.getCount()];
            for(int i=0;i<c.getCount();i++){
                b[i]=c.getString(0);
                c.moveToNext();
            }
            c.close();
            return b;
        } catch (Exception e) {
            return a;
        }

    }

    /**
     * Has no try block, so an index past the category's last word makes getString throw to the
     * caller.
     */
    public String getWordByCategory(int index,String category){
        String word="";

            Cursor c;
            c = mDb.query("wordCategory", new String[] { "word" },"category=?", new String[]{category}, null, null, "word asc",index+" , "+1);
            c.moveToFirst();
            word = c.getString(0);
            c.close();

        return word;


    }

    /**
     * Full gre record at the zero-based alphabetical position index; has no try block, so errors
     * reach the caller.
     */
    public Cursor gre_details(int index){
        return mDb.query("gre", new String[] {"word","example","example_details","defination","details","def"},null, null, null, null, "word asc",index+" , "+1);
    }

    /**
     * Tries an exact match on word.en first; when there is none it returns the fr table match on
     * its fr column, even if that cursor is empty.
     */
    public Cursor search(String en){
        Cursor c=mDb.query("word", new String[] { "id","en","fr"},"en=?", new String[]{String.valueOf(en)}, null, null, null);
        if(c.getCount()>0)
            return c;
        c.close();
        c=mDb.query("fr", new String[] { "id","en","fr"},"fr=?", new String[]{String.valueOf(en)}, null, null,null);
        return c;
    }


    /**
     * For table 1 returns the id of the row whose ID equals index. For other tables the query runs
     * but id stays 0, and an exception returns 1.
     */
    public int getId(int index,int table){
        int id = 0;
        try {
            Cursor c;
            if(table==1)
                c = mDb.query("word", new String[] { "id" },"ID="+index, null, null, null, null);
            else
                c = mDb.query("fr", new String[] { "id" },null, null, null, null, null,index+" , "+1);

            c.moveToFirst();
            if(table==1)
                id = c.getInt(c.getColumnIndex("id"));
            c.close();
        } catch (Exception e) {
            id = 1;
        }
        return id;
    }

	/**
	 * Row count of word, or 0 if the statement fails.
	 */
	public int getLength(){
		int i= 0;
		try{
			SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM word");
			i= (int)s.simpleQueryForLong();
		}
		catch(Exception e)
        {
            return i;
        }
		return i;
	}

    /**
     * Row count of fr1, or 0 on failure.
     */
    public int getLength2(){
        int i= 0;
        try{
            SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM fr1");
            i= (int)s.simpleQueryForLong();
        }
        catch(Exception e)
        {
            return i;
        }
        return i;
    }

    /**
     * Row count of fr2, or 0 on failure.
     */
    public int getLength3(){
        int i= 0;
        try{
            SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM fr2");
            i= (int)s.simpleQueryForLong();
        }
        catch(Exception e)
        {
            return i;
        }
        return i;
    }

    /**
     * Row count of fr, or 0 on failure.
     */
    public int getbLength(){
        int i=0;
        try{
		SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM fr");
		i= (int)s.simpleQueryForLong();
        }
        catch(Exception e)
        {
            return i;
        }
		return i;
	}

    /**
     * Row count of fav; a failure is logged and gives 0.
     */
    public int getfLength(){
        int i=0;
        try{
            SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM fav");
            i= (int)s.simpleQueryForLong();
        }
        catch(Exception e)
        {
            Log.d("copy_fav",e.getMessage());
            return i;
        }
        return i;
    }

    /**
     * Row count of gre, or 0 on failure.
     */
    public int getgLength(){
        int i=0;
        try{
            SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM gre");
            i= (int)s.simpleQueryForLong();
        }
        catch(Exception e)
        {
            return i;
        }
        return i;
    }

    /**
     * Row count of wordCategory, or 0 on failure.
     */
    public int getcLength(){
        int i=0;
        try{
            SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM wordCategory");
            i= (int)s.simpleQueryForLong();
        }
        catch(Exception e)
        {
            return i;
        }
        return i;
    }

    /**
     * Binds category to the single placeholder, so it is matched as a value; returns 0 on failure.
     */
    public int getLengthByCategory(String category){
        int i=0;
        try{
            SQLiteStatement s= mDb.compileStatement("SELECT COUNT(*) FROM wordCategory where category=?");
            s.bindString(1, category);
            i= (int)s.simpleQueryForLong();
        }
        catch(Exception e)
        {
            return i;
        }
        return i;
    }


}
