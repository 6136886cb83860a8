/*
 * Dictionary search page. Each change to the search box is saved in data_singleton and passed to
 * customAdapter.search, and the list scrolls to the position that search returns. Three mode
 * buttons switch the adapter's direction and search again. The box and adapter are also published
 * in data_singleton so code outside this page can reach them.
 */
package renverel.banglakorean.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import renverel.banglakorean.R;
import renverel.banglakorean.customAdapter;
import renverel.banglakorean.data_singleton;

public class dictionary extends Fragment {
    EditText searchBox;
    ListView list;
    customAdapter ca;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.page_dictionary, container, false);
        final data_singleton ds = data_singleton.getInstance();

        searchBox = v.findViewById(R.id.search);
        list = v.findViewById(R.id.list);
        ds.dictionary_search = searchBox;
        ca = new customAdapter(ds.activity, ds.db, searchBox, this);
        ds.ca = ca;
        list.setAdapter(ca);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saving the text here lets a later instance of this page restore it further down.
                ds.dic_search = s.toString();
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        v.findViewById(R.id.mode_en).setOnClickListener(modeClick(1));
        v.findViewById(R.id.mode_bn).setOnClickListener(modeClick(2));
        v.findViewById(R.id.mode_ko).setOnClickListener(modeClick(3));

        // setText fires onTextChanged, so a restored search also scrolls the list. A null or empty
        // saved text leaves the box untouched.
        if (ds.dic_search != null && !ds.dic_search.equals("")) {
            searchBox.setText(ds.dic_search);
        }
        return v;
    }

    private void search() {
        // The search always uses the box's current text, so a mode change re-runs the last typed
        // query in the new direction.
        list.setSelection(ca.search(searchBox.getText().toString()));
    }

    /**
     * Modes 1, 2 and 3 go with the mode_en, mode_bn and mode_ko buttons; DictionaryTest pairs them
     * with tables 1, 2 and 3 of db.
     */
    private View.OnClickListener modeClick(final int mode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ca.changeMode(mode);
                search();
            }
        };
    }
}
