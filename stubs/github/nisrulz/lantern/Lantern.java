// Stand-in for the Lantern library's main class (github.nisrulz.lantern.Lantern, not served; the
// rest of that library lies in src/main/java): drives the camera torch through the framework
// CameraManager, pulses it with handler/pulseRunnable/pulseTime (public here because the app's
// MyAlarmActivity uses them), and turns it off when the observed lifecycle is destroyed.
package github.nisrulz.lantern;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class Lantern implements LifecycleEventObserver {

    private static final String TAG = "Lantern";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public long pulseTime = 1000;
    public final Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            enableTorchMode(!isFlashOn);
            handler.postDelayed(pulseRunnable, pulseTime);
        }
    };

    private final WeakReference<Activity> activityWeakRef;
    private FlashController flashController;
    private boolean isFlashOn;

    public Lantern(Activity activity) {
        activityWeakRef = new WeakReference<>(activity);
    }

    // Asks for the permission to write system settings (the library's screen-light control needs
    // it) by opening the system screen for it, when not yet granted.
    public Lantern checkAndRequestSystemPermission() {
        Activity activity = activityWeakRef.get();
        if (activity != null && !Settings.System.canWrite(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
        return this;
    }

    // True when the camera permission is granted and the device has a camera with a flash.
    public boolean initTorch() {
        Activity activity = activityWeakRef.get();
        if (activity == null
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return false;
        }
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        String cameraId = flashCameraId(cameraManager);
        if (cameraId == null) {
            return false;
        }
        flashController = new TorchController(cameraManager, cameraId);
        return true;
    }

    public Lantern enableTorchMode(boolean enable) {
        if (flashController != null) {
            if (enable) {
                flashController.on();
            } else {
                flashController.off();
            }
            isFlashOn = enable;
        }
        return this;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            handler.removeCallbacks(pulseRunnable);
            enableTorchMode(false);
            flashController = null;
            source.getLifecycle().removeObserver(this);
        }
    }

    private static String flashCameraId(CameraManager cameraManager) {
        if (cameraManager == null) {
            return null;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w(TAG, "no camera with a flash", e);
        }
        return null;
    }

    private static class TorchController implements FlashController {

        private final CameraManager cameraManager;
        private final String cameraId;

        TorchController(CameraManager cameraManager, String cameraId) {
            this.cameraManager = cameraManager;
            this.cameraId = cameraId;
        }

        @Override
        public void on() {
            setTorch(true);
        }

        @Override
        public void off() {
            setTorch(false);
        }

        private void setTorch(boolean enabled) {
            try {
                cameraManager.setTorchMode(cameraId, enabled);
            } catch (CameraAccessException | RuntimeException e) {
                Log.w(TAG, "torch " + (enabled ? "on" : "off") + " failed", e);
            }
        }
    }
}
