/*
 * Subclass that wires DotCommentDialog's annotations at run time. onCreate injects the data
 * presenter and registers this fragment for view-change callbacks. onCreateView inflates
 * fragment_dot_comment_dialog. onViewCreated then fires onViewChanged, which looks up the views,
 * attaches the click handlers and finally calls initViews. onDestroyView drops the view references
 * so that the next view creation binds them again.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DotCommentDialog_
        extends DotCommentDialog
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the register call in init_ attach to this
        // fragment's notifier. Restoring the previous one afterwards keeps other fragments'
        // registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after it is destroyed, so lookups made then find
        // nothing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment's default onCreateView returns null, which triggers the fallback
        // inflation below.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dot_comment_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are refilled by onViewChanged the next time a view is created.
        showDotText = null;
        editDotText = null;
        dotCommentEditText = null;
        dotCommentText = null;
        contentView_ = null;

    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter comes from DataPresenterImpl_.getInstance_ with the hosting activity. Any
        // getActivity result available during onCreate is used.
        dataService = DataPresenterImpl_.getInstance_(getActivity());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews source, so the lookups in onViewChanged search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        showDotText = hasViews.internalFindViewById(R.id.show_dot_text);
        editDotText = hasViews.internalFindViewById(R.id.edit_dot_text);
        dotCommentEditText = hasViews.internalFindViewById(R.id.dot_comment_edit);
        dotCommentText = hasViews.internalFindViewById(R.id.dot_comment);
        View view_edit_dot_image = hasViews.internalFindViewById(R.id.edit_dot_image);
        View view_ok_dot_image = hasViews.internalFindViewById(R.id.ok_dot_image);
        View view_cancel_dot_image = hasViews.internalFindViewById(R.id.cancel_dot_image);
        View view_trash_dot_image = hasViews.internalFindViewById(R.id.trash_dot_image);
        // A listener is attached only when its view exists in the layout, so a missing button
        // simply has no handler.
        if (view_edit_dot_image != null) {
            view_edit_dot_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DotCommentDialog_.this.showEditVersion();
                }
            });
        }
        // Both the comment text and the edit button open the edit panel, matching the two ids in
        // the @Click annotation.
        if (dotCommentText != null) {
            dotCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DotCommentDialog_.this.showEditVersion();
                }
            });
        }
        if (view_ok_dot_image != null) {
            view_ok_dot_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DotCommentDialog_.this.saveNewDotInfo();
                }
            });
        }
        if (view_cancel_dot_image != null) {
            view_cancel_dot_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DotCommentDialog_.this.showInfoVersion();
                }
            });
        }
        if (view_trash_dot_image != null) {
            view_trash_dot_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DotCommentDialog_.this.deleteComment();
                }
            });
        }

        // Called last because initViews, through loadComment, writes to dotCommentText, which must
        // already be bound.
        initViews();

    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, DotCommentDialog> {


        @Override
        public DotCommentDialog build() {
            DotCommentDialog_ fragment_ = new DotCommentDialog_();
            // The builder's arguments become the fragment arguments, which is where initViews
            // looks for the "dotImage" entry.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
