/*
 * Page with no logic of its own that only inflates page_copy; StartupTest shows it is created on a
 * first start, before the dictionary page.
 */
package renverel.banglakorean.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import renverel.banglakorean.R;

public class database_copy extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_copy, container, false);
    }
}
