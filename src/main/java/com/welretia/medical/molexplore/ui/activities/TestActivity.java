package com.welretia.medical.molexplore.ui.activities;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.fragment.ParentsTestFragment_;
import com.welretia.medical.molexplore.ui.fragment.ProfileTestFragment_;
import com.welretia.medical.molexplore.ui.fragment.SunBurnNormallyFragment_;
import com.welretia.medical.molexplore.ui.fragment.SunBurnOneHourFragment_;
import com.welretia.medical.molexplore.util.SeekBarSunburn;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The skin test of the current profile, page by page: self portrait, parents, usual sunburn and
 * sunburn after one hour. The pages write their answers into getProfileTestInfo(); the last page's
 * button saves them for the profile.
 */
@EActivity(R.layout.activity_test)
public class TestActivity extends BaseActivityWithTransitions {

    /** The page that uses the sunburn bar, which lies in this activity's layout. */
    private static final int SUN_BURN_NORMALLY_PAGE = 2;
    /**
     * Must match the cases of getItem and the last-page checks below.
     */
    private static final int PAGES = 4;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.test_view_pager)
    ViewPager testViewPager;
    @ViewById(R.id.seekbarWithIntervals)
    SeekBarSunburn seekbarWithIntervals;
    @ViewById(R.id.test_next_button)
    Button nextButton;

    @Bean
    DataPresenterImpl dataService;

    ProfileTestInfo profileTestInfo;

    @AfterViews
    public void initViews() {
        setSupportActionBar(toolbar);
        // The legacy constructor: the pages refresh themselves in setUserVisibleHint
        testViewPager.setAdapter(new TestPagerAdapter(getSupportFragmentManager()));
        // All pages stay: a page restored from saved state would lose the strips' listeners
        // (ColorTabFragment gets its page by a setter)
        testViewPager.setOffscreenPageLimit(PAGES - 1);
        testViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // ViewPager reports no selection for its first page, so page 0 is shown by hand.
        showPage(0);
    }

    private void showPage(int position) {
        // Visible only on the usual-sunburn page, index 2.
        seekbarWithIntervals.setVisibility(position == SUN_BURN_NORMALLY_PAGE ? View.VISIBLE : View.GONE);
        // The last page, index 3, shows the finish label.
        nextButton.setText(position == PAGES - 1 ? R.string.test_finish : R.string.test_next);
    }

    /**
     * The answers being made: the profile's stored test, else a new one for the current profile.
     */
    public ProfileTestInfo getProfileTestInfo() {
        // Loaded once and kept, so all pages edit the same object.
        if (profileTestInfo == null) {
            profileTestInfo = dataService.getProfileTestInfoByProfileId();
        }
        // With nothing stored yet, a new test is made for the current profile. It is stored only
        // in finishTest.
        if (profileTestInfo == null) {
            profileTestInfo = new ProfileTestInfo();
            profileTestInfo.setProfile(MolexploreApplication.getCurrentProfile());
            profileTestInfo.setState(StateType.Created);
        }
        return profileTestInfo;
    }

    @Click(R.id.test_next_button)
    void onNextClicked() {
        int current = testViewPager.getCurrentItem();
        // Pages 0 to 2 advance. On page 3 the answers are saved.
        if (current < PAGES - 1) {
            testViewPager.setCurrentItem(current + 1);
        } else {
            finishTest();
        }
    }

    private void finishTest() {
        ProfileTestInfo answers = getProfileTestInfo();
        // Marks the test done before either kind of save.
        answers.setTestDone(1);
        // A null id means the test was never stored, so it is inserted; otherwise it is updated.
        if (answers.getId() == null) {
            dataService.saveProfileTestInfo(answers);
        } else {
            dataService.updateProfileTestInfo(answers);
        }
        // Closes without a result.
        finish();
    }

    private class TestPagerAdapter extends FragmentStatePagerAdapter {

        TestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ProfileTestFragment_.builder().build();
                case 1:
                    return ParentsTestFragment_.builder().build();
                case SUN_BURN_NORMALLY_PAGE:
                    return SunBurnNormallyFragment_.builder().build();
                // Only position 3 reaches here, as getCount is PAGES.
                default:
                    return SunBurnOneHourFragment_.builder().build();
            }
        }

        @Override
        public int getCount() {
            return PAGES;
        }
    }
}
