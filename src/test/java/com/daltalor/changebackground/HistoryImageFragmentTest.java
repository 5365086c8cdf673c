/*
 * Robolectric tests of the history screen, which lists the JPG files in FOLDER_APP. One test walks
 * through opening a picture, selecting two by long press and tap, sharing and deleting them, and
 * cancelling a selection. The others cover an empty folder and a list that fills only after read
 * permission is granted. Each test starts from reset storage and opens history from the home
 * screen.
 */
package com.daltalor.changebackground;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltalor.changebackground.Activity.MainActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryImageFragmentTest {
    MainActivity activity;

    @Before
    public void setUp() {
        TestApp.resetStorage();
    }

    private static File picture(String name, int size) throws Exception {
        // Blank squares of different sizes, so the files differ in length and the selected size in
        // the title can be checked.
        return TestApp.write(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888), new File(Untils.FOLDER_APP, name + Untils.JPG));
    }

    private RecyclerView openHistory() {
        activity = TestApp.start("open");
        activity.findViewById(R.id.btn_history).performClick();
        // Runs the looper for one second so the added history screen and its list are ready.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity.findViewById(R.id.rc_his);
    }

    private static View item(RecyclerView list, int position) {
        // Only works for positions the RecyclerView has laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void opensSelectsSharesAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picture("IMG_1", 10);
        picture("IMG_2", 40);
        picture("IMG_3", 80);
        File[] files = new File(Untils.FOLDER_APP).listFiles();
        RecyclerView list = openHistory();
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // The list shows the files in the reverse of the order listFiles gives, so item 0 is
            // files[2].
            assertEquals(files[2 - i].getName().replace(Untils.JPG, ""), ((TextView) item(list, i).findViewById(R.id.tv_item)).getText().toString());
        }

        item(list, 0).performClick();
        // Tapping an item opens it with ACTION_VIEW through the app's FileProvider content URI.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.daltalor.changebackground.provider", view.getData().getAuthority());

        item(list, 0).performLongClick();
        shadowOf(getMainLooper()).idle();
        item(list, 1).performClick();
        // Kilobytes to two decimals over the two selected files: lengths adding up to 2048 bytes
        // give 2.00 Kb.
        String size = new DecimalFormat("0.00").format((files[2].length() + files[1].length()) / 1024.0f) + " Kb";
        assertEquals(activity.getString(R.string.selected) + " 2\n (" + size + " )", title());

        activity.findViewById(R.id.img_share).performClick();
        // The share goes out inside a chooser, so the real intent is its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        String provider = "com.daltalor.changebackground.provider";
        // URIs come in selection order: item 0 first, then item 1.
        assertEquals(new ArrayList<>(Arrays.asList(FileProvider.getUriForFile(activity, provider, files[2]), FileProvider.getUriForFile(activity, provider, files[1]))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.img_del).performClick();
        assertFalse(files[2].exists() || files[1].exists());
        // Two of the three files are gone, and the title leaves selection mode.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.folderTitle), title());

        shadowOf(getMainLooper()).idle();
        item(list, 0).performLongClick();
        // Cancel leaves selection mode and hides its own button.
        activity.findViewById(R.id.img_can).performClick();
        assertEquals(activity.getString(R.string.folderTitle), title());
        assertEquals(View.GONE, activity.findViewById(R.id.img_can).getVisibility());
    }

    @Test
    public void emptyFolderHidesGrid() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With permission granted and no files, the grid is hidden.
        assertEquals(View.GONE, openHistory().getVisibility());
    }

    @Test
    public void grantedPermissionFillsGrid() throws Exception {
        picture("IMG_1", 10);
        RecyclerView list = openHistory();
        // Without the grant, opening history asks for read storage permission; the list fills only
        // once the result arrives as granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
