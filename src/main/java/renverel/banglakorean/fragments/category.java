/*
 * A fragment that shows a grid of category names read from the database held by data_singleton,
 * each bound through categoryAdapter. The context saved in onAttach supplies the adapter when the
 * view is built.
 */
package renverel.banglakorean.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import renverel.banglakorean.R;
import renverel.banglakorean.categoryAdapter;
import renverel.banglakorean.data_singleton;

public class category extends Fragment {

    TextView popular_words;
    TextView daily_words;
    TextView gre;
    TextView category_list;
    GridView category;
    protected Context mActivity;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The context saved here is passed to the adapter in onCreateView, which the fragment
        // lifecycle runs after onAttach.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.page_category, container, false);

        category = v.findViewById(R.id.category);
        String[] cat = data_singleton.getInstance().db.getCategory();

        category.setAdapter(new categoryAdapter(mActivity, cat));

        return v;
    }

}
