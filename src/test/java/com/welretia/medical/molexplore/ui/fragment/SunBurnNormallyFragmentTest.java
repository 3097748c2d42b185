/*
 * Tests the sun-burn page reached after two presses of next, where a four-step seek bar recolours
 * the face and its position is stored as the answer. One test checks the bar's range, the tint and
 * the answer; one opens the activity on this page and shows another page and then this one before
 * answering; one checks that the bar and its step numbers are inflated once.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;


import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.activities.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SunBurnNormallyFragmentTest {

    private TestActivity test;
    private SunBurnNormallyFragment sunBurn;
    private ViewGroup bar;

    @Before
    public void setUp() throws Exception {
        test = SkinTest.open();
        for (int page = 0; page < 2; page++) {
            test.findViewById(R.id.test_next_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        sunBurn = page(SunBurnNormallyFragment.class);
        bar = test.findViewById(R.id.seekbarWithIntervals);
    }

    private <T> T page(Class<T> type) {
        return SkinTest.page(test, type);
    }

    @Test
    public void theFourStepBarRecoloursTheFace() {
        assertEquals(View.VISIBLE, bar.getVisibility());
        SeekBar seekBar = bar.findViewById(R.id.face_seekbar);
        // A maximum of 3 gives four steps, 0 to 3.
        assertEquals(3, seekBar.getMax());
        seekBar.setProgress(1);
        ColorFilter low = sunBurn.caraPiel.getColorFilter();
        // setProgress from code also reaches the bar's change listener, so the two positions give
        // two filters, and the last one, 3, is stored.
        seekBar.setProgress(3);

        assertNotEquals(low, sunBurn.caraPiel.getColorFilter());
        assertEquals(Integer.valueOf(3), test.getProfileTestInfo().getNormalSunTanning());
    }

    @Test
    public void aTestOpenedOnThisPageTakesTheAnswerWhenItIsShownAgain() throws Exception {
        test = SkinTest.open(2);
        SkinTest.show(test, 1);
        SkinTest.show(test, 2);
        ((SeekBar) test.findViewById(R.id.face_seekbar)).setProgress(2);

        assertEquals(Integer.valueOf(2), test.getProfileTestInfo().getNormalSunTanning());
    }

    @Test
    public void theBarIsInflatedOnce() {
        assertEquals(1, bar.getChildCount());
        // One child in the container and four step numbers, one per step; a second inflation would
        // raise either count.
        assertEquals(4, ((ViewGroup) bar.findViewById(R.id.seekbar_steps_numbers)).getChildCount());
    }
}
