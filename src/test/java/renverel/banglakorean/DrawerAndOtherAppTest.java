/*
 * Covers the other-apps tab and the navigation drawer. The tab must list four apps whose install
 * buttons open store pages, and it must stay put when its own menu item is tapped again. The
 * drawer's rate and share items start their intents. Its two switches post or cancel a
 * notification and turn the floating live dictionary on and off.
 */
package renverel.banglakorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndOtherAppTest {

    @Test
    public void otherAppTabListsDictionariesAndOpensTheirStorePages() throws Exception {
        MainActivity activity = AppDriver.start().get();
        // Page 3 of horizontalMenu is the other_app page.
        activity.horizontalMenu.setPage(3);
        ListView list = (ListView) AppDriver.waitFor(fragment_list.other_app).getView().findViewById(R.id.list);
        AppDriver.idle(100);
        // The list holds four rows, and row 1 is checked by its visible title.
        assertEquals(4, list.getCount());
        assertEquals("Korean Dictionary", ((TextView) list.getChildAt(1).findViewById(R.id.english)).getText().toString());

        // The install button starts an ACTION_VIEW intent on that app's store page, which is read
        // back from the shadow activity's queue of started activities.
        list.getChildAt(1).findViewById(R.id.install).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.dictionary.korean", store.getDataString());

        // once the tab has opened, a tap on its own item keeps the page
        Thread.sleep(800);
        View menu = activity.horizontalMenu;
        // x is half of the menu width plus 3 × 50 dp: width 480 at density 1 gives (480 + 150) / 2
        // = 315. A down and then an up are sent at that point.
        float x = (menu.getWidth() + 3 * 50 * menu.getResources().getDisplayMetrics().density) / 2;
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        AppDriver.idle(100);
        // The current page index must still be other_app after the tap.
        assertEquals(fragment_list.other_app, data_singleton.getInstance().currentPage.index);
    }

    @Test
    public void drawerRatesSharesAndSwitchesTheNotificationAndLiveDictionary() throws Exception {
        ActivityController<MainActivity> controller = AppDriver.start();
        MainActivity activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        Menu menu = activity.navigationView.getMenu();

        // Calling onNavigationItemSelected directly skips opening the drawer; rate opens the app's
        // own store page.
        activity.onNavigationItemSelected(menu.findItem(R.id.rate));
        assertEquals("http://play.google.com/store/apps/details?id=renverel.banglakorean", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onNavigationItemSelected(menu.findItem(R.id.share));
        // Share starts a chooser, so the ACTION_SEND intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SwitchCompat noti = (SwitchCompat) menu.findItem(R.id.noti_switch).getActionView();
        // The first click posts a notification with this text, and the second cancels it, leaving
        // none.
        noti.performClick();
        assertEquals("To remove go to navigation drawer",
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
        noti.performClick();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        SwitchCompat live = (SwitchCompat) menu.findItem(R.id.live_switch).getActionView();
        // Turning the live switch on saves live = true at once and shows the "Need Your
        // Permission" dialog.
        live.performClick();
        savesattings saved = new savesattings(app);
        saved.getSettings();
        assertTrue(saved.live);
        assertEquals("Need Your Permission", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Overlay drawing is now allowed, and the loop drains any services already started, so the
        // next one read is the one started on pause.
        ShadowSettings.setCanDrawOverlays(true);
        while (shadowOf(app).getNextStartedService() != null) ;
        // Pausing the activity starts livedic with the extra dic set to "true".
        controller.pause();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(livedic.class.getName(), service.getComponent().getClassName());
        assertEquals("true", service.getStringExtra("dic"));

        // Turning the switch off again saves live = false.
        live.performClick();
        saved.getSettings();
        assertFalse(saved.live);
    }
}
