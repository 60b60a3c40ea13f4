/*
 * Robolectric tests of the flashlight's custom views, each built on a plain Activity. They cover
 * SimpleSwitchView's tap halves, GearView's snap rounding and its music-volume tick, and how
 * SwitchButton1 settles after a drag. Touches are dispatched with chosen y positions and event
 * times. GearView's currentLevel and dragOffset are set directly from the same package, and its
 * animation-end listener is called by hand.
 */
package com.jaltezo.flashlight.view;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static void touch(View view, int action, float y, long time) {
        // x is fixed at 10 and downTime at 0, so only y and eventTime vary between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 10, y, 0));
    }

    @Test
    public void simpleSwitchTellsOnlyChangesFromTheReleasedHalf() {
        SimpleSwitchView view = new SimpleSwitchView(activity);
        List<Boolean> told = new ArrayList<>();
        view.setChangedListener(told::add);
        // Taps at y 10 and 20 land in the top half and y 190 in the bottom. The result [true,
        // false] shows that the repeat tap at 20 reported nothing because the state did not
        // change.
        for (float y : new float[] {10, 20, 190}) {
            touch(view, ACTION_DOWN, y, 0);
            touch(view, ACTION_UP, y, 0);
        }
        assertEquals(Arrays.asList(true, false), told);
    }

    @Test
    public void gearSnapRoundsToTheNearestSegmentAndWrapsAroundTheStrip() {
        GearView gear = new GearView(activity);
        List<Integer> levels = new ArrayList<>();
        gear.setLevelChangeListener(levels::add);
        // {level, offset}: x 130 rounds up, x 120 down, x -50 wraps to 500, x 600 wraps to 50
        float[][] releases = {{1, -80}, {1, -70}, {1, 100}, {10, -100}};
        for (float[] release : releases) {
            // Each case sets a level and a drag offset, then ends the snap as if its animation had
            // finished. The offset must be back to 0 afterwards.
            gear.currentLevel = (int) release[0];
            gear.dragOffset = release[1];
            new GearAnimationListener(gear).onAnimationEnd(null);
            assertEquals(0, gear.dragOffset, 0);
        }
        // The expected levels are 3, 2, 10 and 1. From level 1, an offset of −80 moves two
        // segments but −70 moves only one.
        assertEquals(Arrays.asList(3, 2, 10, 1), levels);
    }

    @Test
    public void gearTickRaisesMusicVolumeUntilTheDialIsDetached() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 is set first so that the restore on detach can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        GearView gear = new GearView(activity);
        activity.setContentView(gear);
        gear.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 100, 10, 0));
        gear.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_MOVE, 100, 10, 0));
        // A down followed by a move at the same point already raises the music stream to its
        // maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Replacing the content view detaches the gear, which puts the volume back to 3.
        activity.setContentView(new View(activity));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void switchDragSettlesOnTheHalfItIsReleasedIn() {
        SwitchButton1 button = new SwitchButton1(activity);
        activity.setContentView(button);
        List<Boolean> told = new ArrayList<>();
        button.setOnCheckedChangeListener((view, checked) -> told.add(checked));
        // Both drags start at y 150 and release at y 120 and y 50, 500 ms after the down. Only one
        // true is reported, so one drag changed the state and the button ends up checked.
        for (float dy : new float[] {30, 100}) {
            touch(button, ACTION_DOWN, 150, 0);
            touch(button, ACTION_MOVE, 150 - dy, 500);
            touch(button, ACTION_UP, 150 - dy, 500);
            // One second of fake time lets the settle finish before the next drag starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList(true), told);
        assertTrue(button.isChecked());
    }
}
