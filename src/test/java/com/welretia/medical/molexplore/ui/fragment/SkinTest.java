package com.welretia.medical.molexplore.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.activities.TestActivity;
import com.welretia.medical.molexplore.ui.activities.TestActivity_;

import org.robolectric.Robolectric;

/**
 * The skin test as its page tests open it: a stored user's main screen, then its drawer entry.
 */
final class SkinTest {

    static TestActivity open() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        MainActivity main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_test);
        return Robolectric.buildActivity(TestActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The page of this type among the test's fragments. */
    static <T> T page(TestActivity test, Class<T> type) {
        for (Fragment page : test.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        return null;
    }
}
