/*
 * Drives the parents page of the skin test under Robolectric, reached from the first page by one
 * press of the next button. pick swipes the colour strip whose arguments name a parent and then
 * idles the main looper. The tests check each parent figure's tint, the drawable of the marked
 * figure and the positions stored in the activity's profile answers. Another test opens the
 * activity directly on this page and shows another page and then this one before checking the
 * face.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.Constants;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentsTestFragmentTest {

    private TestActivity test;
    private ParentsTestFragment parents;

    @Before
    public void setUp() throws Exception {
        test = SkinTest.open();
        test.findViewById(R.id.test_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // SkinTest.page returns null when no fragment of this type is attached, so every test here
        // needs the page created by the time the looper has idled.
        parents = page(ParentsTestFragment.class);
    }

    private <T> T page(Class<T> type) {
        return SkinTest.page(test, type);
    }

    private void pick(String parent, int position) {
        for (Fragment strip : parents.getChildFragmentManager().getFragments()) {
            // Only strips whose "parentSelected" argument equals the parent are moved; the swipe
            // is not smoothed, and the idle that follows runs whatever the change posted.
            if (parent.equals(strip.getArguments().getString("parentSelected"))) {
                ((ViewPager) strip.getView().findViewById(R.id.color_view_pager)).setCurrentItem(position, false);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachParentsFigureTakesTheChosenSkinColour() {
        pick("father", 1);
        parents.motherTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick("mother", 5);

        // PorterDuffColorFilter compares colour and mode, so equality means the father's figure
        // got the swatch colour at index 1 with SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Util.getColor(test, Constants.skinColors[1]), PorterDuff.Mode.SRC_ATOP),
                parents.fatherFigure.getColorFilter());
        assertEquals(new PorterDuffColorFilter(Util.getColor(test, Constants.skinColors[5]), PorterDuff.Mode.SRC_ATOP),
                parents.motherFigure.getColorFilter());
        assertEquals(R.drawable.muneco_madre_marcado, shadowOf(parents.motherFigure.getDrawable()).getCreatedFromResId());
        // The answers keep swatch positions, not colours: 1 for the father and 5 for the mother.
        assertEquals(Integer.valueOf(1), test.getProfileTestInfo().getFatherSkinColor());
        assertEquals(Integer.valueOf(5), test.getProfileTestInfo().getMotherSkinColor());
    }

    @Test
    public void aTestOpenedOnThisPageColoursTheFaceWhenItIsShownAgain() throws Exception {
        test = SkinTest.open(1);
        parents = page(ParentsTestFragment.class);
        // Showing page 0 and then page 1 hides and re-shows the page the activity opened on; no
        // hair was picked, so the face is expected in hairColors[0].
        SkinTest.show(test, 0);
        SkinTest.show(test, 1);

        assertEquals(new PorterDuffColorFilter(Util.getColor(test, Constants.hairColors[0]), PorterDuff.Mode.SRC_ATOP),
                parents.caraPelo.getColorFilter());
    }
}
