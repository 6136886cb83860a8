/*
 * Lists the dictionary apps named in the asset all_dic.txt, each row with an install button that
 * opens that app's store page. The constructor reads the whole asset once into row, one entry per
 * line. getView splits a line into a display name and a package name, and stores the package on
 * the button's tag for the shared click listener.
 */
package renverel.banglakorean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.InputStream;

public class other_adapter extends BaseAdapter {
    String[] row;
    Context context;
    int length=0;
    public other_adapter(Context context){
        this.context=context;

        try {
            InputStream is = context.getAssets().open("all_dic.txt");

            // available() is taken as the full size of the asset. If reading fails anywhere,
            // length stays 0 and the list is empty.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String data = new String(buffer);
            row = data.split("\n");
            length=row.length;
        } catch (Exception e){

        }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.other_row, null);

        TextView english =convertView.findViewById(R.id.english);
        ImageButton install =convertView.findViewById(R.id.install);

        // A line such as "Korean  com.a.b" splits into "Korean", "", "com.a.b". The loop skips
        // empty tokens, so the first non-empty one after the name becomes the package, and a line
        // with no second token gives an empty package.
        String[] split = row[position].split(" ");
        english.setText(split[0]+" Dictionary");

            String pack_name = "";
        if(split.length > 1) {
            for(int i = 1;i<split.length;i++){
                if (split[i].length() > 0) {
                    pack_name = split[i].trim();
                    break;
                }
            }

        }
        install.setTag(pack_name);


        install.setOnClickListener(ocl);
        return convertView;
    }
    View.OnClickListener ocl = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+v.getTag().toString())));

        }
    };
}
