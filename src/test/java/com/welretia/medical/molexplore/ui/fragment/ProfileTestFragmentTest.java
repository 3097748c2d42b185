/*
 * Exercises the first page of the skin test, the portrait, through its tabs and the swatch strips
 * nested in it as child fragments. pick clicks a tab, idles the main looper, then jumps each strip
 * keyed to the part to a position and idles again. The tests compare each face layer's colour
 * filter and drawable, and the positions stored in the activity's profile answers.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.Constants;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTestFragmentTest {

    private TestActivity test;
    private ProfileTestFragment portrait;

    @Before
    public void setUp() throws Exception {
        test = SkinTest.open();
        portrait = page(ProfileTestFragment.class);
    }

    /** Opens the tab and swipes its strip of swatches to this one. */
    private <T> T page(Class<T> type) {
        // Returns the first fragment in the activity's support manager that is an instance of the
        // type, or null when there is none.
        return SkinTest.page(test, type);
    }

    private void pick(View tab, String key, int position) {
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment strip : portrait.getChildFragmentManager().getFragments()) {
            // A strip with no "selectedPart" argument counts as the moles strip, because "dots" is
            // the default read here.
            if (key.equals(strip.getArguments().getString("selectedPart", "dots"))) {
                ((ViewPager) strip.getView().findViewById(R.id.color_view_pager)).setCurrentItem(position, false);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the expected SRC_ATOP filter from the colour resource; it matches when the layer's
     * filter has the same colour and mode.
     */
    private void assertTint(int colorRes, ImageView layer) {
        assertEquals(new PorterDuffColorFilter(Util.getColor(test, colorRes), PorterDuff.Mode.SRC_ATOP),
                layer.getColorFilter());
    }

    @Test
    public void theFaceFollowsTheChosenColoursAndMoles() {
        pick(portrait.skinTab, "skin", 4);
        pick(portrait.hairTab, "hair", 3);
        pick(portrait.eyesTab, "eyes", 2);
        pick(portrait.dotTab, "dots", 2);

        assertTint(Constants.skinColors[4], portrait.caraPiel);
        assertTint(Constants.lipsColors[2], portrait.caraBoca);
        assertTint(Constants.hairColors[3], portrait.caraPelo);
        assertTint(Constants.eyesColors[2], portrait.caraIris);
        assertEquals(View.VISIBLE, portrait.caraPecas.getVisibility());
        // Two moles select the second freckles drawable, checked through the resource id
        // Robolectric recorded.
        assertEquals(R.drawable.mujer_pecas_2, shadowOf(portrait.caraPecas.getDrawable()).getCreatedFromResId());
        ProfileTestInfo answers = test.getProfileTestInfo();
        assertEquals(Integer.valueOf(4), answers.getSkinColor());
        assertEquals(Integer.valueOf(3), answers.getHairColor());
        assertEquals(Integer.valueOf(2), answers.getEyesColor());
        assertEquals(Integer.valueOf(2), answers.getMolesQuantity());
    }

    @Test
    public void aStripRebuildsItsSwatchesWhenItsDataChange() {
        pick(portrait.skinTab, "skin", 2);
        // Unlike pick, this reads the argument with no default, so only a strip explicitly keyed
        // "skin" is found; get() throws if there is none.
        ViewPager strip = portrait.getChildFragmentManager().getFragments().stream()
                .filter(f -> "skin".equals(f.getArguments().getString("selectedPart")))
                .findFirst().get().getView().findViewById(R.id.color_view_pager);
        strip.getAdapter().notifyDataSetChanged();
        // With no idle after notifyDataSetChanged, the pager must already hold exactly one child
        // view per swatch.
        assertEquals(strip.getAdapter().getCount(), strip.getChildCount());
    }

    @Test
    public void movingTheMolesStripBackToNoneClearsTheCount() {
        pick(portrait.dotTab, "dots", 3);
        // After a pick of 3, position 0 must hide the freckles layer and store 0.
        pick(portrait.dotTab, "dots", 0);

        assertEquals(View.GONE, portrait.caraPecas.getVisibility());
        assertEquals(Integer.valueOf(0), test.getProfileTestInfo().getMolesQuantity());
    }
}
