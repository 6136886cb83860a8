/*
 * Drives the app through Robolectric for the tests. It replaces the data_singleton instance to
 * imitate a fresh process, then starts MainActivity. It then advances the main looper in small
 * steps, checking data_singleton.currentPage until the wanted page is resumed. The later helpers
 * build on this: one opens a category from the Learning tab's grid, and another taps a word row
 * and returns the dialog it opens.
 */
package renverel.banglakorean;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/** Starts MainActivity as Android would and runs its main looper; shared by the tests and StartApp. */
public class AppDriver {

    /** A new process: data_singleton starts empty. */
    public static void newProcess() throws Exception {
        // The constructor is private, so reflection builds the new instance and writes it into the
        // static field named data_singleton, dropping any state an earlier test left there.
        Constructor<data_singleton> c = data_singleton.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field f = data_singleton.class.getDeclaredField("data_singleton");
        f.setAccessible(true);
        f.set(null, c.newInstance());
    }

    public static ActivityController<MainActivity> start(Intent intent) throws Exception {
        newProcess();
        // setup() runs the activity through create, start, resume and visible, but the dictionary
        // page may only arrive later through the looper, hence the wait.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(fragment_list.dictionary);
        return controller;
    }

    public static ActivityController<MainActivity> start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the main looper until the page of this stage shows. */
    public static Fragment waitFor(int stage) throws Exception {
        // Runs up to 300 rounds, each advancing 100 ms of looper time and then sleeping 20 ms of
        // real time, for about 30 s of looper time in all. The real sleep lets other threads run
        // between rounds, since idleFor only moves the main looper's clock.
        for (int i = 0; i < 300; i++) {
            idle(100);
            Fragment f = page();
            PageAction p = data_singleton.getInstance().currentPage;
            // The page counts as shown only when the stage matches and its fragment is both
            // resumed and has a view. A stage that is set before its fragment is committed
            // therefore does not pass.
            if (p != null && p.index == stage && f != null && f.isResumed() && f.getView() != null) {
                return f;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("stage " + stage + " did not show");
    }

    public static Fragment page() {
        return data_singleton.getInstance().activity.getSupportFragmentManager().findFragmentById(R.id.details_fragment_container);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** On a first start, waits for categoryRun to fill wordCategory, then opens the Learning tab and this category. */
    public static ListView openCategory(String name) throws Exception {
        db db = data_singleton.getInstance().db;
        // expected counts the lines of word_by_category.txt that do not start with ###, so 3
        // header lines among 50 give 47. The loop then waits up to 600 × 50 ms for getcLength to
        // reach that count.
        String words = new String(data_singleton.getInstance().activity.getAssets().open("word_by_category.txt").readAllBytes());
        int expected = 0;
        for (String line : words.split("\n")) if (!line.startsWith("###")) expected++;
        for (int i = 0; i < 600 && db.getcLength() < expected; i++) Thread.sleep(50);

        // Page 2 of horizontalMenu is the category grid (fragment_list.category).
        data_singleton.getInstance().activity.horizontalMenu.setPage(2);
        GridView grid = (GridView) waitFor(fragment_list.category).getView().findViewById(R.id.category);
        idle(100);
        // Every child whose text equals name is clicked. Only children that are already laid out
        // are checked, hence the idle above.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(name)) grid.getChildAt(i).performClick();
        }
        return (ListView) waitFor(fragment_list.category_details).getView().findViewById(R.id.list);
    }

    /** Taps the row of this word in a category's list and returns the dialog that opens. */
    public static Dialog tapWord(ListView list, String word) {
        // position comes from scanning db's rows for this category from 0 until the word matches,
        // which gives the same index the list uses for that row.
        int position = 0;
        while (!data_singleton.getInstance().db.getWordByCategory(position, data_singleton.getInstance().category_name).equals(word)) position++;
        list.setSelection(position);
        idle(100);
        // Child views are indexed from the first visible row, so position 12 with row 10 first
        // visible is child 2.
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }
}
