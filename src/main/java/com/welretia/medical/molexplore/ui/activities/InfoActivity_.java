/*
 * Wraps the ABCDE guide screen so that its views are bound, each letter button is routed to its
 * handler, and intents to launch it can be built. onCreate makes this instance's notifier current,
 * registers itself, runs the superclass onCreate, restores the previous notifier and sets
 * activity_abcde. That setContentView fires onViewChanged, which binds the pager, the radio group
 * and the five letter buttons. It then hooks each button to its onXClicked method and calls
 * initializeAdapter last. IntentBuilder_ launches the screen from a context, a platform fragment
 * or an androidx fragment.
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

public final class InfoActivity_
    extends InfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap has to come
        // first for onViewChanged to be reached from this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs while every view field is still null; binding happens only at the setContentView
        // call below.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_abcde);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // No services are fetched here; registering the listener is the only setup before the
        // superclass onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged on every call, so setting a layout again reruns initializeAdapter,
        // which makes a new adapter and adds another page-change listener to viewPager.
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

    public static InfoActivity_.IntentBuilder_ intent(Context context) {
        return new InfoActivity_.IntentBuilder_(context);
    }

    public static InfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new InfoActivity_.IntentBuilder_(fragment);
    }

    public static InfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new InfoActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A field whose id is absent comes back null, and the null checks below then skip its click
     * listener instead of throwing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = hasViews.internalFindViewById(R.id.pager);
        abcdeToolbar = hasViews.internalFindViewById(R.id.abcde_toolbar);
        aToolbar = hasViews.internalFindViewById(R.id.a_toolbar);
        bToolbar = hasViews.internalFindViewById(R.id.b_toolbar);
        cToolbar = hasViews.internalFindViewById(R.id.c_toolbar);
        dToolbar = hasViews.internalFindViewById(R.id.d_toolbar);
        eToolbar = hasViews.internalFindViewById(R.id.e_toolbar);
        if (aToolbar!= null) {
            aToolbar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfoActivity_.this.onAClicked();
                }

            }
);
        }
        if (bToolbar!= null) {
            bToolbar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfoActivity_.this.onBClicked();
                }

            }
);
        }
        if (cToolbar!= null) {
            cToolbar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfoActivity_.this.onCClicked();
                }

            }
);
        }
        if (dToolbar!= null) {
            dToolbar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfoActivity_.this.onDClicked();
                }

            }
);
        }
        if (eToolbar!= null) {
            eToolbar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    InfoActivity_.this.onEClicked();
                }

            }
);
        }
        // Must follow the binding. initializeAdapter calls setAdapter on viewPager, which would
        // throw on a null field, and it fills letterButtons from the five button fields, which
        // would otherwise hold nulls.
        initializeAdapter();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InfoActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), InfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * For example, a builder made with intent(fragment) from an androidx fragment has
         * fragmentSupport_ set, so that fragment starts the activity and receives requestCode in
         * its own result callback. A builder made with intent(context) from a non-Activity context
         * matches no branch until the last one, so startActivity runs and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
