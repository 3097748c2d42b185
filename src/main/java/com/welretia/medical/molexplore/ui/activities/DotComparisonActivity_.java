/*
 * Subclass of DotComparisonActivity that binds its views and starts its setup. Before
 * DotComparisonActivity.onCreate runs, onCreate registers this activity with its own
 * OnViewChangedNotifier, then sets the comparison layout. Each setContentView call notifies the
 * listener, and onViewChanged finds the pager and toolbar by id and then calls setupViews.
 * IntentBuilder_ builds intents for this class from a context, a platform fragment or a support
 * fragment, and picks which of them starts it for a result.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DotComparisonActivity_
    extends DotComparisonActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only around init_, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout binds the views through onViewChanged before onCreate returns.
        setContentView(R.layout.activity_dot_comparison);
    }

    public static DotComparisonActivity_.IntentBuilder_ intent(Context context) {
        return new DotComparisonActivity_.IntentBuilder_(context);
    }

    public static DotComparisonActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DotComparisonActivity_.IntentBuilder_(fragment);
    }

    public static DotComparisonActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DotComparisonActivity_.IntentBuilder_(supportFragment);
    }

    private void init_(Bundle savedInstanceState) {
        // Only the view listener is registered; no other fields are filled here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after the content is set, so each call rebinds viewPager and
        // toolbar and runs setupViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Builds intents that start this activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DotComparisonActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DotComparisonActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DotComparisonActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DotComparisonActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context. A plain context starts the activity without a result, and the support
            // fragment call passes no launch options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = hasViews.internalFindViewById(R.id.comparison_pager);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        // setupViews runs only after both fields are assigned.
        setupViews();
    }

}
