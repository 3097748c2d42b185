/*
 * Tests the page after the normal sun-burn page, where a tapped face becomes the one-hour answer.
 * setUp moves two pages on, swaps in a Handler that counts every message the page schedules, then
 * presses next once more so the arrival is counted too. The tests check the answer and the
 * circles' drawables, the answer after the activity was opened on this page and it was shown
 * again, and that a second visit keeps a single refresh schedule.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;


import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.activities.TestActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SunBurnOneHourFragmentTest {

    private TestActivity test;
    private SunBurnOneHourFragment oneHour;
    private int posts;

    @Before
    public void setUp() throws Exception {
        test = SkinTest.open();
        for (int page = 0; page < 2; page++) {
            next();
        }
        oneHour = page(SunBurnOneHourFragment.class);
        // Counts the refreshes the page schedules
        oneHour.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                // post, postDelayed and sendMessage all end in sendMessageAtTime, so every message
                // scheduled on this handler is counted.
                posts++;
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        next();
    }

    private <T> T page(Class<T> type) {
        return SkinTest.page(test, type);
    }

    private void next() {
        ((Button) test.findViewById(R.id.test_next_button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTappedFaceIsTheAnswer() {
        // Circle 4 is the tapped face; its index is stored as the answer.
        oneHour.circleViews[4].performClick();

        assertEquals(Integer.valueOf(4), test.getProfileTestInfo().getSunTanningOneHour());
        assertEquals(R.drawable.circulo_seleccion, shadowOf(oneHour.circleViews[4].getDrawable()).getCreatedFromResId());
        // A female profile's other faces keep her circle
        assertEquals(R.drawable.mujer_circulo, shadowOf(oneHour.circleViews[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTestOpenedOnThisPageTakesTheAnswerWhenItIsShownAgain() throws Exception {
        test = SkinTest.open(3);
        oneHour = page(SunBurnOneHourFragment.class);
        SkinTest.show(test, 2);
        SkinTest.show(test, 3);
        oneHour.circleViews[2].performClick();

        assertEquals(Integer.valueOf(2), test.getProfileTestInfo().getSunTanningOneHour());
    }

    @Test
    public void aSecondVisitKeepsOneRefreshLoop() {
        ((androidx.viewpager.widget.ViewPager) test.findViewById(R.id.test_view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        next();
        posts = 0;
        // After going back to page 2 and forward again, exactly one message may be scheduled in
        // 5000 ms of looper time; two refresh loops would count at least two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertEquals(1, posts);
    }
}
