/*
 * Feeds the main dictionary list view in one of three modes; the mode picks which db queries
 * supply the row count and the rows. The constructor restores mode and selection from
 * data_singleton, and if the row count is zero it retries once a second later. search turns typed
 * text into a position by binary search over db.getEnglish and stores it in current. getView draws
 * that position as a highlighted row with pronunciations and a favourite star, and every other
 * position as a plain row, colouring the prefix shared with the search text. Plain rows are cached
 * in dbstore, and taps go through item_click, fav_click and pronounce_click.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import renverel.banglakorean.fragments.dictionary;
import renverel.banglakorean.model.DictionaryListModel;
import renverel.banglakorean.model.singlecall;

public class customAdapter extends BaseAdapter {
    Context context;
    Typeface face;
    db db;
    dictionary dic;


    Cursor cursor;
    EditText et;


    int total = 0;
    int amount = 19828;

    /**
     * Index of the highlighted row. It is -1 when the search box is empty, so no position matches
     * and every row draws plain.
     */
    public int current;
    /**
     * 1, 2 or 3, choosing getLength/row, getLength2/row2 or getLength3/row3.
     */
    int mode;


    int length;
    String searchText;


    // row cache indexed by position % 100
    singlecall[] dbstore = new singlecall[101];

    public customAdapter(Activity context, db db, EditText et, dictionary d) {
        // Each slot starts at position -1, which no list position equals, so the first lookup in
        // every slot misses.
        for (int i = 0; i < 101; i++) {
            dbstore[i] = new singlecall(-1, 1, null);
        }
        this.et = et;
        this.dic = d;


        length = 0;
        total = 0;
        current = 0;
        mode = 1;
        searchText = "";
        this.context = context;
        this.db = db;
        // The defaults above are overwritten at once from data_singleton; changeMode then sets
        // length and writes the mode back.
        current = data_singleton.getInstance().dic_current;
        mode = data_singleton.getInstance().dic_mode;

        changeMode(mode);

        // A zero count is logged to analytics as adapter_zero with the app name; adapter_solved is
        // logged if the retry finds rows.
        if (length == 0) {
            Bundle b = new Bundle();
            b.putString("language", data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
            FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("adapter_zero", b);
            // retry once after a second in case the database was not ready yet
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // The retry uses getLength, the mode 1 count, whatever mode was restored.
                        length = db.getLength();
                        notifyDataSetChanged();
                        if (length > 0) {
                            Bundle b = new Bundle();
                            b.putString("language", data_singleton.getInstance().activity.getResources().getString(R.string.app_name));
                            FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("adapter_solved", b);
                        }

                    } catch (Exception ss) {
                    }
                }
            }.sendEmptyMessageDelayed(1, 1000);
        }


    }


    public void noti() {
        notifyDataSetChanged();
    }
    /**
     * Any value other than 1, 2 or 3 is still stored and written back, but length keeps its
     * previous value.
     */
    public void changeMode(int i) {
        mode = i;
        if (mode == 2)
            length = db.getLength2();
        else if (mode == 1)
            length = db.getLength();
        else if (mode == 3)
            length = db.getLength3();

        data_singleton.getInstance().dic_mode = mode;
        noti();
    }


    /**
     * Empty text sets current to -1 and returns 0. Otherwise binarySearch's index becomes current
     * and the list redraws. If a lookup throws, current falls back to 0 and the list is not
     * refreshed.
     */
    public int search(String text) {
        Log.d("db_imp_error", text);
        Log.d("search_trace", text);

        searchText = text;
        if ("".equals(text)) {
            current = -1;
            return 0;
        }

        try {
            current = binarySearch(text);
            Log.d("binary", "current: " + current);
            noti();

        } catch (Exception d) {
            Log.d("search_trace", "" + d.getMessage());
            current = 0;
            Log.d("db_imp_error", "" + d.getMessage());
        }
        return current;
    }

    private int compare(String a, String b) {
        int i = 0;
        boolean flag = false;
        int val = 0;
        for (i = 0; i < a.length() && i < b.length(); i++) {

            val = a.charAt(i) - b.charAt(i);
            System.out.println(val + " - " + a.charAt(i) + " - " + b.charAt(i));
            if (val != 0) {
                flag = true;
                break;
            }

        }
        if (flag == true)
            return val;
        else {
            if (a.length() > b.length())
                return -a.charAt(i);
            else
                return b.charAt(i);
        }
    }

    /**
     * Spaces are kept and only the text is lowercased. An exact hit returns that probe at once,
     * with no step back over equal neighbours.
     */
    private int binarySearch(String a) {

        int right = length;
        int left = 0;
        boolean flag = false;
        int middle = 0;
        a = a.toLowerCase();
        Log.d("search_trace", "binary:" + a + " " + "0,"+right + "");
        // Half-open range [left, right). Example with entries "apple", "bat", "cat" and text "b":
        // probe 1 gives "b" < "bat", so right = 1; probe 0 gives "b" > "apple", so left = 1. flag
        // is false, and middle becomes 1, pointing at "bat".
        while (left < right) {

            middle = (left + right) / 2;
            Log.d("search_trace", "binary:" + middle + "");
            String b = db.getEnglish(middle, mode);
            b = b.toLowerCase();


            int r = a.compareTo(b);

            Log.d("binary", middle + " - " + a + " - " + b + " - " + r);


            if (r < 0) {
                right = middle;
                flag = true;
            } else if (r > 0) {
                left = (middle + 1);
                flag = false;
            } else {
                return middle;
            }

        }

        // With length 0 the loop never runs and this turns middle into 1.
        if (flag == false)
            middle++;

        if (middle >= 0)
            return middle;
        else
            return 0;
    }

    /**
     * Returns whatever changeMode or the delayed retry last stored.
     */
    public int getCount() {
        return length;
    }


    /**
     * Rows carry their data in view tags, so these return null and 0 for every position.
     */
    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 0;
    }

    private int fetchAccentColor() {
        return Color.parseColor("#f50057");
    }

    private int fetchTextColor() {
        return Color.WHITE;
    }


    LinearLayout meaning;
    TextView english, bangla, middle_border;

    /**
     * Row tags are "current_N" or "row_N", so the part after the underscore is the position. The
     * tapped row becomes the highlighted one and is saved to data_singleton.dic_current so a new
     * adapter restores it. The redraw swaps the layouts of the old and new rows.
     */
    View.OnClickListener item_click = new View.OnClickListener() {

        public void onClick(View v) {

            String arg[] = v.getTag().toString().split("_");
            int i = Integer.parseInt(arg[1]);
            current = i;

            data_singleton.getInstance().dic_current = current;

            notifyDataSetChanged();


        }
    };


    /**
     * The tag is the key getView set: english in mode 1, bangla2 otherwise. The tap toggles that
     * favourite in db and swaps the icon to match; failures are swallowed and leave the icon
     * unchanged.
     */
    View.OnClickListener fav_click = new View.OnClickListener() {

        public void onClick(View v) {


            try {

                String en = v.getTag().toString();


                ImageView fav = (ImageView) v;


                if (db.isfav(en)) {
                    db.delfav(en);
                    fav.setImageResource(R.drawable.star_empty);
                } else {
                    db.addfav(en);
                    fav.setImageResource(R.drawable.star_fill);
                }

            } catch (Exception e) {
            }


        }
    };


    /**
     * The tag is "position_column". For example, "12_4" reads column 4 of row 12 from row, row2 or
     * row3 according to mode. Parsing runs before the try, so only lookup and speech failures
     * reach the toast.
     */
    View.OnClickListener pronounce_click = new View.OnClickListener() {

        public void onClick(View v) {


            String[] a = v.getTag().toString().split("_");
            int word = Integer.parseInt(a[0]);
            int type = Integer.parseInt(a[1]);

            try {
                Cursor cursor;
                String pron = "";

                if (mode == 1) {
                    cursor = db.row(word);

                    cursor.moveToFirst();
                    pron = cursor.getString(type);

                    cursor.close();
                } else {
                    cursor = mode == 3 ? db.row3(word) : db.row2(word);
                    cursor.moveToFirst();
                    pron = cursor.getString(type);

                    cursor.close();


                }


                // QUEUE_FLUSH cuts off any speech in progress. A music stream volume below 5 adds
                // a warning toast.
                data_singleton.getInstance().activity.tts.speak(pron, TextToSpeech.QUEUE_FLUSH, null);


                AudioManager am = (AudioManager) data_singleton.getInstance().activity.getSystemService(Context.AUDIO_SERVICE);

                float audioVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (audioVolume < 5) {
                    Toast.makeText(data_singleton.getInstance().activity, "Your media volume is low!", Toast.LENGTH_LONG).show();

                }


            } catch (Exception e) {

                Toast.makeText(data_singleton.getInstance().activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }


        }
    };


    int LstartPos = 0;
    int LendPos = 0;
    ArrayList<DictionaryListModel> arDLM = new ArrayList<DictionaryListModel>();

    /**
     * There are two paths, depending on whether position equals current. The highlighted row
     * always queries the database and gets colours, pronunciation listeners and the star. Other
     * rows go through the dbstore cache. Each path tags its view "current_N" or "row_N" and reuses
     * a convertView only when the tag has the same prefix; otherwise it inflates a fresh layout,
     * so a view styled one way is not reused for the other.
     */
    public View getView(final int position,
                        View convertView, ViewGroup parent) {
        Log.d("measure_per", position + "");


        if (current == position) {

            if (convertView == null)
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.row, null);
            else if (!String.valueOf(convertView.getTag()).split("_")[0].equals("current"))
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.row, null);


            convertView.setBackgroundColor(Color.parseColor("#455A64"));

            try {

                if (mode == 1) {
                    cursor = db.row(position);

                } else if (mode == 3) {
                    cursor = db.row3(position);

                } else {
                    cursor = db.row2(position);
                }

                cursor.moveToFirst();
                DictionaryListModel dlm = new DictionaryListModel(cursor);


                english = convertView.findViewById(R.id.english);
                bangla = convertView.findViewById(R.id.bangla);
                TextView bangla2 = convertView.findViewById(R.id.bangla2);

                middle_border = convertView.findViewById(R.id.middle_border);
                TextView prn1 = convertView.findViewById(R.id.prn1);
                TextView prn2 = convertView.findViewById(R.id.prn2);

                String en = dlm.english;


                // length of the prefix shared with the search text
                int i = 0;
                for (i = 0; i < searchText.length() && i < en.length(); i++) {

                    if (searchText.charAt(i) == en.charAt(i)) {
                    } else {
                        break;
                    }

                }


                if (current == position) {

                    Log.d("binary", "adapter: " + position);

                    english.setTextColor(fetchTextColor());
                    bangla.setGravity(Gravity.LEFT);
                    bangla.setTextColor(fetchTextColor());
                    bangla2.setTextColor(fetchTextColor());
                    prn1.setVisibility(View.VISIBLE);
                    prn2.setVisibility(View.VISIBLE);

                    // Mode 1 shows both pronunciations and hides empty ones. Mode 2 puts prn2 in
                    // the first slot and mode 3 puts prn1 there, each hiding the second slot.
                    if (mode == 1) {
                        prn1.setText(dlm.prn1);
                        prn2.setText(dlm.prn2);

                        if (dlm.prn1.equals("")) {
                            prn1.setVisibility(View.GONE);
                        }

                        if (dlm.prn2.equals("")) {
                            prn2.setVisibility(View.GONE);
                        }
                    } else if (mode == 2) {
                        prn1.setText(dlm.prn2);
                        prn2.setVisibility(View.GONE);

                    } else if (mode == 3) {
                        prn1.setText(dlm.prn1);
                        prn2.setVisibility(View.GONE);

                    } else {
                        prn1.setVisibility(View.GONE);
                        prn2.setVisibility(View.GONE);
                    }


                    bangla.setText(dlm.bangla);
                    bangla2.setText(dlm.bangla2);
                    // These tags give pronounce_click the row position and the cursor column to
                    // speak. The first slot reads column 5 in mode 2 and column 4 otherwise; the
                    // second slot always reads column 5.
                    prn1.setTag(position + (mode == 2 ? "_5" : "_4"));
                    prn2.setTag(position + "_5");
                    prn1.setOnClickListener(pronounce_click);
                    prn2.setOnClickListener(pronounce_click);
                    ImageView fav = convertView.findViewById(R.id.fav);
                    fav.setVisibility(View.VISIBLE);
                    // Favourites are keyed on english in mode 1 and on bangla2 in the other modes;
                    // fav_click reads the same key back from this tag.
                    String favEn = mode == 1 ? dlm.english : dlm.bangla2;
                    fav.setTag(favEn);
                    fav.setImageResource(db.isfav(favEn) ? R.drawable.star_fill : R.drawable.star_empty);
                    fav.setOnClickListener(fav_click);
                    // i is the length of the prefix shared with searchText, compared
                    // case-sensitively. For example, searchText "cap" and word "cat" give i = 2,
                    // so "ca" is drawn pink and "t" white.
                    english.setText(Html.fromHtml("<font color='#FFAAAA'>" + en.substring(0, i) + "</font>" + "<font color='white'>" + en.substring(i, en.length()) + "</font>"), TextView.BufferType.SPANNABLE);
                } else {
                    middle_border.setVisibility(View.VISIBLE);
                    meaning.setBackgroundColor(Color.WHITE);
                    english.setTextColor(Color.BLACK);
                    bangla.setTextColor(Color.BLACK);
                    bangla.setGravity(Gravity.LEFT);
                    english.setText(Html.fromHtml("<font color='red'>" + en.substring(0, i) + "</font>" + "<font color='white'>" + en.substring(i, en.length()) + "</font>"), TextView.BufferType.SPANNABLE);
                    convertView.setBackgroundColor(Color.WHITE);
                }


                bangla.setText(dlm.bangla);


                // The "current_" prefix lets the next getView for this position reuse this view,
                // and item_click reads the position after the underscore.
                convertView.setTag("current_" + position);
                convertView.setOnClickListener(item_click);
            } catch (Exception d) {

                // On failure the view keeps whatever it showed before and is still returned,
                // without the new tag or listener.
                Log.d("error_get_view", "" + d.getMessage());
            }
        } else {

            if (convertView == null)
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.row, null);
            else if (!String.valueOf(convertView.getTag()).split("_")[0].equals("row"))
                convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.row, null);

            try {


                DictionaryListModel dlm;
                // Slot position % 100 holds the last model drawn there; positions 5, 105 and 205
                // share slot 5. A hit needs both position and mode to match, so switching mode or
                // scrolling 100 rows away forces a fresh query.
                int num = position % 100;
                if (dbstore[num].position == position && dbstore[num].mode == mode)
                    dlm = dbstore[num].dlm;
                else {

                    if (mode == 1) {
                        cursor = db.row(position);
                    } else if (mode == 3) {
                        cursor = db.row3(position);
                    } else {
                        cursor = db.row2(position);
                    }
                    cursor.moveToFirst();

                    dlm = new DictionaryListModel(cursor);
                    // The new model replaces whatever the slot held, so only the latest of the
                    // positions sharing a slot stays cached.
                    dbstore[num] = new singlecall(position, mode, dlm);
                    if (dlm.english.equals("a bit"))
                        Log.d("nav_trace", dlm.english);
                }


                TextView en = convertView.findViewById(R.id.english);
                TextView bangla = convertView.findViewById(R.id.bangla);
                TextView bangla2 = convertView.findViewById(R.id.bangla2);


                TextView prn1 = convertView.findViewById(R.id.prn1);
                TextView prn2 = convertView.findViewById(R.id.prn2);


                String ens = dlm.english;


                int i = 0;
                for (i = 0; i < searchText.length() && i < ens.length(); i++) {

                    if (searchText.charAt(i) == ens.charAt(i)) {
                    } else {
                        break;
                    }

                }

                prn1.setVisibility(View.VISIBLE);
                prn2.setVisibility(View.VISIBLE);

                // Same slot rules as the highlighted row, except that modes 2 and 3 also hide the
                // first slot when its text is empty. No tags or click listeners are set on
                // plain-row pronunciations.
                if (mode == 1) {
                    prn1.setText(dlm.prn1);
                    prn2.setText(dlm.prn2);

                    if (dlm.prn1.equals("")) {
                        prn1.setVisibility(View.GONE);
                    }

                    if (dlm.prn2.equals("")) {
                        prn2.setVisibility(View.GONE);
                    }
                } else if (mode == 2) {
                    prn1.setText(dlm.prn2);
                    prn2.setVisibility(View.GONE);

                    if (dlm.prn2.equals("")) {
                        prn1.setVisibility(View.GONE);
                    }
                } else if (mode == 3) {
                    prn1.setText(dlm.prn1);
                    prn2.setVisibility(View.GONE);

                    if (dlm.prn1.equals("")) {
                        prn1.setVisibility(View.GONE);
                    }
                } else {
                    prn1.setVisibility(View.GONE);
                    prn2.setVisibility(View.GONE);
                }

                bangla.setText(dlm.bangla);
                bangla2.setText(dlm.bangla2);


                // The prefix shared with the search text is drawn red and the rest white, using
                // the count i from the loop above.
                en.setText(Html.fromHtml("<font color='red'>" + ens.substring(0, i) + "</font>" + "<font color='white'>" + ens.substring(i, ens.length()) + "</font>"), TextView.BufferType.SPANNABLE);


            } catch (Exception e) {
                Log.d("db_imp_error", "" + e.getMessage());
            }

            // Tag and listener are set even when the lookup above failed, so the row can still be
            // tapped to select it.
            convertView.setTag("row_" + position);
            convertView.setOnClickListener(item_click);
        }
        return convertView;
    }


}
