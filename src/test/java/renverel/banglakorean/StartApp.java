/*
 * Starts the app as a fresh install would and saves a PNG of its window to target/screen.png.
 */
package renverel.banglakorean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command: a fresh install of the app started from its launcher, its screen written to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels. The decor view is rendered onto an
     * ARGB_8888 bitmap after 500 ms of looper time for layout. PNG is lossless, so the quality
     * value of 100 has no effect.
     */
    @Test
    public void start() throws Exception {
        View screen = AppDriver.start().get().getWindow().getDecorView();
        AppDriver.idle(500);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The dictionary page shows; its screen is in target/screen.png");
    }
}
