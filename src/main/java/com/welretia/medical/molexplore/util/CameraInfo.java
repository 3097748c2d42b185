/*
 * Looks up the picture and preview sizes chosen by Util.getBiggestCameraSize for the camera
 * returned by Camera.open, caching both in static fields. Each getter calls fillInfo while its
 * field is null, so a failed lookup is retried on the next call.
 */
package com.welretia.medical.molexplore.util;

import android.hardware.Camera;
import android.util.Log;

public class CameraInfo {
    private static Camera.Size selectedPictureSize;
    private static Camera.Size selectedPreviewSize;

    public static final void fillInfo(){
        try {
            Camera camera=Camera.open();
            Camera.Parameters parameters=camera.getParameters();
            selectedPictureSize= Util.getBiggestCameraSize(parameters.getSupportedPictureSizes());
            selectedPreviewSize=Util.getBiggestCameraSize(parameters.getSupportedPreviewSizes());
            Log.i("BiggestPreviewSize","(" +selectedPreviewSize.width+", "+selectedPreviewSize.height+")");
            Log.i("BiggestPictureSize","(" +selectedPictureSize.width+", "+selectedPictureSize.height+")");
            // Released so that later code can open the camera again.
            camera.release();
        }
        catch(Exception e)
        {
            // On failure the fields keep their previous values, so the getters may return null.
            e.printStackTrace();
        }
    }

    public static Camera.Size getSelectedPictureSize() {
        if(selectedPictureSize==null)
            fillInfo();
        return selectedPictureSize;
    }

    public static Camera.Size getSelectedPreviewSize() {
        if(selectedPreviewSize==null)
            fillInfo();
        return selectedPreviewSize;
    }

}
