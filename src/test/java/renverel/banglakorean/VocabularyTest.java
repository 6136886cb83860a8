/*
 * Drives the app under Robolectric to check the vocabulary flow: the database lists three
 * categories, and opening one shows its words in sorted order with both Bangla columns filled.
 * Tapping a word opens its details dialog, and back returns to the category list.
 */
package renverel.banglakorean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renverel.banglakorean.fragments.category;

@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {

    @Test
    public void categoriesListTheirWordsAndOpenAWordsDetails() throws Exception {
        AppDriver.start();
        // The database must return exactly these three names in this order, so adding a category
        // or reordering them fails here.
        assertArrayEquals(new String[]{"Countries and Regions", "Languages", "Scripts"}, data_singleton.getInstance().db.getCategory());

        ListView words = AppDriver.openCategory("Languages");
        assertEquals("Languages", data_singleton.getInstance().title.getText().toString());
        // Lets the list lay out its rows first, since the loop only checks children that are
        // attached.
        AppDriver.idle(100);
        // Starting from the empty string lets any non-empty first word pass, and the strict
        // comparison then also rejects duplicate words.
        String previous = "";
        for (int i = 0; i < words.getChildCount(); i++) {
            View row = words.getChildAt(i);
            String english = ((TextView) row.findViewById(R.id.english)).getText().toString();
            assertTrue(english.compareTo(previous) > 0);
            assertTrue(((TextView) row.findViewById(R.id.bangla)).getText().length() > 0);
            assertTrue(((TextView) row.findViewById(R.id.bangla2)).getText().length() > 0);
            previous = english;
        }

        Dialog dialog = AppDriver.tapWord(words, "korean");
        assertTrue(dialog instanceof details_dialog);
        assertEquals("korean", ((TextView) dialog.findViewById(R.id.word)).getText().toString());
        assertEquals("কোরিয়ান", ((TextView) dialog.findViewById(R.id.meaning)).getText().toString());
        dialog.dismiss();

        data_singleton.getInstance().activity.onBackPressed();
        assertTrue(AppDriver.waitFor(fragment_list.category) instanceof category);
    }
}
