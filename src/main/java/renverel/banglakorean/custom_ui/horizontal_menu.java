/*
 * Draws a navigation bar made of a leading bar icon and three item slots; the open item is drawn
 * wide with its label. A press and release on the same slot calls mainNav and starts the timer.
 * The timer thread then calls manipulate every 50 ms to move openWidth and closeWidth between
 * their settled values. onDraw keeps invalidating itself so each step reaches the screen.
 */
package renverel.banglakorean.custom_ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import renverel.banglakorean.R;
import renverel.banglakorean.animType;
import renverel.banglakorean.data_singleton;

public class horizontal_menu extends View implements View.OnTouchListener {
    int width = 0, height = 0;
    String primaryColor = "#1a237e";
    String accentColor = "#303f9f";
    int iconSmall = 30, iconBig = 40, iconWidth = 50;
    /**
     * fixedOpen and fixedClose hold the settled widths in pixels, while openWidth and closeWidth
     * are the live widths that manipulate moves between them.
     */
    float openWidth = 0, closeWidth = 0, fixedOpen = 0, fixedClose = 0;
    /**
     * openCurrent is the item drawn wide, and closeCurrent is the previously open item, which
     * shrinks during an animation.
     */
    int closeCurrent = 1, openCurrent = 0;
    String[] names = {"Dictionary", "Learning", "Other App", "Practice"};
    Bitmap[] images = new Bitmap[5];
    float currentbarx = 1, prevbarx = 1, nextbarx = 1;
    /**
     * animateT is the animation step from 0 to 300 and drives the label fade; touchCurrent is the
     * slot pressed on ACTION_DOWN, or -1.
     */
    int animateT = 300, touchCurrent = -1;
    boolean animate = false;

    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    timer time;

