/*
 * Splash screen that fades in the title after 1.5 seconds and the content after 2.5 seconds, each
 * over 3 seconds, then adds the main screen at 4 seconds. All three steps run on one Handler, and
 * onDestroyView removes its pending callbacks so none of them fire after the view is gone.
 */
package com.daltalor.changebackground.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.daltalor.changebackground.R;
import com.daltalor.changebackground.Untils;

public class IntroFragment extends Fragment {
    View v;
    TextView tv,content;
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_intro, container,false);
        tv = v.findViewById(R.id.text_title);
        content = v.findViewById(R.id.text_content);
        tv.setTypeface(Untils.getUTMSarahTypeFace(getActivity()));
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The animation set on the view starts when the now-visible view is next drawn.
                tv.setAnimation(fadeIn);
                tv.setVisibility(View.VISIBLE);

            }
        }, 1500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadein2 = new AlphaAnimation(0.0f, 1.0f);
                fadein2.setInterpolator(new DecelerateInterpolator());
                fadein2.setDuration(3000);
                content.setAnimation(fadein2);
                content.setVisibility(View.VISIBLE);

            }
        }, 2500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A restored intro under other screens adds no second home screen.
                if (getFragmentManager().findFragmentById(R.id.frame_container) != IntroFragment.this) {
                    return;
                }
                MainFragment mainFragment = new MainFragment();
                // The main screen is added on top without a back stack entry.
                // commitAllowingStateLoss keeps this delayed commit from throwing if the
                // activity's state has already been saved.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .add(R.id.frame_container, mainFragment, MainFragment.class.getName()).commitAllowingStateLoss();
            }
        }, 4000);
        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this Handler.
        handler.removeCallbacksAndMessages(null);
    }
}
