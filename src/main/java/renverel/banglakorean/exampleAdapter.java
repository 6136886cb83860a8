/*
 * Shows a list of example sentences in a list view, one row per string. The constructor turns a
 * single-quoted list string into JSON and parses it once into jsonArray. getCount and getView then
 * read that array by position, inflating row_example for each row.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class exampleAdapter extends BaseAdapter {
    JSONArray jsonArray = new JSONArray();
    Context context;
    public exampleAdapter(Context context, String data){
        // Rewrites the single-quote list syntax to JSON, e.g. "['a','b']" becomes "[\"a\",\"b\"]".
        data = data.replaceAll("','","\",\"");
        data = data.replaceAll("\\['","[\"");
        data = data.replaceAll("'\\]","\"]");
        Log.d("binary",data);
        this.context = context;
        try {
            // If parsing fails, jsonArray keeps its empty initial value, so getCount returns 0 and
            // the list shows nothing.
            jsonArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getCount() {
        return jsonArray.length();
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
        // context must be an Activity for this cast; a recycled row reuses its already inflated
        // view.
        if (convertView == null)
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_example, null);

        TextView example_row = convertView.findViewById(R.id.example_row);

        try {
            example_row.setText(jsonArray.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
