package com.daltalor.changebackground;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.daltalor.changebackground.Activity.MainActivity;
import com.daltalor.changebackground.Fragment.HistoryImageFragment;
import com.daltalor.changebackground.Fragment.IntroFragment;
import com.daltalor.changebackground.Fragment.MainFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestApp.resetStorage();
    }

    @Test
    public void launcherShowsIntroThenHome() {
        MainActivity activity = TestApp.start(Intent.ACTION_MAIN);
        assertTrue(TestApp.top(activity) instanceof IntroFragment);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_title).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_content).getVisibility());
        assertTrue(TestApp.top(activity) instanceof MainFragment);
    }

    @Test
    public void openActionShowsHomeAtOnce() {
        assertTrue(TestApp.top(TestApp.start("open")) instanceof MainFragment);
    }

    // Also the home screen's history button.
    @Test
    public void backPopsInnerScreenThenFinishes() {
        MainActivity activity = TestApp.start("open");
        activity.findViewById(R.id.btn_history).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(TestApp.top(activity) instanceof HistoryImageFragment);
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(TestApp.top(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
