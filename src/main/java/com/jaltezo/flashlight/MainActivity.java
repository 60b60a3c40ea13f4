/*
 * Single-screen flashlight with an on/off switch, a gear selector for steady or strobe light, a
 * sound toggle and a full-brightness screen panel. Every control funnels into onTorchToggled,
 * which uses TorchController on API 23+, the legacy Camera flash mode below that, or the screen
 * panel when hasFlash is false. Strobing is a chain of delayed GearToggleTask posts on the gear
 * view, kept alive by the shared strobing flag. The system brightness and music volume are read at
 * startup so they can be written back later, and push, analytics and ad services are wired in
 * onCreate.
 */
package com.jaltezo.flashlight;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltezo.flashlight.view.GearView;
import com.jaltezo.flashlight.view.LevelChangeListener;
import com.jaltezo.flashlight.view.SwitchButton1;
import com.jaltezo.flashlight.view.ToggleChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

import me.apptool.flashlight.BaseApplication;
import me.apptool.flashlight.R;
import me.melretix.opt.api.AdManager;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package-private so GearToggleTask can read the switch state when a strobe ends.
     */
    SwitchButton1 switchButton;
    private View ledButton;
    private View soundButton;
    private View ledLayout;
    private View ledCloseButton;
    /**
     * Strobe speed level: 1 means steady light, and index 0 from the view is stored as 11;
     * scheduleToggle turns it into a delay.
     */
    private int gearLevel = 1;
    /**
     * Its selected flag is the current strobe phase; GearToggleTask flips it and posts itself on
     * this view.
     */
    GearView gearView;
    private SurfaceView previewView;
    private SurfaceHolder previewHolder;
    /**
     * Legacy camera, opened only below API 23 when the torch is turned on; null means not open,
     * and each release site resets it to null.
     */
    private Camera camera;
    private Camera.Parameters cameraParameters;

    /**
     * Mirrors the sound button's selection; playClickSound checks it.
     */
    private boolean soundEnabled;
    private SoundPool soundPool;
    private int clickSoundId;
    private static final String LOG_TAG = "flashlight";
    private AudioManager audioManager;
    protected int maxVolume;
    /**
     * Music volume at startup, written back in onDetachedFromWindow because every click raises the
     * stream to its maximum.
     */
    private int originalVolume;
    /**
     * True while the delayed toggle chain runs; GearToggleTask reads it to decide whether to post
     * the next step.
     */
    boolean strobing = false;
    /**
     * System brightness on a 0–255 scale, read once in initSettings; it is the level restored
     * whenever the torch or panel goes off.
     */
    private int screenBrightness;

    private ToggleChangeListener toggleListener = new ToggleListener(this);

    private LevelChangeListener levelListener = new BrightnessListener(this);

    /**
     * Scales a 0–255 value to the 0–1 float the window expects and applies it to this window only;
     * for example, 128 gives about 0.502.
     */
    private void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        wl.screenBrightness = brightness / 255f;
        this.getWindow().setAttributes(wl);
    }

    /**
     * Must run after setContentView and before initSettings, which attaches listeners to these
     * views.
     */
    private void bindViews() {
        gearView = findViewById(R.id.topGear);

        switchButton = findViewById(R.id.on_off);

        ledButton = findViewById(R.id.led);
        soundButton = findViewById(R.id.sound);
        ledLayout = findViewById(R.id.LedLayout);
        ledCloseButton = findViewById(R.id.ledClose);

        previewView = findViewById(R.id.preview);
        previewHolder = previewView.getHolder();

    }

    private void initSettings() {
        // Stays 0 when the brightness setting is missing, so the later restores set the window
        // brightness to 0.
        int value = 0;
        try {
            value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        screenBrightness = value;

        switchButton.setOnCheckedChangeListener(new CheckedChangeListener(this));
        gearView.setLevelChangeListener(levelListener);
        soundButton.setOnClickListener(this);
        ledButton.setOnClickListener(this);
        ledCloseButton.setOnClickListener(this);
        // Flips the sound button's selection, so a button that starts unselected leaves click
        // sound enabled, and the gear view is told the result.
        toggleSound();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Pool of one stream for the click sound; clickSoundId is the handle playClickSound plays.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        clickSoundId = soundPool.load(this, R.raw.btnclick, 1);

        // surface used as the camera preview target for the torch
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    /**
     * Order matters: views are bound and listeners attached before the binder, push and ad setup.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bindViews();
        initSettings();
        try {
            // A null binder or a failed start is caught here, so the screen still loads;
            // BinderStarter instead checks for null first.
            BaseApplication.getInstance().getMainBinder().start();
        } catch (Exception e) {
        }

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
        mPushAgent.setMessageHandler(new MessageHandler(this));

        AdManager.preloadAd(this);
    }

    /**
     * Releases the sound pool and any open legacy camera, nulling each, then frees ad resources.
     */
    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        AdManager.releaseAd(this);
        super.onDestroy();
    }

    /**
     * Writes back the music volume captured in initSettings, undoing the maximum set by
     * playClickSound.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                originalVolume, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * On API 14 and above the light keeps running after the screen is left while the switch is on
     * or a strobe runs; only otherwise is the torch turned off and the camera freed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= 14) {
            if (switchButton.isChecked() || strobing) {
                return;
            }
        }

        if (hasFlash()) {
            turnOffTorch();
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * The first back press only turns lights off; only when neither the switch nor the panel is on
     * does it free the camera and show the exit interstitial, whose callback finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (switchButton.isChecked() || ledButton.isSelected()) {
            if (switchButton.isChecked()) {
                // Unchecking fires CheckedChangeListener, which turns the torch off.
                switchButton.setChecked(false);
            } else {
                // Without a flash this call itself closes the panel, so the isSelected check below
                // is then false and the panel is not reopened.
                onTorchToggled(false);
            }
            if (ledButton.isSelected()) {
                toggleLed();
            }
            return;
        }

        if (camera != null) {
            camera.release();
        }
        camera = null;

        AdManager.showInterstitial(this, new ExitCallback(this));
    }

    /**
     * API 23+ switches off through TorchController; older versions clear torch mode on the open
     * camera, only when OFF is supported and torch is the current mode. Both paths restore the
     * stored brightness, and errors are only logged.
     */
    private void turnOffTorch() {
        if (Build.VERSION.SDK_INT >= 23) {
            TorchController.turnOff(this);
            setScreenBrightness(screenBrightness);
        } else {
            if (camera != null) {
                // Turn the flash off
                try {
                    cameraParameters = camera.getParameters();
                    // getSupportedFlashModes returns null when flash modes are not supported,
                    // hence the null check.
                    List flashModes = camera.getParameters().getSupportedFlashModes();
                    if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        if (cameraParameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(cameraParameters);
                        }
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
            setScreenBrightness(screenBrightness);
        }
    }

    /**
     * API 23+ asks TorchController and shows the busy message if it fails. Older versions open the
     * legacy camera once, attach the preview surface and start preview before setting torch mode.
     */
    private void turnOnTorch() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!TorchController.turnOn(this)) {
                showCameraBusy();
            }
        } else {
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (Exception e) {
                    // A failed open shows the busy message and returns with camera still null, so
                    // the next call tries to open it again.
                    showCameraBusy();
                    return;
                }
                try {
                    camera.setPreviewDisplay(previewHolder);
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
                try {
                    camera.startPreview();
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
            try {
                cameraParameters = camera.getParameters();
                List flashModes = camera.getParameters().getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParameters);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
            // Legacy path only: brightness goes 10 steps above the stored level; a stored 120
            // becomes 130/255, about 0.51.
            setScreenBrightness(this.screenBrightness + 10);
        }
    }

    /**
     * On API 23+ returns true without a check; below that it checks the CAMERA grant.
     */
    private boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT >= 23 ||
                PackageManager.PERMISSION_GRANTED == this.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
    }

    /**
     * The delay shrinks as the level rises: level 2 waits 1000 ms, level 11 waits 100 ms. Each
     * post flips one phase, so a full on-off cycle takes two delays.
     */
    public void scheduleToggle() {
        int delay = 1200 - gearLevel * 100;
        gearView.postDelayed(new GearToggleTask(this), delay);
    }

    /**
     * Any level other than 1 starts a chain only if none is running, so a speed change mid-strobe
     * just alters the next delay instead of starting a second chain.
     */
    public void onGearChanged(int levelIndex) {
        gearLevel = levelIndex;
        if (levelIndex == 0) {
            gearLevel = 11;
        }

        if (gearLevel == 1) {
            strobing = false;
            onTorchToggled(switchButton.isChecked());
        } else if (!strobing) {
            strobing = true;
            scheduleToggle();
        }
    }

    /**
     * Without a usable flash the requested state is ignored and the panel is toggled instead, so
     * two calls in a row open and then close it.
     */
    public void onTorchToggled(boolean on) {
        if (hasFlash()) {
            if (on) {
                turnOnTorch();
            } else {
                turnOffTorch();
            }
        } else {
            toggleLed();
        }
    }

    /**
     * The LED button's selected flag is the panel's state: showing it sets brightness 255, hiding
     * it restores the stored level.
     */
    public void toggleLed() {
        if (ledButton.isSelected()) {
            ledButton.setSelected(false);
            ledLayout.setVisibility(View.GONE);
            setScreenBrightness(screenBrightness);
        } else {
            ledButton.setSelected(true);
            ledLayout.setVisibility(View.VISIBLE);
            setScreenBrightness(255);
        }
    }

    public void toggleSound() {
        if (soundButton.isSelected()) {
            soundButton.setSelected(false);
            soundEnabled = false;
        } else {
            soundButton.setSelected(true);
            soundEnabled = true;
        }
        gearView.setSoundEnabled(soundEnabled);
    }

    /**
     * Raises the music stream to its maximum on every call, even with sound off; only the play
     * depends on soundEnabled.
     */
    public void playClickSound() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                maxVolume, 0);
        if (soundEnabled) {
            soundPool.play(clickSoundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * While strobing a toast is shown, which needs no tap; otherwise the dialog cannot be
     * dismissed by back or an outside tap, only by OK.
     */
    public void showCameraBusy() {
        if (this.strobing) {
            Toast.makeText(this, R.string.camera_useing, Toast.LENGTH_LONG)
                    .show();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.camera_useing);
            dialog.setCancelable(false);
            dialog.setNegativeButton("OK",
                    new DialogDismissListener(this));
            dialog.show();
        }

    }

    /**
     * Both the permission check and the system flash feature are required; if either fails,
     * controls fall back to the screen panel.
     */
    public boolean hasFlash() {
        PackageManager pm = this.getPackageManager();
        return hasCameraPermission() && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound:
                playClickSound();
                toggleSound();
                break;
            // No break here: the LED button plays the click and falls through into ledClose, which
            // toggles the panel without a sound.
            case R.id.led:
                playClickSound();
            case R.id.ledClose:
                toggleLed();
                break;
        }

    }
}
