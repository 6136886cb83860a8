/*
 * Checks which pages MainActivity creates on start. A first start shows database_copy before
 * dictionary and stores the db20 flag. A second start in the same test opens the dictionary
 * directly. A later pause, stop, restart and resume must bring back the Dictionary title.
 */
package renverel.banglakorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    ActivityController<MainActivity> controller;

    /** Starts MainActivity and lists the pages whose views it created until the dictionary page showed. */
    private List<String> startAndListPages() throws Exception {
        // The callbacks are registered before setup, so the view creation of the very first
        // fragment is already caught.
        AppDriver.newProcess();
        final List<String> pages = new ArrayList<>();
        ActivityController<MainActivity> c = controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // A name is added only when it differs from the last one listed, so a page whose
                // view is created twice in a row appears once.
                if (pages.isEmpty() || !pages.get(pages.size() - 1).equals(f.getClass().getSimpleName()))
                    pages.add(f.getClass().getSimpleName());
            }
        }, false);
        c.setup();
        AppDriver.waitFor(fragment_list.dictionary);
        return pages;
    }

    @Test
    public void firstStartCopiesTheDictionaryThenLaterStartsOpenIt() throws Exception {
        assertEquals(Arrays.asList("database_copy", "dictionary"), startAndListPages());
        assertTrue(data_singleton.getInstance().db_instance);
        // 5303 is the word count that the copied database reports through getLength.
        assertEquals(5303, data_singleton.getInstance().db.getLength());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("database", 0).getBoolean("db20", false));

        // Preferences persist across the simulated restart, so db20 is already set and the copy
        // page is skipped.
        assertEquals(Arrays.asList("dictionary"), startAndListPages());
        assertEquals(5303, data_singleton.getInstance().db.getLength());

        controller.pause().stop().restart().resume();
        AppDriver.waitFor(fragment_list.dictionary);
        assertEquals("Dictionary", data_singleton.getInstance().title.getText().toString());
    }
}
