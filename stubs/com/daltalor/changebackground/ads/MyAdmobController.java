// Stand-in for the app's ad controller, which is not rebuilt here: there are no ad callbacks to release.
package com.daltalor.changebackground.ads;

public class MyAdmobController {

    public static void releaseQC_Callbacks() {
    }
}
