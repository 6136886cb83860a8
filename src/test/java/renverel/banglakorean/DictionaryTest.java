/*
 * Drives the dictionary page of a freshly started app. Typing a prefix in each of three directions
 * must scroll the list to the first word at or after it and colour the typed part. A row's star
 * must toggle the favourite in db, and its pronunciation button must speak through the activity's
 * text-to-speech.
 */
package renverel.banglakorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    View page;
    EditText box;
    ListView list;
    db db;

    /**
     * Runs before each test, so every test begins with a new process and the dictionary page
     * showing.
     */
    @Before
    public void start() throws Exception {
        AppDriver.start();
        page = AppDriver.page().getView();
        box = data_singleton.getInstance().dictionary_search;
        list = (ListView) page.findViewById(R.id.list);
        db = data_singleton.getInstance().db;
    }

    /** The list row that shows this position, after a layout pass. */
    View row(int position) {
        // The idle gives the list a layout pass after setText. The assertion fails early if the
        // row is off screen, instead of returning the wrong child.
        AppDriver.idle(100);
        assertTrue(position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Types a prefix in one direction and checks that the list moved to the first word at or after it. */
    void typeAndCheck(int button, int table, String prefix) {
        // The click sets the direction, and setText fires the page's watcher, which stores the
        // prefix and searches; ca.current then holds the chosen position.
        page.findViewById(button).performClick();
        box.setText(prefix);
        int current = data_singleton.getInstance().ca.current;
        // The word at current starts with the prefix and the word before it sorts lower, so no
        // earlier row also matches.
        assertTrue(db.getEnglish(current, table).startsWith(prefix));
        assertTrue(db.getEnglish(current - 1, table).compareTo(prefix) < 0);
        assertEquals(prefix, data_singleton.getInstance().dic_search);

        TextView word = (TextView) row(current).findViewById(R.id.english);
        Spanned text = (Spanned) word.getText();
        // The first foreground colour span must cover exactly the typed characters, for example 0
        // to 3 for "kor".
        ForegroundColorSpan typed = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, text.getSpanStart(typed));
        assertEquals(prefix.length(), text.getSpanEnd(typed));
    }

    @Test
    public void searchesInThreeDirections() {
        // Each button goes with one table: mode_en with table 1, mode_bn with table 2, mode_ko
        // with table 3.
        typeAndCheck(R.id.mode_en, 1, "kor");
        typeAndCheck(R.id.mode_bn, 2, "কোরি");
        typeAndCheck(R.id.mode_ko, 3, "대한");

        box.setText("");
        // Clearing the box sets current to -1.
        assertEquals(-1, data_singleton.getInstance().ca.current);
    }

    @Test
    public void starMarksTheFavouriteAndPronunciationSpeaks() {
        // The word is typed in the page's starting direction, since every test starts afresh.
        box.setText("korean");
        int current = data_singleton.getInstance().ca.current;
        ImageView star = (ImageView) row(current).findViewById(R.id.fav);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertEquals(R.drawable.star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());

        // Each tap flips the favourite in db and swaps the star drawable to match.
        star.performClick();
        assertTrue(db.isfav("korean"));
        assertEquals(R.drawable.star_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertFalse(db.isfav("korean"));
        assertEquals(R.drawable.star_empty, shadowOf(star.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.mode_ko).performClick();
        box.setText("한국어");
        current = data_singleton.getInstance().ca.current;
        // In mode_ko the matched row still tags its star with the English word, and its prn1
        // button speaks the expected text through activity.tts.
        View expanded = row(current);
        assertEquals("korean", expanded.findViewById(R.id.fav).getTag());
        expanded.findViewById(R.id.prn1).performClick();
        assertEquals("hangukeo", shadowOf(data_singleton.getInstance().activity.tts).getLastSpokenText());
    }
}
