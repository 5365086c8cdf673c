/*
 * Robolectric tests of the erase screen. Setup opens the app at home with the open action and
 * picks a solid red 40x20 photo. It then takes the MyDrawView as the first child of frame_main and
 * drags a finger from x 10 to x 150, erasing a horizontal line. The tests check the saved cut-out,
 * the two seek bars with the panel toggle, and one undo and redo of that stroke.
 */
package com.daltalor.changebackground;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.FrameLayout;

import com.daltalor.changebackground.Activity.MainActivity;
import com.daltalor.changebackground.CustomView.MyDrawView;
import com.daltalor.changebackground.Fragment.StickerFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrushPhotoFragmentTest {
    // The 40x20 photo is scaled to 90% of the 320 px screen: 288x144. The stroke runs along y = 40.
    private static final int Y = 40;
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    MainActivity activity;
    MyDrawView view;

    @Before
    public void setUp() throws Exception {
        TestApp.resetStorage();
        activity = TestApp.start("open");
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        TestApp.pickPhoto(activity, TestApp.write(photo, temp.newFile("photo.png")));
        // Assumes the eraser view is the first child added to frame_main.
        view = (MyDrawView) ((FrameLayout) activity.findViewById(R.id.frame_main)).getChildAt(0);
        // The finger is offset pixels below the point that it erases.
        int finger = Y + view.getOffsetSize();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}};
        for (int[] move : moves) {
            // Arguments are down time, event time, action, x, y and meta state; the UP at x 150
            // ends the stroke and stores its snapshot.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], finger, 0));
        }
    }

    private int pixel(int x, int y) {
        // Reads from a render of the view, the same kind of capture MyDrawView stores as a
        // snapshot.
        return Untils.getBitmapFromView(view).getPixel(x, y);
    }

    @Test
    public void doneSavesCutOutAndOpensSticker() throws Exception {
        activity.findViewById(R.id.rela_done).performClick();
        TestApp.idleUntil(() -> TestApp.top(activity) instanceof StickerFragment);
        String path = TestApp.top(activity).getArguments().getString("path");
        // The cut-out is written into FOLDER_BRUSH, and its path is handed to StickerFragment.
        assertEquals(new File(Untils.FOLDER_BRUSH), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        // (80, Y) lies on the stroke, so it is transparent; the point 60 px below and x 250, past
        // the stroke's end at 150, stay red.
        assertEquals(0, Color.alpha(saved.getPixel(80, Y)));
        assertEquals(Color.RED, saved.getPixel(80, Y + 60));
        assertEquals(Color.RED, saved.getPixel(250, Y));
    }

    @Test
    public void seekBarsSetSizeAndOffsetAndEraserTogglesThem() {
        ((SeekBar) activity.findViewById(R.id.seekbar_brushSize)).setProgress(6);
        ((SeekBar) activity.findViewById(R.id.seekbar_offset)).setProgress(10);
        // Both sizes are ten times the seek bar progress: 6 gives 60 and 10 gives 100.
        assertEquals(60, view.getEraserSize());
        assertEquals(100, view.getOffsetSize());
        View panel = activity.findViewById(R.id.liner_seekbar);
        activity.findViewById(R.id.rela_eraser).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        activity.findViewById(R.id.rela_eraser).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void undoRestoresAndRedoErasesAgain() {
        assertEquals(0, Color.alpha(pixel(80, Y)));
        activity.findViewById(R.id.rela_undo).performClick();
        assertEquals(Color.RED, pixel(80, Y));
        activity.findViewById(R.id.rela_redo).performClick();
        assertEquals(0, Color.alpha(pixel(80, Y)));
    }
}
