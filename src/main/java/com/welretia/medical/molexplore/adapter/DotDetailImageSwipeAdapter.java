/*
 * Supplies one detail fragment per Image in the list, handing each image to its fragment through
 * the arguments bundle under the key "image". As pages scroll away, FragmentStatePagerAdapter
 * saves and restores fragment state.
 */
package com.welretia.medical.molexplore.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.ui.fragment.dot.DotImageDetailSwipeFragment;
import com.welretia.medical.molexplore.ui.fragment.dot.DotImageDetailSwipeFragment_;

import java.util.List;

/**
 * Adapter for details images screen
 */
public class DotDetailImageSwipeAdapter extends FragmentStatePagerAdapter {
    List<Image> images;

    public List<Image> getImages() {
        return images;
    }

    /**
     * Only stores the list; the pager shows it once notifyDataSetChanged is called.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    public DotDetailImageSwipeAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each request. The pager asks only for positions below
        // getCount, so while images is null no page is requested.
        Bundle bundle = new Bundle();
        if (images != null) {
            bundle.putParcelable("image", images.get(position));
        }
        DotImageDetailSwipeFragment fragment = new DotImageDetailSwipeFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        if (images != null)
            return images.size();
        else
            return 0;
    }
}
