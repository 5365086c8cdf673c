/*
 * Robolectric tests of MainActivity's start-up and navigation. Launched with ACTION_MAIN, it shows
 * IntroFragment and moves to MainFragment after about four seconds of looper time, even across
 * recreation and a trip to the background. Launched with the open action, it shows MainFragment at
 * once. Counting fragments by class checks that recreation adds no duplicate screens, and the back
 * test checks that back pops an inner screen before finishing.
 */
package com.daltalor.changebackground;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;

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
        // Four seconds of looper time cover the intro, after which its content text is visible and
        // home is on top.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_content).getVisibility());
        assertTrue(TestApp.top(activity) instanceof MainFragment);
    }

    /**
     * Counts the fragments of one class that the support fragment manager holds.
     */
    private static int screens(MainActivity activity, Class<?> screen) {
        int count = 0;
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            count += screen.isInstance(fragment) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void recreatedActivityKeepsOneIntroAndHome() {
        ActivityController<MainActivity> controller = TestApp.launch(Intent.ACTION_MAIN);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Recreation after the intro must restore the existing fragments, not add a second intro
        // or home screen.
        controller.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, screens(controller.get(), IntroFragment.class));
        assertEquals(1, screens(controller.get(), MainFragment.class));
    }

    // Rotated at 1 s, then sent to the background before the intro's 4 s are up.
    @Test
    public void leavingDuringIntroStillEndsOnHome() {
        ActivityController<MainActivity> controller = TestApp.launch(Intent.ACTION_MAIN);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // State is saved while the intro's timer is still pending; the four idle seconds then pass
        // while the activity is stopped.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.start().resume();
        // Exactly one home screen, on top, after the return to the foreground.
        assertEquals(1, screens(controller.get(), MainFragment.class));
        assertTrue(TestApp.top(controller.get()) instanceof MainFragment);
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
        // The first back pops the history entry; the second, with nothing left on the back stack,
        // finishes the activity.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(TestApp.top(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
