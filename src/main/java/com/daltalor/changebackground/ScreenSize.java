package com.daltalor.changebackground;

import android.content.res.Resources;

public class ScreenSize {
    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
