/*
 * Checks the camera screen when it is opened from a dot's pop-up, from a body part's
 * contextual-photo icon, and directly from an intent. DeviceCamera is installed as the camera
 * shadow, and native graphics let saved photos be decoded pixel by pixel. openTheAbdomen() starts
 * the main screen, taps the part tagged "estomago_delantero", and builds BodyPartActivity from the
 * intent that the tap started. open() builds the camera screen from the intent the body-part
 * screen started. takeAPhoto() taps the preview, accepts the shot, and waits for the footer strip
 * to grow. The tests then check stored images, the saved file's shape, and which screen a strip
 * item opens.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.DeviceCamera;
import com.welretia.medical.molexplore.Photos;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.service.media.MediaService_;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The camera, opened from a dot's pop-up and from a body part's contextual-photo icon; a phone's camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceCamera.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DataPresenterImpl data;
    private CameraActivity screen;

    @Before
    public void storeTheUser() throws Exception {
        Session.reset(true);
        // The orientation is set before the main screen is built and reads it.
        MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
        MolexploreApplication.setCurrentProfile(Session.storeUser("ana@example.org", "secret", "Ana").getProfiles().get(0));
        data = DataPresenterImpl_.getInstance_(app);
        // The device camera is set to deliver pictures of one color.
        DeviceCamera.install(Color.BLUE);
    }

    /** Opens the app and the abdomen. */
    private BodyPartActivity openTheAbdomen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The main fragment is added asynchronously, so the body layout is not there at once.
        Session.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        main.findViewById(R.id.body_layout).findViewWithTag("estomago_delantero").performClick();
        // Robolectric does not launch started activities, so the body-part screen is built from
        // the recorded intent.
        BodyPartActivity part = Robolectric.buildActivity(BodyPartActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return part;
    }

    private void open(Intent intent) {
        screen = Robolectric.buildActivity(CameraActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview view is passed to DeviceCamera once the screen is set up and its posted work
        // has run.
        DeviceCamera.showSurface(screen.findViewById(R.id.surfaceView));
    }

    private RecyclerView strip() {
        return screen.findViewById(R.id.dotImages);
    }

    /** Taps the preview and accepts the picture; waits for it in the footer's strip. */
    private void takeAPhoto() throws InterruptedException {
        // The strip has no adapter before the first photo, which counts as 0 items.
        int before = strip().getAdapter() == null ? 0 : strip().getAdapter().getItemCount();
        screen.findViewById(R.id.surfaceView).performClick();
        // The accept button is shown only once a picture has been taken.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.OKImageButton).getVisibility());
        screen.findViewById(R.id.OKImageButton).performClick();
        Session.waitFor(() -> strip().getAdapter() != null && strip().getAdapter().getItemCount() > before);
        // A RecyclerView creates its child views only when measured and laid out, and the tests
        // click those children.
        strip().measure(0, 0);
        strip().layout(0, 0, 500, 100);
    }

    @Test
    public void aPhotoOfADotIsSavedRoundAndOpensFromTheStrip() throws Exception {
        Dot dot = Photos.dotWithPhotos();
        BodyPartActivity part = openTheAbdomen();
        ViewGroup parent = part.findViewById(R.id.partOfBodyParent);
        // The last child of the part's view is taken as the dot's marker; tapping it shows the
        // pop-up with the photos button.
        parent.getChildAt(parent.getChildCount() - 1).performClick();
        parent.getChildAt(parent.getChildCount() - 1).findViewById(R.id.expanded_dot_photos).performClick();
        open(shadowOf(part).getNextStartedActivity());

        takeAPhoto();
        Image photo = data.getDotById(dot).getImages().get(0);
        assertTrue(new File(photo.getURI()).exists());
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(photo.getURI()));
        // A square image is expected, and its corner pixel tells the circle apart from the rest.
        assertEquals(saved.getWidth(), saved.getHeight());
        // Outside the circle the photo is see-through
        assertEquals(Color.TRANSPARENT, saved.getPixel(0, 0));
        assertEquals(1, strip().getAdapter().getItemCount());

        strip().getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DotImageDetailActivity_.class.getName(), opened.getComponent().getClassName());
        // The first photo in the strip opens the detail screen at index 0.
        assertEquals(0, opened.getIntExtra("indexOfImage", -1));
    }

    @Test
    public void contextualPhotosOfABodyPartAreSavedAndOpenTheComparison() throws Exception {
        BodyPartActivity part = openTheAbdomen();
        part.findViewById(R.id.contextual_photo_icon).performClick();
        open(shadowOf(part).getNextStartedActivity());

        takeAPhoto();
        takeAPhoto();
        // Each accepted shot adds one zone image to the abdomen.
        assertEquals(2, data.getProfileBodyPartById(Photos.abdomen()).getZoneImages().size());

        // The second item opens the comparison screen rather than the detail screen.
        strip().getChildAt(1).performClick();
        assertEquals(DotComparisonActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCameraOpensAndSavesWhenStorageWasRefused() throws Exception {
        // Storage permissions are refused, yet one photo must still be stored.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BodyPartActivity part = openTheAbdomen();
        part.findViewById(R.id.contextual_photo_icon).performClick();
        open(shadowOf(part).getNextStartedActivity());

        takeAPhoto();
        assertEquals(1, data.getProfileBodyPartById(Photos.abdomen()).getZoneImages().size());
    }

    @Test
    public void aCancelledPictureIsNotSaved() throws Exception {
        BodyPartActivity part = openTheAbdomen();
        part.findViewById(R.id.contextual_photo_icon).performClick();
        open(shadowOf(part).getNextStartedActivity());

        screen.findViewById(R.id.surfaceView).performClick();
        screen.findViewById(R.id.CancelImageButton).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.OKImageButton).getVisibility());
        // Cancelling hides the accept button and stores nothing.
        assertEquals(0, data.getProfileBodyPartById(Photos.abdomen()).getZoneImages().size());
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsSaidNotSaved() throws Exception {
        BodyPartActivity part = openTheAbdomen();
        part.findViewById(R.id.contextual_photo_icon).performClick();
        open(shadowOf(part).getNextStartedActivity());
        // A file stands where the photo folder was
        File folder = MediaService_.getInstance_(app).getFileFolder();
        FileUtils.deleteDirectory(folder);
        // createNewFile returns true only if nothing existed at that path, which confirms the
        // folder is gone.
        assertTrue(folder.createNewFile());

        screen.findViewById(R.id.surfaceView).performClick();
        screen.findViewById(R.id.OKImageButton).performClick();
        // The toast is posted to the main looper, so the looper is drained before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.photo_not_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(0, data.getProfileBodyPartById(Photos.abdomen()).getZoneImages().size());
    }

    @Test
    public void backReturnsToTheMainScreen() throws Exception {
        Session.startMain();
        Intent intent = new Intent(app, CameraActivity_.class);
        intent.putExtra("dot", Photos.dotWithPhotos());
        intent.putExtra("fragment", "openCamera");
        open(intent);

        // Back is expected to start the main screen rather than just close the camera.
        screen.onBackPressed();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), opened.getComponent().getClassName());
        // The flag is tested by mask, since other flags may be set too.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
