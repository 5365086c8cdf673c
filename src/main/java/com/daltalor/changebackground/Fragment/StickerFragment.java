/*
 * Compositing screen for a cut-out image file: it shows the decoded file over a chosen background,
 * lets the user stack stickers and text labels in frame_picture, and renders that frame to a JPEG.
 * One RecyclerView serves both the background list and the sticker list; isShowSticker records
 * which adapter is attached and gates the two tap callbacks. TextDialog reports back through
 * onChangeColor, which adds a styled TextView. Every added view is centred in frame_picture, and
 * saving captures the frame with all of them.
 */
package com.daltalor.changebackground.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daltalor.changebackground.Adapter.ItemAdapter;
import com.daltalor.changebackground.Dialog.TextDialog;
import com.daltalor.changebackground.DialogListen;
import com.daltalor.changebackground.Model.TextStickerModel;
import com.daltalor.changebackground.R;
import com.daltalor.changebackground.Untils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Puts the cut-out whose path comes in the arguments over a background from assets/BGR/, adds
 * stickers and texts over it, and saves the picture as a JPG into FOLDER_APP.
 */
public class StickerFragment extends Fragment implements View.OnClickListener, ItemAdapter.OnItemLcikListener, DialogListen {
    View v;
    /**
     * Holds the instance made by the latest getmInstance call.
     */
    static StickerFragment mInstance;
    private static final String PUT_PATH = "path";
    FrameLayout frame_picture;
    ImageView img_background, img_cutout;
    RecyclerView rc_item;
    Button btn_background, btn_sticker, btn_text, btn_save;
    /**
     * True while the sticker list is in rc_item, false while the background list is.
     */
    boolean isShowSticker;

    /**
     * Each call makes a new fragment; the path travels in the arguments Bundle, so it is still
     * there when the fragment is recreated.
     */
    public static StickerFragment getmInstance(String path) {
        mInstance = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PUT_PATH, path);
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sticker, container, false);
        initUI();
        // decodeFile gives null for a missing or unreadable file, which leaves the cut-out empty.
        img_cutout.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString(PUT_PATH)));
        rc_item.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        showBackground();
        return v;
    }

    private void initUI() {
        frame_picture = v.findViewById(R.id.frame_picture);
        img_background = v.findViewById(R.id.img_background);
        img_cutout = v.findViewById(R.id.img_cutout);
        rc_item = v.findViewById(R.id.rc_item);
        btn_background = v.findViewById(R.id.btn_background);
        btn_sticker = v.findViewById(R.id.btn_sticker);
        btn_text = v.findViewById(R.id.btn_text);
        btn_save = v.findViewById(R.id.btn_save);
        btn_background.setOnClickListener(this);
        btn_sticker.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_background:
                showBackground();
                break;
            case R.id.btn_sticker:
                // Set before the adapter is attached, so taps on the new list reach
                // onStickerClick.
                isShowSticker = true;
                rc_item.setAdapter(new ItemAdapter(getActivity(), R.layout.item_asset, Untils.getListAsset(getActivity(), "STICKER"), this, false, Untils.assetPathSTICKER, false));
                break;
            case R.id.btn_text:
                // This fragment is the listener, so OK in the dialog arrives at onChangeColor.
                new TextDialog(getActivity(), this).show();
                break;
            case R.id.btn_save:
                savePicture();
                break;
        }
    }

    private void showBackground() {
        isShowSticker = false;
        rc_item.setAdapter(new ItemAdapter(getActivity(), R.layout.item_asset, Untils.getListAsset(getActivity(), "BGR"), this, true, Untils.assetPathBGR, true));
    }

    // ItemAdapter calls both callbacks on every tap, so each one acts only while its own list is shown.
    @Override
    public void onStickerClick(String url) {
        if (isShowSticker) {
            // Each tap adds a new view; earlier stickers stay, stacked in the centre.
            ImageView sticker = new ImageView(getActivity());
            // The name is resolved under the STICKER asset folder, the same folder the list was
            // read from.
            sticker.setImageDrawable(Untils.getDrawableFromAsset(getActivity(), "STICKER/" + url));
            frame_picture.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    public void onBackgroundClick(String url) {
        if (!isShowSticker) {
            // The url goes to Glide as given, unlike the sticker name, which gets a folder prefix.
            Glide.with(this).load(url).into(img_background);
        }
    }

    @Override
    public void onChangeColor(TextStickerModel textStickerModel) {
        TextView text = new TextView(getActivity());
        text.setText(textStickerModel.getText());
        text.setTextColor(textStickerModel.getColor());
        // A float size is taken in scaled pixels, so the label is 30 sp.
        text.setTextSize(30);
        // The font name from TextDialog is a file under the Font asset folder, where the dialog
        // listed it.
        text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Font/" + textStickerModel.getFont()));
        frame_picture.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Writes the picture as IMG_<formatted date>.JPG into FOLDER_APP, creating the folder if needed.
     */
    private void savePicture() {
        File folder = new File(Untils.FOLDER_APP);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, Untils.IMG + Untils.pictureNameDateFormat.format(new Date()) + Untils.JPG);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The capture of frame_picture holds the background, the cut-out and every sticker and
            // text added; quality 100 is the highest JPEG setting.
            Untils.getBitmapFromView(frame_picture).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Toast.makeText(getActivity(), getString(R.string.saved) + " " + file, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the stream when an exception came before the close in the try; after a
            // successful save the second close has no effect.
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes taps, so they do not fall through to the fragment below.
        view.findViewById(R.id.layoutRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
