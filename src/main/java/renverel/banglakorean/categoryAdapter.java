/*
 * Fills a list or grid with one plain text cell per category name. Tapping a cell records that
 * name in data_singleton and moves the app to the category_details page with a forward animation.
 */
package renverel.banglakorean;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class categoryAdapter extends BaseAdapter {
    Context context;
    String[] category;

    public categoryAdapter(Context context, String[] category) {
        this.context = context;
        this.category = category;
    }

    @Override
    public int getCount() {
        return category.length;
    }

    @Override
    public Object getItem(int position) {
        return category[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has the centring, minimum height and colours set below,
        // so only a new cell is styled. Every cell, new or reused, gets its text, tag and listener
        // reset for its current position.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(200);
            cell.setTextColor(Color.WHITE);
            cell.setBackgroundColor(Color.parseColor("#303f9f"));
        }
        cell.setText(category[position]);
        // The click listener reads this tag back, so a tap yields the name set here for this
        // position, not a name left over from a recycled cell's earlier row.
        cell.setTag(category[position]);
        cell.setOnClickListener(category_click);
        return cell;
    }

    View.OnClickListener category_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = v.getTag().toString();
            // category_name is set before changeStage is called, so it is already in place when
            // the details page is built.
            data_singleton.getInstance().category_name = name;
            data_singleton.getInstance().changeStage(fragment_list.category_details, "vocabulary", name, animType.forward);
        }
    };
}
