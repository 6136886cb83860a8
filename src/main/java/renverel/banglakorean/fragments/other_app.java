/*
 * Page that lists other apps: it inflates the shared page_list layout and attaches an
 * other_adapter built from the activity in data_singleton. DrawerAndOtherAppTest shows four rows,
 * each with an install button that opens a store page.
 */
package renverel.banglakorean.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import renverel.banglakorean.R;
import renverel.banglakorean.data_singleton;
import renverel.banglakorean.other_adapter;

public class other_app extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_list, container, false);
        ListView list = v.findViewById(R.id.list);
        list.setAdapter(new other_adapter(data_singleton.getInstance().activity));
        return v;
    }
}
