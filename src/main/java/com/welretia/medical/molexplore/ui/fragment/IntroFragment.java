package com.welretia.medical.molexplore.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One page of the intro, showing an image, a title and a text.
 */
@EFragment(R.layout.fragment_intro)
public class IntroFragment extends Fragment {

    @ViewById(R.id.intro_image_layout)
    LinearLayout introImageLayout;
    @ViewById(R.id.intro_image)
    ImageView introImage;
    @ViewById(R.id.intro_title)
    TextView introTitle;
    @ViewById(R.id.intro_text)
    TextView introText;
    private static final String ARG_PAGE = "page";
    private static final String ARG_BIG_IMAGE = "big_image";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";


    public static IntroFragment newInstance(int page, int bigImage, String title, String text) {
        IntroFragment_ fragment = new IntroFragment_();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt(ARG_BIG_IMAGE, bigImage);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void initViews() {
        /// In order to apply the proper color filter. In this case for the first intro
        if (getArguments().getInt(ARG_PAGE) == 0) {
            introImage.setColorFilter(Color.argb(255, 255, 255, 255));
            ///In order to clear the color filter and apply the real colors of the png
        } else if(getArguments().getInt(ARG_PAGE) == 3){
            introImage.clearColorFilter();
        }
        // setBackground exists from API 16, so older devices keep the layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            introImageLayout.setBackground(null);
        }
        // The arguments are read on every view creation, so values set here survive recreation of
        // the view.
        introImage.setImageResource(getArguments().getInt(ARG_BIG_IMAGE));
        introTitle.setText(getArguments().getString(ARG_TITLE));
        introText.setText(getArguments().getString(ARG_TEXT));
    }
}
