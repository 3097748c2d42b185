package com.welretia.medical.molexplore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The phone's back camera as the camera screen meets it: Robolectric's camera with the sizes, focus
 * modes and flash a phone offers, focusing at once and taking a solid-colour JPEG. Use it with
 * {@code @Config(shadows = DeviceCamera.class)}.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    /** The colour of the next pictures. */
    public static int color;

    @RealObject
    private Camera camera;

    /** The camera, the flash, 4 GB free and the camera and storage permissions granted. */
    public static void install(int pictureColor) {
        // Set before anything else so the first picture taken already has this colour.
        color = pictureColor;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // 2^20 blocks of ShadowStatFs's 4096-byte block size gives the 4 GB: 1,048,576 × 4096 = 4
        // GiB total, free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Camera device = Camera.open();
        Camera.Parameters parameters = device.getParameters();
        // Camera.Parameters lists are comma-separated, with sizes as width x height.
        parameters.set("picture-size-values", "1280x960,640x480");
        parameters.set("preview-size-values", "640x480,320x240");
        parameters.set("focus-mode-values", "auto,macro");
        // Released so the screen under test can open the camera itself.
        device.release();
    }

    /** The preview's surface comes up, as the window shows it. */
    public static void showSurface(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Only surfaceCreated is sent; surfaceChanged and surfaceDestroyed never reach the
        // callbacks.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs what the callbacks posted, so the preview is up when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        // Reports success at once, on the caller's thread, so a focus-then-shoot path goes
        // straight on.
        callback.onAutoFocus(true, camera);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // 40×30 keeps the 4:3 shape of the offered sizes, e.g. 1280x960, while staying small to
        // encode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Only the JPEG callback is called; shutter and raw are ignored, so jpeg must not be null.
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
