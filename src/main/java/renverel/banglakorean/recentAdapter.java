/*
 * Lists recently viewed words, newest first, as English and Bangla pairs. Entries come from
 * save_recent's arRecent. Each is looked up with db.row and read through DictionaryListModel to
 * fill a row layout.
 */
package renverel.banglakorean;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renverel.banglakorean.model.DictionaryListModel;

public class recentAdapter extends BaseAdapter {
    TextView english, d_english, d_bangla, d_pron, d_def;
    LinearLayout l_english, l_bangla, l_pron, l_def;
    ImageView p1, p2;
    TextView bangla;
    LinearLayout meaning, details;
    TextView details_text,middleBorder;
    ImageView details_img;
    ImageView fav_rate;
    ImageView fabButton;
    EditText search;
    int mode = 1;
    save_recent saveRecent;
    public recentAdapter(){
        saveRecent = data_singleton.getInstance().save_recent;
    }
    @Override
    public int getCount() {
        int size=0;
        try{
         // Any failure, such as save_recent not yet created, reports an empty list instead of
         // throwing.
         size = saveRecent.arRecent.size();
        }catch (Exception e){

        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = data_singleton.getInstance().activity.getLayoutInflater().inflate(R.layout.row,null);
        }
        try{
        // Reads the singleton's current save_recent, not the one captured in the constructor that
        // getCount uses. If the lookup fails, the row keeps whatever a recycled view last showed.
        Cursor cursor =  data_singleton.getInstance().db.row(data_singleton.getInstance().save_recent.arRecent.get(position));
        cursor.moveToFirst();
        DictionaryListModel model = new DictionaryListModel(cursor);
        TextView e_tv = convertView.findViewById(R.id.english);
        TextView b_tv = convertView.findViewById(R.id.bangla);
        e_tv.setText(model.english);
        b_tv.setText(model.bangla);
        }catch (Exception v){

        }

        return convertView;
    }
}
