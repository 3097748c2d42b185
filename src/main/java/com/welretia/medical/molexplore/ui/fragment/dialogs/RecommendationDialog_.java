/*
 * A generated subclass binds RecommendationDialog's four views from its inflated content and then
 * runs initViews. No bean is injected, so init_ only registers this fragment with the notifier
 * installed in onCreate. onViewCreated fires that notifier, which calls onViewChanged, and
 * onDestroyView drops the content view and the view references. builder() creates this subclass
 * with its arguments.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendationDialog_
    extends RecommendationDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate restores the texts and image here, before onViewChanged later
        // calls initViews.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view has been created yet or it has been destroyed.
        return ((contentView_ == null)? null :contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_recommendation_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the content view and the four widget fields so the old hierarchy is not kept.
        contentView_ = null;
        recommendationTitle = null;
        recommendationDesc = null;
        recommendationImage = null;
        container = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once the view is ready.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecommendationDialog_.FragmentBuilder_ builder() {
        return new RecommendationDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recommendationTitle = hasViews.internalFindViewById(R.id.recommendation_title);
        recommendationDesc = hasViews.internalFindViewById(R.id.recommendation_description);
        recommendationImage = hasViews.internalFindViewById(R.id.recommendation_dialog_image);
        container = hasViews.internalFindViewById(R.id.recommendation_container);
        // Runs after the four fields are set, because initViews calls setText, setImageDrawable
        // and setOnTouchListener on them.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RecommendationDialog_.FragmentBuilder_, RecommendationDialog>
    {


        @Override
        public RecommendationDialog build() {
            RecommendationDialog_ fragment_ = new RecommendationDialog_();
            // Returns the generated subclass so that view binding takes place.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
