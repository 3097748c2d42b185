/*
 * Cross-fades through a dot's images using two stacked zoomable views that swap roles after each
 * step. initViews loads the dot from the "dot" argument and copies its images, and the fade chain
 * starts when the page becomes visible with its views. initFadeInAnimation shows the image at the
 * shared position in one view while fading it in. initFadeOutAnimation then fades the other view
 * out and advances the position, and the views swap, wrapping to the first image after the last.
 * onPause rewinds the position, and a one-time tutorial overlay appears on the same visibility
 * change.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dot_blend)
public class DotBlendFragment extends Fragment {

    @ViewById(R.id.dot_blend_image_1)
    SubsamplingScaleImageView blendImage1;

    @ViewById(R.id.dot_blend_image_2)
    SubsamplingScaleImageView blendImage2;

    @Bean
    DataPresenterImpl dataService;

    Dot dot;
    List<Image> dotImageList;
    /**
     * Index into dotImageList of the image the next fade-in shows; it advances only when a
     * fade-out ends and wraps to 0 in initFadeInAnimation.
     */
    int position;

    ShowcaseView sv;
    int tutCount;

    @AfterViews
    public void initViews() {

        // Without a "dot" argument dotImageList stays null, which initAnimation checks before
        // starting the cycle.
        if (getArguments().getParcelable("dot") != null) {
            //get dot object
            dot = getArguments().getParcelable("dot");

            //re-pull dot from db
            dot = dataService.getDotById(dot);

            // Copies the images into a separate list that the shared position indexes.
            dotImageList = new ArrayList<>(dot.getImages());
            position = 0;

        }
    }

    private void initAnimation() {
        // Without images the cycle never starts, because the index reset in initFadeInAnimation
        // would otherwise recurse forever. A chain already running on the views, which never
        // ends by itself, is left to go on.
        if (dotImageList != null && dotImageList.size() > 0
                && blendImage1.getAnimation() == null && blendImage2.getAnimation() == null) {
            initFadeInAnimation(blendImage1, blendImage2);
        }
    }

    private void initFadeInAnimation(final SubsamplingScaleImageView viewIn, final SubsamplingScaleImageView viewOut) {
        if (position < dotImageList.size()) {
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The image is set as the fade begins, so viewIn shows the current position's
                    // image while it becomes opaque.
                    viewIn.setImage(ImageSource.uri(dotImageList.get(position).getURI()));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Each finished fade-in chains straight into fading out the other view, so the
                    // cycle keeps itself going.
                    initFadeOutAnimation(viewIn, viewOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            viewIn.startAnimation(fadeIn);
        } else {
            // Past the last image: with 3 images, the fade-out after position 2 leaves the
            // position at 3, so it wraps to 0 and the same view fades in the first image.
            position = 0;
            initFadeInAnimation(viewIn, viewOut);
        }

    }

    private void initFadeOutAnimation(final SubsamplingScaleImageView viewIn, final SubsamplingScaleImageView viewOut) {
        if (position < dotImageList.size()) {
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Advancing here and then swapping the views makes the view just faded out
                    // show the next image: with images 0, 1 and 2, blendImage1 shows 0,
                    // blendImage2 shows 1, then blendImage1 shows 2.
                    position = position + 1;
                    initFadeInAnimation(viewOut, viewIn);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            viewOut.startAnimation(fadeOut);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A page marked visible before it is attached and its views exist starts its fade when it
        // is shown again.
        if (isVisibleToUser && getView() != null) {
            // The chain starts the first time the page is visible with its views; later visits
            // find it running.
            initAnimation();

            // Target.NONE with blockAllTouches shows the tutorial without a highlight and keeps
            // touches from reaching the page; singleShot keeps it from being shown again.
            sv = new ShowcaseView.Builder(getActivity())
                    .setTarget(Target.NONE)
                    .setContentTitle(getString(R.string.tuto_blend_title))
                    .setContentText(getString(R.string.tuto_blend_desc))
                    .setStyle(R.style.CustomShowcaseTheme)
                    .withMaterialShowcase()
                    .blockAllTouches()
                    .singleShot(4234242)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the first click hides the overlay; later clicks do nothing.
                            tutCount++;
                            if (tutCount == 1) {
                                sv.hide();
                            }
                        }
                    })
                    .build();

            sv.setButtonText(getString(R.string.close));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rewinds the shared index while the chain may still be running. A pending fade-in then
        // shows the first image, and a pending fade-out end moves the index to the second.
        position = 0;
    }
}
