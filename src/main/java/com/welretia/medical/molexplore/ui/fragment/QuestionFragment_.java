/*
 * Subclass that inflates fragment_question and binds questionRecyclerView for QuestionFragment.
 * onCreate makes this fragment's notifier current so that init_ can register the fragment as its
 * listener. onViewCreated fires the notifier, and onViewChanged then looks up the RecyclerView and
 * runs initViews. onDestroyView clears the root and the RecyclerView field.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionFragment_
    extends QuestionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restoring previousNotifier afterwards keeps this fragment's notifier current only while
        // the fragment is being created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView or after onDestroyView, so lookups at those
        // times return null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the superclass supplies no view; attaching is left to the fragment
            // manager.
            contentView_ = inflater.inflate(R.layout.fragment_question, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // updateViews would find null here until a new view is bound.
        this.questionRecyclerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QuestionFragment_ .FragmentBuilder_ builder() {
        return new QuestionFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is null if the layout has no view with this id.
        questionRecyclerView = hasViews.internalFindViewById(R.id.questionRecyclerView);
        initViews();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate, which onViewCreated fires later.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<QuestionFragment_ .FragmentBuilder_, QuestionFragment>
    {


        @Override
        public QuestionFragment build() {
            QuestionFragment_ fragment_ = new QuestionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
