/*
 * Wires the A/B comparison fragment to its layout and data presenter. init_ runs during onCreate
 * with this fragment's notifier in place: it registers for view changes and fetches the presenter
 * instance for the activity before the parent's onCreate runs. After the view is created,
 * onViewChanged looks up the two image containers, the top image, its comment icon and the pager,
 * hooks the icon's click to onFirstCommentClicked, and calls initViews, which needs both the views
 * and the presenter. onDestroyView clears those views, and the builder yields this subclass with
 * its arguments.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ABDotFragment_
    extends ABDotFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view exists or once it is destroyed.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view itself.
            contentView_ = inflater.inflate(R.layout.fragment_abcomparison, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        firstImageLayout = null;
        secondImageLayout = null;
        firstImage = null;
        firstImageComment = null;
        swipeView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned in onCreate so the presenter is ready before initViews uses it after view
        // creation.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ABDotFragment_.FragmentBuilder_ builder() {
        return new ABDotFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        firstImageLayout = hasViews.internalFindViewById(R.id.dot_last_image_container);
        secondImageLayout = hasViews.internalFindViewById(R.id.dot_second_last_image_container);
        firstImage = hasViews.internalFindViewById(R.id.dot_detail_new_image);
        firstImageComment = hasViews.internalFindViewById(R.id.first_image_comment);
        swipeView = hasViews.internalFindViewById(R.id.swipeImagesAbViewPager);
        // The click handler is attached only if the icon exists in the layout.
        if (firstImageComment!= null) {
            firstImageComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ABDotFragment_.this.onFirstCommentClicked();
                }

            }
            );
        }
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ABDotFragment_.FragmentBuilder_, ABDotFragment>
    {


        @Override
        public ABDotFragment build() {
            ABDotFragment_ fragment_ = new ABDotFragment_();
            // args holds whatever was set on the builder before build. It becomes the fragment's
            // arguments, which initViews reads for the dot or body part.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
