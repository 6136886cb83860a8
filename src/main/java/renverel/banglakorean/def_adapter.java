/*
 * Turns a JSON object that maps category names to arrays of entries into one flat list for a
 * ListView, with each key becoming a header row followed by its entries. The constructor builds
 * the list once and marks headers with type cat and entries with type value. getView uses that
 * mark to show either the title alone or the def, example and synonym fields.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class def_adapter extends BaseAdapter{


    Context context;
/**
 * Headers and entries in display order; getCount returns its length and positions index it
 * directly.
 */
JSONArray ja=new JSONArray();
    public def_adapter(Context context, String result){

        this.context=context;

        try {
            // Malformed input is only printed: entries added before the failure stay in the list,
            // and a string that cannot be parsed leaves it empty.
            JSONObject jo=new JSONObject(result);
            Iterator<String> keys = jo.keys();
            while(keys.hasNext()){
                String key = keys.next();
                JSONObject jp=new JSONObject();
                // A header holds only type and name; getView reads name from it.
                jp.put("type","cat");
                jp.put("name",key);
                ja.put(jp);
                JSONArray temp=jo.getJSONArray(key);
                for(int i=0;i<temp.length();i++)
                {
                    JSONObject to=temp.getJSONObject(i);
                    // Marks the parsed entry object itself, so it must already carry the def,
                    // example and synonym keys that getView reads.
                    to.put("type","value");
                    ja.put(to);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    @Override
    public int getItemViewType(int position) {
        try {
            if(ja.getJSONObject(position).getString("type").equals("cat"))
                return 1;
            else
                return 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // One layout serves both kinds of row, and a recycled view is reused as it is.
        if(convertView==null)
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.row_def, null);
        TextView title=convertView.findViewById(R.id.title);
        TextView def=convertView.findViewById(R.id.def);
        TextView syn=convertView.findViewById(R.id.syno);
        TextView example=convertView.findViewById(R.id.example);
        LinearLayout Cexample=convertView.findViewById(R.id.Cexample);
        try {
            JSONObject jo=ja.getJSONObject(position);
            // Each branch sets the visibility of every field, because a recycled view may last
            // have shown the other kind of row.
            if(jo.getString("type").equals("cat")){
                title.setText(jo.getString("name"));
                title.setVisibility(View.VISIBLE);
                def.setVisibility(View.GONE);
                example.setVisibility(View.GONE);
                syn.setVisibility(View.GONE);
                Cexample.setVisibility(View.GONE);
            }
            else {
                title.setVisibility(View.GONE);
                def.setVisibility(View.VISIBLE);
                example.setVisibility(View.VISIBLE);
                syn.setVisibility(View.VISIBLE);

                // If an entry lacks one of these keys, getString throws, so the later fields keep
                // the text from the view's previous use.
                def.setText(jo.getString("def"));
                example.setText(jo.getString("example"));
                syn.setText(jo.getString("synonym"));
                Cexample.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return convertView;
    }
}
