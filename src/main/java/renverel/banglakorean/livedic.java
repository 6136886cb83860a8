/*
 * Runs a floating dictionary lookup as a started Android service, drawn as separate overlay
 * windows through WindowManager: a search icon, a text field over a white backing, a thin bar, a
 * meaning panel and a bottom remove strip. updateparam recomputes every window's LayoutParams from
 * the shared anchor basex/basey, the open flag and the computed left flag, and updateAllView
 * pushes them; almost every handler changes that shared state and then calls updateAllView. Each
 * text change runs a lookup into the panel. Dragging the icon moves the group, snaps it to a
 * screen edge on release, and dropping it on the bottom strip switches the feature off. The anchor
 * is kept in the "position" SharedPreferences, and a handler retries attaching the windows every 3
 * seconds while attaching has failed.
 */
package renverel.banglakorean;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class livedic extends Service {
    /**
     * The most recently created instance; onCreate stops any earlier instance before replacing it.
     */
    public static livedic ins;

    /**
     * Only the first updateparam call uses this. That call is the one in onCreate, after basex has
     * been restored, so the first layout anchors the group at the right screen edge whatever basex
     * was stored.
     */
    boolean first = true;
    int id = 0;
    /**
     * True only after the last addAllView attached all six windows; the retry runnable in onCreate
     * re-attaches while it is false.
     */
    Boolean havePer = false;
    /**
     * Holds the text "true" or "false", compared with compareTo; visibility shows every window
     * only for "true" and hides them all for any other string.
     */
    String show = "";
    /**
     * Window parameters: bparams for the icon, eparams for the white backing, tvparams for the
     * text field, llparams for the meaning panel, buparams for the bar and rparams for the remove
     * strip; bbparams is positioned by updateparam alongside the bar.
     */
    WindowManager.LayoutParams bparams;
    WindowManager.LayoutParams bbparams;
    WindowManager.LayoutParams rparams;
    WindowManager.LayoutParams eparams;
    WindowManager.LayoutParams llparams;
    WindowManager.LayoutParams tvparams;
    WindowManager.LayoutParams buparams;
    WindowManager.LayoutParams bsparams;
    /**
     * Set while the icon has moved more than 10 px from where the touch began; while true,
     * updateparam hides the bar and shows the remove strip.
     */
    boolean drag = false;
    /**
     * Anchor in pixels. On the left side the group grows rightward from basex; on the right side
     * it grows leftward, so basex is then its right edge.
     */
    int basex = 0;
    int basey = 0;
    int fullwidth;
    int width;
    int height;
    int iconwidth;
    /**
     * Recomputed on every updateparam call from basex and the current group width; never set
     * anywhere else.
     */
    boolean left = true;
    /**
     * True when the group is expanded to full width with the text field shown; false shows only
     * the icon and bar.
     */
    boolean open = false;
    int tvwidth = 0;
    /**
     * Distance of the remove strip's top from the screen bottom; also used to tell when the
     * dragged icon is over the strip.
     */
    int rwidth = 0;
    Typeface face;
    int borderWidth = 0;
    /**
     * Remembers that the group was open when a drag started; the drag collapses it, and the
     * release reopens it.
     */
    boolean dragopen = false;
    /**
     * Set by search: true after a non-empty query, so the panel shows only while the field holds
     * text and the group is open.
     */
    boolean mean = false;
    SharedPreferences settings;
    private WindowManager windowManager;
    ImageView searchIcon;
    TextView inputBackground;
    TextView bar;
    EditText inputText;
    LinearLayout livearea;
    LinearLayout remove, meaningLayout;
    TextView details, meaningText;
    db database;
    private ImageView chatHead;
    Handler handler;
    /**
     * Attached to the text field; updateparam force-finishes it so no scroll animation is still
     * running when the windows move.
     */
    Scroller scroller;
    savesattings settingsStore;
    Display display;
    /**
     * Used only to test whether Display.getSize exists; the call itself goes through the display
     * object.
     */
    private static Method getSizeMethod;

    @Override
    public IBinder onBind(Intent intent) {
        intent.getExtras();
        Log.d("muzahid", "muzahid2");

        return null;
    }

    /**
     * The string extra "dic" sets show when the intent has extras. A null intent, which the system
     * delivers when it recreates a START_STICKY service, reads the stored live flag instead. An
     * intent without extras leaves show unchanged. Any exception is swallowed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("live_dic_log", "onStart " + id);
        try {
            settingsStore = new savesattings(getApplicationContext());
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Log.d("Service", "null");
                } else {
                    Log.d("Service", "not null");
                    show = (String) bundle.get("dic");
                }
            } else {
                if (settingsStore != null) {
                    settingsStore.getSettings();
                    if (settingsStore.live) show = "true";
                    else show = "false";
                }
            }

            // The four views forced visible here do not stay so: open is cleared next, and
            // updateAllView hides the input views through updateparam and, when show is "false",
            // every window through visibility.
            visibility();
            inputBackground.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.VISIBLE);
            meaningLayout.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
            open = false;
            updateAllView();
            Log.d("muzahid", "muzahid3");
        } catch (Exception e) {
        }

        return START_STICKY;
    }

    /**
     * Fills width and height with the display size in pixels. If getSize reports a zero dimension,
     * the previous values are kept, which are 0 before the first successful read.
     */
    private void getWidth() {
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();


        try {
            getSizeMethod = Display.class.getMethod("getSize", Point.class);
            display.getSize(size);
            if (size.x == 0 || size.y == 0) {

            } else {
                width = size.x;
                height = size.y;
            }
        }
        // fall back to the deprecated size getters
        catch (NoSuchMethodException e) {
            width = display.getWidth();
            height = display.getHeight();
        }
    }

    /**
     * Example at density 3.0: 480 px when open (160 dp), 90 px when collapsed (30 dp).
     */
    private int getviewwidth() {
        if (open) return fullwidth;
        else return iconwidth;

    }

    /**
     * Turns the shared state into window positions and sizes, and sets the visibility of the bar,
     * remove strip, input and panel. It only edits the LayoutParams objects; updateAllView must
     * then hand them to WindowManager before anything moves on screen.
     */
    private void updateparam() {
        getWidth();
        if (first) {
            basex = width;
            first = false;
        }
        scroller.getFinalX();
        // Stops any scroll still running in the text field before the windows are repositioned.
        scroller.forceFinished(true);
        Log.d("tvw", ":" + scroller.getFinalX());
        if (drag) {
            bar.setVisibility(View.GONE);
            remove.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.VISIBLE);
            remove.setVisibility(View.GONE);
        }
        if (open) {
            inputBackground.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.VISIBLE);
            if (mean) meaningLayout.setVisibility(View.VISIBLE);
            else meaningLayout.setVisibility(View.GONE);
        } else {
            inputBackground.setVisibility(View.GONE);
            inputText.setVisibility(View.GONE);
            inputText.clearFocus();
            meaningLayout.setVisibility(View.GONE);

        }
        // Picks the side by whether the group's far edge passes the screen middle plus 10 px.
        // Example at width 1080 with the icon 90 px wide: basex 0 gives 90, below 550, so left;
        // basex 1080 gives 1170, so right.
        if (basex + getviewwidth() > (width / 2) + 10) left = false;
        else left = true;


        // When open on the left, the 390 px field (130 dp at density 3) starts at basex and the
        // icon sits just after it at basex + 390. On the right, with basex 1080, the field starts
        // at 690 and the icon at 1080 - 480 = 600, so the icon is on the inner side in both cases.
        if (open) {
            if (left) {
                bparams.x = basex + tvwidth;
                eparams.x = basex;
                llparams.x = basex;
                tvparams.x = basex;
                buparams.x = basex;
            } else {
                bparams.x = basex - getviewwidth();
                eparams.x = basex - tvwidth;
                llparams.x = basex - tvwidth;
                tvparams.x = basex - tvwidth;
                buparams.x = basex - getviewwidth();
                bbparams.x = basex - getviewwidth();
            }
            bparams.y = basey;
            eparams.y = basey;
            tvparams.y = basey;
            // The panel hangs one icon height below the anchor, directly under the field row.
            llparams.y = basey + iconwidth;
            tvparams.width = tvwidth;
            // The bar sits just above the icon row, one borderWidth high.
            buparams.y = basey - borderWidth;
            // Uses the panel's last measured height, so this position follows the panel size from
            // the previous layout pass.
            bbparams.y = basey + iconwidth + meaningLayout.getHeight();

        } else {
            // Collapsed, only the icon column is placed: at basex on the left, or one icon width
            // inside basex on the right.
            if (left) {
                bparams.x = basex;
                buparams.x = basex;
                bbparams.x = basex;
            } else {
                bparams.x = basex - getviewwidth();
                buparams.x = basex - getviewwidth();
                bbparams.x = basex - getviewwidth();
            }
            bparams.y = basey;
            buparams.y = basey - borderWidth;
            bbparams.y = basey + iconwidth;


        }
        buparams.width = getviewwidth();
        bbparams.width = getviewwidth();
        rparams.x = 0;
        // Places the strip's top rwidth above the screen bottom: with height 1920 and rwidth 270
        // px, y is 1650.
        rparams.y = height - rwidth;
    }

    /**
     * Recomputes the layout and pushes it to all six windows. Any exception, including from
     * updating a window that is not attached yet, is swallowed, and the windows after the failing
     * one are not updated in that pass.
     */
    private void updateAllView() {

        try {
            updateparam();
            // updateparam turns the bar and other views visible again, so while the feature is off
            // visibility has to run after it to hide everything.
            if (show.compareTo("false") == 0) visibility();
            windowManager.updateViewLayout(searchIcon, bparams);
            windowManager.updateViewLayout(inputBackground, eparams);
            windowManager.updateViewLayout(inputText, tvparams);
            windowManager.updateViewLayout(meaningLayout, llparams);
            windowManager.updateViewLayout(bar, buparams);
            windowManager.updateViewLayout(remove, rparams);
        } catch (Exception e) {
        }


    }

    /**
     * Detaches then re-attaches all six windows, so it can be called repeatedly without
     * WindowManager rejecting an already-added view.
     */
    private void addAllView() {
        try {
            // Views that are not attached make removeView throw; those failures are ignored so the
            // add step still runs.
            windowManager.removeView(searchIcon);
            windowManager.removeView(inputBackground);
            windowManager.removeView(inputText);
            windowManager.removeView(meaningLayout);
            windowManager.removeView(bar);
            windowManager.removeView(remove);
        } catch (Exception e) {
        }
        try {
            // If an add fails partway, for example when the overlay permission is not granted, the
            // windows added so far stay attached, and the next attempt removes them first.
            windowManager.addView(searchIcon, bparams);
            windowManager.addView(inputBackground, eparams);
            windowManager.addView(inputText, tvparams);
            windowManager.addView(meaningLayout, llparams);
            windowManager.addView(bar, buparams);
            windowManager.addView(remove, rparams);
            havePer = true;
        } catch (Exception e) {
            havePer = false;
        }
    }

    /**
     * Sets all six windows to the same visibility from show.
     */
    private void visibility() {
        if (show.compareTo("true") == 0) {
            inputBackground.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            inputText.setVisibility(View.VISIBLE);

            meaningLayout.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
            remove.setVisibility(View.VISIBLE);

        } else {
            inputBackground.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            inputText.setVisibility(View.GONE);
            meaningLayout.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
            remove.setVisibility(View.GONE);

        }
    }

    /**
     * Converts density-independent pixels to pixels, for example 30 dp at density 3.0 gives 90.0.
     * Callers truncate the result with an int cast.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public void drag() {

    }

    public void hide() {

    }

    public void onBackPressed() {
    }

    /**
     * Tints the text cursor by reading TextView's private cursor resource through reflection and
     * installing two color-filtered copies in the editor's private cursor-drawable field. If any
     * private field is absent or not accessible, the Throwable is swallowed and the cursor keeps
     * its default look.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            Resources res = editText.getContext().getResources();
            drawables[0] = res.getDrawable(mCursorDrawableRes);
            drawables[1] = res.getDrawable(mCursorDrawableRes);
            // SRC_IN keeps the drawable's shape and replaces its color.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (final Throwable ignored) {
        }
    }

    /**
     * Runs synchronously on every text change. An empty query only clears this.mean, which hides
     * the panel.
     */
    private void search() {
        String query = inputText.getText().toString();

        if (query.compareTo("") != 0) {

            Cursor mean = database.search(query);
            // Only the first row of the returned cursor is used.
            if (mean.getCount() > 0) {
                mean.moveToFirst();
                // An exact, case-sensitive match on column 1 shows column 2. Otherwise column 1
                // itself is shown. Example: the query "help" with a first row holding "helper" in
                // column 1 displays "helper".
                if (query.compareTo(mean.getString(1)) == 0) {
                    meaningText.setText(mean.getString(2));
                } else {
                    meaningText.setText(mean.getString(1));

                }
            } else {
                meaningText.setText("No Word Found");
            }
            mean.close();
            this.mean = true;
        } else this.mean = false;
        // Re-layout so the panel appears or disappears according to this.mean.
        updateAllView();

    }

    /**
     * Builds every window, its parameters and its listeners, restores the anchor, attaches the
     * windows and starts the retry loop. The sizes must be set before updateparam runs, and
     * updateparam must run before addAllView so the windows are attached already in place.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps a single live instance: a still-running earlier instance is stopped before this
        // one takes its place.
        if (ins != null) ins.stopSelf();
        ins = this;
        // A random number used only to tell instances apart in the log.
        id = new Random().nextInt();
        Log.d("live_dic_log", "onCreate " + id);
        getWidth();

        // Holds the anchor under the keys "basex" and "basey"; it is written on drag, release and
        // configuration change.
        this.settings = getApplicationContext().getSharedPreferences("position", Context.MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        remove = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.remove, null);
        remove.setVisibility(View.VISIBLE);
        // The remove strip spans the full width and is 80 dp high; its y is set in updateparam.
        rparams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, (int) dipToPixels(getApplicationContext(), 80), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        rparams.gravity = Gravity.TOP | Gravity.LEFT;
        bbparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 160), (int) dipToPixels(getApplicationContext(), 3), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        bbparams.gravity = Gravity.TOP | Gravity.LEFT;
        settingsStore = new savesattings(getApplicationContext());
        settingsStore.getSettings();

        // The panel's layout supplies the meaning text view and the details view, which opens the
        // app.
        meaningLayout = (LinearLayout) LinearLayout.inflate(getApplicationContext(), R.layout.livedic, null);
        meaningText = meaningLayout.findViewById(R.id.livem);
        meaningText.setTypeface(face);
        details = meaningLayout.findViewById(R.id.lived);
        searchIcon = new ImageView(this);
        searchIcon.setImageResource(R.drawable.search);
        searchIcon.setBackgroundColor(Color.parseColor("#FF009688"));
        inputBackground = new TextView(this);
        inputBackground.setBackgroundColor(Color.WHITE);
        inputBackground.setVisibility(View.VISIBLE);
        bar = new TextView(this);
        bar.setBackgroundColor(Color.parseColor("#ffff9800"));
        bar.setAlpha(0.3f);
        searchIcon.setAlpha(0.3f);

        chatHead = new ImageView(this);
        inputText = new EditText(this);
        inputText.setFocusable(true);
        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("livedic", "tv clicked");
            }
        });
        KeyboardView keyboardView = new KeyboardView(this, null);

        keyboardView.setVisibility(View.VISIBLE);


        inputText.setText("");
        inputText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        inputText.setFocusableInTouchMode(true);
        inputText.setFocusable(true);
        inputText.setTextColor(Color.RED);
        inputText.setBackgroundColor(Color.YELLOW);
        inputText.setCursorVisible(true);
        // Horizontal scrolling keeps long queries on one line inside the fixed-width field,
        // scrolled by the attached Scroller.
        inputText.setHorizontallyScrolling(true);
        scroller = new Scroller(this);
        inputText.setScroller(scroller);
        inputText.setPadding((int) dipToPixels(getApplicationContext(), 5), 0, (int) dipToPixels(getApplicationContext(), 5), 0);
        setCursorDrawableColor(inputText, Color.RED);
        // Without a stored anchor the group starts at x 0 and 100 dp from the top.
        basex = settings.getInt("basex", 0);
        basey = settings.getInt("basey", (int) dipToPixels(getApplicationContext(), 100));
        // At density 3.0: field 390 px, full group 480 px, icon 90 px, bar 9 px and strip offset
        // 270 px.
        tvwidth = (int) dipToPixels(getApplicationContext(), 130);
        fullwidth = (int) dipToPixels(getApplicationContext(), 160);
        iconwidth = (int) dipToPixels(getApplicationContext(), 30);
        borderWidth = (int) dipToPixels(getApplicationContext(), 3);
        rwidth = (int) dipToPixels(getApplicationContext(), 90);
        Log.d("FlagValue", "4194304");

        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // NOT_FOCUSABLE keeps key input with the app underneath, NOT_TOUCH_MODAL lets touches
            // outside a window reach the windows behind it, and WATCH_OUTSIDE_TOUCH delivers
            // ACTION_OUTSIDE, which InputTouchListener uses. TOP|LEFT gravity makes x and y
            // offsets from the top-left corner.
            bparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 30), (int) dipToPixels(getApplicationContext(), 30), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            bparams.gravity = Gravity.TOP | Gravity.LEFT;
            eparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 130), (int) dipToPixels(getApplicationContext(), 30), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            eparams.gravity = Gravity.TOP | Gravity.LEFT;
            tvparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 130), (int) dipToPixels(getApplicationContext(), 30), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            tvparams.gravity = Gravity.TOP | Gravity.LEFT;
            llparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 160), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            llparams.gravity = Gravity.TOP | Gravity.LEFT;
            buparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 160), (int) dipToPixels(getApplicationContext(), 3), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            buparams.gravity = Gravity.TOP | Gravity.LEFT;
            bsparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 3), (int) dipToPixels(getApplicationContext(), 0), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        } else {
            // On these versions the field and its backing are 120 dp wide, while tvwidth is still
            // 130 dp.
            bparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 30), (int) dipToPixels(getApplicationContext(), 30), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            bparams.gravity = Gravity.TOP | Gravity.LEFT;
            eparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 120), (int) dipToPixels(getApplicationContext(), 30), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            eparams.gravity = Gravity.TOP | Gravity.LEFT;
            tvparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 120), (int) dipToPixels(getApplicationContext(), 30), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            tvparams.gravity = Gravity.TOP | Gravity.LEFT;
            llparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 160), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            llparams.gravity = Gravity.TOP | Gravity.LEFT;
            buparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 160), (int) dipToPixels(getApplicationContext(), 3), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            buparams.gravity = Gravity.TOP | Gravity.LEFT;
            bsparams = new WindowManager.LayoutParams((int) dipToPixels(getApplicationContext(), 3), (int) dipToPixels(getApplicationContext(), 0), WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        }

        updateparam();
        addAllView();
        // The database object is opened here and closed in onDestroy.
        database = new db(getApplicationContext());
        database.open(true);
        database.setup();

        // The icon handles drag and tap, the details view opens the app, and the field takes focus
        // on touch.
        searchIcon.setOnTouchListener(new IconTouchListener());


        details.setOnTouchListener(new DetailsTouchListener());


        inputText.setOnTouchListener(new InputTouchListener());

        inputText.setHint("write here...");
        // Replaces the yellow background set above with a transparent background that draws only
        // an underline.
        inputText.setBackgroundDrawable(new UnderlineDrawable());
        inputText.setSingleLine(true);
        inputText.setWidth(tvwidth);
        inputText.setMaxWidth(tvwidth);


        inputText.setOnFocusChangeListener(new InputFocusListener());
        inputText.setOnKeyListener(new InputKeyListener());
        inputText.addTextChangedListener(new SearchTextWatcher());

        // The stored live flag overrides show at creation; onStartCommand may set it again
        // afterwards.
        if (!settingsStore.live) show = "false";

        visibility();


        Log.d("muzahid", "muzahid");
        // The handler belongs to the main thread, so the retry and every window change run on the
        // UI thread.
        handler = new Handler();
        // re-attach the overlay views every few seconds until it succeeds
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("livedicr", "working");
                try {
                    if (havePer == false) {
                        addAllView();
                    }
                } catch (Exception e) {
                    havePer = false;
                    Log.d("livedicr", e.getMessage());
                    e.printStackTrace();
                }
                // Reschedules itself every time, so the check runs every 3 seconds until onDestroy
                // clears the handler's queue.
                handler.postDelayed(this, 3000);
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Stops the retry loop, closes the database and detaches the windows. The service is then
     * started again, but only if all six removals succeeded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("live_dic_log", "onDestroy " + id);
        // Passing null removes every pending callback, including the self-rescheduling retry.
        handler.removeCallbacksAndMessages(null);
        database.close();
        try {
            windowManager.removeView(searchIcon);
            windowManager.removeView(inputBackground);
            windowManager.removeView(inputText);
            windowManager.removeView(meaningLayout);
            windowManager.removeView(bar);
            windowManager.removeView(remove);
            startService(new Intent(getApplicationContext(), livedic.class));
        } catch (Exception e) {
        }
        if (chatHead != null)
            try {
                windowManager.removeView(chatHead);
            } catch (Exception e) {
            }
    }

    /**
     * On a configuration change such as rotation, the anchor is reset to x 0 and 100 dp from the
     * top instead of being rescaled, and the layout is rebuilt against the new display size read
     * by getWidth.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The defaults are written first and then read back, so the stored and in-memory anchors
        // agree.
        settings.edit().putInt("basex", 0).apply();
        settings.edit().putInt("basey", (int) dipToPixels(getApplicationContext(), 100)).apply();
        basex = settings.getInt("basex", 0);
        basey = settings.getInt("basey", (int) dipToPixels(getApplicationContext(), 100));
        updateparam();
        updateAllView();
    }


    /**
     * Runs a lookup on every change, including the programmatic clear when the icon opens the
     * group.
     */
    class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            search();
        }
    }

    /**
     * Back puts NOT_FOCUSABLE back on the field's window, so key input returns to the app
     * underneath. It returns false so the key still gets its default handling.
     */
    class InputKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                tvparams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                updateAllView();
            }
            return false;
        }
    }


    /**
     * Only logs focus changes.
     */
    class InputFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Log.d("muzahid", "Has focus");

            } else {
                Log.d("muzahid", "no focus");
            }
        }
    }

    class UnderlineDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#FFE61831"));
            paint.setStrokeWidth(2.0f);
            paint.setTextSize(18.0f);
            canvas.drawLine((int) dipToPixels(getApplicationContext(), 5), iconwidth - 4, tvwidth - (int) dipToPixels(getApplicationContext(), 5), iconwidth - 4, paint);
        }

        @Override
        public void setAlpha(int i) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        /**
         * Reported as transparent, so whatever lies under the field shows through outside the
         * line.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }
    }

    /**
     * Drag and tap handling for the icon. A move of more than 10 px on either axis becomes a drag
     * that moves the whole group. A release within 10 px of the start toggles the group open or
     * closed. A release over the remove strip switches the feature off.
     */
    class IconTouchListener implements View.OnTouchListener {
        private int startX, startY;
        private int initialX, initialY;
        private float initialTouchX, initialTouchY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                // Records the window position and the raw touch point; moves are measured from
                // these. Returning true keeps later events of this gesture coming here.
                case MotionEvent.ACTION_DOWN:
                    dragopen = false;
                    drag = false;
                    initialX = bparams.x;
                    initialY = bparams.y;
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    searchIcon.setBackgroundColor(Color.parseColor("#FF009688"));


                    updateAllView();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Snaps to an edge by the side updateparam last computed: x 0 for left, the
                    // screen width for right, and stores it.
                    if (left) basex = 0;
                    else basex = width;
                    settings.edit().putInt("basex", basex).apply();
                    searchIcon.setBackgroundColor(Color.parseColor("#FF009688"));
                    int dx = Math.abs(startX - (int) event.getRawX());
                    int dy = Math.abs(startY - (int) event.getRawY());
                    Log.d("muzahid", "touch:" + dx + "," + dy);
                    // Reopens a group that was collapsed when the drag began.
                    if (dragopen) open = true;
                    // A tap flips open. Opening clears the field, and that clear runs search with
                    // an empty query, so the panel stays hidden until text is typed. Full opacity
                    // marks the open state and 0.3 the closed one.
                    if ((dx < 10) && (dy < 10)) {
                        if (open == true) {
                            open = false;
                            bar.setAlpha(0.3f);
                            searchIcon.setAlpha(0.3f);
                            inputText.clearFocus();

                        } else {

                            open = true;
                            bar.setAlpha(1f);
                            searchIcon.setAlpha(1f);
                            inputText.setText("");
                            search();
                            inputText.clearFocus();
                        }


                    }
                    dragopen = false;
                    drag = false;
                    // Turns the dim behind the icon off again after the 0.5 used while dragging.
                    bparams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    bparams.dimAmount = 0.0f;
                    updateAllView();
                    // Same threshold as in the move case: the icon's bottom edge passes the
                    // strip's top. Example: height 1920, rwidth 270 and iconwidth 90 give 1560, so
                    // a release at basey 1600 switches the feature off.
                    if (basey <= height - rwidth - iconwidth) updateparam();
                    else {
                        // dropped on the remove area: reset the position and turn the live dictionary off
                        settings.edit().putInt("basex", 0).apply();
                        settings.edit().putInt("basey", (int) dipToPixels(getApplicationContext(), 100)).apply();
                        basex = settings.getInt("basex", 0);
                        basey = settings.getInt("basey", (int) dipToPixels(getApplicationContext(), 100));
                        settingsStore.live = false;
                        settingsStore.setSettings();
                        show = "false";
                        visibility();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int rx = Math.abs(startX - (int) event.getRawX());
                    int ry = Math.abs(startY - (int) event.getRawY());
                    // The 10 px slop keeps small finger jitter counted as a tap.
                    if ((rx > 10) || (ry > 10)) {
                        drag = true;
                        bparams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        bparams.dimAmount = 0.50f;
                        // Dragging collapses an open group; dragopen restores it on release.
                        if (open) {
                            dragopen = true;
                            open = false;
                        }
                    }
                    // Colors the strip to show whether releasing now would remove the overlay,
                    // using the same threshold as the release check.
                    if (basey > (height - rwidth - iconwidth))
                        remove.setBackgroundColor(Color.parseColor("#AAff5722"));
                    else remove.setBackgroundColor(Color.parseColor("#AA000000"));
                    inputText.clearFocus();
                    if (drag) {
                        // The new anchor is the start position plus the finger's travel. Only
                        // basey is stored while moving; basex is stored when the icon is released.
                        basex = initialX + (int) (event.getRawX() - initialTouchX);
                        basey = initialY + (int) (event.getRawY() - initialTouchY);
                        settings.edit().putInt("basey", basey).apply();

                        updateAllView();
                        return true;
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Switches the field's window between focusable and not focusable, so the text field takes
     * keyboard input only after it is touched.
     */
    class InputTouchListener implements View.OnTouchListener {
        private int initialX, initialY;
        private float initialTouchX, initialTouchY;

        @Override
        public boolean onTouch(View tv, MotionEvent event) {
            Log.d("livedic", "tv touched");

            switch (event.getAction()) {
                // Returning true consumes the touch, so the field's own touch handling does not
                // run; focus comes from requestFocus instead.
                case MotionEvent.ACTION_DOWN:
                    // make the input window focusable so the keyboard can open
                    tvparams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    inputText.requestFocus();
                    updateAllView();
                    return true;
                // A touch outside the field's window, delivered because of WATCH_OUTSIDE_TOUCH,
                // makes the window not focusable again.
                case MotionEvent.ACTION_OUTSIDE:
                    tvparams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    updateAllView();
                    return true;


            }
            return false;
        }
    }

    /**
     * Treats a touch on the details view as a tap when the finger never moved more than 10 px on
     * either axis. A tap collapses the group and opens MainActivity with the current query.
     */
    class DetailsTouchListener implements View.OnTouchListener {
        private int startX, startY;
        private int initialX, initialY;
        private float initialTouchX, initialTouchY;
        boolean moved = false;

        @Override
        public boolean onTouch(View details, MotionEvent event) {
            switch (event.getAction()) {
                // Darkens the view while it is pressed; the release restores the lighter shade.
                case MotionEvent.ACTION_DOWN:
                    initialX = bparams.x;
                    initialY = bparams.y;
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    moved = false;
                    details.setBackgroundColor(Color.parseColor("#FF000000"));
                    updateAllView();

                    return true;

                case MotionEvent.ACTION_UP:
                    int dx = Math.abs(startX - (int) event.getRawX());
                    int dy = Math.abs(startY - (int) event.getRawY());
                    details.setBackgroundColor(Color.parseColor("#FF333333"));
                    // The moved flag rejects gestures that strayed beyond the slop and came back
                    // near the start.
                    if ((dx < 10) && (dy < 10) && !moved) {
                        open = false;
                        updateAllView();
                        // setClass makes the intent explicit, so MainActivity is the target
                        // whatever the action string is. The extras "nav" and "text" carry the
                        // query.
                        Intent intent = new Intent(Intent.ACTION_CALL);

                        // Required because the activity is started from a service context rather
                        // than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(getApplicationContext(), MainActivity.class);
                        intent.putExtra("nav", "1");
                        intent.putExtra("text", inputText.getText().toString());
                        startActivity(intent);
                    }

                    updateAllView();
                    return true;
                // Only marks movement; the case falls through to return false.
                case MotionEvent.ACTION_MOVE:
                    int mdx = Math.abs(startX - (int) event.getRawX());
                    int mdy = Math.abs(startY - (int) event.getRawY());
                    if ((mdx > 10) || (mdy > 10)) {
                        moved = true;
                    }
            }
            return false;
        }
    }
}
