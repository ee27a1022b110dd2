/*
 * Starts whichever activity the manifest marks as launcher and lets the main thread settle. It
 * then prints the visible text of the window and saves a PNG of it. It runs as a Robolectric test
 * only to get an Android runtime with the storage server rule around it. Native graphics mode
 * makes drawing produce real pixels for the picture.
 */
package com.lorvenex.hoctienganh;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: launches the app's launcher activity under Robolectric with the local
 * storage server running, prints what the home screen shows and writes it to target/home.png.
 * Not a test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Rule
    public final StorageServer storage = new StorageServer();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the launcher from the package manager instead of naming MainActivity, so a change
        // of launcher activity is followed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so the window is attached
        // and laid out before it is read.
        Activity home = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs posted work, such as the list's first layout, before the views are printed.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        print(screen);
        // Sized from the decor view as laid out by now; a width or height of zero would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist,
        // since FileOutputStream creates no folders.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/home.png");
    }

    private static void print(View view) {
        // isShown is false under any hidden ancestor, so text inside a hidden group never prints
        // even though the walk still visits it.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
