/*
 * Shows a title, a description and an image that the caller supplies through the three setters,
 * and closes when its container is touched. onSaveInstanceState and onCreate carry the texts, and
 * the image when it is a BitmapDrawable, across recreation. initViews copies the fields into the
 * views once they are bound.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welretia.medical.molexplore.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recommendation_dialog)
public class RecommendationDialog extends DialogFragment {

    private String recommendationTitleText;

    private String recommendationDescText;

    private Drawable image;

    @ViewById(R.id.recommendation_title)
    TextView recommendationTitle;

    @ViewById(R.id.recommendation_description)
    TextView recommendationDesc;

    @ViewById(R.id.recommendation_dialog_image)
    ImageView recommendationImage;

    @ViewById(R.id.recommendation_container)
    RelativeLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework recreates (rotation, restored process) gets its texts and image
        // back from the saved state.
        if (savedInstanceState != null) {
            recommendationTitleText = savedInstanceState.getString("recommendationTitleText");
            recommendationDescText = savedInstanceState.getString("recommendationDescText");
            Bitmap bitmap = savedInstanceState.getParcelable("image");
            // Only a bitmap can come back, so it is wrapped in a new BitmapDrawable.
            if (bitmap != null) image = new BitmapDrawable(getResources(), bitmap);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("recommendationTitleText", recommendationTitleText);
        outState.putString("recommendationDescText", recommendationDescText);
        // Only a BitmapDrawable's bitmap is saved, so other drawable types leave image null after
        // recreation.
        if (image instanceof BitmapDrawable) outState.putParcelable("image", ((BitmapDrawable) image).getBitmap());
    }

    @AfterViews
    void initViews(){
        // The setters must be called before the dialog is first shown, otherwise null text and no
        // image are shown.
        recommendationTitle.setText(recommendationTitleText);

        recommendationDesc.setText(recommendationDescText);

        recommendationImage.setImageDrawable(image);

        // Any touch on the container closes the dialog. Returning false leaves the touch event
        // unconsumed.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        // Asks the dialog's window to show no title bar.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The setters only store values, and the values reach the views when initViews runs.
     */
    public void setRecommendationTitleText(String recommendationTitleText) {
        this.recommendationTitleText = recommendationTitleText;
    }

    public void setRecommendationDescText(String recommendationDescText) {
        this.recommendationDescText = recommendationDescText;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
