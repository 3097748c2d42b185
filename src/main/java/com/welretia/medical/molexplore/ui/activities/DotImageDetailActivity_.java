/*
 * Wraps the dot image detail screen so that its services, views and click handlers are wired up,
 * and so that intents to launch it can be built. onCreate makes this instance's
 * OnViewChangedNotifier current, registers itself, and fetches the presenter and media service
 * singletons. It then runs the superclass onCreate, restores the previous notifier and sets the
 * layout. Setting the layout fires onViewChanged, which looks up each view field, attaches the
 * click handlers and then calls initViews. IntentBuilder_ starts the screen from a context, a
 * platform fragment or an androidx fragment.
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
import com.welretia.medical.molexplore.service.media.MediaService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DotImageDetailActivity_
    extends DotImageDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and calls them after each setContentView call;
     * it belongs to this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_, because registerOnViewChangedListener adds to whichever
        // notifier is current at that moment; registering after the restore would attach this
        // listener to the previous notifier, and onViewChanged would not run from this instance's
        // setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass can already use dataService and
        // mediaService there; view fields are still null at this point because no layout has been
        // set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the setContentView override below, so view binding and initViews happen
        // here, after super.onCreate has finished.
        setContentView(R.layout.activity_dot_image_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataService = DataPresenterImpl_.getInstance_(this);
        mediaService = MediaService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any later setContentView call repeats the view lookups, the
        // click wiring and initViews.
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

    public static DotImageDetailActivity_.IntentBuilder_ intent(Context context) {
        return new DotImageDetailActivity_.IntentBuilder_(context);
    }

    public static DotImageDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DotImageDetailActivity_.IntentBuilder_(fragment);
    }

    public static DotImageDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DotImageDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * A lookup returns null for an id missing from the current layout; that field stays null and
     * the matching click handler is skipped by the null checks below.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        dotPositionText = hasViews.internalFindViewById(R.id.dot_check_middle_name);
        dotImagesViewPager = hasViews.internalFindViewById(R.id.swipeImagesViewPager);
        severityLayout = hasViews.internalFindViewById(R.id.dot_check_bottom_status_container);
        commentImage = hasViews.internalFindViewById(R.id.dot_check_middle_comment_image);
        severityText = hasViews.internalFindViewById(R.id.dot_check_bottom_status);
        dateTextView = hasViews.internalFindViewById(R.id.dot_check_bottom_this_date);
        lastDateTextView = hasViews.internalFindViewById(R.id.dot_check_bottom_previous_date);
        dotCheckAlertText = hasViews.internalFindViewById(R.id.dot_check_bottom_alert_date);
        // Kept only in a local because this container needs a click handler but no field.
        View view_dot_check_bottom_alert_container = hasViews.internalFindViewById(R.id.dot_check_bottom_alert_container);
        if (severityLayout!= null) {
            severityLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DotImageDetailActivity_.this.showSeverityDialog();
                }

            }
);
        }
        if (commentImage!= null) {
            commentImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DotImageDetailActivity_.this.showDotCommentDialog();
                }

            }
);
        }
        if (view_dot_check_bottom_alert_container!= null) {
            view_dot_check_bottom_alert_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DotImageDetailActivity_.this.showAlert();
                }

            }
);
        }
        // Called last so that initViews sees every field bound and every handler attached.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DotImageDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DotImageDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DotImageDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DotImageDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: androidx fragment, platform fragment, then an Activity
         * context, and the result returns to whichever one started it. A context that is not an
         * Activity cannot receive a result, so the intent is started plainly and requestCode has
         * no effect.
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
