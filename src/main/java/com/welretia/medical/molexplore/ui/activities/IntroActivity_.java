/*
 * Builds the intro screen on top of IntroActivity. onCreate makes this instance's notifier current
 * just long enough for init_ to register the activity as its listener, and then setContentView
 * raises the view-changed event. onViewChanged handles that event: it looks up the pager, page
 * selector, hand image and the two buttons, attaches click handlers to the four position views and
 * both buttons, and only then calls initViews. The static intent methods hand out an
 * IntentBuilder_ that starts the activity from a context or from either kind of fragment.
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

/**
 * Generated subclass: binds the pager, the page buttons and SKIP/END onto IntroActivity, then calls
 * initViews. MainActivity starts it while the intro has not been finished.
 */
public final class IntroActivity_
    extends IntroActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and only learns of listeners registered while it is the current
     * static notifier, which is the window onCreate opens around init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before; putting it back after
        // super.onCreate limits the swap to this activity's own setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate and after init_ registered the listener, so the override below
        // can deliver onViewChanged and the bound fields exist when initViews runs.
        setContentView(R.layout.activity_intro);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look views up in this activity's window; an id the layout lacks gives
        // null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so setting any other layout rebinds every field and
        // runs initViews again.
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

    public static IntroActivity_.IntentBuilder_ intent(Context context) {
        return new IntroActivity_.IntentBuilder_(context);
    }

    public static IntroActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new IntroActivity_.IntentBuilder_(fragment);
    }

    public static IntroActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntroActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are inherited from IntroActivity; each is null when its id is not in the
        // layout.
        pager = hasViews.internalFindViewById(R.id.introPager);
        pagerSelector = hasViews.internalFindViewById(R.id.pager_selector);
        handIntroLayout = hasViews.internalFindViewById(R.id.hand_intro_image_layout);
        handIntro = hasViews.internalFindViewById(R.id.hand_intro_image);
        skipButton = hasViews.internalFindViewById(R.id.intro_skip);
        endButton = hasViews.internalFindViewById(R.id.end_intro);
        View view_intro_position_one = hasViews.internalFindViewById(R.id.intro_position_one);
        View view_intro_position_two = hasViews.internalFindViewById(R.id.intro_position_two);
        View view_intro_position_three = hasViews.internalFindViewById(R.id.intro_position_three);
        View view_intro_position_four = hasViews.internalFindViewById(R.id.intro_position_four);
        // A click handler is attached only to a view that was found, so a missing id is skipped
        // instead of failing.
        if (view_intro_position_one != null) {
            view_intro_position_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntroActivity_.this.positionOne();
                }
            });
        }
        if (view_intro_position_two != null) {
            view_intro_position_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntroActivity_.this.positionTwo();
                }
            });
        }
        if (view_intro_position_three != null) {
            view_intro_position_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntroActivity_.this.positionThree();
                }
            });
        }
        if (view_intro_position_four != null) {
            view_intro_position_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntroActivity_.this.positionFour();
                }
            });
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntroActivity_.this.endSkip();
                }
            });
        }
        if (endButton != null) {
            endButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntroActivity_.this.endIntroBtn();
                }
            });
        }
        // Called last, once every field and handler is in place.
        initViews();
    }

    /**
     * Built by the intent methods; the constructor that was used decides which start path
     * startForResult takes.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntroActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IntroActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity, as getActivity returns it, becomes the context of the
            // intent.
            super(fragment.getActivity(), IntroActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IntroActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context; with any other context the activity starts without a request code, so no
            // result comes back.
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
