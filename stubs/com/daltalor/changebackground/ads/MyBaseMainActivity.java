// Stand-in for the app's ad layer, which is not rebuilt here: a plain FragmentActivity.
package com.daltalor.changebackground.ads;

import android.support.v4.app.FragmentActivity;

public class MyBaseMainActivity extends FragmentActivity {
}
