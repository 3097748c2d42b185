package com.welretia.medical.molexplore.ui.activities;

import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.ui.fragment.dot.ABDotFragment_;
import com.welretia.medical.molexplore.ui.fragment.dot.ComparisonDotFragment_;
import com.welretia.medical.molexplore.ui.fragment.dot.DotBlendFragment_;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Compares the photos of a dot (extra "dot") or of a body zone (extra "profileBodyPart"), one way
 * a page: A/B (the newest above, the others swiped below), overlay (the top photo's transparency on
 * a slider) and, for a dot, blend (the photos fade into one another). "last_date" is the newest
 * photo's date.
 */
@EActivity(R.layout.activity_dot_comparison)
public class DotComparisonActivity extends BaseActivityWithTransitions {

    @ViewById(R.id.comparison_pager)
    ViewPager viewPager;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @AfterViews
    void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // The date is read only when the extra is present. It is formatted in the device's default
        // locale and time zone.
        if (intent.hasExtra("last_date")) {
            toolbar.setSubtitle(new SimpleDateFormat("dd/MM/yyyy").format(new Date(intent.getLongExtra("last_date", 0))));
        }

        final Dot dot = intent.getParcelableExtra("dot");
        // A dot extra takes precedence over "profileBodyPart". Every page gets the same single key
        // and value.
        final String key = dot != null ? "dot" : "profileBodyPart";
        final Parcelable value = intent.getParcelableExtra(key);
        // The pages' setUserVisibleHint starts their tutorials and the blend, so the adapter keeps
        // calling it; the A/B page, which has none, comes first
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return ABDotFragment_.builder().arg(key, value).build();
                    case 1:
                        return ComparisonDotFragment_.builder().arg(key, value).build();
                    default:
                        // Reached only for a dot: with 2 pages, position 2 is never requested.
                        return DotBlendFragment_.builder().arg(key, value).build();
                }
            }

            @Override
            public int getCount() {
                return dot != null ? 3 : 2;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like back and returns to the screen that opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
