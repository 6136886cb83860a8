/*
 * Receives a broadcast and restores the app's background features from stored state without
 * opening any screen. It reads the saved settings and, when live is on, starts livedic with
 * "dic"="true", then posts or clears the ongoing dictionary notification. The notification logic
 * matches MainActivity.createNotification except that it takes a Context and treats an absent
 * "noti" flag as enabled. Any exception in either step is swallowed, so a failure leaves the
 * receiver silent.
 */
package renverel.banglakorean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;

public class boot_check extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Settings are loaded from storage on each broadcast; no state is kept between calls.
            savesattings settings = new savesattings(context);
            settings.getSettings();


            if (settings.live) {
                Intent mini = new Intent(context, livedic.class);
                mini.putExtra("dic", "true");
                context.startService(mini);
            }
            // Runs after the service start, and still runs when live is off.
            createNotification(context);
        } catch (Exception e) {

        }

    }

    public void createNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Defaults to true, so the notification is posted until the flag has been stored as
            // false.
            boolean n = context.getSharedPreferences("database", Context.MODE_PRIVATE).getBoolean("noti", true);

            if (n) {
                Intent openIntent = new Intent(context, MainActivity.class);
                // Same request code and target as the activity's notification, so tapping either
                // opens MainActivity.
                PendingIntent openPendingIntent = PendingIntent.getActivity(context, 68926892, openIntent, 0);

                Notification notification = new Notification.Builder(context)
                        .setContentTitle(context.getResources().getString(R.string.title_dictionary))
                        .setContentText("To remove go to navigation drawer")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(openPendingIntent)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .build();

                // FLAG_NO_CLEAR blocks clearing by the user; setAutoCancel still removes it when
                // tapped.
                notification.flags |= Notification.FLAG_NO_CLEAR;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Looks up the platform's internal "right_icon" id by name; 0 means not found
                    // and the icon stays as built.
                    int r = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());

                    if (r != 0) {

                        if (notification.contentView != null) {

                            notification.contentView.setViewVisibility(r, View.INVISIBLE);
                        }

                        if (notification.headsUpContentView != null) {

                            notification.headsUpContentView.setViewVisibility(r, View.INVISIBLE);
                        }

                        if (notification.bigContentView != null) {
                            notification.bigContentView.setViewVisibility(r, View.INVISIBLE);

                        }

                    }

                }

                // Id 0 matches MainActivity, so both paths replace the same notification.
                notificationManager.notify(0, notification);

            } else {
                // Clears every notification posted by the app, not only id 0.
                notificationManager.cancelAll();
            }
        } catch (Exception ignored) {
        }
    }
}
