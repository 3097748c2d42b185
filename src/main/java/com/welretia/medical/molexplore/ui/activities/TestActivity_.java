/*
 * Wires TestActivity at runtime. onCreate registers the activity on its own notifier and injects
 * the data presenter, and then setting the layout fires onViewChanged. That binds the toolbar,
 * pager, sunburn bar and next button, sends next clicks to onNextClicked and calls initViews.
 * initViews sets the adapter and reads the pager and the bar, so it has to run after this binding.
 * IntentBuilder_ starts the activity from a context or a fragment.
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
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass: injects the data presenter, binds the views and the next button onto
 * TestActivity, then calls initViews.
 */
public final class TestActivity_
        extends TestActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds only the listeners registered while it is current, which is during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current before is restored after super.onCreate, keeping the swap
        // local to this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after init_, so dataService is already set when the layout's notification reaches
        // initViews.
        setContentView(R.layout.activity_test);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained through getInstance_ with this activity as context; getProfileTestInfo and
        // finishTest use it.
        dataService = DataPresenterImpl_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so a new layout rebinds the fields and runs
        // initViews again.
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

    public static TestActivity_.IntentBuilder_ intent(Context context) {
        return new TestActivity_.IntentBuilder_(context);
    }

    public static TestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TestActivity_.IntentBuilder_(fragment);
    }

    public static TestActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TestActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        testViewPager = hasViews.internalFindViewById(R.id.test_view_pager);
        seekbarWithIntervals = hasViews.internalFindViewById(R.id.seekbarWithIntervals);
        nextButton = hasViews.internalFindViewById(R.id.test_next_button);
        // Attached only when the button exists in the layout; onNextClicked either advances the
        // page or, on the last page, saves the answers.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TestActivity_.this.onNextClicked();
                }
            });
        }
        // Runs after every field is bound.
        initViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<TestActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TestActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment comes first, then the platform fragment, then an Activity
            // context; with a plain context the activity starts with no request code and no result
            // returns.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
