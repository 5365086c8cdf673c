/*
 * Starts the app's single screen: it places a first fragment into R.id.frame_container, builds an
 * exit confirmation dialog, logs a "vao_app" analytics event and sets up the rate-this-app prompt.
 * Which first fragment is shown depends on the launching intent's action, chosen in
 * getIntentfromResult. Back presses either pop the fragment back stack or, when it is empty,
 * release the ad callbacks and close the activity.
 */
package com.daltalor.changebackground.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daltalor.changebackground.Fragment.IntroFragment;
import com.daltalor.changebackground.Fragment.MainFragment;
import com.daltalor.changebackground.R;
import com.daltalor.changebackground.ads.MyAdmobController;
import com.daltalor.changebackground.ads.MyBaseMainActivity;
import com.kobakei.ratethisapp.RateThisApp;

public class MainActivity extends MyBaseMainActivity {
    FragmentManager mFragmentManager;
    FragmentTransaction mTransaction;
    MainFragment mMainFragment;
    IntroFragment mIntroFragment;
    int uiOptions;
    View decorView;
    AlertDialog.Builder dialogExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the fragment is added into R.id.frame_container from
        // that layout. A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getIntentfromResult();
        }
        initDialogExit();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
        Bundle bun = new Bundle();
        bun.putString("action", "vao_app");
        firebaseAnalytics.logEvent("vao_app", bun);
        // App Rate
        RateThisApp.Config config = new RateThisApp.Config(1, 5);
        config.setTitle(R.string.my_own_title);
        config.setMessage(R.string.my_own_message);
        config.setYesButtonText(R.string.my_own_rate);
        config.setNoButtonText(R.string.my_own_thanks);
        config.setCancelButtonText(R.string.my_own_cancel);
        // The link is built from the installed package name, so it follows whatever applicationId
        // the build uses.
        config.setUrl("https://play.google.com/store/apps/details?id="+this.getPackageName());
        RateThisApp.init(config);
        RateThisApp.onCreate(MainActivity.this);
        // Any exception from showing the rate dialog is swallowed, so startup carries on without
        // the prompt.
        try {
            RateThisApp.showRateDialogIfNeeded(MainActivity.this);
        }catch (Exception e){

        }

    }
    /**
     * Only configures the builder; a dialog appears only when something calls show() on
     * dialogExit. "Yes" finishes the activity, and "No" has a null listener, so it just dismisses.
     */
    private void initDialogExit() {
        dialogExit = new AlertDialog.Builder(MainActivity.this);
        dialogExit.setTitle(getString(R.string.closeapp));
        dialogExit.setMessage(getString(R.string.closeapp2));
        dialogExit.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialogExit.setNegativeButton(getString(R.string.no), null);
    }
    private void setFullScreen() {
        decorView = getWindow().getDecorView();
        // Replaces every other system UI flag with FULLSCREEN alone, so flags set earlier on the
        // decor view are cleared.
        uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

    }

    /**
     * Adds the IntroFragment but tags it with MainFragment's class name, so a findFragmentByTag
     * lookup with that name returns the intro screen on this path.
     */
    private void setMainFragment() {

        mIntroFragment=new IntroFragment();
        mMainFragment = new MainFragment();
        mFragmentManager = getSupportFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.add(R.id.frame_container, mIntroFragment, MainFragment.class.getName()).commit();
    }


    @Override
    public void onBackPressed() {
        // This file never adds a transaction to the back stack, so the count grows only through
        // other code; with zero entries a back press always exits.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            MyAdmobController.releaseQC_Callbacks();

            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }

    }

    /**
     * getAction() must be non-null here, since equals is called on it. An "open" action goes
     * straight to MainFragment; any other action shows the intro.
     */
    public void getIntentfromResult() {
        if (getIntent().getAction().equals("open")) {
            mMainFragment = new MainFragment();
            mFragmentManager = getSupportFragmentManager();
            mTransaction = mFragmentManager.beginTransaction();
            // The animations are set before add, so they apply to this transaction; the pop
            // animations take effect only if the transaction is later popped from the back stack.
            mTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            mTransaction.add(R.id.frame_container, mMainFragment, MainFragment.class.getName()).commit();
        } else {
            setMainFragment();
        }

    }


}
