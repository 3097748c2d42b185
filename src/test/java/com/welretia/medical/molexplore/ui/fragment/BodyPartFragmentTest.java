/*
 * Covers the body part screen, reached the way the app reaches it: main is started, a tagged part
 * of the body map is tapped, and BodyPartActivity_ is built from the recorded intent. Native
 * graphics give the part drawing real pixels and sizes, so taps given as fractions of its width
 * and height land where expected. The tests add, refuse and delete dots, checking the presenter's
 * stored dots for the part passed in the fragment's arguments, and use the footer buttons to turn
 * a part to another orientation.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity_;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.activities.MainActivity_;
import com.welretia.medical.molexplore.view.ExpandedDotView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The body part screen, opened from the body map as the app opens it; real pixels for the dot tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyPartFragmentTest {

    private DataPresenterImpl data;
    private Profile profile;
    private BodyPartActivity screen;

    @Before
    public void storeTheUser() throws Exception {
        // The front orientation is set before any screen opens. The first profile of the stored
        // user is kept for the test that saves a dot before opening.
        Session.reset(true);
        MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
        data = DataPresenterImpl_.getInstance_(RuntimeEnvironment.getApplication());
        profile = Session.storeUser("ana@example.com", "secret", "Ana").getProfiles().get(0);
    }

    /** Opens the app and taps this part of the body map. */
    private void open(String tag) throws InterruptedException {
        // Waits until main_container holds a fragment, because the tagged views of body_layout
        // exist only once the body map is shown.
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Session.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        main.findViewById(R.id.body_layout).findViewWithTag(tag).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(BodyPartActivity_.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ProfileBodyPart part() {
        // Reads the profileBodyPart argument of the fragment currently shown. The stored-dot count
        // and the footer tests both use it.
        return screen.getCurrentBodyPartFragment().getArguments().getParcelable("profileBodyPart");
    }

    private int storedDots() {
        return data.getAllDotsByProfileBodyPart(part()).size();
    }

    /** A finger put down on the drawing at this share of its width and height. */
    private void tap(float x, float y) {
        View drawing = screen.findViewById(R.id.partOfBody);
        float atX = drawing.getLeft() + x * drawing.getWidth();
        float atY = drawing.getTop() + y * drawing.getHeight();
        View parent = screen.findViewById(R.id.partOfBodyParent);
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, atX, atY, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, atX, atY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ExpandedDotView popUp() {
        // Returns the first ExpandedDotView among the parent's children, or null when no pop-up is
        // open.
        ViewGroup parent = screen.findViewById(R.id.partOfBodyParent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof ExpandedDotView) {
                return (ExpandedDotView) parent.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTapOnTheDrawingConfirmedAddsADot() throws Exception {
        open("estomago_delantero");
        tap(0.5f, 0.5f);
        // A tap in the middle shows confirm_dot and waits for a choice. Confirming stores one dot,
        // opens its pop-up and sets 878746327 as the activity's result code.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.confirm_dot).getVisibility());
        click(R.id.confirm_dot);
        assertEquals(1, storedDots());
        assertNotNull(popUp());
        assertEquals(878746327, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedDotIsNotKept() throws Exception {
        open("estomago_delantero");
        tap(0.5f, 0.5f);
        click(R.id.refuse_dot);
        // Refusing hides confirm_dot as INVISIBLE, not GONE, and no dot is stored.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.confirm_dot).getVisibility());
        assertEquals(0, storedDots());
    }

    @Test
    public void aTapOutsideTheDrawingAddsNothingAndLaterTapsStillDo() throws Exception {
        open("estomago_delantero");
        // A tap 1% in from the top-left corner must not offer a dot. The middle tap afterwards
        // shows that the screen still takes taps.
        tap(0.01f, 0.01f);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.confirm_dot).getVisibility());
        tap(0.5f, 0.5f);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.confirm_dot).getVisibility());
    }

    @Test
    public void anOpenedDotCanBeDeleted() throws Exception {
        // The dot at (100, 100) is stored before opening and tied to the profile's front
        // LowerTrunk part, which the estomago_delantero tag is expected to open.
        MolexploreApplication.setCurrentProfile(profile);
        data.getAllProfileBodyParts(profile);
        Dot dot = new Dot();
        dot.setX(100d);
        dot.setY(100d);
        dot.setProfileBodyPart(data.findProfileBodyPartWithProfileIdAndBodyPartId(profile,
                data.getBodyPartByTypeAndOrientation(BodyPartType.LowerTrunk, OrientationType.Front)));
        data.saveDot(dot);
        open("estomago_delantero");
        ViewGroup parent = screen.findViewById(R.id.partOfBodyParent);
        // The last child of the parent is taken as the dot's icon, so this relies on dot icons
        // being added after the parent's other children.
        ImageView icon = (ImageView) parent.getChildAt(parent.getChildCount() - 1);

        icon.performClick();
        popUp().findViewById(R.id.expanded_dot_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting from the pop-up removes the stored dot, the pop-up and the icon, which no
        // longer has a parent.
        assertEquals(0, storedDots());
        assertNull(popUp());
        assertNull(icon.getParent());
    }

    @Test
    public void theFooterTurnsAnArmToItsBack() throws Exception {
        open("brazo_derecho_delantero");
        // The first footer button shows the same arm from the back. The part's orientation and
        // partOfBody argument change, and a drawing is set as the background.
        click(R.id.footer_first_button);
        assertEquals(OrientationType.Back, part().getBodyPart().getOrientation());
        assertEquals("brazo_derecho_trasero", screen.getCurrentBodyPartFragment().getArguments().getString("partOfBody"));
        assertNotNull(screen.findViewById(R.id.partOfBody).getBackground());
    }

    @Test
    public void theFooterShowsTheHeadFromTheRight() throws Exception {
        open("cabeza_cuello_delantero");
        // The head offers a fourth footer button. The third one turns it to the right orientation.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footer_fourth_button).getVisibility());
        click(R.id.footer_third_button);
        assertEquals(OrientationType.Right, part().getBodyPart().getOrientation());
        assertNotNull(screen.findViewById(R.id.partOfBody).getBackground());
    }
}
