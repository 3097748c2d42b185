/*
 * Checks the self-portrait test flow end to end. After a reset session with one stored user, the
 * drawer's test item starts TestActivity_, which is built from the recorded intent. One skin
 * colour is picked on the skin strip and the next button is tapped until the activity finishes.
 * The stored ProfileTestInfo is then checked, and a second opening must show the same colour
 * again.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.fragment.ProfileTestFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        main = Session.startMain();
    }

    /**
     * Opens the screen through the drawer each time it is called. The test calls it a second time
     * to see what a fresh screen loads from storage.
     */
    private TestActivity openTest() {
        Session.openDrawerItem(main, R.id.menu_test);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity_.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TestActivity_.class, started).setup().get();
    }

    /** The skin strip of the self portrait. */
    private ViewPager skinStrip(TestActivity test) {
        // Looks inside each ProfileTestFragment page for a child fragment whose selectedPart
        // argument is "skin" and returns its colour pager. It returns null if none is found. A
        // child with no arguments would throw here.
        for (Fragment page : test.getSupportFragmentManager().getFragments()) {
            if (page instanceof ProfileTestFragment) {
                for (Fragment strip : page.getChildFragmentManager().getFragments()) {
                    if ("skin".equals(strip.getArguments().getString("selectedPart"))) {
                        return strip.getView().findViewById(R.id.color_view_pager);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void finishingStoresTheAnswersAndTheTestShowsThemAgain() {
        TestActivity test = openTest();
        // false means no scroll animation, so the strip is on page 3 at once.
        skinStrip(test).setCurrentItem(3, false);
        // Four taps of next take the test through its pages to the point where the activity
        // finishes. Each tap is followed by an idle so the page change is applied.
        for (int page = 0; page < 4; page++) {
            test.findViewById(R.id.test_next_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(test.isFinishing());
        ProfileTestInfo stored = DataPresenterImpl_.getInstance_(test).getProfileTestInfoByProfileId();
        // testDone is 1 and the stored skinColor equals the strip index chosen, 3.
        assertEquals(Integer.valueOf(1), stored.getTestDone());
        assertEquals(Integer.valueOf(3), stored.getSkinColor());
        assertEquals(3, skinStrip(openTest()).getCurrentItem());
    }
}
