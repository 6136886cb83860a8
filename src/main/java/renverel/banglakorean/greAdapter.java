/*
 * Lists word entries read from db and moves the list's highlight to a search match. search runs a
 * binary search over the English words, with spaces removed and case lowered, and stores the hit
 * in current. getView expands that row with its example and a details link, and a row click moves
 * current there. Opening details copies the word's fields and the search state into data_singleton
 * and switches to the gre_details screen. current, mode and the search text are mirrored into
 * data_singleton so a new adapter resumes where the last one was.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class greAdapter extends BaseAdapter {
    db db;
    /**
     * current is the highlighted row, -1 after an empty search. length is what getCount reports,
     * and binarySearch searches rows 0 to length-1.
     */
    int total,current,mode,length;
    String query;
    Context context;
    EditText search;
    Cursor cursor;
    int amount = 19828;
    Typeface face;
    public void noti(){
        notifyDataSetChanged();
    }
    /**
     * Flips mode between 1 and 2 and sets length to getbLength for mode 2 or getLength for mode 1,
     * then stores mode in data_singleton and redraws.
     */
    public void changeMode(){
        if(mode==1){
            length=db.getbLength();
            mode=2;
        }
        else{
            length = db.getLength();
            mode=1;
        }
        data_singleton.getInstance().dic_mode = mode ;
        noti();
    }
    /**
     * Restores current and mode from data_singleton. length starts from db.getgLength(), not from
     * either count that changeMode switches between.
     */
    public greAdapter(Activity context, db db, EditText search){
        this.search = search;
        total=0;
        current = data_singleton.getInstance().gre_current;
        mode = data_singleton.getInstance().dic_mode ;
        length = 0;
        query="";
        this.context=context;
        this.db=db;
        length=db.getgLength();
    }
    public int search(String query){
        this.query=query;

        // An empty query clears the highlight and returns 0 without redrawing.
        if("".equals(query)){
            current = -1;
            return 0;
        }
        try {
            current = binarySearch(query);
            noti();
        } catch (Exception e) {
            // Any exception from the search falls back to highlighting row 0, without a redraw.
            current=0;
        }
        return current;
    }
    /**
     * Returns the difference of the first unequal characters. If one string is a prefix of the
     * other, it returns the negated next character of a longer source, or the next character of a
     * longer target.
     */
    private int compare(String source,String target){
        boolean differ=false;
        int factor=0;
        int i=0;
        for(i=0;i<source.length() && i <target.length();i++){
            factor=source.charAt(i)-target.charAt(i);
            System.out.println(factor+" - "+source.charAt(i)+" - "+target.charAt(i));

            if(factor!=0){
                differ=true;
                break;
            }
        }
        if(differ){
            return factor;
        }
        if(source.length()>target.length()){
            return -source.charAt(i);
        }
        return target.charAt(i);
    }
    /**
     * Searches rows [low, high) and returns the first row equal to the query, or else the row
     * where the query would be inserted. E.g. with rows apple, bat, cat and query "b": mid 1 "bat"
     * is greater, so high=1; mid 0 "apple" is smaller, so low=1 and flag is false. The loop ends,
     * current becomes 1, and no exact match sits just before it, so row 1 "bat" is returned.
     */
    private int binarySearch(String query){
        int low=0;
        int high = length;
        // Both sides drop spaces and lower-case, so "Ice Cream" matches "icecream". The rows must
        // be sorted under this same ordering for the halving to be valid.
        query = query.replace(" ","").toLowerCase();
        int current=0;
        boolean flag=false;
        while(low<high){
            current = (low+high)/2;
            String value=db.getEnglishg(current).replace(" ","").toLowerCase();
            flag=true;
            int code = query.compareTo(value);
            System.out.println(current+" - "+query+" - "+value+" - "+code);
            if(code< 0){
                high=current;
                flag=true;
            }
            else if(code > 0){
                low = current+1;
                flag = false;
            }
            else{
                // step back to the first of several equal entries
                for(int i=current-1; i >=0 && i>=current-10 ;i--){
                    String unique_check = db.getEnglishg(i).replace(" ","").toLowerCase();
                    if(query.compareTo(unique_check)!=0)
                        return i+1;
                }
                return current;
            }
        }
        // flag false means the last probe was smaller than the query, so the insertion point is
        // one row past it.
        if(!flag){
            current++;
        }
        // Checks up to 10 rows before the result for an exact match and returns the nearest one
        // found.
        for(int i=current-1; i >=0 && i>=current-10 ;i--){
            String unique_check = db.getEnglishg(i).replace(" ","").toLowerCase();
            if(query.compareTo(unique_check)==0)
                return i;
        }
        if(current>=0) {
            return current;
        }
        return 0;
    }
    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private int fetchAccentColor() {
        return Color.parseColor("#f50057");
    }
    private int fetchTextColor() {
        return Color.WHITE;
    }

    public void show(int position){
        // Copies six columns of the row's details into data_singleton for the gre_details screen
        // to read. The column order must match what db.gre_details returns.
        Cursor cursor = db.gre_details(position);
        cursor.moveToFirst();
        data_singleton.getInstance().gre_word=cursor.getString(0);
        data_singleton.getInstance().gre_example=cursor.getString(1);
        data_singleton.getInstance().gre_example_details=cursor.getString(2);
        data_singleton.getInstance().gre_defination=cursor.getString(3);
        data_singleton.getInstance().gre_details=cursor.getString(4);
        data_singleton.getInstance().gre_def=cursor.getString(5);
        cursor.close();
    }
    View.OnClickListener details_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves the highlight and search text first so the list can be restored on return,
            // then hides the keyboard the search box left open.
            data_singleton.getInstance().gre_current = current;
            data_singleton.getInstance().gre_search = search.getText().toString();
            int pos = Integer.parseInt(v.getTag().toString());
            show(pos);
            data_singleton.getInstance().changeStage(fragment_list.gre_details,"details","Details",animType.forward);
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("measure_per",position+"");
            // The cursor field is replaced on every call and closed before returning. Column 0
            // fills the English view, 2 the Bangla view and 1 the example.
            cursor = db.rowg(position);
            cursor.moveToFirst();


        if (convertView == null)
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.current_gre, null);

        TextView english = convertView.findViewById(R.id.english);
        TextView bangla = convertView.findViewById(R.id.bangla);
        LinearLayout details = convertView.findViewById(R.id.details);
        TextView middleBorder = convertView.findViewById(R.id.middle_border);

        TextView gre_example = convertView.findViewById(R.id.gre_example);
        english.setText(cursor.getString(0));
        bangla.setText(cursor.getString(2));
        LinearLayout meaning = convertView.findViewById(R.id.meaning);
        ImageView details_img = convertView.findViewById(R.id.details_img);
        TextView details_text = convertView.findViewById(R.id.details_text);
        // The position tags let the shared listeners know which row was clicked.
        details_img.setTag(position);
        details_text.setTag(position);
        details_img.setOnClickListener(details_click);
        details_text.setOnClickListener(details_click);
        // Only the highlighted row shows its details panel and example. Every other row is reset
        // to the plain colors, which matters because views are recycled.
        if (current== position) {
            details.setVisibility(View.VISIBLE);
            details.setBackgroundColor(Color.parseColor("#ff4081"));

            meaning.setBackgroundColor(fetchAccentColor());
            english.setTextColor(fetchTextColor());
            bangla.setTextColor(fetchTextColor());

            gre_example.setText(cursor.getString(1));
            middleBorder.setBackgroundColor(Color.WHITE);
        } else {
            details.setVisibility(View.GONE);
            meaning.setBackgroundColor(Color.WHITE);

            english.setTextColor(Color.BLACK);
            bangla.setTextColor(Color.BLACK);
            middleBorder.setBackgroundColor(Color.parseColor("#009688"));
        }
        convertView.setTag(position);
        convertView.setOnClickListener(item_click);

        cursor.close();
        return convertView;
    }
    View.OnClickListener item_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moving the highlight also saves it to data_singleton, then redraws so the old row
            // collapses and the new one expands.
            int pos = Integer.parseInt(v.getTag().toString());
            current=pos;
            data_singleton.getInstance().gre_current = current;
           noti();
        }
    };
    View.OnClickListener fav_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            ImageView image = (ImageView) v;
            if (mode == 2){
                Cursor cursor = db.row2(pos);
                cursor.moveToFirst();
                cursor.getInt(0);

            }
        }
    };
}
