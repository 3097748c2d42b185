/*
 * Tests the camera fragment's toolbar toggles in a Robolectric-built camera activity, opened for a
 * dot that holds a red and a green photo. Setup resets the session and sets the front orientation
 * and the stored user's first profile. It installs DeviceCamera, starts the main screen, then
 * builds the camera activity with the "dot" and "fragment" extras. It idles the main looper so the
 * nested preview fragment exists before it is looked up. Tests press buttons through click(),
 * which idles after each press so posted work has run before the asserts. overlaid() reads the
 * overlay's centre pixel to tell which photo it shows.
 */
package com.welretia.medical.molexplore.ui.fragment.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import com.welretia.medical.molexplore.DeviceCamera;
import com.welretia.medical.molexplore.Photos;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.ui.activities.CameraActivity;
import com.welretia.medical.molexplore.ui.activities.CameraActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The camera's toggles, on the camera of a dot with a red and a green photo, as its pop-up opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceCamera.class)
public class CameraFragmentTest {

    /**
     * The camera activity built in setup; every view lookup in the tests goes through it.
     */
    private CameraActivity screen;
    /**
     * The preview fragment, reached through two fragment managers; parameters() reads its camera
     * field.
     */
    private CameraFragment preview;

    @Before
    public void openTheCamera() throws Exception {
        Session.reset(true);
        // Orientation and profile are set on the application before the activity is built, so they
        // are in place when it is created.
        MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
        MolexploreApplication.setCurrentProfile(Session.storeUser("ana@example.org", "secret", "Ana").getProfiles().get(0));
        DeviceCamera.install(Color.BLUE);
        Session.startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity_.class);
        // Two photos, red then green: the overlay test expects green, and the drop test expects
        // red for clip position "1".
        intent.putExtra("dot", Photos.dotWithPhotos(Color.RED, Color.GREEN));
        intent.putExtra("fragment", "openCamera");
        screen = Robolectric.buildActivity(CameraActivity_.class, intent).setup().get();
        // Idling runs the posted fragment transactions, so the nested preview can be found on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in camera_container holds the preview in its child manager under
        // camera_preview_container; a null at either step fails setup with a NullPointerException.
        preview = (CameraFragment) screen.getSupportFragmentManager().findFragmentById(R.id.camera_container)
                .getChildFragmentManager().findFragmentById(R.id.camera_preview_container);
        // The preview's surface view is handed to DeviceCamera only after the lookup, since the
        // fragment must exist first.
        DeviceCamera.showSurface(preview.surfaceView);
    }

    /**
     * Clicks the view with this id, then idles the main looper so handlers the click posted have
     * run before the caller asserts.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the parameters from the preview's camera on each call, so each assert sees the mode
     * the latest click left.
     */
    private Camera.Parameters parameters() {
        return preview.camera.getParameters();
    }

    /**
     * Blocks in Session.waitFor until the overlay holds a BitmapDrawable, then returns the colour
     * at the bitmap's centre, which the tests compare with the photo colours.
     */
    private int overlaid() throws InterruptedException {
        ImageView overlay = screen.findViewById(R.id.image_view_camera_with_alpha);
        Session.waitFor(() -> overlay.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theFlashGoesOnOffAutoAndTheFocusMacroAuto() {
        // Starting state: flash on and macro focus. Flash clicks go on, off, then auto, and one
        // macro click switches macro to auto.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, parameters().getFlashMode());
        assertEquals(Camera.Parameters.FOCUS_MODE_MACRO, parameters().getFocusMode());
        click(R.id.flashImageButton);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters().getFlashMode());
        click(R.id.flashImageButton);
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, parameters().getFlashMode());
        click(R.id.macroImageButton);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters().getFocusMode());
    }

    @Test
    public void theMaskShowsAndHides() {
        // The first click shows the mask and the second sets it to GONE, not INVISIBLE.
        click(R.id.maskImageButton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.camera_mask).getVisibility());
        click(R.id.maskImageButton);
        assertEquals(View.GONE, screen.findViewById(R.id.camera_mask).getVisibility());
    }

    @Test
    public void theOverlayShowsTheNewestPhotoOverThePreview() throws Exception {
        // Showing the overlay loads the green photo; a second click hides it again with GONE.
        click(R.id.overlayImageButton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_view_camera_with_alpha).getVisibility());
        assertEquals(Color.GREEN, overlaid());
        click(R.id.overlayImageButton);
        assertEquals(View.GONE, screen.findViewById(R.id.image_view_camera_with_alpha).getVisibility());
    }

    @Test
    public void aThumbnailDroppedOnThePreviewIsTheOneOverlaid() throws Exception {
        View container = screen.findViewById(R.id.camera_relative_container);
        // The view has no getter for its drag listener, so it is read by reflection from
        // mListenerInfo and the drop is delivered to it directly.
        View.OnDragListener drop = ReflectionHelpers.getField(ReflectionHelpers.getField(container, "mListenerInfo"), "mOnDragListener");
        // The clip's text is a thumbnail position; with these two photos, "1" must leave the red
        // photo overlaid.
        drop.onDrag(container, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(ClipData.newPlainText("1", "1")).build());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_view_camera_with_alpha).getVisibility());
        assertEquals(Color.RED, overlaid());
    }
}
