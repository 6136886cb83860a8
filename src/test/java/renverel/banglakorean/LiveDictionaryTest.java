/*
 * Runs the livedic floating service against the app's dictionary. Tapping the floating icon opens
 * an input box whose text is looked up in both directions. The details button opens MainActivity
 * on the typed word. Dragging the icon far down turns the live setting off and hides the icon.
 */
package renverel.banglakorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveDictionaryTest {

    /**
     * Sends one touch event at (x, y) with zero down and event times and no meta state.
     */
    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatingButtonShowsMeaningsAndOpensTheAppOnTheWord() throws Exception {
        AppDriver.start();
        savesattings settings = new savesattings(RuntimeEnvironment.getApplication());
        // live is saved as true first, so the later drag can be seen turning it to false.
        settings.live = true;
        settings.setSettings();

        // The dic extra is "true", matching what DrawerAndOtherAppTest sees MainActivity send on
        // pause; create and startCommand run the service's start path.
        livedic live = Robolectric.buildService(livedic.class, new Intent().putExtra("dic", "true")).create().startCommand(0, 1).get();
        // 3100 ms of looper time passes before the floating views are checked as attached to a
        // window.
        AppDriver.idle(3100);
        assertTrue(live.searchIcon.isAttachedToWindow());
        assertTrue(live.meaningLayout.isAttachedToWindow());

        // A tap is a down and an up at the same point, and it shows the input box.
        touch(live.searchIcon, MotionEvent.ACTION_DOWN, 5, 300);
        touch(live.searchIcon, MotionEvent.ACTION_UP, 5, 300);
        assertEquals(View.VISIBLE, live.inputText.getVisibility());

        // An English word, a Bangla phrase and an unknown word give a Bangla meaning, an English
        // meaning and "No Word Found" in turn; empty text hides the meaning panel.
        live.inputText.setText("korean");
        assertEquals("কোরিয়ান", live.meaningText.getText().toString());
        assertEquals(View.VISIBLE, live.meaningLayout.getVisibility());
        live.inputText.setText("দক্ষিণ কোরিয়া");
        assertEquals("south korea", live.meaningText.getText().toString());
        live.inputText.setText("zzqx");
        assertEquals("No Word Found", live.meaningText.getText().toString());
        live.inputText.setText("");
        assertEquals(View.GONE, live.meaningLayout.getVisibility());

        live.inputText.setText("korean");
        touch(live.details, MotionEvent.ACTION_DOWN, 50, 300);
        touch(live.details, MotionEvent.ACTION_UP, 50, 300);
        // The details tap starts MainActivity with the typed word in the "text" extra.
        Intent open = shadowOf(live).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("korean", open.getStringExtra("text"));

        // Starting the app with that intent puts the word in the dictionary box and selects its
        // English row.
        AppDriver.start(open);
        assertEquals("korean", data_singleton.getInstance().dictionary_search.getText().toString());
        assertEquals("korean", data_singleton.getInstance().db.getEnglish(data_singleton.getInstance().ca.current, 1));

        touch(live.searchIcon, MotionEvent.ACTION_DOWN, 5, 300);
        // Moving to y = 5000 before lifting makes this a drag rather than a tap.
        touch(live.searchIcon, MotionEvent.ACTION_MOVE, 5, 5000);
        touch(live.searchIcon, MotionEvent.ACTION_UP, 5, 5000);
        settings.getSettings();
        assertFalse(settings.live);
        assertEquals(View.GONE, live.searchIcon.getVisibility());
    }
}
