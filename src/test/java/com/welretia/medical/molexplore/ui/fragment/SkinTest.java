package com.welretia.medical.molexplore.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.ui.activities.TestActivity_;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The skin test as its page tests open it: a stored user's main screen, then its drawer entry.
 */
final class SkinTest {

    static TestActivity open() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        MainActivity main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_test);
        // The drawer entry only records the started intent under Robolectric, so the test activity
        // is built from that intent.
        return Robolectric.buildActivity(TestActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The test opened again, on this page: its pager shows the page before the pages are attached. */
    static TestActivity open(int page) {
        ActivityController<TestActivity_> test = Robolectric.buildActivity(TestActivity_.class).create();
        ((ViewPager) test.get().findViewById(R.id.test_view_pager)).setCurrentItem(page);
        return test.start().postCreate(null).resume().visible().get();
    }

    /** Shows the test's page. */
    static void show(TestActivity test, int page) {
        ((ViewPager) test.findViewById(R.id.test_view_pager)).setCurrentItem(page);
        // Idling lets the pages' reactions to the change run before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of this type among the test's fragments. */
    static <T> T page(TestActivity test, Class<T> type) {
        for (Fragment page : test.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        // Null when no fragment of the type is attached, for instance before the pager has built
        // that page.
        return null;
    }
}
