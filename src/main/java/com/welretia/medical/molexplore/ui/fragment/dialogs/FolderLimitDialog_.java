/*
 * A generated subclass wires FolderLimitDialog: it injects the media service, finds the annotated
 * views in the inflated content, binds the save button's click and then runs initViews. onCreate
 * installs this instance's notifier while it registers, so onViewCreated can later call
 * onViewChanged once the content view exists. Instances come from builder(), which creates this
 * subclass and passes the arguments through.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.media.MediaService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FolderLimitDialog_
    extends FolderLimitDialog
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
        // notifier after the super call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has run or after onDestroyView has cleared the view.
        return ((contentView_ == null)? null :contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_folder_limit_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the content view and every bound widget so the destroyed view hierarchy is no
        // longer referenced.
        contentView_ = null;
        startLimitTextView = null;
        actualLimitTextView = null;
        endLimitTextView = null;
        folderLimitSeekbar = null;
        folderLimitToggleButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the @Bean field from its generated factory before super.onCreate runs.
        mediaService = MediaService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and calls initViews, only after the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FolderLimitDialog_.FragmentBuilder_ builder() {
        return new FolderLimitDialog_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        startLimitTextView = hasViews.internalFindViewById(R.id.folder_start_size_tv);
        actualLimitTextView = hasViews.internalFindViewById(R.id.folder_actual_size_tv);
        endLimitTextView = hasViews.internalFindViewById(R.id.folder_end_size_tv);
        folderLimitSeekbar = hasViews.internalFindViewById(R.id.folder_seekbar);
        folderLimitToggleButton = hasViews.internalFindViewById(R.id.folder_tb);
        View view_change_limit = hasViews.internalFindViewById(R.id.change_limit);
        // The click handler is attached only when the layout contains the change-limit button.
        if (view_change_limit!= null) {
            view_change_limit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    changeLimitClick();
                }

            });
        }
        // Runs last because initViews uses every view field assigned above.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FolderLimitDialog_.FragmentBuilder_, FolderLimitDialog>
    {


        @Override
        public FolderLimitDialog build() {
            // Returns the generated subclass so that injection and view binding take place.
            FolderLimitDialog_ fragment_ = new FolderLimitDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
