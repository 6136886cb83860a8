/*
 * Main screen of the dictionary app, holding the navigation drawer, banner ad, text-to-speech
 * engine, daily alarm, persistent notification and the floating "live" dictionary service. It
 * registers itself, the drawer, the title view and the database in the shared data_singleton,
 * which then drives page changes through changeStage with PageAction records and animType
 * constants. The handler-driven ad load, the notification switch and the live switch feed back
 * into stored preferences and the livedic service. Lifecycle order matters: onCreate wires views
 * and opens the database, onStart redraws the current page, onResume rebuilds TTS and calls
 * liveDic, and onPause shuts TTS down and calls liveDicShow.
 */
package renverel.banglakorean;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.Locale;

import renverel.banglakorean.custom_ui.horizontal_menu;
import renverel.banglakorean.noti.AlarmNotificationReceiver;

/**
 * Also acts as the drawer's item listener, registered on navigationView in onCreate.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Status code from the TTS init callback; it stays 0 until onInit runs after each onResume.
     */
    public int tts_status;
    /**
     * Recreated in every onResume and shut down in onPause, so a reference held elsewhere becomes
     * stale after a pause.
     */
    public TextToSpeech tts;
    db db;
    DrawerLayout drawer;
    ImageView navOpen;
    LinearLayout adsLayout, adholder;
    /**
     * Construction timestamp in milliseconds; every dic_performance log prints the milliseconds
     * elapsed since this point.
     */
    long per_mili = 0;
    /**
     * Cleared by showDef once count passes 5, and never set back.
     */
    boolean first = true;
    savesattings settings;
    horizontal_menu horizontalMenu;
    SwitchCompat noti_switcher;
    /**
     * Activity-level handler: message 1 starts loadAds; it is created in onCreate, so adsRun must
     * not run before then.
     */
    Handler async;
    /**
     * Posted from onCreate with a 300 ms delay, so the ad work starts after the first layout
     * rather than inside onCreate.
     */
    Runnable adsRun = new Runnable() {
        @Override
        public void run() {
            async.sendEmptyMessage(1);
        }
    };
    /**
     * True between onStart and onPause, false otherwise.
     */
    Boolean onScreen = false;
    NavigationView navigationView;

    AdView mAdView;
    /**
     * Screen size in pixels taken in onCreate; showDetailsDialog sizes its dialog from height.
     */
    int width = 0, height = 0;
    public Boolean fir = true;

    /**
     * per_mili is set before onCreate, so the first log here prints about 0 and later logs measure
     * startup cost.
     */
    public MainActivity() {
        per_mili = Calendar.getInstance().getTimeInMillis();
        Log.d("dic_performance0", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
    }

    /**
     * Converts density-independent pixels with the current display metrics; at density 2.0, 10 dp
     * gives 20.0 px.
     */
    public float dpToPixel(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * nav 0 opens the drawer and nav 1 to 4 switch pages, both only when animType is 0; code 300
     * additionally hides the keyboard.
     */
    public void mainNav(int nav, int animType, int code) {
        // nav - 1 == -1 means nav is 0; the parameter animType here is the int argument, not the
        // animType class.
        if (nav - 1 == -1 & animType == 0) {
            try {
                drawer.openDrawer(Gravity.LEFT);
            } catch (Exception e) {

            }
        } else if (animType == 0) {
            // Index stays 0 for nav values above 4; mainNav(2, 0, 0) gives nav - 1 == 1 and
            // selects fragment_list.category.
            int index = 0;
            if (nav - 1 == 0) {
                index = fragment_list.dictionary;
            } else if (nav - 1 == 1) {
                index = fragment_list.category;
            } else if (nav - 1 == 2) {
                index = fragment_list.other_app;
            } else if (nav - 1 == 3) {
                index = fragment_list.story_list;
            }
            // The action "learned" and the learned title are passed whatever index was chosen.
            data_singleton.getInstance().changeStage(index, "learned", getResources().getString(R.string.title_learned), 0);
        }
        // Runs after any page change, and an exception from a missing search view or window token
        // is swallowed.
        if (code == 300) {
            try {
                InputMethodManager imm = (InputMethodManager) data_singleton.getInstance().activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(data_singleton.getInstance().dictionary_search.getWindowToken(), 0);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Defers ad setup one more second through a local handler, so with adsRun the banner starts
     * loading about 1.3 s after onCreate.
     */
    public void loadAds() {
        // This local handler shadows the async field; it only handles the single delayed message
        // sent below.
        Handler async = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
                    mAdView = findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).addTestDevice(getResources().getString(R.string.test_device2)).build();
                    mAdView.loadAd(adRequest);
                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                            // The holder becomes visible only once an ad has actually loaded, so a
                            // failed request leaves it hidden.
                            adholder.setVisibility(View.VISIBLE);
                        }
                    });
                    // When the last stored page in "app_recent" is "single", the banner is hidden
                    // even though the request was already sent.
                    SharedPreferences sp = data_singleton.getInstance().activity.getSharedPreferences("app_recent", Context.MODE_PRIVATE);
                    if (sp.getString("page", "list").equals("single")) {
                        mAdView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }

        };
        // The message content is ignored; any message triggers the setup.
        async.sendEmptyMessageDelayed(1, 1000);
    }

    private static AppOpenManager appOpenManager;

    /**
     * Runs on every return to the foreground, re-registering this activity in the singleton before
     * the page is redrawn.
     */
    @Override
    protected void onStart() {
        super.onStart();
        onScreen = true;
        data_singleton.getInstance().activity = this;
        // Redraws the stored page with animType.none, so returning from the background shows no
        // transition; nothing happens before the first page is set.
        if (data_singleton.getInstance().currentPage != null) {
            data_singleton.getInstance().changeStage(data_singleton.getInstance().currentPage.index, data_singleton.getInstance().currentPage.action, data_singleton.getInstance().currentPage.title, animType.none);
        }
    }

    /**
     * Shows or clears the ongoing notification according to the "noti" flag in the "database"
     * preferences; an absent flag counts as off here.
     */
    public void createNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Read on every call, so the switch handlers write the flag before calling this
            // method.
            boolean n = getSharedPreferences("database", Context.MODE_PRIVATE).getBoolean("noti", false);

            if (n) {
                Intent openIntent = new Intent(this, MainActivity.class);
                PendingIntent openPendingIntent = PendingIntent.getActivity(this, 68926892, openIntent, 0);

                Notification notification = new Notification.Builder(this)
                        .setContentTitle(getResources().getString(R.string.title_dictionary))
                        .setContentText("To remove go to navigation drawer")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(openPendingIntent)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .build();

                // FLAG_NO_CLEAR keeps the entry from being cleared by the user, while
                // setAutoCancel above still lets a tap dismiss it.
                notification.flags |= Notification.FLAG_NO_CLEAR;


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Looks up the platform's internal "right_icon" view id by name; 0 means it
                    // was not found and the hiding step is skipped.
                    int r = getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());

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

                // Fixed id 0, so each call replaces the previous notification instead of stacking
                // a new one.
                notificationManager.notify(0, notification);

            } else {
                // Turning the flag off removes every notification the app has posted, not only id
                // 0.
                notificationManager.cancelAll();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Order matters: the layout must be set before findViewById, and the singleton fields must be
     * filled before fragments or later callbacks read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d("dic_performance1", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
        // Runs before any view lookup, so the notification follows the stored flag even if later
        // setup fails.
        createNotification();


        // Display.getSize reports the usable area, so on devices with system bars height can be
        // smaller than the physical screen.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        drawer = findViewById(R.id.drawer_layout);
        data_singleton.getInstance().drawer = drawer;
        navigationView = findViewById(R.id.nav_view);
        adsLayout = findViewById(R.id.adscover);
        adholder = findViewById(R.id.ad_holder);
        horizontalMenu = findViewById(R.id.navt);


        navigationView.setNavigationItemSelectedListener(this);
        // The drawer panel starts invisible; showing it depends on code outside this method.
        navigationView.setVisibility(View.INVISIBLE);
        data_singleton.getInstance().navigationView = navigationView;
        Menu m = navigationView.getMenu();
        // The switches live in menu item action views, so they exist only if the menu declares
        // them; noti_switcher is null-checked, live_switcher is not.
        noti_switcher = (SwitchCompat) m.findItem(R.id.noti_switch).getActionView();
        final SwitchCompat live_switcher = (SwitchCompat) m.findItem(R.id.live_switch).getActionView();
        // Assigned before adsRun is posted, since adsRun sends its message to this field.
        async = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    loadAds();
                } else if (msg.what == 2) {
                } else {

                }
            }
        };
        // 300 ms until adsRun posts message 1, which calls loadAds, which waits another 1000 ms.
        async.postDelayed(adsRun, 300);
        async.sendEmptyMessageDelayed(2, 30000);
        settings = new savesattings(getApplicationContext());
        settings.getSettings();
        Intent intent = getIntent();
        try {
            // A "text" extra, when present, becomes the pending dictionary search; a missing extra
            // stores null.
            data_singleton.getInstance().dic_search = intent.getStringExtra("text");


        } catch (Exception e) {
        }
        Log.d("dic_performance2", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));

        Log.d("dic_performance3", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
        title = findViewById(R.id.pageTitle);
        // The singleton keeps this activity, a fresh save_recent, the title view and the open
        // database for other classes to use.
        data_singleton.getInstance().activity = this;
        data_singleton.getInstance().save_recent = new save_recent();
        data_singleton.getInstance().title = title;
        // The database is opened here; onResume only builds a new one if the singleton's reference
        // is null.
        db = new db(getApplicationContext());
        data_singleton.getInstance().db = db;
        db.open();
        Log.d("dic_performance4", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
        Log.d("dic_performance5", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
        settings.getSettings();
        final SharedPreferences prefs = getSharedPreferences(
                "database", Context.MODE_PRIVATE);
        // Syncs the switch with the stored flag so the drawer shows the current state.
        if (noti_switcher != null) {
            if (prefs.getBoolean("noti", false)) {
                noti_switcher.setChecked(true);
            } else {
                noti_switcher.setChecked(false);
            }
        }

        if (noti_switcher != null) {
            // Uses a click listener rather than a change listener, so only user taps write the
            // flag and refresh the notification, not setChecked above.
            noti_switcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noti_switcher.isChecked()) {
                        prefs.edit().putBoolean("noti", true).apply();
                        createNotification();

                    } else {
                        prefs.edit().putBoolean("noti", false).apply();
                        createNotification();
                    }
                }
            });
        }
        // Reflects the stored live setting; taps go through setCheckMini to liveRequest, which
        // saves and reacts only on a real change.
        live_switcher.setChecked(settings.live);
        live_switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckMini(live_switcher.isChecked());
            }
        });
        Log.d("dic_performance6", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
        navOpen = findViewById(R.id.nav_open);
        navOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        Log.d("dic_performance7", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
        Log.d("dic_performance10", "" + (Calendar.getInstance().getTimeInMillis() - per_mili));
        try {
            super.onPostResume();
        } catch (Exception e) {
        }
        // Scheduled on every onCreate; the same broadcast PendingIntent is reused, so repeated
        // scheduling replaces the earlier alarm.
        startAlarm(true, true);
    }

    /**
     * Schedules a daily broadcast to AlarmNotificationReceiver for 10:00 local time today, skipped
     * entirely while the current hour is 10.
     */
    private void startAlarm(boolean isNotification, boolean repeating) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        Log.d("daily_notification", "" + h);
        Log.d("daily_notification", "" + m);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only hour and minute are set, so seconds and milliseconds from the current time carry
        // over into the trigger time.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 00);
        Intent intent = new Intent(this, AlarmNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // At 10:xx nothing is scheduled; at 9:30 the repeating alarm targets 10:00 today, and
        // every day after that.
        if (h != 10) {
            if (!repeating) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, pendingIntent);
            } else {
                // INTERVAL_DAY repeats every 24 hours from the first trigger time.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }
    }

    /**
     * Counts calls; the seventh call sees count 6, which exceeds 5, and clears first.
     */
    public void showDef() {
        if (first) {
            if (count > 5) {
                first = false;
            }
        }
        count++;
    }

    /**
     * Only shows the cover; nothing in this class hides it again.
     */
    public void adsCover() {
        adsLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Guide for the floating search button; its only button, Close, finishes the whole activity.
     */
    public void no_per_live_dialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Guide");
        dialog.setMessage("Dictionary Search Button Will appear on screen. tab the search button to open and close . also search button can be drag to bottom of screen to remove.");
        dialog.setCancelable(false);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Asks for the overlay permission; "Give Permission" opens the system screen for this package
     * with request code 145, matched in onActivityResult.
     */
    public void request_per_live_dialog() {
        final AlertDialog ldialog = new AlertDialog.Builder(this).create();
        ldialog.setTitle("Need Your Permission");
        ldialog.setMessage("A dictionary button will always appear on screen. App need your permission to do this.");
        ldialog.setCancelable(false);
        ldialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Give Permission",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 145);
                    }
                });
        ldialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ldialog.dismiss();
                    }
                });
        ldialog.show();
    }

    /**
     * Result of the overlay permission screen; only request code 145 on API 23 or higher is
     * handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.v("App", "OnActivity Result.");
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 145 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Acts only when the permission is now granted; a denial leaves things unchanged
            // without a message.
            if (Settings.canDrawOverlays(this)) {
                // Stops the service first so liveDicShow starts it afresh with the "dic"="true"
                // extra.
                stopService(new Intent(getApplicationContext(), livedic.class));
                liveDicShow();
                no_per_live_dialog();
            }
        }
    }

    /**
     * Before API 23 no runtime overlay permission exists, so the guide is shown directly; from API
     * 23 the guide appears only once drawing over apps is allowed.
     */
    public void showLiveDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Bundle bundle = new Bundle();
                bundle.putString("language", getResources().getString(R.string.app_name));
                FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("live_per_request", bundle);
                no_per_live_dialog();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("language", getResources().getString(R.string.app_name));
                FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("live_button", bundle);
                request_per_live_dialog();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("language", getResources().getString(R.string.app_name));
            FirebaseAnalytics.getInstance(data_singleton.getInstance().activity).logEvent("live_button", bundle);
            no_per_live_dialog();
        }
    }

    /**
     * Starts livedic with "dic"="false", only when the singleton's db_instance is set; start
     * failures are ignored.
     */
    public void liveDic() {
        if (data_singleton.getInstance().db_instance) {
            try {
                Intent intent = new Intent(getApplicationContext(), livedic.class);
                intent.putExtra("dic", "false");
                startService(intent);
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Starts livedic with "dic"="true" only while the live setting is on; called from onPause and
     * after the overlay permission is granted.
     */
    public void liveDicShow() {
        if (settings.live) {
            Intent intent = new Intent(getApplicationContext(), livedic.class);
            intent.putExtra("dic", "true");
            startService(intent);
        }
    }

    /**
     * Saves and prompts only when the value changes, so repeated taps with the same state do not
     * reopen the dialog.
     */
    public void liveRequest(Boolean b) {

        if (settings.live != b) {
            settings.live = b;
            settings.setSettings();
            // Turning live off saves the setting but shows no dialog.
            if (settings.live)
                showLiveDialog();
        }

        // Runs on every call, whether the setting changed or not.
        liveDic();
    }


    /**
     * Entry point from the live switch in the drawer.
     */
    public void setCheckMini(Boolean status) {
        liveRequest(status);
    }


    /**
     * Returns true so the tapped item is shown as handled, and closes the drawer after every item,
     * including unlisted ids.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.dictionary) {
            // Page 1 of the horizontal menu is the dictionary entry point here.
            horizontalMenu.setPage(1);

        } else if (id == R.id.rate) {
            // Opens the store listing for this package through any app that handles the view
            // intent.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
            startActivity(goToMarket);
        } else if (id == R.id.share) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(data_singleton.getInstance().activity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "nav");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
            // The share is logged before the chooser opens, so it is counted even if the user
            // cancels.
            firebaseAnalytics.logEvent("share", bundle);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Maps the current page to its parent page; top-level pages finish the activity, and with no
     * current page the press is ignored.
     */
    @Override
    public void onBackPressed() {
        data_singleton ds = data_singleton.getInstance();
        if (ds.currentPage == null)
            return;
        // Conditions are checked in order, so a page listed here finishes the activity even if a
        // later branch also names it.
        if (ds.currentPage.index == fragment_list.dictionary || ds.currentPage.index == fragment_list.learned || ds.currentPage.index == fragment_list.category || ds.currentPage.index == fragment_list.story_list) {
            finish();
        } else if (ds.currentPage.index == fragment_list.gre || ds.currentPage.index == fragment_list.category || ds.currentPage.index == fragment_list.other_app || ds.currentPage.index == fragment_list.learned || (ds.currentPage.index == fragment_list.details && ds.currentPage.action.equals("details")) || (ds.currentPage.index == fragment_list.details && ds.currentPage.action.equals("details"))) {
            // Details pages with action "details" go back to the dictionary page.
            ds.changeStage(fragment_list.dictionary, "dictionary", getResources().getString(R.string.title_dictionary), animType.backward);
        } else if (ds.currentPage.action.equals("fav_details")) {
            // Favourite details return to the learned list.
            data_singleton.getInstance().changeStage(fragment_list.learned, "learned", getResources().getString(R.string.title_learned), animType.backward);
        } else if (ds.currentPage.action.equals("category_details_action")) {
            // Returns to the category detail list, titled with the category name stored in the
            // singleton.
            data_singleton.getInstance().changeStage(fragment_list.category_details, "vocabulary", data_singleton.getInstance().category_name, animType.backward);
        } else if (ds.currentPage.index == fragment_list.gre_details) {
            ds.changeStage(fragment_list.gre, "gre", "GRE WORDs", animType.backward);

        } else if (ds.currentPage.index == fragment_list.category_details) {
            data_singleton.getInstance().changeStage(fragment_list.category, "vocabulary", "Vocabulary", animType.backward);

        } else if (ds.currentPage.index == fragment_list.story_list) {
            ds.changeStage(fragment_list.dictionary, "dictionary", getResources().getString(R.string.title_dictionary), animType.backward);

        } else if (ds.currentPage.index == fragment_list.story_details) {
            ds.changeStage(fragment_list.story_list, "Stories", "Stories", animType.backward);

        }
    }

    /**
     * Page title view, shared through the singleton so page changes can set it.
     */
    TextView title;
    /**
     * Call counter for showDef.
     */
    int count = 0;

    /**
     * True from onPause until the next onResume.
     */
    boolean pause = false;

    /**
     * TTS is released before super.onPause; the floating button is then started as the activity
     * leaves the screen.
     */
    @Override
    public void onPause() {
        // Null only if no onResume has run yet, because onResume always assigns tts.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onPause();
        pause = true;
        liveDicShow();
        onScreen = false;
    }

    /**
     * The dialog is shown before its window is sized; with height 1920 px the dialog becomes 1440
     * px tall and full width.
     */
    public void showDetailsDialog() {
        details_dialog details_dialog = new details_dialog(this);
        details_dialog.show();
        details_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.75f));
    }

    /**
     * mAdView is null until loadAds runs, so the exception is swallowed and the call does nothing
     * in that case.
     */
    public void showBanner() {
        try {
            mAdView.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
        }

    }

    /**
     * Same guard as showBanner: before the ad view is found, the call has no effect.
     */
    public void hideBanner() {
        try {
            mAdView.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Restores singleton state that may have been cleared while away, builds a new TTS engine and
     * calls liveDic.
     */
    @Override
    public void onResume() {
        if (data_singleton.getInstance().activity == null) {
            data_singleton.getInstance().activity = this;
        }
        // The database is rebuilt only when the singleton has lost its reference; if setup throws,
        // the new instance is opened instead.
        if (data_singleton.getInstance().db == null) {
            db = new db(getApplicationContext());
            data_singleton.getInstance().db = db;
            try {
                data_singleton.getInstance().db.setup();
            } catch (Exception e) {
                db.open();
            }
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A new engine is created on each resume because onPause shuts the previous one down; the
        // language is set only after init reports SUCCESS.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                tts_status = status;
                if (tts_status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);
                } else {
                    Toast.makeText(getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pause = false;
        // Sends "dic"="false" to livedic while the activity is visible, the counterpart of
        // liveDicShow in onPause.
        liveDic();
        try {
            super.onResume();
        } catch (Exception ignored) {
        }
    }
}
