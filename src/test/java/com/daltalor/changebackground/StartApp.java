/*
 * Launches MainActivity under Robolectric, with the intent action taken from the "action" system
 * property (Intent.ACTION_MAIN when unset). It runs the main looper for five seconds and reports
 * the app fragment that TestApp.top finds. It then renders the window's decor view with
 * Untils.getBitmapFromView and stores it as a full-quality PNG.
 */
package com.daltalor.changebackground;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.daltalor.changebackground.Activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric: mvn test -Dtest=StartApp [-Daction=open]. Prints the fragment
 * on top and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = TestApp.start(System.getProperty("action", Intent.ACTION_MAIN));
        // Five simulated seconds let posted and delayed main-thread work run, such as pending
        // fragment transactions, before the screen is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("On top: " + TestApp.top(activity).getClass().getSimpleName());
        View screen = activity.getWindow().getDecorView();
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            Untils.getBitmapFromView(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
