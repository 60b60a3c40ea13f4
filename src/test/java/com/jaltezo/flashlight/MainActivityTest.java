/*
 * Robolectric tests that drive MainActivity through its controller. Launch gives camera "0" a
 * flash with the torch off, sets system brightness to 102, and resets AdManager's static strategy
 * by reflection. Each test then dispatches touches, clicks, back presses or push messages and
 * advances the main looper's fake clock. It reads the results from the shadow camera's torch mode,
 * view visibility and selection, window brightness and started intents. The blink tests rely on a
 * step of 1200 − level·100 ms.
 */
package com.jaltezo.flashlight;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jaltezo.flashlight.view.SwitchButton1;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.apptool.flashlight.BaseApplication;
import me.apptool.flashlight.R;
import me.melretix.opt.api.AdManager;
import me.melretix.opt.api.Strategy;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CameraManager cameraManager;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the flash feature reported, the switch drives the torch instead of the screen
        // light.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Starting with the torch off gives every test a known state.
        cameraManager.setTorchMode("0", false);
        // 102 is the value that closing the LED screen must restore, as 102/255 ≈ 0.4 in the
        // window attributes.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // The static field outlives a single activity, so clearing it lets a later non-null value
        // prove that this launch set it.
        strategy().set(null, null);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is MainActivity, so the test starts what the
        // home screen would.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private boolean torch() {
        return shadowOf(cameraManager).getTorchMode("0");
    }

    private static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task due by then, so
        // delayed blink steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x, float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState. With no move between
        // down and up, the pair is a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tapSwitch() {
        touch(view(R.id.on_off), ACTION_DOWN, 10, 100);
        touch(view(R.id.on_off), ACTION_UP, 10, 100);
        // One second of fake time lets work posted by the tap finish before the next check.
        idle(1000);
    }

    private static Field strategy() throws Exception {
        // The field is private and static, so it is read with get(null) and written with set(null,
        // value).
        Field field = AdManager.class.getDeclaredField("strategy");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void startShowsMainScreenAndRunsMainBinder() throws Exception {
        assertTrue(activity.getApplication() instanceof BaseApplication);
        for (int id : new int[] {R.id.topGear, R.id.on_off, R.id.ledClose, R.id.preview}) {
            assertNotNull(view(id));
        }
        assertEquals("LED", ((Button) view(R.id.led)).getText().toString());
        assertEquals("Sound", ((Button) view(R.id.sound)).getText().toString());
        assertEquals(View.GONE, view(R.id.LedLayout).getVisibility());
        // A strategy is present again after launch, so starting the MainBinder ran
        // AdManager.initAds.
        assertNotNull(strategy().get(null));
    }

    @Test
    public void switchTapTogglesTorchOrScreenLightWithoutFlash() {
        tapSwitch();
        assertTrue(torch());
        tapSwitch();
        assertFalse(torch());

        // The flash feature is dropped after launch, so the next tap shows LedLayout and the torch
        // stays off.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        tapSwitch();
        assertFalse(torch());
        assertEquals(View.VISIBLE, view(R.id.LedLayout).getVisibility());
    }

    @Test
    public void gearDragOfTwoSegmentsBlinksTorchAtLevelThree() {
        View gear = view(R.id.topGear);
        // A 100 px leftward drag, from x 200 to x 100. Per the test name, this is two segments and
        // lands on level three.
        touch(gear, ACTION_DOWN, 200, 10);
        touch(gear, ACTION_MOVE, 100, 10);
        touch(gear, ACTION_UP, 100, 10);
        List<Long> changes = new ArrayList<>();
        boolean lit = false;
        // Three hundred samples 10 ms apart cover 3 s of fake time, and the uptime of each torch
        // flip is recorded.
        for (int i = 0; i < 300; i++) {
            idle(10);
            if (torch() != lit) {
                lit = !lit;
                changes.add(SystemClock.uptimeMillis());
            }
        }
        // At least one flip on and one flip off are needed. Their gap at level 3 should be 1200 −
        // 3·100 = 900 ms.
        assertTrue(changes.size() >= 2);
        // the clock may run a frame (15 ms) past a step when the window relayouts
        assertEquals(1200 - 3 * 100, changes.get(1) - changes.get(0), 20);
    }

    @Test
    public void levelZeroBlinksAsElevenAndLevelOneHoldsTheSwitchState() {
        // The torch is switched on first, so level 1 later has an on state to hold.
        tapSwitch();
        // Level 0 blinks as level 11 would: 1200 − 11·100 = 100 ms per step, so the torch reads on
        // after 100 ms and off 100 ms later.
        activity.onGearChanged(0);
        idle(100);
        assertTrue(torch());
        idle(100);
        assertFalse(torch());

        activity.onGearChanged(1);
        // Ten checks 50 ms apart span 500 ms with the torch on throughout, so level 1 does not
        // blink.
        for (int i = 0; i < 10; i++) {
            idle(50);
            assertTrue(torch());
        }
    }

    @Test
    public void ledButtonLightsScreenAndCloseRestoresBrightness() {
        // Selecting LED shows the light layout and sets window brightness to full, 1.0.
        view(R.id.led).performClick();
        assertTrue(view(R.id.led).isSelected());
        assertEquals(View.VISIBLE, view(R.id.LedLayout).getVisibility());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);

        view(R.id.ledClose).performClick();
        assertFalse(view(R.id.led).isSelected());
        assertEquals(View.GONE, view(R.id.LedLayout).getVisibility());
        // Closing brings back 102/255 ≈ 0.4, the system setting written at launch.
        assertEquals(102 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void soundButtonFlipsAndClickSoundFollowsIt() throws Exception {
        // soundPool is private, so it is read by reflection and its plays are inspected through
        // its shadow.
        Field field = MainActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) field.get(activity));
        View sound = view(R.id.sound);
        assertTrue(sound.isSelected());

        sound.performClick();
        assertFalse(sound.isSelected());
        // Clearing earlier plays means the check below sees only what this tap played.
        sounds.clearPlayed();
        tapSwitch();
        assertFalse(sounds.wasResourcePlayed(R.raw.btnclick));

        sound.performClick();
        assertTrue(sound.isSelected());
        tapSwitch();
        assertTrue(sounds.wasResourcePlayed(R.raw.btnclick));
    }

    @Test
    public void backTurnsTorchOffBeforeExitingThroughTheInterstitial() {
        tapSwitch();
        // The first back press while lit turns the torch off, hides LedLayout and leaves the
        // activity running.
        activity.onBackPressed();
        assertFalse(torch());
        assertEquals(View.GONE, view(R.id.LedLayout).getVisibility());
        assertFalse(activity.isFinishing());
        SwitchButton1 button = (SwitchButton1) view(R.id.on_off);
        assertFalse(button.isChecked());
        // The canvas shadow's description records what was drawn, including the bitmap's resource
        // name. "ic_switch_off" shows that the off image was painted.
        Canvas canvas = new Canvas(Bitmap.createBitmap(80, 200, Bitmap.Config.ARGB_8888));
        button.draw(canvas);
        assertTrue(shadowOf(canvas).getDescription().contains("ic_switch_off"));

        // A second back press, with the torch already off, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsLoadedHouseAppWhoseCloseFinishes() throws Exception {
        // A single house app already marked isLoaded with instWeight 1, so the back press has an
        // interstitial to show without fetching an image.
        strategy().set(null, Strategy.parseJson(
                "{\"apps\":[{\"type\":0,\"isLoaded\":true,\"instWeight\":1,\"pkgName\":\"com.example.house\"}]}"));
        activity.onBackPressed();
        // The application shadow returns the popup that the back press opened.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(activity.isFinishing());

        // close_btn comes from the ad library's R class; clicking it finishes the activity.
        popup.getContentView().findViewById(me.zsh.opt.R.id.close_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopKeepsSwitchedOnTorchElseTurnsItOff() throws Exception {
        tapSwitch();
        controller.pause().stop();
        // Stop keeps a torch that the switch turned on.
        assertTrue(torch());

        controller.restart().resume();
        tapSwitch();
        // After the switch is turned off, the torch is lit directly. Stop must then turn it off
        // because the switch is off.
        cameraManager.setTorchMode("0", true);
        controller.pause().stop();
        assertFalse(torch());

        // a device with no camera at all
        controller.restart().resume();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        shadowOf(cameraManager).removeCamera("0");
        // There is no assertion here: the test passes only if stop completes with no flash and no
        // camera "0".
        controller.pause().stop();
    }

    @Test
    public void pushMessageRestartsBinderAndClickOpensItsIntent() throws Exception {
        PushAgent agent = PushAgent.getInstance(activity);
        strategy().set(null, null);
        // A custom push message starts the MainBinder again. idle(0) runs posted tasks that are
        // due now, after which the strategy is rebuilt.
        agent.getMessageHandler().dealWithCustomMessage(activity, new UMessage());
        idle(0);
        assertNotNull(strategy().get(null));

        UMessage msg = new UMessage();
        // The custom JSON's action and uri become the started intent's action and data.
        msg.custom = "{\"action\":\"android.intent.action.VIEW\",\"uri\":\"http://example.com/news\"}";
        agent.getNotificationClickHandler().dealWithCustomAction(activity, msg);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.com/news", started.getDataString());

        // Malformed custom JSON starts MainActivity instead.
        msg.custom = "{bad json";
        agent.getNotificationClickHandler().dealWithCustomAction(activity, msg);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
