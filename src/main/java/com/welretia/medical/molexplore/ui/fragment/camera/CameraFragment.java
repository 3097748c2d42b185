package com.welretia.medical.molexplore.ui.fragment.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.service.media.MediaService;
import com.welretia.medical.molexplore.util.CameraInfo;
import com.welretia.medical.molexplore.util.Util;
import com.welretia.medical.molexplore.view.CustomSurfaceView;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The Camera 1 preview of the camera screen. A tap on the preview focuses and takes the picture,
 * which waits on the stopped preview until the footer's OK hands it to the listener with the
 * preview's size, or its cancel drops it. Flash, macro, mask and overlay follow the footer's
 * states. The camera is held from onResume to onPause only.
 */
@EFragment(R.layout.fragment_camera)
public class CameraFragment extends Fragment implements ICameraFragment, SurfaceHolder.Callback {

    /**
     * Indexed by the footer's flash status: FLASH_ON, FLASH_OFF, FLASH_AUTO.
     */
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_ON,
            Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO};

    @App
    MolexploreApplication application;

    @Bean
    MediaService mediaService;

    @ViewById(R.id.surfaceView)
    CustomSurfaceView surfaceView;

    Camera camera;
    /**
     * Tracks the surface from surfaceCreated to surfaceDestroyed. The preview starts only once
     * both the surface and the camera are there, whichever of them comes last.
     */
    private boolean surfaceReady;
    /**
     * The JPEG taken and not yet accepted or cancelled.
     */
    private byte[] picture;
    private Listener listener;
    private FooterCameraFragment footerFragment;

    @AfterViews
    void setUpViews() {
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // CameraInfo opens and releases the camera itself, so it is asked before the camera is
        // held here.
        Camera.Size pictureSize = CameraInfo.getSelectedPictureSize();
        Camera.Size previewSize = CameraInfo.getSelectedPreviewSize();
        // Camera.open() opens the first back-facing camera and can fail while another app holds
        // it.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(parameters);
        // The screen is portrait and the sensor landscape: the preview turns a quarter, and the
        // view takes the preview's size the other way round.
        camera.setDisplayOrientation(90);
        surfaceView.setAspectRatio(previewSize.height, previewSize.width);
        // setCameraParameters reads footerFragment, so setFooterFragment must be called before the
        // first onResume.
        setCameraParameters();
        // Starts the preview now only if the surface already exists. Otherwise surfaceCreated
        // starts it.
        resetCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on every pause so that other apps can use the camera. The null keeps
        // resetCamera from touching it until the next onResume.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        resetCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Drops any picture waiting and shows the live preview again, once both the camera and the
     * surface are there.
     */
    @Override
    public void resetCamera() {
        // Cleared first, so a new tap can take a picture even when the preview cannot start yet.
        picture = null;
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                // If the display cannot be set there is no preview, and the error is only logged.
                Log.e("Camera", e.getMessage());
            }
        }
    }

    /**
     * The footer's flash state, where the device has a flash, and its focus state, where the
     * camera offers that mode.
     */
    private void setCameraParameters() {
        Camera.Parameters parameters = camera.getParameters();
        if (Util.isFlashAvaliable(getActivity())) {
            // The footer's flash status indexes FLASH_MODES, so it must be 0, 1 or 2.
            parameters.setFlashMode(FLASH_MODES[footerFragment.getFlashStatus()]);
        }
        String focusMode = footerFragment.getFocusStatus() == FooterCameraFragment.FOCUS_MACRO ?
                Camera.Parameters.FOCUS_MODE_MACRO : Camera.Parameters.FOCUS_MODE_AUTO;
        // setParameters rejects an unsupported mode, so such a mode is skipped and the previous
        // focus mode stays.
        if (parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        camera.setParameters(parameters);
    }

    @Click(R.id.surfaceView)
    void takePicture() {
        // A picture already waits for OK or cancel: the preview is stopped until then.
        if (picture != null) {
            return;
        }
        // The picture is taken whether or not the focus succeeded.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // Only the JPEG callback is given. Taking a picture stops the preview, which stays
                // stopped until resetCamera.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        picture = data;
                        footerFragment.setButtonsAcceptCancelVisible();
                    }
                });
            }
        });
    }

    @Override
    public void okImageButton() {
        // Reached only after a picture has been taken, so picture must be non-null here.
        Bitmap taken = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        // The picture comes as the sensor sees it: the same quarter turn as the preview.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Width and height swap, so a 1920x1080 JPEG becomes 1080x1920. Passing true filters the
        // turned bitmap.
        Bitmap turned = Bitmap.createBitmap(taken, 0, 0, taken.getWidth(), taken.getHeight(), matrix, true);
        // The listener must be set before OK. It gets the upright bitmap and the preview's
        // on-screen size.
        listener.pictureTaken(turned, surfaceView.getWidth(), surfaceView.getHeight());
        resetCamera();
    }

    @Override
    public void cancelImageButton() {
        resetCamera();
    }

    @Override
    public void flashImageButton() {
        // Flash and macro both rebuild the two parameters from the footer's current states.
        setCameraParameters();
    }

    @Override
    public void macroImageButton() {
        setCameraParameters();
    }

    /**
     * The mask rings the round part of the preview that the saved photo keeps.
     */
    @Override
    public void maskImageButton() {
        getView().findViewById(R.id.camera_mask).setVisibility(
                footerFragment.getMaskStatus() == FooterCameraFragment.MASK_ON ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the photo see-through over the preview while the footer's overlay is on.
     */
    @Override
    public void overlayImageButton(Image image, ImageView imageWithAlpha) {
        if (footerFragment.getOverlayStatus() == FooterCameraFragment.OVERLAY_ON) {
            // Glide loads asynchronously and is tied to this fragment's lifecycle, so the image
            // may appear after the view is shown.
            Glide.with(this).load(image.getURI()).into(imageWithAlpha);
            imageWithAlpha.setVisibility(View.VISIBLE);
        } else {
            imageWithAlpha.setVisibility(View.GONE);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void setFooterFragment(FooterCameraFragment fragment) {
        this.footerFragment = fragment;
    }

    @Override
    public FooterCameraFragment getFooterFragment() {
        return footerFragment;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
