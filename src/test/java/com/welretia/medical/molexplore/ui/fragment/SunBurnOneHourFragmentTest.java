package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.ui.activities.TestActivity_;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SunBurnOneHourFragmentTest {

    private TestActivity test;
    private SunBurnOneHourFragment oneHour;
    private int posts;

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        MainActivity main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_test);
        test = Robolectric.buildActivity(TestActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (int page = 0; page < 2; page++) {
            next();
        }
        oneHour = page(SunBurnOneHourFragment.class);
        // Counts the refreshes the page schedules
        oneHour.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                posts++;
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        next();
    }

    private <T> T page(Class<T> type) {
        for (Fragment page : test.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }

    private void next() {
        ((Button) test.findViewById(R.id.test_next_button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTappedFaceIsTheAnswer() {
        oneHour.circleViews[4].performClick();

        assertEquals(Integer.valueOf(4), test.getProfileTestInfo().getSunTanningOneHour());
        assertEquals(R.drawable.circulo_seleccion, shadowOf(oneHour.circleViews[4].getDrawable()).getCreatedFromResId());
        // A female profile's other faces keep her circle
        assertEquals(R.drawable.mujer_circulo, shadowOf(oneHour.circleViews[0].getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSecondVisitKeepsOneRefreshLoop() {
        ((androidx.viewpager.widget.ViewPager) test.findViewById(R.id.test_view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        next();
        posts = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertEquals(1, posts);
    }
}
