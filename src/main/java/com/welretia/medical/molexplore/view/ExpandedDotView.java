package com.welretia.medical.molexplore.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity;
import com.welretia.medical.molexplore.ui.activities.CameraActivity_;
import com.welretia.medical.molexplore.ui.activities.DotComparisonActivity_;

/**
 * The pop-up BodyPartFragment opens over a tapped dot (about 400 px, placed next to it): the
 * dot's actions: take its photos, compare them, or delete the dot (BodyPartFragment.closeExpandedDot then
 * takes the pop-up and the dot's icon off the drawing).
 */
public class ExpandedDotView extends LinearLayout {

    private final BodyPartActivity activity;
    /**
     * Not final, because setDot replaces it while the pop-up stays open.
     */
    private Dot dot;

    public ExpandedDotView(BodyPartActivity activity, RelativeLayout parent, ImageView dotIcon, Dot dot) {
        super(activity);
        this.activity = activity;
        this.dot = dot;
        // attachToRoot is true, so the layout's children go straight into this LinearLayout.
        LayoutInflater.from(activity).inflate(R.layout.view_expanded_dot, this, true);
        findViewById(R.id.expanded_dot_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDot();
            }
        });
        findViewById(R.id.expanded_dot_photos).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotos();
            }
        });
        findViewById(R.id.expanded_dot_compare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                compareDot();
            }
        });
    }

    /**
     * The dot the actions work on, e.g. the one just added while the pop-up is open.
     */
    public void setDot(Dot dot) {
        this.dot = dot;
    }

    void takePhotos() {
        // The dot goes as an intent extra, so Dot must be Serializable or Parcelable.
        CameraActivity_.intent(activity).extra("dot", dot).extra("fragment", "openCamera").start();
    }

    void compareDot() {
        DotComparisonActivity_.intent(activity).extra("dot", dot).start();
    }

    void deleteDot() {
        // The dot is deleted from storage first, and only then taken off the drawing.
        DataPresenterImpl_.getInstance_(activity).deleteDot(dot);
        activity.getCurrentBodyPartFragment().closeExpandedDot();
        // The body map redraws its dot counts on this result, as after a dot is added
        activity.setResult(878746327);
    }
}
