/*
 * Shows a swipeable carousel of color or dot swatches and reports the page being scrolled to a
 * test fragment. After the views are bound, initViews reads the arguments bundle:
 * "initialPosition" (default 0) picks the starting page, and a "dots" key selects dot mode over
 * color mode. Each mode builds a ColorSlidePagerAdapter, applies the same cover-flow styling,
 * points the adapter's colorInterface at profileTestFragment or parentsTestFragment, and forwards
 * scroll positions to it. setProfileTestFragment and setParentTestFragment must be called before
 * the views are created, or the adapter receives null.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.ColorSlidePagerAdapter;

import me.crosswall.lib.coverflow.CoverFlow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.color_tabs_layout)
public class ColorTabFragment  extends Fragment {

    @ViewById(R.id.color_view_pager)
    ViewPager colorViewPager;
    int[] colors;
    int[] dots;
    /**
     * Boxed so it can be assigned from getInt or 0; it is unboxed again when passed to
     * setCurrentItem.
     */
    Integer initialPosition;
    ProfileTestFragment profileTestFragment;
    ParentsTestFragment parentsTestFragment;
    /**
     * Sent with every color callback so the receiver knows which part the color applies to.
     */
    String selectedPart;

    public ColorTabFragment() {
    }

    @AfterViews
    void initViews(){
        // Read without a null check, so the fragment must be created with arguments set.
        Bundle result = getArguments();
        if(result.containsKey("initialPosition")){
            this.initialPosition = result.getInt("initialPosition");
        }
        else {
            this.initialPosition = 0;
        }
        // When both "dots" and "colors" are present, dots win and the colors are ignored.
        if(result.containsKey("dots")) {
             setDotsPageChangedListener(result);
        }
        else{
            setColorsPageChangedListener(result);
        }
    }

    private void setDotsPageChangedListener(Bundle result) {
        dots = result.getIntArray("dots");
        final ColorSlidePagerAdapter adapter = new ColorSlidePagerAdapter(dots, getActivity());
        colorViewPager.setAdapter(adapter);
        // Lets neighbouring pages draw outside the pager bounds, so the side pages of the cover
        // flow stay visible.
        colorViewPager.setClipChildren(false);
        if(dots != null) {
            // A limit equal to the page count keeps every page alive; a null array leaves the
            // pager's default limit.
            colorViewPager.setOffscreenPageLimit(dots.length);
        }
        // Only the scale is nonzero, so neighbouring pages shrink but are not spaced or rotated.
        new CoverFlow.Builder()
                .with(colorViewPager)
                .scale(0.3f)
                .pagerMargin(0f)
                .spaceSize(0f)
                .rotationY(0f)
                .build();
        // Dot mode always reports to the profile test fragment.
        adapter.setColorInterface(profileTestFragment);
        colorViewPager.setCurrentItem(initialPosition);
        colorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager calls this repeatedly during a drag with the index of the leftmost
                // visible page, so the same index can be reported many times.
                adapter.colorInterface.onDotClick(position);
            }
            @Override
            public void onPageSelected(int position) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    private void setColorsPageChangedListener(Bundle result) {
        colors = result.getIntArray("colors");
        // The same "parentSelected" key later decides which fragment receives the callbacks.
        if(result.containsKey("parentSelected")){
            selectedPart = result.getString("parentSelected");
        }
        else {
            selectedPart = result.getString("selectedPart");
        }
        final ColorSlidePagerAdapter adapter = new ColorSlidePagerAdapter(colors, getActivity(), selectedPart);
        colorViewPager.setAdapter(adapter);
        colorViewPager.setClipChildren(false);
        if(colors != null) {
            colorViewPager.setOffscreenPageLimit(colors.length);
        }
        new CoverFlow.Builder()
                .with(colorViewPager)
                .scale(0.3f)
                .pagerMargin(0f)
                .spaceSize(0f)
                .rotationY(0f)
                .build();

        if(result.containsKey("parentSelected")){
            adapter.setColorInterface(parentsTestFragment);
        }
        else {
            adapter.setColorInterface(profileTestFragment);
        }
        colorViewPager.setCurrentItem(initialPosition);
        colorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                adapter.colorInterface.onColorClick(position, selectedPart);
            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setProfileTestFragment(ProfileTestFragment profileTestFragment) {
        this.profileTestFragment = profileTestFragment;
    }

    public void setParentTestFragment(ParentsTestFragment parentsTestFragment) {
        this.parentsTestFragment = parentsTestFragment;
    }
}
