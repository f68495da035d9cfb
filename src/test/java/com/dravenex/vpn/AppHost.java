/*
 * Drives a full start-up and keeps what it produced. setup() takes MainActivity through its
 * lifecycle, and idling the main looper delivers the ad callbacks posted there. The decor view is
 * then drawn into a bitmap and walked for its text. NATIVE graphics mode makes drawing yield real
 * pixels, and the qualifiers fix the window at 360 by 640 dp.
 */
package com.dravenex.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's host, not a test: starts MainActivity as Android would, runs the main looper until
 * the ads have loaded, writes the window to target/screen.png and prints the visible texts.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this the posted ad loads never run, so the image and the printed text would show
        // no ads.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Width and height are non-zero only because setup() laid the window out; createBitmap
        // throws on a zero size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
        System.out.println("Window written to target/screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // The walk is depth-first in child order; a TextView with empty text fails both branches
        // and prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
