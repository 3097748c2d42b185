/*
 * Subclass of CameraActivity that fills its annotated fields and starts its setup. Before
 * CameraActivity.onCreate runs, onCreate registers this activity with its own
 * OnViewChangedNotifier and fetches the mediaService and dataService instances, then sets the
 * layout. Each setContentView call notifies the listener, and onViewChanged finds the views by id
 * and calls setupViews, which begins the camera permission check. IntentBuilder_ creates intents
 * for this class from a context, a platform fragment or a support fragment.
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

public final class CameraActivity_
    extends CameraActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration lands on this
        // activity's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // CameraActivity.onCreate builds the indexing client before the layout is set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the views are bound and setupViews runs
        // before onCreate returns.
        setContentView(R.layout.activity_camera);
    }

    public static CameraActivity_.IntentBuilder_ intent(Context context) {
        return new CameraActivity_.IntentBuilder_(context);
    }

    public static CameraActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CameraActivity_.IntentBuilder_(fragment);
    }

    public static CameraActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CameraActivity_.IntentBuilder_(supportFragment);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services are in place before any view callback can reach initViews or pictureTaken.
        mediaService = MediaService_.getInstance_(this);
        dataService = DataPresenterImpl_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so a later setContentView rebinds the
        // views and runs setupViews again.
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
        extends ActivityIntentBuilder<CameraActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CameraActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CameraActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CameraActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context;
            // a plain context can only start the activity, and no result is delivered. The support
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
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        cameraFooter = hasViews.internalFindViewById(R.id.footer_camera_container);
        cameraContainer = hasViews.internalFindViewById(R.id.camera_container);
        imageViewWithAlpha = hasViews.internalFindViewById(R.id.image_view_camera_with_alpha);
        cameraRelativeContainer = hasViews.internalFindViewById(R.id.camera_relative_container);
        // Called only after every view field is assigned, since setupViews can reach initViews,
        // which uses toolbar and cameraRelativeContainer.
        setupViews();
    }

}
