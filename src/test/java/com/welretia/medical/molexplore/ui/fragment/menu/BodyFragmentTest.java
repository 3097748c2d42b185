/*
 * Robolectric tests of the body-map fragment shown first in the main activity. Before each test
 * the session is cleared, the orientation is set to front and user Ana is stored, and her first
 * profile is kept for direct data changes. openTheApp builds a fresh MainActivity and returns once
 * the main container holds a fragment. figure and count then reach the figure group, a part's view
 * by tag, and that part's dot-count text. The tests cover rotation, the intents started by the
 * body icon and by a tapped part, figure scale by age, dot counts redrawn after a result, and a
 * tutorial that appears only once.
 */
package com.welretia.medical.molexplore.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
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
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity_;
import com.welretia.medical.molexplore.ui.activities.CameraActivity_;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.activities.MainActivity_;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BodyFragmentTest {

    private DataPresenterImpl data;
    private Profile profile;

    /** A user with one profile, Ana, who has finished the intro. */
    @Before
    public void storeTheUser() throws Exception {
        Session.reset(true);
        // Fixed before any activity is built, so every test starts on the front figure and the
        // first test can expect front tags before it rotates.
        MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
        data = DataPresenterImpl_.getInstance_(RuntimeEnvironment.getApplication());
        profile = Session.storeUser("ana@example.com", "secret", "Ana").getProfiles().get(0);
    }

    private MainActivity openTheApp() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Callers look up the figure right away, so this returns only after the container holds a
        // fragment.
        Session.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) != null);
        return main;
    }

    private static ViewGroup figure(MainActivity main) {
        // The figure is the first child of body_layout; part views are found by tag inside it, and
        // its scale tells which figure size is shown.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.body_layout)).getChildAt(0);
    }

    private ProfileBodyPart profileBodyPart(BodyPartType type) {
        return data.findProfileBodyPartWithProfileIdAndBodyPartId(profile,
                data.getBodyPartByTypeAndOrientation(type, OrientationType.Front));
    }

    private static TextView count(MainActivity main, String tag) {
        // A part's dot-count text is the first child of its tagged view.
        return (TextView) ((ViewGroup) figure(main).findViewWithTag(tag)).getChildAt(0);
    }

    @Test
    public void theBodyMapShowsTheAdultFigureFromTheFrontThenTheBack() throws Exception {
        MainActivity main = openTheApp();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BodyFragment_);
        // The profile as stored in setUp gets the figure at scale 1.
        assertEquals(1f, figure(main).getScaleX(), 0f);
        assertNotNull(figure(main).findViewWithTag("pecho_delantero"));

        // Rotating switches the current orientation to back and shows back-only parts.
        main.findViewById(R.id.rotar_vista).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OrientationType.Back.getValue(), MolexploreApplication.getCurrentOrientation());
        assertNotNull(figure(main).findViewWithTag("espalda_trasero"));
    }

    @Test
    public void theBodyIconOpensContextualPhotosOfTheWholeBodyAsShown() throws Exception {
        MainActivity main = openTheApp();
        // The view is rotated first, so the contextual photo request must follow the current
        // orientation and carry the whole-body part for the back.
        main.findViewById(R.id.rotar_vista).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_body).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("contextualPhoto", opened.getStringExtra("fragment"));
        ProfileBodyPart zone = opened.getParcelableExtra("profileBodyPart");
        assertEquals(BodyPartType.AllBody, zone.getBodyPart().getBodyPart());
        assertEquals(OrientationType.Back, zone.getBodyPart().getOrientation());
    }

    @Test
    public void aSeventeenYearOldGetsTheBigChildFigure() throws Exception {
        // Today minus 17 years and 6 months gives age 17, and the profile is updated before the
        // app opens so the first figure already uses the smaller scale 0.85.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -17);
        birth.add(Calendar.MONTH, -6);
        profile.setBirthdate(birth.getTime());
        data.updateProfile(profile);
        assertEquals(0.85f, figure(openTheApp()).getScaleX(), 0f);
    }

    @Test
    public void tappingAPartOpensItWithItsRecord() throws Exception {
        MainActivity main = openTheApp();
        figure(main).findViewWithTag("brazo_derecho_delantero").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BodyPartActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("brazo_derecho_delantero", opened.getStringExtra("partOfBody"));
        ProfileBodyPart part = opened.getParcelableExtra("profileBodyPart");
        // Compared by id with the profile's right upper arm, the part this tag is expected to map
        // to.
        assertEquals(profileBodyPart(BodyPartType.RightUpperArm).getId(), part.getId());
    }

    @Test
    public void eachPartShowsItsDotCountAndTheBodyPartScreensResultRedrawsIt() throws Exception {
        // The current profile is set and its body parts loaded before addDot, which resolves each
        // dot's part through the presenter.
        MolexploreApplication.setCurrentProfile(profile);
        data.getAllProfileBodyParts(profile);
        addDot(BodyPartType.LowerTrunk);
        MainActivity main = openTheApp();
        // The lower-trunk dot is counted on this tag, while a part with no dots keeps its count
        // view INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, count(main, "estomago_delantero").getVisibility());
        assertEquals("1", count(main, "estomago_delantero").getText().toString());
        assertEquals(View.INVISIBLE, count(main, "pecho_delantero").getVisibility());

        // The chest is opened and a dot added there
        figure(main).findViewWithTag("pecho_delantero").performClick();
        // The part was started for a result, so the request intent is peeked and then used to
        // deliver that result.
        Intent opened = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The dot is added while the part screen would be open, so only the result can make the
        // chest count change.
        addDot(BodyPartType.UpperTrunk);
        // The number is passed as the result code with no data intent, and the shadow matches the
        // result to the started request by its intent.
        shadowOf(main).receiveResult(opened, 878746327, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", count(main, "pecho_delantero").getText().toString());
        assertEquals(View.VISIBLE, count(main, "pecho_delantero").getVisibility());
    }

    /**
     * Saves a dot at (10, 10) on the front part of the given type, with no severity or state set.
     */
    private void addDot(BodyPartType type) {
        Dot dot = new Dot();
        dot.setX(10d);
        dot.setY(10d);
        dot.setProfileBodyPart(profileBodyPart(type));
        data.saveDot(dot);
    }

    @Test
    public void theTutorialShowsOnce() throws Exception {
        ShowcaseView tutorial = tutorial(openTheApp());
        assertTrue(tutorial.isShowing());
        // Four clicks on the showcase button step through and close the tutorial.
        for (int step = 0; step < 4; step++) {
            tutorial.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(tutorial.isShowing());
        // A second activity built with the same session must show no tutorial, either with no
        // ShowcaseView present or with one that is not showing.
        ShowcaseView again = tutorial(openTheApp());
        assertTrue(again == null || !again.isShowing());
    }

    /**
     * Returns the first ShowcaseView among the direct children of the activity's content view, or
     * null when there is none.
     */
    private static ShowcaseView tutorial(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShowcaseView) {
                return (ShowcaseView) content.getChildAt(i);
            }
        }
        return null;
    }
}
