/*
 * Shows one image from the A/B comparison pager. Once its views are bound, it reads the image from
 * the "image" argument, displays it in a zoomable view, and hides the comment icon unless the
 * image is a DotImage. Tapping the visible icon opens the comment dialog for that image.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.ui.fragment.dialogs.DotCommentDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.DotCommentDialog_;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.ab_comparation_carrousel_item)
public class ABDotFragmentSwipe
        extends Fragment {

    @ViewById(R.id.dot_detail_old_image)
    SubsamplingScaleImageView dotImage;
    @ViewById(R.id.second_image_comment)
    ImageView secondImageComment;

    Image image;

    @AfterViews
    public void initViews(){
        image = this.getArguments().getParcelable("image");

        dotImage.setImage(ImageSource.uri(image.getURI()));

        if (!(image instanceof DotImage)) {
            secondImageComment.setVisibility(View.GONE);
        }
    }

    @Click(R.id.second_image_comment)
    public void onSecondCommentClicked(){
        DotCommentDialog dotCommentDialog = new DotCommentDialog_();
        Bundle args = new Bundle();

            // The icon is visible only for DotImage entries, so whenever this click can happen the
            // parcelled image is a dot image.
            args.putParcelable("dotImage", image);

        dotCommentDialog.setArguments(args);
        dotCommentDialog.show(getActivity().getFragmentManager(), "DotCommentDetail");
    }

}
