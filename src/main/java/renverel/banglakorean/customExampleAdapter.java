/*
 * Shows a JSON array as a list, with each element's string in one row_example row. setData
 * replaces the whole array and tells the list to redraw.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class customExampleAdapter extends BaseAdapter {
    JSONArray ja = new JSONArray();
    Context context;
    public customExampleAdapter(Context context){
        this.context = context;
    }
    public void setData(String data){
        try {
            // If data is not a valid JSON array, the previous array is kept, and listeners are
            // still notified below.
            ja = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ja.length();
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
    public View getView(int position, View v, ViewGroup parent) {
        if(v==null){
            // The context must be an Activity, because the inflater is taken from it.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(R.layout.row_example, null);
        }
        TextView example = v.findViewById(R.id.example_row);
        try {
            example.setText(ja.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;

    }
}
