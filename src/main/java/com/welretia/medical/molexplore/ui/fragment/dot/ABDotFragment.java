/*
 * Shows an A/B comparison of images for either a dot or a profile body part. The first image is
 * shown zoomable at the top; when there are more images, the whole list goes to a pager adapter
 * for swiping, and otherwise the second area is hidden. The entity comes from the fragment
 * arguments and is reloaded through the data presenter before its images are read. A two-step
 * showcase tutorial is attached once the views are set up, and tapping the first image's comment
 * icon opens the comment dialog for the first dot image.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.ABComparisonSwipeAdapter;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.ui.fragment.dialogs.DotCommentDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.DotCommentDialog_;
import com.welretia.medical.molexplore.util.Util;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_abcomparison)
public class ABDotFragment
        extends Fragment {

    @ViewById(R.id.dot_detail_new_image)
    SubsamplingScaleImageView firstImage;
    @ViewById(R.id.first_image_comment)
    ImageView firstImageComment;
    @ViewById(R.id.dot_last_image_container)
    RelativeLayout firstImageLayout;
    @ViewById(R.id.dot_second_last_image_container)
    RelativeLayout secondImageLayout;
    @ViewById(R.id.swipeImagesAbViewPager)
    ViewPager swipeView;
    @Bean
    DataPresenterImpl dataService;

    /**
     * Set only when the arguments carry a dot. In the body-part case it stays null, and the
     * comment click passes no image.
     */
    List<DotImage> dotImageList;
    List<ZoneImage> zoneImageList;

    Dot dot;
    ProfileBodyPart profileBodyPart;

    /**
     * Counts tutorial button clicks: 1 moves the highlight to the second image area (target t1),
     * and 2 hides the tutorial.
     */
    int tutCount = 0;
    ShowcaseView sv;
    Target t1;


    @AfterViews
    public void initViews(){

        // A dot takes precedence over a profile body part when both keys are present. If neither
        // is set, images stays null and no image is shown, but the tutorial is still built.
        List<Image> images = null;
        if (getArguments().getParcelable("dot") != null) {
            dot = this.getArguments().getParcelable("dot");
            // The parcelled dot is passed to getDotById and replaced by the result, and the images
            // are read from that result.
            dot = dataService.getDotById(dot);
            images = dot.getImages();
            // Raw cast: the dot's images are treated as DotImage entries so the comment click can
            // parcel the first one.
            dotImageList = (List) images;

        } else if (getArguments().getParcelable("profileBodyPart") != null) {
            profileBodyPart = this.getArguments().getParcelable("profileBodyPart");
            profileBodyPart = dataService.getProfileBodyPartById(profileBodyPart);

            images =profileBodyPart.getZoneImages();
        }
        if(images !=null) {
            if (images.size() > 0) {
                Image image = images.get(0);

                firstImage.setImage(ImageSource.uri(image.getURI()));

                // Only DotImage entries are checked for observations; other images leave the icon
                // as the layout sets it.
                if (image instanceof DotImage) {
                    checkDotsComments((DotImage) image,firstImageComment, getActivity());
                }

                // With two or more images the adapter receives the whole list, including the first
                // image already shown above.
                if (images.size() > 1) {
                    ABComparisonSwipeAdapter adapter = new ABComparisonSwipeAdapter(getChildFragmentManager());
                    adapter.setImages(images);
                    swipeView.setAdapter(adapter);

                }else{
                    secondImageLayout.setVisibility(View.GONE);
                }

            }
        }

        t1 = new ViewTarget(
                R.id.dot_second_last_image_container,
                getActivity());
        // The tutorial starts with no target and, after build, a Next button. singleShot with this
        // fixed id makes ShowcaseView show it only once for that id.
        sv = new ShowcaseView.Builder(getActivity())
                .setTarget(Target.NONE)
                .setContentTitle(getString(R.string.tuto_abcompare_title))
                .setContentText(getString(R.string.tuto_abcompare_desc))
                .setStyle(R.style.CustomShowcaseTheme)
                .withMaterialShowcase()
                .blockAllTouches()
                .singleShot(4234240L)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tutCount++;
                        switch (tutCount) {
                            case 1:

                                sv.setShowcase(t1, true);
                                sv.setContentTitle(getString(R.string.tuto_abcompare_slide_title));
                                sv.setContentText(getString(R.string.tuto_abcompare_slide_desc));
                                sv.setButtonText(getString(R.string.close));
                                break;
                            case 2:
                                sv.hide();
                                break;

                        }

                    }
                }).build();
        sv.setButtonText(getString(R.string.next));



    }


    /**
     * Picks the icon by whether the image has non-empty observation text. Null or length zero
     * gives the plain comment icon.
     */
    private void checkDotsComments(DotImage dotImage, ImageView dotsCommentPresentImage, Context mContext) {
        if (dotImage.getObservations()!=null && dotImage.getObservations().length() > 0) {
            dotsCommentPresentImage.setImageDrawable(Util.getDrawable(mContext, R.drawable.icono_comentario_existentes));
        } else {
            dotsCommentPresentImage.setImageDrawable(Util.getDrawable(mContext, R.drawable.comentario));
        }
    }

    @Click(R.id.first_image_comment)
    public void onFirstCommentClicked(){
        DotCommentDialog dotCommentDialog = new DotCommentDialog_();
        Bundle args = new Bundle();
        // Without dot images the dialog gets an empty Bundle.
        if(dotImageList!=null && dotImageList.size()>0) {
            args.putParcelable("dotImage", dotImageList.get(0));
        }
        dotCommentDialog.setArguments(args);
        dotCommentDialog.show(getActivity().getFragmentManager(), "DotCommentDetail");
    }


}
