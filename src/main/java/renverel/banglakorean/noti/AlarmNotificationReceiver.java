/*
 * Posts a "Word of the day" notification when the daily alarm scheduled by BootReceiver or
 * MyService fires. onReceive checks the current hour and, only at hour 10, calls showNotification
 * and logs an analytics event. showNotification makes sure the notification channel exists, builds
 * a notification whose tap opens MainActivity with a marker extra, and posts it under a fixed id.
 */
package renverel.banglakorean.noti;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import renverel.banglakorean.MainActivity;
import renverel.banglakorean.R;

public class AlarmNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("daily_notification","trigger alarm notification");
        Calendar now = Calendar.getInstance();

        // the daily alarm is inexact, so take any delivery within the hour of 10:00
        if(now.get(Calendar.HOUR_OF_DAY) ==10){
            // Any exception from posting or from analytics is caught and logged, so the receiver
            // still returns normally.
            try {
                showNotification("Word of the day","Check word of the day",context);
                Bundle bundle = new Bundle();
                // The event carries the app name string under the key "language".
                bundle.putString("language", context.getResources().getString(R.string.app_name));
                FirebaseAnalytics.getInstance(context).logEvent("daily_notification",bundle);
            }catch (Exception e){
                Log.e("daily_notification", "word of the day not posted", e);
            }
        }
    }
    void showNotification(String title, String text, Context context) {

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating a channel that already exists with the same
        // values does nothing, so calling this on every alarm is harmless.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("YOUR_CHANNEL_ID",
                    "YOUR_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            notificationManager.createNotificationChannel(channel);
        }
        // The builder uses the same channel ID as above, so the notification lands in that
        // channel.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "YOUR_CHANNEL_ID")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        Intent resultIntent = new Intent(Intent.ACTION_CALL);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.setClass(context, MainActivity.class);
        // Marks the launch intent so MainActivity receives daily_n set to word_of_the_day.
        resultIntent.putExtra("daily_n","word_of_the_day");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent each time and refreshes
        // its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, mBuilder.build());
    }
}
