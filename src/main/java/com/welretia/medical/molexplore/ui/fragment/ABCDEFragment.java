/*
 * Builds one guide page from values packed into its argument Bundle. newInstance stores them under
 * the ARG_ keys, and onCreateView reads them back into two images and three texts of the inflated
 * layout. Because the values live in the arguments rather than in fields, the framework hands them
 * back when it recreates the fragment.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;

/**
 * One page of the ABCDE guide, showing a big image, the letter, its name, a description and a
 * drawing.
 */
public class ABCDEFragment extends Fragment {

    /**
     * These Bundle keys are shared by newInstance and onCreateView. If a key changes on one side
     * only, the reading side gets 0 for an image or null for a text.
     */
    private static final String ARG_PAGE = "page";
    private static final String ARG_BIG_IMAGE = "big_image";
    private static final String ARG_LETTER = "letter";
    private static final String ARG_NAME = "name";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_DRAWING = "drawing";

    /**
     * bigImage and drawing are drawable resource ids passed to setImageResource. letter, name and
     * description are shown as given.
     */
    public static ABCDEFragment newInstance(int page, int bigImage, String letter, String name, String description, int drawing) {
        ABCDEFragment fragment = new ABCDEFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt(ARG_BIG_IMAGE, bigImage);
        args.putString(ARG_LETTER, letter);
        args.putString(ARG_NAME, name);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_DRAWING, drawing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for its layout parameters. The fragment manager attaches
        // the view itself, so attachToRoot is false.
        View view = inflater.inflate(R.layout.fragment_abcde, container, false);
        ((ImageView) view.findViewById(R.id.abcde_big_image)).setImageResource(getArguments().getInt(ARG_BIG_IMAGE));
        ((TextView) view.findViewById(R.id.abcde_letter)).setText(getArguments().getString(ARG_LETTER));
        ((TextView) view.findViewById(R.id.abcde_name)).setText(getArguments().getString(ARG_NAME));
        ((TextView) view.findViewById(R.id.abcde_description)).setText(getArguments().getString(ARG_DESCRIPTION));
        ((ImageView) view.findViewById(R.id.abcde_drawing)).setImageResource(getArguments().getInt(ARG_DRAWING));
        return view;
    }
}
