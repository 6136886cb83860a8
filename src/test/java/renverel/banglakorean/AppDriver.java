package renverel.banglakorean;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

/** Starts MainActivity as Android would and runs its main looper; shared by the tests and StartApp. */
public class AppDriver {

    /** A new process: data_singleton starts empty. */
    public static void newProcess() throws Exception {
        Constructor<data_singleton> c = data_singleton.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field f = data_singleton.class.getDeclaredField("data_singleton");
        f.setAccessible(true);
        f.set(null, c.newInstance());
    }

    public static ActivityController<MainActivity> start(Intent intent) throws Exception {
        newProcess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(fragment_list.dictionary);
        return controller;
    }

    public static ActivityController<MainActivity> start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the main looper until the page of this stage shows. */
    public static Fragment waitFor(int stage) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle(100);
            Fragment f = page();
            PageAction p = data_singleton.getInstance().currentPage;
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
}
