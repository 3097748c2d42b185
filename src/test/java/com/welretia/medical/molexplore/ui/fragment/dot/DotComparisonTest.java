/*
 * Tests the dot comparison activity. It is a ViewPager whose pages are an A/B page and an overlay
 * page, plus a blend page for a dot. Setup stores a user and sets the front orientation and its
 * first profile. Each test creates photos with Photos, then either walks from the main screen to
 * the dot's compare button, or opens the activity directly for a zone. open(intent, page) sets the
 * pager's page after create but before start, so the activity begins on that page. page() selects
 * a position and returns the current page's fragment, and shown() reads a centre pixel to tell
 * which coloured photo an image view holds.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.Photos;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity_;
import com.welretia.medical.molexplore.ui.activities.DotComparisonActivity;
import com.welretia.medical.molexplore.ui.activities.DotComparisonActivity_;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.activities.MainActivity_;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The comparison of a dot's photos, opened from the dot's pop-up, and of a zone's, as the camera opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DotComparisonTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DotComparisonActivity screen;
    /**
     * Set by open(intent, page); page() and the tests move it.
     */
    private ViewPager pager;

    @Before
    public void storeTheUser() throws Exception {
        Session.reset(true);
        MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
        MolexploreApplication.setCurrentProfile(Session.storeUser("ana@example.org", "secret", "Ana").getProfiles().get(0));
    }

    /** Opens the app, the abdomen, the dot's pop-up and its comparison. */
    private void openFromTheDot() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Waits until the main container holds its fragment, so the body layout can be clicked.
        Session.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        // Clicking the body view with this tag starts the body part activity, which is built from
        // the shadow's next started intent.
        main.findViewById(R.id.body_layout).findViewWithTag("estomago_delantero").performClick();
        BodyPartActivity part = Robolectric.buildActivity(BodyPartActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup parent = part.findViewById(R.id.partOfBodyParent);
        // The last child of partOfBodyParent is clicked, then its expanded_dot_compare button; the
        // intent this starts opens the comparison.
        parent.getChildAt(parent.getChildCount() - 1).performClick();
        parent.getChildAt(parent.getChildCount() - 1).findViewById(R.id.expanded_dot_compare).performClick();
        open(shadowOf(part).getNextStartedActivity());
    }

    /** Opens the comparison of a zone with two photos, as the camera does. */
    private void openTheZone() throws Exception {
        ProfileBodyPart zone = Photos.zoneWithPhotos(Color.RED, Color.GREEN);
        Intent intent = new Intent(app, DotComparisonActivity_.class);
        intent.putExtra("profileBodyPart", zone);
        // last_date is the first zone image's creation time in milliseconds.
        intent.putExtra("last_date", zone.getZoneImages().get(0).getDateCreated().getTime());
        open(intent);
    }

    private void open(Intent intent) {
        // Opens on page 0, then idles so the pages are in place before the test reads them.
        open(intent, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the comparison on this page: its pager shows the page before the pages are attached. */
    private void open(Intent intent, int page) {
        // Only create() runs here; the page is set before the remaining lifecycle steps, so the
        // activity starts on it.
        ActivityController<DotComparisonActivity_> opening = Robolectric.buildActivity(DotComparisonActivity_.class, intent).create();
        pager = opening.get().findViewById(R.id.comparison_pager);
        pager.setCurrentItem(page);
        screen = opening.start().postCreate(null).resume().visible().get();
    }

    /**
     * First DotBlendFragment among the activity's fragments; get() throws NoSuchElementException
     * if there is none.
     */
    private DotBlendFragment blend() {
        return (DotBlendFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DotBlendFragment).findFirst().get();
    }

    private Fragment page(int position) {
        pager.setCurrentItem(position);
        // Idles for 100 ms to let the page change settle. Several pages are attached and visible,
        // so the user-visible hint and a view parented by the pager pick the current one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getUserVisibleHint() && f.getView().getParent() == pager)
                .findFirst().get();
    }

    /**
     * Waits for a BitmapDrawable, then returns the colour at its centre for comparison with the
     * photo colours.
     */
    private int shown(ImageView view) throws InterruptedException {
        Session.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aDotsNewestPhotoIsAboveAndTheOthersSwipeBelow() throws Exception {
        Photos.dotWithPhotos(Color.RED, Color.GREEN, Color.BLUE);
        openFromTheDot();

        // Three photos give three pages; the A/B swipe holds the two older photos, and the second
        // image layout is shown.
        assertEquals(3, pager.getAdapter().getCount());
        ABDotFragment ab = (ABDotFragment) page(0);
        assertEquals(2, ab.swipeView.getAdapter().getCount());
        assertEquals(View.VISIBLE, ab.secondImageLayout.getVisibility());
    }

    @Test
    public void theOverlaySliderAndADraggedThumbnailChangeTheTopPhoto() throws Exception {
        Photos.dotWithPhotos(Color.RED, Color.GREEN, Color.BLUE);
        openFromTheDot();
        ComparisonDotFragment overlay = (ComparisonDotFragment) page(1);
        // On the overlay page the newest photo, blue, sits under the translucent green one.
        assertEquals(Color.BLUE, shown(overlay.imageWithoutAlpha));
        assertEquals(Color.GREEN, shown(overlay.imageWithAlpha));

        // Progress 30 gives alpha 0.3, within 0.001, so the bar's progress maps to alpha over 100.
        overlay.alphaSeekbar.setProgress(30);
        assertEquals(0.3f, overlay.imageWithAlpha.getAlpha(), 0.001f);

        // Measured and laid out by hand so the thumbnail row has child views; child 2 is
        // long-pressed.
        overlay.dotImagesView.measure(0, 0);
        overlay.dotImagesView.layout(0, 0, 500, 100);
        overlay.dotImagesView.getChildAt(2).performLongClick();
        // The drop the long press starts: the thumbnail's position in the clip
        View.OnDragListener drop = ReflectionHelpers.getField(ReflectionHelpers.getField(overlay.imagesLayout, "mListenerInfo"), "mOnDragListener");
        // Cleared so shown() waits for the dropped photo and does not read the old green one.
        overlay.imageWithAlpha.setImageDrawable(null);
        // Clip position "2" must put the red photo on the translucent layer.
        drop.onDrag(overlay.imagesLayout, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipData(ClipData.newPlainText("2", "2")).build());
        assertEquals(Color.RED, shown(overlay.imageWithAlpha));
    }

    @Test
    public void theBlendStartsFadingTheDotsPhotosWhenItsPageIsShown() throws Exception {
        Photos.dotWithPhotos(Color.RED, Color.GREEN);
        openFromTheDot();
        page(1);
        DotBlendFragment blend = blend();
        // Not idled past this: the fade goes on frame after frame
        pager.setCurrentItem(2);
        // Two photos reach the blend, and selecting its page alone starts an animation on
        // blendImage1.
        assertEquals(2, blend.dotImageList.size());
        assertNotNull(blend.blendImage1.getAnimation());

        // Shown again, the page goes on with its fade and starts no second one
        Animation fade = blend.blendImage1.getAnimation();
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // The same Animation object after leaving and coming back means no second fade was
        // started.
        assertSame(fade, blend.blendImage1.getAnimation());
    }

    @Test
    public void theComparisonOpensOnItsOverlayAndItsBlendPage() throws Exception {
        Intent intent = new Intent(app, DotComparisonActivity_.class);
        intent.putExtra("dot", Photos.dotWithPhotos(Color.RED, Color.GREEN));
        // The same intent opens the activity twice, first on page 1 and then on page 2.
        open(intent, 1);
        assertEquals(1, pager.getCurrentItem());
        open(intent, 2);
        assertEquals(2, pager.getCurrentItem());
        // Shown again, the blend starts its fade
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertNotNull(blend().blendImage1.getAnimation());
    }

    @Test
    public void theABPageShownAgainShowsTheOlderPhotos() throws Exception {
        Photos.dotWithPhotos(Color.RED, Color.GREEN, Color.BLUE);
        openFromTheDot();
        page(1);
        // Past the blend, which drops the A/B page; not idled, as the fade goes on frame after frame
        pager.setCurrentItem(2, false);
        // Both moves skip the smooth scroll; measure() then lays out the pager so the inner A/B
        // pager has its children.
        pager.setCurrentItem(0, false);
        pager.measure(0, 0);

        ViewPager older = screen.findViewById(R.id.swipeImagesAbViewPager);
        // The returning A/B page must show the two older photos again, with views attached.
        assertEquals(2, older.getAdapter().getCount());
        assertTrue(older.getChildCount() > 0);
    }

    @Test
    public void aZonesPhotosAreComparedAOverB() throws Exception {
        openTheZone();

        // A zone gives two pages with no blend; its A/B swipe holds the single older photo, and
        // green is under the overlay.
        assertEquals(2, pager.getAdapter().getCount());
        ABDotFragment ab = (ABDotFragment) page(0);
        assertEquals(1, ab.swipeView.getAdapter().getCount());
        ComparisonDotFragment overlay = (ComparisonDotFragment) page(1);
        assertEquals(Color.GREEN, shown(overlay.imageWithoutAlpha));
    }

    @Test
    public void theNewestPhotosCommentIsSavedFromTheABPage() throws Exception {
        Dot dot = Photos.dotWithPhotos(Color.RED, Color.GREEN);
        openFromTheDot();
        ABDotFragment ab = (ABDotFragment) page(0);
        // The comment button of the newest photo opens DotCommentDetail; edit, text and OK are
        // then used in that order.
        ab.firstImageComment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = screen.getFragmentManager().findFragmentByTag("DotCommentDetail").getView();
        dialog.findViewById(R.id.edit_dot_image).performClick();
        ((EditText) dialog.findViewById(R.id.dot_comment_edit)).setText("Darker");
        dialog.findViewById(R.id.ok_dot_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The dot is read again from the presenter; the comment must be on image 0.
        assertEquals("Darker", DataPresenterImpl_.getInstance_(app).getDotById(dot).getImages().get(0).getObservations());
    }

    @Test
    public void aZonesPhotoHasNoCommentToSaveOrDelete() throws Exception {
        // For a zone the OK button shows the cannot-save toast, as there is no dot to store the
        // comment on.
        openTheZone();
        ((ABDotFragment) page(0)).firstImageComment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = screen.getFragmentManager().findFragmentByTag("DotCommentDetail").getView();
        dialog.findViewById(R.id.edit_dot_image).performClick();
        ((EditText) dialog.findViewById(R.id.dot_comment_edit)).setText("Darker");
        dialog.findViewById(R.id.ok_dot_image).performClick();
        assertEquals(app.getString(R.string.cannot_save_comment), ShadowToast.getTextOfLatestToast());

        // Trash asks for confirmation; the positive button must close the detail, so its tag is no
        // longer found.
        dialog.findViewById(R.id.trash_dot_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getFragmentManager().findFragmentByTag("DotCommentDetail"));
    }
}
