/*
 * Wires MainActivity at runtime. onCreate registers the activity on its own view-changed notifier
 * and injects the four beans through their getInstance_ methods. setContentView then fires
 * onViewChanged, which binds the four views, sends drawer clicks to onDrawerItemClicked and calls
 * initViews. startSession is moved onto a background executor and sessionStarted back onto the
 * main thread, so the user lookup stays off the main thread and the screen changes happen on it.
 * The intent methods and IntentBuilder_ start the activity from a context or a fragment.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.service.api.ApiService_;
import com.welretia.medical.molexplore.service.media.MediaService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass: injects the data presenter and media service, binds the toolbar, drawer and
 * profile list onto MainActivity, runs the session start off the main thread, then calls initViews.
 */
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Current only during init_, so it holds just this activity's listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier comes back once super.onCreate returns, so the swap covers
        // only this activity's setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after init_, so the beans are already injected when the notification below reaches
        // initViews, which uses mediaService.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from its own getInstance_ with this activity as context.
        dataService = DataPresenterImpl_.getInstance_(this);
        mediaService = MediaService_.getInstance_(this);
        localDataService = DataService_.getInstance_(this);
        apiService = ApiService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView form notifies, so each new layout rebinds the fields and runs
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        drawerLayout = hasViews.internalFindViewById(R.id.drawer_layout);
        drawerList = hasViews.internalFindViewById(R.id.drawer_list);
        profileList = hasViews.internalFindViewById(R.id.profile_list);
        // The listener is set only when the drawer list exists in the layout.
        if (drawerList != null) {
            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem returns the MenuItem that initViews put into the ArrayAdapter, which
                    // is why the cast holds.
                    MainActivity_.this.onDrawerItemClicked((MenuItem) parent.getAdapter().getItem(position));
                }
            });
        }
        // Called last, after every field is bound.
        initViews();
    }

    /**
     * Returns at once; the real startSession runs later on an executor thread, and its call to
     * sessionStarted lands in the override below.
     */
    @Override
    void startSession(final String email) {
        // Off the main thread: finding the user may ask the backend and wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MainActivity_.super.startSession(email);
                } catch (Throwable e) {
                    // A failure is passed to the default uncaught exception handler instead of
                    // staying inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void sessionStarted() {
        // Posts the real sessionStarted to the main thread with no delay, since it replaces
        // fragments and starts activities.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MainActivity_.super.sessionStarted();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment comes first, then the platform fragment, then an Activity
            // context; a plain context starts the activity without a request code.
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
