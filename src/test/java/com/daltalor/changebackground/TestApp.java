package com.daltalor.changebackground;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.daltalor.changebackground.Activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared steps of the tests. */
final class TestApp {
    /**
     * As on a device, external storage is the folder that holds Pictures/, so the FileProvider
     * finds the app's pictures; the app's folders start empty.
     */
    static void resetStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(Untils.FOLDER_APP).getParentFile().getParentFile().toPath());
        for (String folder : new String[]{Untils.FOLDER_APP, Untils.FOLDER_BRUSH}) {
            File[] files = new File(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    static MainActivity start(String action) {
        return launch(action).get();
    }

    static ActivityController<MainActivity> launch(String action) {
        Intent intent = new Intent(action).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The app's screen on top; Glide adds fragments of its own, which are passed over. */
    static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; ; i--) {
            if (fragments.get(i).getClass().getName().startsWith("com.daltalor")) {
                return fragments.get(i);
            }
        }
    }

    /** Runs the main looper, for background work such as Glide's too, until done or 10 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Picks the photo on the home screen, as the gallery hands it back, and returns the pick intent. */
    static Intent pickPhoto(MainActivity activity, File photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return pick;
    }

    static File write(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".JPG") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
