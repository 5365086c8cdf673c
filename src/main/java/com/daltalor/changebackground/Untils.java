package com.daltalor.changebackground;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class Untils {
    public static final String PNG = ".PNG";
    public static final String JPG = ".JPG";
    public static final String COMPANYID = "com.daltalor";
    /**
     * Evaluated once when the class loads; the trailing slash lets a file name be appended
     * directly.
     */
    public static final String FOLDER_APP = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + "/Change Background/";
    public static final String FOLDER_BRUSH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            + "/Brush/";
    public static final String IMG = "IMG_";
    public static final String URI = "uri";
    public static final String assetPathBGR = "file:///android_asset/BGR/";
    public static final String assetPathSTICKER = "file:///android_asset/STICKER/";
    public static final String assetPathBORDER = "file:///android_asset/BORDER/";
    public static final String assetPathMN = "file:///android_asset/BGR/MN/";
    public static final String assetPathVH = "file:///android_asset/BGR/VH/";
    public static final String assetPathDO = "file:///android_asset/BGR/DO/";
    public static final String assetPathFR = "file:///android_asset/BGR/FR/";
    public static final String assetPathFUN = "file:///android_asset/BGR/FUN/";
    public static final String assetPathSN = "file:///android_asset/BGR/SN/";
    public static final String assetPathCS = "file:///android_asset/BGR/CS/";
    public static final String assetPathGD = "file:///android_asset/BGR/GD/";
    public static final String assetPathTIME = "file:///android_asset/BGR/TIME/";
    public static final String assetPathLOVE = "file:///android_asset/BGR/LOVE/";
    public static final SimpleDateFormat normalDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * The pattern yields 15 characters: an 8-digit date, an underscore and a 6-digit time.
     */
    public static SimpleDateFormat pictureNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public static Drawable getDrawableFromAsset(Context context, String strName)  {
        AssetManager assetManager = context.getAssets();
        InputStream ims = null;
        Drawable d = null;
        try {
            ims = assetManager.open(strName);
            d = Drawable.createFromStream(ims, null);
        } catch (IOException ex) {
            Log.e("open stickker", "Fail " + ex.getMessage());
            return null;
        } finally {
            try {
                if (ims != null) ims.close();
            } catch (IOException ignored) {
            }
        }
        return d;
    }
    /**
     * File names in the assets folder; empty when it cannot be listed.
     */
    public static ArrayList<String> getListAsset(Context context, String folder) {
        try {
            return new ArrayList<>(Arrays.asList(context.getAssets().list(folder)));
        } catch (IOException ex) {
            Log.e("list asset", "Fail " + ex.getMessage());
            return new ArrayList<>();
        }
    }
    public static Bitmap getBitmapFromView(View v) {
        Bitmap screenShot = null;
        try {

            // A view with zero width or height makes createBitmap throw; the catch swallows it and
            // null is returned, so call this only after layout.
            screenShot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenShot);

            Drawable bgDrawable = v.getBackground();
//has background drawable, then draw it on the canvas

            if (bgDrawable != null)
                bgDrawable.draw(c);
            else
//does not have background drawable, then draw white background on the canvas
                c.drawColor(Color.WHITE);
            v.draw(c);

        } catch (Exception e) {
            e.getMessage();
        }
        return screenShot;
    }
    /**
     * Loads a fixed font file from assets on every call; a missing file makes createFromAsset
     * fail.
     */
    public static Typeface getUTMSarahTypeFace(Context context){
     return    Typeface.createFromAsset(context.getAssets(), "Font/UTM Sarah.ttf");

    }
    /**
     * Same as above for "Font/UTM Cookies.ttf".
     */
    public static Typeface getUTMCookie(Context context){
        return    Typeface.createFromAsset(context.getAssets(), "Font/UTM Cookies.ttf");

    }
}
