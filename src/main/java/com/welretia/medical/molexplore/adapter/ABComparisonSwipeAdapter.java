package com.welretia.medical.molexplore.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.ui.fragment.dot.ABDotFragmentSwipe;
import com.welretia.medical.molexplore.ui.fragment.dot.ABDotFragmentSwipe_;

import java.util.List;

/**
 * The lower pager of the A/B comparison: the older photos, one a page. The newest (the list's
 * first) stays in the fixed upper box, so the pages start at the second photo.
 */
public class ABComparisonSwipeAdapter extends FragmentStatePagerAdapter {

    List<Image> images;

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public ABComparisonSwipeAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The offset of one skips the newest photo, which is in the upper box: page 0 shows
        // images.get(1).
        bundle.putParcelable("image", images.get(position + 1));
        ABDotFragmentSwipe fragment = new ABDotFragmentSwipe_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Before setImages there are no pages. After it there is one page fewer than photos, so a
        // single photo gives zero pages.
        if (images != null)
            return images.size() - 1;
        else
            return 0;
    }
}
