/*
 * On any broadcast it receives, schedules a repeating alarm that delivers to
 * AlarmNotificationReceiver once a day from 10:00 today, and it ignores any exception.
 */
package renverel.banglakorean.noti;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Passing repeating as true selects the setRepeating branch.
            startAlarm(true, true,context);
        }catch (Exception e){

        }
    }

    private void startAlarm(boolean isNotification, boolean repeating,Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(context, AlarmNotificationReceiver.class);

        Calendar calendar = Calendar.getInstance();
        Log.d("daily_notification", calendar.get(Calendar.HOUR_OF_DAY)+"");
        Log.d("daily_notification", calendar.get(Calendar.MINUTE)+"");
        // Only hour and minute are overwritten, so seconds and milliseconds stay from now. If
        // 10:00 has already passed, the first trigger lies in the past and fires at once. At
        // 15:30, the receiver sees hour 15 and posts nothing, and the next delivery comes the
        // following day at about 10:00.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 00);
        // Request code 0 with an intent equal to MyService's gives the same PendingIntent, so
        // scheduling again replaces the existing alarm instead of adding a second one.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, myIntent, 0);

        if (!repeating) {
            manager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, pending);
        } else {
            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pending);
        }
    }
}
