/*
 * Robolectric tests of the home screen's photo button. A picked image opens BrushPhotoFragment. A
 * picked file that cannot be read still opens it but shows the erro toast. Without read
 * permission, the button asks for it instead of opening the picker.
 */
package com.daltalor.changebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.daltalor.changebackground.Activity.MainActivity;
import com.daltalor.changebackground.Fragment.BrushPhotoFragment;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        TestApp.resetStorage();
    }

    @Test
    public void pickedPhotoOpensEraser() throws Exception {
        MainActivity activity = TestApp.start("open");
        // A blank 40x20 bitmap is enough, since only the screen change is checked.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The intent the photo button started is returned, and it must be the gallery pick.
        assertEquals(Intent.ACTION_PICK, TestApp.pickPhoto(activity, TestApp.write(photo, temp.newFile("photo.png"))).getAction());
        assertTrue(TestApp.top(activity) instanceof BrushPhotoFragment);
    }

    @Test
    public void unreadablePhotoOpensEraserWithError() {
        MainActivity activity = TestApp.start("open");
        // The file is never created, so decoding it fails.
        TestApp.pickPhoto(activity, new File(temp.getRoot(), "missing.png"));
        assertTrue(TestApp.top(activity) instanceof BrushPhotoFragment);
        assertEquals(activity.getString(R.string.erro), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoWithoutPermissionAsksForIt() {
        MainActivity activity = TestApp.start("open");
        // No permission is granted in this test, so the tap goes down the request path.
        activity.findViewById(R.id.btn_photo).performClick();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }
}