    public horizontal_menu(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this); //listen to the touch event
        time = new timer(this);
        images[0] = BitmapFactory.decodeResource(getResources(), R.drawable.nav_dic);
        images[2] = BitmapFactory.decodeResource(getResources(), R.drawable.other_dic_icon);
        images[1] = BitmapFactory.decodeResource(getResources(), R.drawable.nav_voc);
        images[3] = BitmapFactory.decodeResource(getResources(), R.drawable.nav_utility);
        images[4] = BitmapFactory.decodeResource(getResources(), R.drawable.bar);

    }

    /**
     * Scales by display density, e.g. 50 dp at density 2 gives 100 px.
     */
    public float dpToPixel(float dp) {

        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

    }

    /**
     * openWidth is what remains of the view width after three closed slots (the leading bar plus
     * two items) and a fixed 8 px, e.g. width 1000 with closed width 100 gives 692.
     */
    public void calculatePosition() {

        closeWidth = dpToPixel(iconWidth);

        //calculating openwidth
        openWidth = width - (closeWidth * 3) - 8;
        // fixedClose is only assigned below, so this reads the previous pass's value, which is 0
        // on the first measure.
        if (currentbarx == 1)
            currentbarx = 1 + fixedClose;

        fixedOpen = openWidth;
        fixedClose = closeWidth;
    }

    protected void onMeasure(int widthSpec, int heightSpec) {

        super.onMeasure(widthSpec, heightSpec);

        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        calculatePosition();
        invalidate();

    }

    protected void onDraw(Canvas c) {
        super.onDraw(c);

        float px;

        Paint fore = new Paint(), back = new Paint(), stroke = new Paint(), accentPaint = new Paint();
        fore.setColor(Color.parseColor(primaryColor));
        back.setColor(Color.WHITE);
        back.setFilterBitmap(true);
        stroke.setColor(Color.BLACK);
        accentPaint.setColor(Color.parseColor(accentColor));
        c.drawRect(0, 0, width, height, fore);
        c.drawLine(0, 0, 0, height, fore);  //left line
        c.drawLine(width - 1, 0, width - 1, height, fore); //right line

        //first image
        c.drawBitmap(images[4], null, new RectF(dpToPixel(7) + 1, dpToPixel(5), dpToPixel(35) + 1 + dpToPixel(8), dpToPixel(35) + dpToPixel(5)), back);
        // Item slots start one closed width plus 1 px in, after the leading bar.
        px = 1 + fixedClose;
        for (int i = 0; i < 3; i++) {

            // The open item gets an accent background, a centred icon and its name. Label alpha
            // follows animateT (200 gives 170), and the label is skipped until animateT passes
            // 150.
            if (i == openCurrent) {
                c.drawRect(px, 0, px + openWidth, height, accentPaint);
                c.drawBitmap(images[i], null, new RectF(px + (openWidth) / 2 - dpToPixel(15), dpToPixel(0), px + (openWidth / 2) + dpToPixel(15),
                        dpToPixel(iconSmall) + dpToPixel(0)), back);

                back.setTextSize(dpToPixel(12));
                back.setAntiAlias(true);
                back.setDither(true);
                back.setAlpha((int) ((animateT / 300.0F) * 255.0F));

                back.setTextAlign(Paint.Align.CENTER);
                if (animateT > 150)
                    c.drawText(names[openCurrent], px + (openWidth) / 2, height - dpToPixel(8), back);
                back.setAlpha(255);
                px = (px + openWidth);

            } else if (i != closeCurrent) {
                c.drawBitmap(images[i], null, new RectF(px + dpToPixel(7), dpToPixel(5), px + dpToPixel(35) + dpToPixel(8), dpToPixel(35) + dpToPixel(5)), back);
                px = (px + fixedClose);
            } else {
                // The shrinking item is centred in the live closeWidth, so its icon stays centred
                // while the width animates.
                c.drawBitmap(images[i], null, new RectF(px + (closeWidth / 2) - dpToPixel(17), dpToPixel(5), px + (closeWidth / 2) + dpToPixel(17), dpToPixel(5) + dpToPixel(35)), back);
                px = (px + closeWidth);
            }//end 3 elements


            if (i != 3) {

                // A white and a black 1 px line separate the slots, which is why px moves 2 more
                // past each one.
                c.drawLine(px, 0, px, height, back);
                c.drawLine(px + 1, 0, px + 1, height, stroke);//move rightward..
                px += 2;
            }

        }//end for
        // Asking for another draw after every draw is how width changes that manipulate makes on
        // the timer thread get shown.
        invalidate();

    }

    /**
     * Counter arrives in steps of 50, and values up to 300 interpolate linearly. Above 350, the
     * flag clears and the timer resets. E.g. counter 150 with fixedClose 100 and fixedOpen 692
     * gives openWidth 396 and closeWidth 396.
     */
    public void manipulate(int counter) {

        if (counter > 350) {
            animate = false;
            time.reset();

        }
        if (counter > 300)
            return;
        searchHandler.sendEmptyMessage(1);

        animateT = counter;
        //start+(end-start)*(counter/time);
        currentbarx = fixedClose + prevbarx + ((nextbarx - prevbarx) * (counter / 300.0F));

        openWidth = fixedClose + (fixedOpen - (fixedClose)) * (counter / 300.0F);

        // The final step snaps to the settled width so float error cannot leave it slightly off.
        if (openWidth > fixedOpen || counter == 300)
            openWidth = fixedOpen;

        //opening width assigned, now calculate close
        closeWidth = (fixedOpen + fixedClose) - openWidth;
        // closeWidth takes whatever openWidth gives up, so before clamping the two sum to
        // fixedOpen + fixedClose.
        if (closeWidth < fixedClose || counter == 300)
            closeWidth = fixedClose;

    }

    /**
     * Both cases add slot widths from the left edge and pick the first slot whose right edge lies
     * past the touch x.
     */
    public boolean onTouch(View view, MotionEvent event) {

        float px;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int i = 0;
                px = 0;
                for (; i < 5; i++) {


                    // slot 0 is the leading bar; slot i holds item i - 1
                    if (i - 1 == openCurrent)
                        px += openWidth;
                    else if (i - 1 == closeCurrent)
                        px += closeWidth;
                    else
                        px += fixedClose;

                    if (event.getX() < px) {
                        touchCurrent = i;

                        break;
                    }

                }
                // Consuming ACTION_DOWN is what lets this listener receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                i = 0;
                px = 0;
                for (; i < 5; i++) {


                    if (i - 1 == openCurrent)
                        px += openWidth;
                    else if (i - 1 == closeCurrent)
                        px += closeWidth;
                    else
                        px += fixedClose;


                    if (event.getX() < px) {
                        // Navigation happens only when the release lands in the pressed slot, that
                        // item is not already open, and no animation is running.
                        if (i == touchCurrent && openCurrent != (i - 1) && !animate) {
                            if (i != 0) {
                                closeCurrent = openCurrent;
                                openCurrent = i - 1;
                                data_singleton.getInstance().activity.mainNav(i, animType.none, closeCurrent);

                                // Swapping the live widths makes the new item start narrow and the
                                // old one wide, and the timer then reverses them.
                                openWidth = fixedClose;
                                closeWidth = fixedOpen;
                                animate = true;
                                //prev=close xpos+line*closecurrent
                                prevbarx = (closeCurrent * fixedClose) + (closeCurrent * 2) + 1;
                                //next=closed width*opencurrent+line*opencurrent
                                nextbarx = (fixedClose * openCurrent) + (openCurrent * 2) + 1;
                                // E.g. closeCurrent 1, openCurrent 2 and fixedClose 100 give
                                // prevbarx 103 and nextbarx 205.
                                time.start();
                                invalidate();
                            } else //index 0 only navigates, without the animation
                            {
                                data_singleton.getInstance().activity.mainNav(i, animType.none, closeCurrent);
                            }

                        }
                        touchCurrent = -1;
                        break;
                    }

                }
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return true;
    }

    /**
     * Here value is a slot index, so the open item becomes value - 1. Navigation always happens,
     * but the width animation starts only when that item is not already open.
     */
    public void setPage(int value)
    {
        data_singleton.getInstance().activity.mainNav(value, animType.none, closeCurrent);
        if ( openCurrent != (value - 1))
        {
            closeCurrent = openCurrent;
            openCurrent = value - 1;
            openWidth = fixedClose;
            closeWidth = fixedOpen;
            animate = true;
            //prev=close xpos+line*closecurrent
            prevbarx = (closeCurrent * fixedClose) + (closeCurrent * 2) + 1;
            //next=closed width*opencurrent+line*opencurrent
            nextbarx = (fixedClose * openCurrent) + (openCurrent * 2) + 1;
            time.start();

        }
    }
}
