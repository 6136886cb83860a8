/*
 * Installs a prebuilt SQLite file named "bangla" from the app assets on first run, then fills a
 * category word table from a text asset and moves the UI to the dictionary stage. createDataBase
 * checks a stored flag plus the file's presence. If either is missing it shows the copy stage and
 * runs copyRun on a background thread, which posts to the Handler async so afterCopy runs on the
 * thread that built async. Otherwise a delayed Handler message sets up the existing database and
 * applies intent extras. Results and stages are shared through data_singleton, with copy_error
 * telling afterCopy whether the copy worked.
 */
package renverel.banglakorean;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseHelper extends SQLiteOpenHelper
{

	/**
	 * Serves as the asset name, the database file name and the helper's name passed to super, so
	 * getReadableDatabase creates the very file that copyDataBase overwrites.
	 */
	private static String DB_NAME = "bangla";

	/**
	 * Static and replaced in the constructor with the real data directory, so every instance
	 * shares the last value set.
	 */
	private static String DB_PATH = "/data/data/com.example.banglad/databases/";
	String greTable = "CREATE TABLE gre (Id integer primary key,word varchar,example varchar,example_details varchar,defination varchar ,details varchar,def varchar)";
	/**
	 * Runs in copyRun after the asset copy, so the wordCategory table exists before copyCategory
	 * inserts into it.
	 */
	String vocabularyCategory = "CREATE TABLE wordCategory (Id integer primary key,category varchar,word varchar)";
	String enIndex = "CREATE INDEX enindex ON word(en)";

	String wordIndex = "CREATE INDEX wordindex ON word(id)";
	/**
	 * Created right after the table and before the category thread starts inserting rows.
	 */
	String catIndex = "CREATE INDEX catindex ON wordCategory(category,id)";
	String frIndex = "CREATE INDEX frindex ON fr(fr)";
	String moreIndex = "CREATE INDEX moreindex ON more(word)";
	String detailsIndex = "CREATE INDEX detailsindex ON details(en)";
    /**
     * Background thread running copyRun.
     */
    Thread t;
    /**
     * Assigned only in the first-run branch of createDataBase, before the copy thread starts, so
     * copyRun's final message always has a target.
     */
    Handler async;
    /**
     * Thread that loads category words after a successful copy.
     */
    Thread ct;

	/**
	 * Set only by openDataBase and closed in close.
	 */
	private SQLiteDatabase mDataBase;

	private final Context mContext;

	/**
	 * Runs copyCategory on its own thread, so copyRun can signal completion without waiting, and
	 * afterCopy may run while categories are still being inserted.
	 */
	Runnable categoryRun = new Runnable() {
		@Override
		public void run() {
			copyCategory();
		}
	};
	Runnable copyRun = new Runnable() {
		@Override
		public void run() {
			// A first failure loops back for one more attempt; a second failure stores the message
			// and stops.
			int retries = 0;
			// Copy the bundled database, retrying once before reporting the error
			while (true) {
				try {

                    // Makes the helper create the databases directory and an empty file before the
                    // asset bytes are written over it.
                    DataBaseHelper.this.getReadableDatabase();

					copyDataBase();
					DataBaseHelper.this.close();


                    // The open, copy, close sequence runs twice in each attempt, and an exception
                    // in either pass counts as one failed attempt.
                    DataBaseHelper.this.getReadableDatabase();

					copyDataBase();
					DataBaseHelper.this.close();

					// The singleton's database setup must come after the copy so its mDb sees the
					// copied file before the category table is created.
					data_singleton.getInstance().db.setup();
					data_singleton.getInstance().db.mDb.execSQL(vocabularyCategory);
					data_singleton.getInstance().db.mDb.execSQL(catIndex);
					ct = new Thread(categoryRun);
					ct.start();

					data_singleton.getInstance().db_instance = true;

					break;
				} catch (Exception e) {

					retries += 1;
					if (retries > 1) {

						data_singleton.getInstance().copy_error = e.getMessage();
						break;
					}

				}
			}

			// Sent after success and after the second failure alike, so afterCopy always runs and
			// decides by copy_error.
			DataBaseHelper.this.async.sendEmptyMessage(1);

		}
	};

	public DataBaseHelper(Context context)
	{

		super(context, DB_NAME, null, 1);

		// SDK_INT is an int, so comparing it with 4.2 is true from level 5 upward; level 4 and
		// below build the path from the package name.
		if (Build.VERSION.SDK_INT >= 4.2) {

			DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		} else {

			DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
		}
		this.mContext = context;
	}

	/**
	 * Left empty because the tables come from the copied asset file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
    }

	/**
	 * Lines beginning with "###" set the current category and all other lines are added under it.
	 * For example "###Food\napple\nrice" inserts (Food, apple) and (Food, rice), while lines
	 * before any header get category "". A failed insert skips only that line, and any other
	 * failure ends the load without a report.
	 */
	public void copyCategory()
	{
		try {
			InputStream oInput = mContext.getAssets().open("word_by_category.txt");
			// The whole asset is taken in one read into a buffer sized by available().
			byte[] buffer = new byte[oInput.available()];
			oInput.read(buffer);
			oInput.close();

			String categoryText = new String(buffer);
			String category = "";
			String s = "###";

			// The pattern treats runs of CR and LF as one break, so blank lines never reach the
			// insert step.
			String[] arr = categoryText.split("[\\r\\n]+");
			int k = 0;
			for (int y = 0; y < arr.length; y++) {
				// Lines starting with "###" name a new category
				boolean check = false;
				for (int t = 0; t < 3; t++) {

					// Lines shorter than three characters can never be headers; a mismatch at any
					// of the three positions stops the check.
					if (arr[y].length() >= 3 && s.charAt(t) == arr[y].charAt(t)) {
						check = true;
					} else {
						check = false;
						break;
					}

				}
				if (check) {
					// Drops the marker, so "###Food" yields "Food".
					category = arr[y].substring(3);

				} else {

					try {

						Log.d("vocabulary", k + "-" + y + " : " + arr[y] + " - " + category);

						// k only numbers inserted lines for the log.
						k++;


						data_singleton.getInstance().db.addVocabulary(category, arr[y]);

					} catch (Exception e) {
					}

				}
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Records are separated by ":::::" and fields by ":::". Fields 1, 4, 5, 6 and 13 are used, so
	 * a record with fewer than 14 fields throws and is skipped.
	 */
	public void copyGre()
	{
		try {
			InputStream oInput = mContext.getAssets().open("gre_full.txt");
			byte[] buffer = new byte[oInput.available()];
			oInput.read(buffer);
			oInput.close();

			String greText = new String(buffer);

			String[] arr = greText.split(":::::");
			for (int y = 0; y < arr.length; y++) {

				String[] each_word = null;
				String en = "";
				String example = "";
				String example_details = "";
				String details = "";
				String definition = "";
				String def = "";
				try {

					each_word = arr[y].split(":::");
					// Headwords are stored in lower case.
					en = each_word[1].toLowerCase();
					example = each_word[5];
					example_details = each_word[13];
					details = each_word[4];
					definition = each_word[6];
					
			
					// details is read as JSON: the array under its first key supplies "def" from
					// its first entry, so {"noun":[{"def":"x"}]} gives "x". If parsing fails, def
					// stays "" and the record is still added.
					try {
						JSONObject obj = new JSONObject(details);
						Iterator iterator = obj.keys();
						String key = (String) iterator.next();

						JSONArray jAr = obj.getJSONArray(key);
						if (jAr.length() > 0) {
							def = jAr.getJSONObject(0).getString("def");
						}
					} catch (Exception exx) {

					}
					data_singleton.getInstance().db.addGRE(en, example, example_details, details, definition, def);

				} catch (Exception e) {

				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

    /**
     * Broadcasts the launcher's install-shortcut action with an intent opening MainActivity,
     * labelled with the app name and the launcher icon.
     */
    private void ShortcutIcon() {
        Intent shortcutIntent = new Intent(data_singleton.getInstance().activity.getApplicationContext(), MainActivity.class);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(data_singleton.getInstance().activity.getApplicationContext(), R.mipmap.ic_launcher));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        data_singleton.getInstance().activity.getApplicationContext().sendBroadcast(addIntent);
    }

    /**
     * Runs on the thread that created async once copyRun ends, switching to the dictionary on
     * success or showing the stored error.
     */
    public void afterCopy() {


        try {
            // An empty copy_error means the copy succeeded; any exception here is swallowed and
            // nothing is shown.
            if (data_singleton.getInstance().copy_error.equals("")) {
                data_singleton.getInstance().changeStage(fragment_list.dictionary, "dictionary",
                        data_singleton.getInstance().activity.getResources().getString(R.string.title_dictionary), animType.forward);
                data_singleton.getInstance().db_instance = true;
                data_singleton.getInstance().activity.liveDic();

                SharedPreferences prefs = mContext.getSharedPreferences("database", Context.MODE_PRIVATE);

                // Favourites are kept as one string joined by "---" and re-added one by one; an
                // empty preference splits into one empty piece, so addfav("") is called once.
                final String favAll = prefs.getString("favall", "");
                String f[] = favAll.split("---");
                for (int i = 0; i < f.length; i++) {
                    data_singleton.getInstance().db.addfav(f[i]);
                }
                // db20 is set only on success, so after a failed copy checkDataBase reports
                // missing and the copy runs again on the next launch.
                prefs.edit().putBoolean("db20", true).apply();

                // The db3 flag limits the shortcut broadcast to the first successful copy.
                Boolean dbtest = prefs.getBoolean("db3", false);
                if (!dbtest) {

                    ShortcutIcon();

                    prefs.edit().putBoolean("db3", true).apply();

                }

            } else {
                // Both dialog buttons only dismiss it; nothing is retried.
                new AlertDialog.Builder(data_singleton.getInstance().activity).setTitle("Error Coping Database")
                        .setMessage(data_singleton.getInstance().copy_error)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();

            }
        } catch (Exception ee) {

        }
    }

	/**
	 * First-run copying is asynchronous, so the method returns before the database is ready;
	 * callers learn of completion only through the stage change.
	 */
	public void createDataBase() throws IOException
	{

		boolean dbExist = checkDataBase();

		if (!dbExist) {

            data_singleton.getInstance().changeStage(fragment_list.copy, "dictionary",
                    data_singleton.getInstance().activity.getResources().getString(R.string.title_dictionary), animType.none);


            // Created before the copy thread starts so the thread's completion message has a
            // receiver.
            async = new Handler() {
                @Override
                public void handleMessage(Message msg)

                {
                    afterCopy();
                }

            };


            t = new Thread(copyRun);
            t.start();


        } else {

            // Posts itself a message 100 ms later, so setup and stage changes run on this
            // Handler's thread rather than inside createDataBase.
            new Handler() {
                @Override
                public void handleMessage(Message msg)

                {
                    try {

                        data_singleton.getInstance().db.setup();
                        data_singleton.getInstance().changeStage(fragment_list.dictionary, "dictionary",
                                data_singleton.getInstance().activity.getResources().getString(R.string.title_dictionary), animType.none);
                        data_singleton.getInstance().db_instance = true;
                        data_singleton.getInstance().activity.liveDic();

                        AppRater.app_launched(data_singleton.getInstance().activity);

                        Intent intent = data_singleton.getInstance().activity.getIntent();
                        try {
                            // If nav is absent, equals on null throws and the inner catch skips
                            // it, but the search text has already been stored.
                            String nav_id = intent.getStringExtra("nav");
                            String searchText = intent.getStringExtra("text");
                            data_singleton.getInstance().dic_search = searchText;

                            if (nav_id.equals("1")) {
                                data_singleton.getInstance().pref_Stage = true;
                            }

                        } catch (Exception eee) {

                        }

                        try {

                            // For a word-of-the-day launch it logs an analytics event and picks a
                            // random row between 0 and 4999, using column 1 as the word to search
                            // and show.
                            if (data_singleton.getInstance().activity.getIntent().getStringExtra("daily_n").equals("word_of_the_day")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
                                FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("daily_click", bundle);

                                Random rand = new Random();
                                int index = rand.nextInt(5000);
                                Cursor c = data_singleton.getInstance().db.row(index);
                                c.moveToFirst();
                                String word = c.getString(1);
                                data_singleton.getInstance().dic_search = word;
                                data_singleton.getInstance().daily = word;
                                c.close();
                                data_singleton.getInstance().pref_Stage = true;

                            }

                        } catch (Exception eee) {
                            try {
                                Log.d("daily_notification", eee.getMessage());
                            } catch (Exception exx) {

                            }

                        }


                    } catch (Exception e) {
                        // A failure in setup or the stage change stops all later steps without
                        // notice.
                        return;
                    }

                }

            }.sendEmptyMessageDelayed(1, 100);


        }

    }

	
	/**
	 * The argument is not read; when the check fails, this only creates an empty database and
	 * copies nothing.
	 */
	public void createDataBase(boolean firstTime) throws IOException{
    	
    	boolean dbExist = checkDataBase();

   		if(!dbExist){

   			Log.d("copy", "database reach");

   			// By calling this method an empty database will be
   			// created into the default system path of your application.
   			this.getReadableDatabase();

   		} 
    	
    }
	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase()
	{

		SharedPreferences prefs = mContext.getSharedPreferences("database", Context.MODE_PRIVATE);

		// The flag is read first, so a file left by an interrupted or failed copy still counts as
		// missing and gets copied again.
		Boolean dbtest = prefs.getBoolean("db20", false);
		if (dbtest == false)
			return false;

		File dbdir = mContext.getDatabasePath(DB_NAME);

		if (dbdir.exists())
			return true;
		else {

			return false;
		}

	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws Exception
	{
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open your local db as the input stream and the empty db as the output stream;
		// both are closed when the copy ends or fails
		try (InputStream myInput = mContext.getAssets().open(DB_NAME);
			 OutputStream myOutput = new FileOutputStream(outFileName)) {

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;

			// Copies in 1024-byte chunks until read stops returning data.
			while ((length = myInput.read(buffer)) > 0) {

				myOutput.write(buffer, 0, length);

			}

			myOutput.flush();
		}

	}

	public boolean openDataBase() throws SQLException
	{
		String mPath = DB_PATH + DB_NAME;

		// Opens the file directly at DB_PATH, apart from the helper's own connection, in
		// read-write mode because no read-only flag is passed.
		mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		return mDataBase != null;

	}

	/**
	 * Closes the connection from openDataBase as well as the helper's own; copyRun calls this
	 * after each copy pass.
	 */
	@Override
	public synchronized void close()
	{

		if (mDataBase != null)
			mDataBase.close();

		super.close();

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

}
