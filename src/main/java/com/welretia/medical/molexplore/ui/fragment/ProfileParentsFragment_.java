/*
 * Subclass that supplies the fragment_profile_parents view for ProfileParentsFragment and exposes
 * it through HasViews. onCreate makes this fragment's own notifier current around the superclass
 * call. onCreateView keeps the root view, onViewCreated fires the notifier, and onDestroyView
 * drops the root. builder() constructs an instance with arguments.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileParentsFragment_
    extends ProfileParentsFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registrations made during init_ and
        // super.onCreate go to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups at those
        // times return null instead of failing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the superclass supplies no view; false leaves attaching the view to the
            // fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_profile_parents, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileParentsFragment_ .FragmentBuilder_ builder() {
        return new ProfileParentsFragment_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileParentsFragment_ .FragmentBuilder_, ProfileParentsFragment>
    {


        @Override
        public ProfileParentsFragment build() {
            ProfileParentsFragment_ fragment_ = new ProfileParentsFragment_();
            // args is the Bundle the builder has collected, and it becomes the new fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
