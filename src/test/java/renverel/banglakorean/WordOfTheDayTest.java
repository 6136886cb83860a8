/*
 * Checks the daily word notification and the rate prompt under Robolectric. setClockTo shifts the
 * default time zone so the wall clock reads a chosen time, and restoreZone undoes that after each
 * test. The word test reads the repeating alarm through dailyAlarm, fires the receivers by hand
 * and follows the notification back into the app. The rate test restarts the app until the prompt
 * shows, then checks that either button stops it.
 */
package renverel.banglakorean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import renverel.banglakorean.noti.AlarmNotificationReceiver;
import renverel.banglakorean.noti.BootReceiver;

@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTest {
    final TimeZone original = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(original);
    }

    /** Makes the wall clock read this hour and minute in the default time zone. */
    static void setClockTo(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long day = 24 * 3600_000L;
        // Java's % keeps the dividend's sign, so adding a day and taking % again gives a value
        // from 0 to day-1; for example, UTC 08:30 and a target of 10:20 give 6,600,000 ms.
        long offset = ((hour * 3600_000L + minute * 60_000L - (utc.get(Calendar.HOUR_OF_DAY) * 3600_000L + utc.get(Calendar.MINUTE) * 60_000L)) % day + day) % day;
        // Folds the offset into ±12h; for example, UTC 01:00 and a target of 15:00 give +14h,
        // which becomes -10h, and the local clock still reads 15:00.
        if (offset > day / 2) offset -= day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /**
     * Asserts that the next scheduled alarm repeats daily and falls at 10:00 local time, then
     * returns it so callers can read its intent.
     */
    static ShadowAlarmManager.ScheduledAlarm dailyAlarm(Application app) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(10, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        return alarm;
    }

    @Test
    public void dailyAlarmPostsTheWordOfTheDayThatOpensTheDictionary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        setClockTo(15, 0);
        AppDriver.start();
        Intent fire = shadowOf(dailyAlarm(app).operation).getSavedIntent();
        assertEquals(AlarmNotificationReceiver.class.getName(), fire.getComponent().getClassName());

        // At 15:00 the receiver posts nothing; only after the clock moves to 10:20 does the same
        // intent produce the notification.
        new AlarmNotificationReceiver().onReceive(app, fire);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        setClockTo(10, 20);
        new AlarmNotificationReceiver().onReceive(app, fire);
        Notification daily = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Word of the day", daily.extras.getString(Notification.EXTRA_TITLE));

        // Launching with the notification's intent must put the stored daily word into the
        // dictionary search, and that word must be in the dictionary and match getEnglish for
        // ca.current at 1.
        AppDriver.start(shadowOf(daily.contentIntent).getSavedIntent());
        String word = data_singleton.getInstance().dictionary_search.getText().toString();
        assertEquals(data_singleton.getInstance().daily, word);
        assertTrue(data_singleton.getInstance().db.isInDic(word));
        assertEquals(word, data_singleton.getInstance().db.getEnglish(data_singleton.getInstance().ca.current, 1));

        setClockTo(15, 0);
        // A boot broadcast must schedule the same 10:00 daily alarm again.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        dailyAlarm(app);

        savesattings settings = new savesattings(app);
        settings.live = true;
        settings.setSettings();
        while (shadowOf(app).getNextStartedService() != null) ;
        // With live saved as true, boot_check must start livedic with dic set to "true" and post
        // notification 0 with the removal hint.
        new boot_check().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent live = shadowOf(app).getNextStartedService();
        assertEquals(livedic.class.getName(), live.getComponent().getClassName());
        assertEquals("true", live.getStringExtra("dic"));
        assertEquals("To remove go to navigation drawer", shadowOf(nm).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** Starts the app until the rate dialog shows, and returns it; the first start copies the database and counts none. */
    static Dialog startUntilRatePrompt() throws Exception {
        // Ten starts bound the loop, so a prompt that never appears fails instead of looping
        // forever.
        for (int start = 1; start <= 10; start++) {
            AppDriver.start();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof dialog_rate && latest.isShowing()) return latest;
        }
        throw new AssertionError("no rate prompt");
    }

    @Test
    public void ratePromptShowsOnceUntilEitherButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Dialog prompt = startUntilRatePrompt();
        assertEquals(3, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        prompt.findViewById(R.id.rate_it).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=renverel.banglakorean", shadowOf(app).getNextStartedActivity().getDataString());
        AppDriver.start();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the prefs resets the count and the earlier choice, so the prompt returns for
        // the no_way path.
        app.getSharedPreferences("apprater", 0).edit().clear().commit();
        startUntilRatePrompt().findViewById(R.id.no_way).performClick();
        AppDriver.start();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
