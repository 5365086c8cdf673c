/*
 * Loads an image from a content URI passed in the fragment arguments, scales it to nine tenths of
 * the screen width and paints it onto a MyDrawView canvas, where three seek bars set the brush
 * size, blur and offset. onCreateView fixes the order of setup: views are looked up, the bitmap is
 * decoded, the draw view is built from the seek bar values, and then the click and seek listeners
 * are attached. Undo and redo move an index through the draw view's list of saved bitmaps and
 * repaint the canvas from the chosen entry. Done captures the view, writes it as a PNG on a
 * background task and then opens the sticker screen with the saved path.
 */
package com.daltalor.changebackground.Fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalor.changebackground.CustomView.MyDrawView;
import com.daltalor.changebackground.R;
import com.daltalor.changebackground.ScreenSize;
import com.daltalor.changebackground.Untils;
import com.warkiz.widget.IndicatorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BrushPhotoFragment extends Fragment implements View.OnClickListener {
    View v;
    /**
     * Each getInstance call replaces this static field, so it refers only to the most recently
     * created instance.
     */
    static BrushPhotoFragment mInstance;
    private static final String PUT_URI = "uri";
    LinearLayout linear_seekbar, rela_eraser, rela_undo, rela_redo, rela_done;
    IndicatorSeekBar seekbar_offset, seekbar_brush, seekbar_harness;
    TextView text_harness, text_brush, text_offset;
    FrameLayout.LayoutParams mLayoutParams;
    int height, width;
    MyDrawView mMyDrawView;
    boolean isShowLayoutSeekBar;
    /**
     * Only read during setup, where it is passed as the second argument to onOffset; after that
     * the brush seek bar sets the size on the draw view directly.
     */
    private int eraserSize = 40;
    private int offsetSize = 250;
    String linkSave;
    Bitmap bitMapCrop;
    FrameLayout frame_main;
    ProgressDialog mProgressDialog;


    /**
     * The URI string travels in the argument bundle under PUT_URI and is read back by
     * getBitMapCropImage when the view is created.
     */
    public static BrushPhotoFragment getInstance(String uri) {
        mInstance = new BrushPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PUT_URI, uri);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_crop_image, container, false);
        initUI();
        // Must come after initUI and before initMyView, because initMyView reads the seek bars and
        // draws bitMapCrop onto the canvas.
        getBitMapCropImage();
        initMyView();
        initControl();
        seekbarListener();
        return v;
    }

    private void initUI() {
        linear_seekbar = v.findViewById(R.id.liner_seekbar);
        text_harness = v.findViewById(R.id.text_harness);
        text_brush = v.findViewById(R.id.text_brushSize);
        text_offset = v.findViewById(R.id.text_offset);
        seekbar_harness = v.findViewById(R.id.seekbar_harness);
        seekbar_brush = v.findViewById(R.id.seekbar_brushSize);
        seekbar_offset = v.findViewById(R.id.seekbar_offset);
        rela_eraser = v.findViewById(R.id.rela_eraser);
        rela_undo = v.findViewById(R.id.rela_undo);
        rela_redo = v.findViewById(R.id.rela_redo);
        rela_done = v.findViewById(R.id.rela_done);
        frame_main = v.findViewById(R.id.frame_main);
    }


    private void initMyView() {
        // The brush size is the seek bar progress times 10, so progress 4 gives 40. The offset is
        // passed unscaled here, but the onOffset call below passes it times 10.
        mMyDrawView = new MyDrawView(getActivity(), seekbar_brush.getProgress() * 10, seekbar_offset.getProgress());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mMyDrawView.setLayoutParams(layoutParams);
        mMyDrawView.onOffset(seekbar_offset.getProgress() * 10, eraserSize);
        frame_main.addView(mMyDrawView);
        // CLEAR mode ignores the colour and makes the canvas transparent before the image is drawn
        // at the top-left. If decoding failed, bitMapCrop is null and the canvas stays empty.
        mMyDrawView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        if (bitMapCrop != null) {
            mMyDrawView.getBitmapCanvas().drawBitmap(bitMapCrop, 0, 0, null);
        }
        // Posted so that it runs after the view has been attached and laid out, which lets the
        // capture have a size. The captured bitmap becomes the first list entry, the base state
        // that undo returns to.
        mMyDrawView.post(new Runnable() {
            @Override
            public void run() {
                // The paths are cleared first so that the capture is taken without them.
                mMyDrawView.getCirclePath().reset();
                mMyDrawView.getFingerPath().reset();
                mMyDrawView.getBitmapArrayList().add(Untils.getBitmapFromView(mMyDrawView));
                mMyDrawView.onOffset(seekbar_offset.getProgress() * 10, eraserSize);
            }
        });
    }

    private void initControl() {
        rela_eraser.setOnClickListener(this);
        rela_undo.setOnClickListener(this);
        rela_redo.setOnClickListener(this);
        rela_done.setOnClickListener(this);
        // The seek bar panel starts out visible, so the flag starts true to match it;
        // hiddenSeekbar flips both together.
        isShowLayoutSeekBar = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_eraser:
                hiddenSeekbar();
                break;
            case R.id.rela_undo:
                undo();
                break;
            case R.id.rela_redo:
                redo();
                break;
            case R.id.rela_done:
                done();
                break;
        }
    }

    private void hiddenSeekbar() {
        if (isShowLayoutSeekBar) {
            isShowLayoutSeekBar = false;
            // INVISIBLE keeps the panel's space in the layout, so hiding it does not resize the
            // drawing area.
            linear_seekbar.setVisibility(View.INVISIBLE);
        } else {
            isShowLayoutSeekBar = true;
            linear_seekbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lowers the index but never below 0. For example, index 2 becomes 1 and the canvas is
     * repainted from entry 1, while at index 0 the base snapshot is simply repainted again.
     */
    private void undo() {
        if (mMyDrawView.getBitmapIndex() >= 1) {
            mMyDrawView.setBitmapIndex(mMyDrawView.getBitmapIndex() - 1);
        }
        if (mMyDrawView.getBitmapIndex() >= 0) {
            mMyDrawView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            mMyDrawView.getBitmapCanvas().drawBitmap(mMyDrawView.getBitmapArrayList().get(mMyDrawView.getBitmapIndex()), 0, 0, null);
            mMyDrawView.invalidate();
        }
    }

    private void redo() {

        // Raises the index only while it is below the last position. With 3 entries and index 2,
        // the index stays at 2 and the last entry is repainted.
        if (mMyDrawView.getBitmapIndex() < mMyDrawView.getBitmapArrayList().size() - 1) {
            mMyDrawView.setBitmapIndex(mMyDrawView.getBitmapIndex() + 1);
        }
        if (mMyDrawView.getBitmapIndex() < mMyDrawView.getBitmapArrayList().size()) {
            mMyDrawView.getBitmapCanvas().drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
            mMyDrawView.getBitmapCanvas().drawBitmap(mMyDrawView.getBitmapArrayList().get(mMyDrawView.getBitmapIndex()), 0, 0, null);
        }
            mMyDrawView.invalidate();

    }

    private void done() {

        mMyDrawView.getCirclePath().reset();
        mMyDrawView.getFingerPath().reset();
        // The capture is taken on the UI thread. Only the file write runs in the background.
        new SaveThread(Untils.getBitmapFromView(mMyDrawView)).execute();
    }


    /**
     * The constructor runs on the calling thread and shows a progress dialog that cannot be
     * cancelled before the task starts. The saved path reaches onPostExecute through the outer
     * field linkSave rather than through the task's result type.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        public SaveThread(Bitmap bitmapCollage) {
            this.bitmap = bitmapCollage;
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            linkSave = savePhotoTextCollage(bitmap);
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mProgressDialog.dismiss();
            // A failed save returns an empty string, which fails this check, so the sticker screen
            // opens only after a save that returned a path.
            if (linkSave.length() >= 5) {
                // The sticker screen is added on top of this one rather than replacing it, and it
                // goes on the back stack, so pressing back returns to the editor.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).
                        add(R.id.frame_container, StickerFragment.getmInstance(linkSave), StickerFragment.class.getName()).
                        addToBackStack(null).commit();
            }


        }
    }

    /**
     * The file name is the IMG prefix, the current time formatted by pictureNameDateFormat and the
     * PNG suffix. PNG is lossless, so the quality value of 100 has no effect. The method returns
     * the file path, or an empty string on any exception.
     */
    public String savePhotoTextCollage(Bitmap bitmapCollage) {
        File folder = new File(Untils.FOLDER_BRUSH);
        if (!folder.exists()) {
            folder.mkdirs();
        } else {
            Log.e("file exit", "\u1ebdit ");
        }


        File file = new File(folder, Untils.IMG + Untils.pictureNameDateFormat
                .format(new Date()) + Untils.PNG);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmapCollage.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();
            // The stream is already closed here. The close in finally repeats it, and a second
            // close on a FileOutputStream does nothing.
            return file.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View rootView = view.findViewById(R.id.layoutRoot);
        // A clickable root with an empty listener consumes touches, so taps do not fall through to
        // views underneath in the shared container.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void seekbarListener() {
        seekbar_harness.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                text_harness.setText(getString(R.string.harness2) + " " + progress);
                // The blur radius is 100 minus progress, so progress 70 gives a radius of 30. At
                // 100 the filter is removed, so a zero radius is never passed.
                if (progress != 100) {
                    // BlurMaskFilter softens the edge of whatever is drawn with the eraser paint.
                    mMyDrawView.getEraserPaint().setMaskFilter(new BlurMaskFilter(100 - progress, BlurMaskFilter.Blur.NORMAL));
                } else {
                    mMyDrawView.getEraserPaint().setMaskFilter(null);
                }

            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int i) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        seekbar_brush.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                text_brush.setText(getString(R.string.brushsize2) + " " + progress);
                // Progress times 10 becomes the eraser size, so progress 5 gives 50. onOffset then
                // receives both current values so it can recompute with the new size.
                mMyDrawView.setEraserSize(progress * 10);
                mMyDrawView.onOffset(mMyDrawView.getOffsetSize(), mMyDrawView.getEraserSize());
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int i) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        seekbar_offset.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                text_offset.setText(getString(R.string.offset2) + " " + progress);
                // The offset uses the same scaling, so progress 25 gives 250.
                mMyDrawView.setOffsetSize(progress * 10);
                mMyDrawView.onOffset(mMyDrawView.getOffsetSize(), mMyDrawView.getEraserSize());
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int i) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    public Bitmap getBitMapCropImage() {
        String enCodeUri = getArguments().getString(PUT_URI);
        try {
            // Integer math gives 90% of the screen width, so 1080 becomes 972. A 4000x3000 image
            // has an aspect of 1.333 and is scaled to 972x729. With filtering off,
            // createScaledBitmap samples the nearest pixels.
            width = ScreenSize.getScreenWidth() * 9 / 10;
            bitMapCrop = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.parse(enCodeUri));
            double aspect = (double) bitMapCrop.getWidth() / bitMapCrop.getHeight();
            int scaleHeight = (int) (width / aspect);
            bitMapCrop = Bitmap.createScaledBitmap(bitMapCrop, width, scaleHeight, false);
        } catch (Exception ex) {
            ex.getMessage();
            Toast.makeText(getActivity(), getString(R.string.erro), Toast.LENGTH_SHORT).show();
        }
        return bitMapCrop;
    }
}
