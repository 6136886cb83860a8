/*
 * Service that schedules the daily 10:00 alarm for AlarmNotificationReceiver when it is created,
 * using the same steps as BootReceiver. Start requests do nothing further, and it cannot be bound
 * because onBind returns null.
 */
package renverel.banglakorean.noti;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.Calendar;

public class MyService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // Scheduling runs in onCreate, so it happens once per service instance and not on each
        // start command.
        startAlarm(true, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to recreate the service after killing it, which is
        // fine because the alarm outlives the service.
        return START_NOT_STICKY;
    }

    private void startAlarm(boolean isNotification, boolean repeating) {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(MyService.this, AlarmNotificationReceiver.class);

        Calendar calendar = Calendar.getInstance();
        Log.d("daily_notification", calendar.get(Calendar.HOUR_OF_DAY)+"");
        Log.d("daily_notification", calendar.get(Calendar.MINUTE)+"");
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 00);
            // The target class and request code 0 match BootReceiver, so both share one
            // PendingIntent, and whichever schedules last replaces the other's alarm.
            PendingIntent pending = PendingIntent.getBroadcast(MyService.this, 0, myIntent, 0);

            if (!repeating) {
                manager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, pending);
            } else {
                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, pending);
            }
        }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
