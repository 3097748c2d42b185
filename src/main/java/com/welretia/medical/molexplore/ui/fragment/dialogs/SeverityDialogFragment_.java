/*
 * A generated subclass injects the data presenter into SeverityDialogFragment, binds its five
 * buttons' clicks to the matching methods and then runs initViews. onCreate installs this
 * fragment's notifier for registration, and onViewCreated fires it once the content view exists,
 * which calls onViewChanged. No view fields are bound here, so onDestroyView only clears the
 * content view. builder() creates this subclass so the wiring takes place.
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

public final class SeverityDialogFragment_
    extends SeverityDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        return ((contentView_ == null)? null :contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout when the parent class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_severity_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets the presenter before super.onCreate, so it is ready when initViews later calls
        // fillDomainInstance.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SeverityDialogFragment_.FragmentBuilder_ builder() {
        return new SeverityDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id, and the button is then left without
        // a click handler.
        View view_severity_high = hasViews.internalFindViewById(R.id.severity_high);
        View view_severity_medium = hasViews.internalFindViewById(R.id.severity_medium);
        View view_severity_low = hasViews.internalFindViewById(R.id.severity_low);
        View view_no_severity = hasViews.internalFindViewById(R.id.no_severity);
        View view_confirm_severity = hasViews.internalFindViewById(R.id.confirm_severity);
        // Each severity button only sets the dot's type in memory. Nothing is saved until confirm
        // is pressed.
        if (view_severity_high!= null) {
            view_severity_high.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setSeverityHigh();
                }

            });
        }
        if (view_severity_medium!= null) {
            view_severity_medium.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setSeverityMedium();
                }

            });
        }
        if (view_severity_low!= null) {
            view_severity_low.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setSeverityLow();
                }

            });
        }
        if (view_no_severity!= null) {
            view_no_severity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setSeverityNone();
                }

            });
        }
        // Confirm saves the dot, notifies the listener and dismisses the dialog.
        if (view_confirm_severity!= null) {
            view_confirm_severity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSeverityClicked();
                }

            });
        }
        // Runs after binding, and reads the dot from the arguments.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SeverityDialogFragment_.FragmentBuilder_, SeverityDialogFragment>
    {


        @Override
        public SeverityDialogFragment build() {
            // Returns the generated subclass so that injection and click binding take place.
            SeverityDialogFragment_ fragment_ = new SeverityDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
