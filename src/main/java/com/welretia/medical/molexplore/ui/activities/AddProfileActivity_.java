/*
 * Carries out AddProfileActivity's annotations at run time. onCreate installs this activity's
 * OnViewChangedNotifier while init_ registers the activity and fetches the DataPresenterImpl_
 * instance, then restores the previous notifier. The later setContentView call fires that
 * notifier, and onViewChanged binds the view fields and the create button's click handler.
 * saveProfile runs the parent body on a background executor and profileSaved on the UI thread.
 * IntentBuilder_ starts the activity from a context or from either kind of fragment.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.shawnlin.numberpicker.NumberPicker;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddProfileActivity_
        extends AddProfileActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration in init_ land on this activity's own
        // notifier; restoring it afterwards leaves the previous one in place for everything else.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Until this call the view fields are null; the overridden setContentView fires the
        // notifier that binds them.
        setContentView(R.layout.activity_add_profile);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is assigned before super.onCreate, so it is ready for any code that runs
        // during creation.
        dataService = DataPresenterImpl_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies after the content is set, so the fields are
        // rebound whenever the layout is replaced.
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

    /**
     * Typical use is AddProfileActivity_.intent(context).startForResult(code); the other two
     * overloads start from a platform or support fragment.
     */
    public static AddProfileActivity_.IntentBuilder_ intent(Context context) {
        return new AddProfileActivity_.IntentBuilder_(context);
    }

    public static AddProfileActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddProfileActivity_.IntentBuilder_(fragment);
    }

    public static AddProfileActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddProfileActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that id.
        _nameText = hasViews.internalFindViewById(R.id.input_name);
        _emailText = hasViews.internalFindViewById(R.id.input_email);
        genderRadioGroup = hasViews.internalFindViewById(R.id.add_profile_gender_radio_group);
        dayPicker = hasViews.internalFindViewById(R.id.dayPicker);
        monthPicker = hasViews.internalFindViewById(R.id.monthPicker);
        yearPicker = hasViews.internalFindViewById(R.id.yearPicker);
        View view_create_profile_btn = hasViews.internalFindViewById(R.id.create_profile_btn);
        // The click handler is attached only when the layout contains the button.
        if (view_create_profile_btn != null) {
            view_create_profile_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddProfileActivity_.this.onCreateProfileClicked();
                }
            });
        }
    }

    @Override
    void saveProfile(final Profile profile) {
        // Off the main thread: finding the user may ask the backend and wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddProfileActivity_.super.saveProfile(profile);
                } catch (Throwable e) {
                    // Any failure in the save is passed to the default uncaught-exception handler
                    // instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void profileSaved() {
        // saveProfile calls this from a background thread; setResult and finish are posted to the
        // UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddProfileActivity_.super.profileSaved();
            }
        }, 0L);
    }

    /**
     * At most one of the two fragment fields is set, depending on which constructor was used; both
     * stay null for a plain context.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<AddProfileActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, AddProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, while the fragment itself is kept so
            // it receives the result.
            super(fragment.getActivity(), AddProfileActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddProfileActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context,
            // so the result goes to whatever started the activity.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
