/*
 * Adds view binding and click wiring to the swipe page fragment. onCreate puts this fragment's
 * notifier in place while registering it, and onCreateView inflates the carousel item layout when
 * the parent returns no view. onViewCreated then notifies, so onViewChanged looks up the image
 * view and comment icon, attaches the click handler and calls initViews. onDestroyView drops the
 * held views until the next view is created, and the builder produces this subclass with its
 * arguments.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ABDotFragmentSwipe_
    extends ABDotFragmentSwipe
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier limits the swap to this fragment's registration.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent sets no layout of its own, so its onCreateView gives null. This layout is
        // then inflated without attaching it to the container, since the fragment manager adds the
        // returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ab_comparation_carrousel_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        dotImage = null;
        secondImageComment = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ABDotFragmentSwipe_.FragmentBuilder_ builder() {
        return new ABDotFragmentSwipe_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dotImage = hasViews.internalFindViewById(R.id.dot_detail_old_image);
        secondImageComment = hasViews.internalFindViewById(R.id.second_image_comment);
        // The lookup gives null if the layout lacks the id, so the listener is set only when the
        // view exists.
        if (secondImageComment!= null) {
            secondImageComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ABDotFragmentSwipe_.this.onSecondCommentClicked();
                }

            }
            );
        }
        // initViews runs after both fields are assigned because it reads both views.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ABDotFragmentSwipe_.FragmentBuilder_, ABDotFragmentSwipe>
    {


        @Override
        public ABDotFragmentSwipe build() {
            ABDotFragmentSwipe_ fragment_ = new ABDotFragmentSwipe_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
