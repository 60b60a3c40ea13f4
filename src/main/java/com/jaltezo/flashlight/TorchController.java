/*
 * Static helpers that switch the torch through the camera2 CameraManager, always on the first
 * camera id the system lists. turnOn returns whether the call got through, so the caller can show
 * a busy message; turnOff only logs. Only CameraAccessException is caught.
 */
package com.jaltezo.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.util.Log;

public class TorchController {

    private static final String LOG_TAG = "flashlight";

    /**
     * setTorchMode exists from API 23; MainActivity calls these methods only behind an SDK_INT >=
     * 23 check.
     */
    @TargetApi(23)
    public static boolean turnOn(Context context) {
        try {
            CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
            String cameraId = cameraManager.getCameraIdList()[0];
            cameraManager.setTorchMode(cameraId, true);
            return true;
        } catch (CameraAccessException e) {
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @TargetApi(23)
    public static void turnOff(Context context) {
        try {
            CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
            String cameraId = cameraManager.getCameraIdList()[0];
            cameraManager.setTorchMode(cameraId, false);
        } catch (CameraAccessException e) {
            Log.e(LOG_TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
