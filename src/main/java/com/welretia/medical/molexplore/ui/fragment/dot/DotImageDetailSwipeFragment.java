/*
 * Displays the DotImage passed under the "image" argument in a zoomable view once the layout is
 * bound.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_image_detail_swipe)
public class DotImageDetailSwipeFragment extends Fragment {

    @ViewById(R.id.dot_last_image)
    SubsamplingScaleImageView imageView;

    @AfterViews
    public void initViews() {

        //get image object
        DotImage image = getArguments().getParcelable("image");

        // The view loads the picture from the image's URI; initViews dereferences the "image"
        // argument directly, so that argument must be present.
        imageView.setImage(ImageSource.uri(image.getURI()));

    }
}
