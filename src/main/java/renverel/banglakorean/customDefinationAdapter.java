/*
 * Flattens a JSON object that maps category names to arrays of entry objects into one list of
 * rows, and shows that list in a ListView. setData puts a header row before each category's
 * entries, and setEmpty adds one row taken from a single JSON object. getView draws both kinds of
 * row with the same row_def layout and switches which views are visible. Rows are only ever
 * appended and never cleared, so each call to setData or setEmpty adds to what is already there.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class customDefinationAdapter extends BaseAdapter {
    /**
     * Flat row list: header rows have type "cat" and a "name", and entry rows have type "value"
     * plus def, example and synonym.
     */
    JSONArray ja = new JSONArray();
    Context context;

    public customDefinationAdapter(Context context){
        this.context = context;
    }
    public void setData(String data){
        // The regex matches a literal backslash followed by a single quote and turns it into a
        // bare quote before parsing.
        data = data.replaceAll("\\\\'", "'");
        try {
            JSONObject tempJson = new JSONObject(data);

            // Each key is a category, so {"Noun":[a,b]} adds three rows: a Noun header, then a and
            // b as value rows, in key iteration order.
            Iterator<String> it = tempJson.keys();
            while (it.hasNext()){
                String key = it.next();

                JSONObject json = new JSONObject();
                json.put("type", "cat");
                json.put("name", key);
                ja.put(json);
                // Add every entry of this category's array as a value row.
                JSONArray currentArray = tempJson.getJSONArray(key);
                for(int i = 0; i < currentArray.length(); i++) {
                    JSONObject vJson = currentArray.getJSONObject(i);
                    // Marks the parsed entry object itself as a value row and appends it.
                    vJson.put("type", "value");
                    ja.put(vJson);
                }
            }

        } catch (JSONException e) {
            // If parsing fails partway, the rows added before the failure stay in ja, and the
            // adapter is still notified.
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Parses fakeResult as one object and appends it as a single row, so its own "type" field
     * decides how getView shows it.
     */
    public void setEmpty(String fakeResult){
        try {
            ja.put(new JSONObject(fakeResult));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 1 for header rows and 0 for value rows, and also 0 when the row has no type.
     */
    public int getItemViewType(int position){
        try {
            if(ja.getJSONObject(position).getString("type").equals("cat")){
                return 1;
            }else return 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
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

        // Both row kinds share one layout, so a recycled view of either kind fits, and every
        // visibility is set again below.
        if(v==null){
            // Needs the context to be an Activity, or the cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(R.layout.row_def, null);
        }
        TextView title = v.findViewById(R.id.title);
        TextView def = v.findViewById(R.id.def);
        TextView example = v.findViewById(R.id.example);
        TextView synonym = v.findViewById(R.id.syno);
        LinearLayout eclayout = v.findViewById(R.id.Cexample);

        try {
            JSONObject current = ja.getJSONObject(position);
            if(current.getString("type").equals("cat")){
                title.setText(current.getString("name"));
                title.setVisibility(View.VISIBLE);
                def.setVisibility(View.GONE);
                example.setVisibility(View.GONE);
                synonym.setVisibility(View.GONE);
                eclayout.setVisibility(View.GONE);
            }else{
                title.setVisibility(View.GONE);
                def.setVisibility(View.VISIBLE);
                example.setVisibility(View.VISIBLE);
                synonym.setVisibility(View.VISIBLE);
                // An entry missing def, example or synonym throws here, and the fields after it
                // keep a recycled row's text.
                def.setText(current.getString("def"));
                example.setText(current.getString("example"));
                synonym.setText(current.getString("synonym"));
                eclayout.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return v;

    }
}
