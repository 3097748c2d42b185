/*
 * Contract between a camera screen and its footer: the camera fragment exposes itself, holds a
 * footer fragment, reacts to each footer button, and reports captured bitmaps with their size, and
 * footer refreshes, through a Listener.
 */
package com.welretia.medical.molexplore.ui.fragment.camera;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.domain.entity.Image;

public interface ICameraFragment {

    Fragment getFragment();

    void setFooterFragment(FooterCameraFragment fragment);
    FooterCameraFragment getFooterFragment();

    void overlayImageButton(Image image, ImageView imageWithAlpha);

    void macroImageButton();

    void cancelImageButton();

    void okImageButton();

    void flashImageButton();

    void maskImageButton();

    void setListener(Listener listener);

    interface Listener {
        void pictureTaken(Bitmap bitmap, int width, int height);

        void updateFooter();
    }

    void resetCamera();

}
