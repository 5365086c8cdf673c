/*
 * Runs the sticker screen end to end: it adds StickerFragment for a cut-out that is half
 * transparent and half orange, then picks a background, a sticker and red text in a chosen font,
 * and saves. It checks the saved JPG: the left part must show the background colour and the right
 * part the orange. The RecyclerView rc_item is looked up once and tapped again after btn_sticker,
 * so the stickers must appear in that same view.
 */
package com.daltalor.changebackground;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalor.changebackground.Activity.MainActivity;
import com.daltalor.changebackground.Fragment.StickerFragment;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    /**
     * Holds cut.png for one test; JUnit deletes the folder afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Empties the app's picture folder so that the single saved file counted after btn_save
        // can only come from this test.
        TestApp.resetStorage();
    }

    /**
     * findViewHolderForAdapterPosition gives null for an item that is not laid out, so callers run
     * the looper first.
     */
    private static void tapItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Passes when red, green and blue each differ by at most 11 and ignores alpha, which absorbs
     * JPEG colour drift. For 0xFFFF8000 against 0xFFF5860A the differences are 10, 6 and 10, so it
     * passes. A failure message shows the actual colour in hex.
     */
    private static void near(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * Mixes narrow and wide glyphs, so typefaces with different metrics give different widths; the
     * test compares fonts by this width.
     */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        return paint.measureText("iiiWWW");
    }

    @Test
    public void composesAndSavesPicture() throws Exception {
        MainActivity activity = TestApp.start("open");
        // The cut-out: transparent left half, opaque orange right half.
        Bitmap cutOut = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Only x from 100 to 199 is filled. The left half keeps the 0 pixels of a new ARGB_8888
        // bitmap, which are fully transparent.
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                cutOut.setPixel(x, y, 0xFFFF8000);
            }
        }
        // The name does not end in ".JPG", so write stores a PNG and the transparent half keeps
        // its alpha.
        String path = TestApp.write(cutOut, temp.newFile("cut.png")).getPath();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, StickerFragment.getmInstance(path), StickerFragment.class.getName()).addToBackStack(null).commit();
        // One simulated second lets the commit run and the item list lay out before tapItem looks
        // up view holders.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.rc_item);
        final ImageView background = activity.findViewById(R.id.img_background);
        FrameLayout picture = activity.findViewById(R.id.frame_picture);

        tapItem(list, 1);
        // Loading can run off the main thread, so the test polls (for up to 10 s) instead of
        // idling once.
        TestApp.idleUntil(() -> background.getDrawable() != null);
        String backgroundName = Untils.getListAsset(activity, "BGR").get(1);
        // The asset's top-left pixel is the expected colour for the saved image's left part, where
        // the cut-out lets the background through.
        int backgroundColor = BitmapFactory.decodeStream(activity.getAssets().open("BGR/" + backgroundName)).getPixel(0, 0);

        activity.findViewById(R.id.btn_sticker).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapItem(list, 0);
        // The sticker becomes the third child, after the two views already in the frame.
        assertTrue(picture.getChildAt(2) instanceof ImageView);
        assertEquals(3, picture.getChildCount());

        activity.findViewById(R.id.btn_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_text)).setText("Hello");
        // Processes the text change and lays out the font list, so the view holder at position 1
        // exists.
        shadowOf(getMainLooper()).idle();
        RecyclerView fonts = dialog.findViewById(R.id.rc_font);
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tv_font).performClick();
        dialog.findViewById(R.id.color_red).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The text view is added as the fourth child, after the sticker.
        TextView text = (TextView) picture.getChildAt(3);
        assertEquals("Hello", text.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.text_red), text.getCurrentTextColor());
        String font = Untils.getListAsset(activity, "Font").get(1);
        // The width of font 1 must match within 0.01. The check on font 0 below shows the tap
        // changed the typeface, since two fonts can match only if they measure differently.
        assertEquals(width(Typeface.createFromAsset(activity.getAssets(), "Font/" + font)), width(text.getTypeface()), 0.01);
        String otherFont = Untils.getListAsset(activity, "Font").get(0);
        assertTrue(width(Typeface.createFromAsset(activity.getAssets(), "Font/" + otherFont)) != width(text.getTypeface()));

        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_save).performClick();
        File[] saved = new File(Untils.FOLDER_APP).listFiles();
        assertEquals(1, saved.length);
        // Expects "IMG_", eight digits, "_", six digits and ".JPG", in upper case.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.JPG"));
        Bitmap jpg = BitmapFactory.decodeFile(saved[0].getPath());
        // An x of one eighth of the width lies in the cut-out's transparent left half, and seven
        // eighths in the orange half. For an 800-pixel-wide image these are x 100 and x 700.
        near(backgroundColor, jpg.getPixel(jpg.getWidth() / 8, jpg.getHeight() / 2));
        near(0xFFFF8000, jpg.getPixel(jpg.getWidth() * 7 / 8, jpg.getHeight() / 2));
    }
}
