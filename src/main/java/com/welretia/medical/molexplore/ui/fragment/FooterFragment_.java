/*
 * Subclass that wires FooterFragment to its layout, supplies dataService, binds the five button
 * fields, attaches their click handlers and then runs setupViews. onCreate briefly installs this
 * fragment's own notifier so init_ registers it there, then restores the previous one.
 * onViewCreated fires the notifier, which calls onViewChanged once the inflated view can be
 * searched. The nested builder creates an instance with an arguments bundle.
 */
package com.welretia.medical.molexplore.ui.fragment;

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

public final class FooterFragment_
    extends FooterFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the displaced notifier, which is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then find nothing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the footer layout when the superclass supplies no view;
        // attachToRoot is false because the framework adds the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.footer_cinco_botones, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Button references are dropped with the view and rebound by onViewChanged when a new view
        // is created.
        firstButton = null;
        secondButton = null;
        thirdButton = null;
        fourthButton = null;
        contextualButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set during onCreate, before any view exists, so it is ready before the click handlers
        // can run.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FooterFragment_.FragmentBuilder_ builder() {
        return new FooterFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        firstButton = hasViews.internalFindViewById(R.id.footer_first_button);
        secondButton = hasViews.internalFindViewById(R.id.footer_second_button);
        thirdButton = hasViews.internalFindViewById(R.id.footer_third_button);
        fourthButton = hasViews.internalFindViewById(R.id.footer_fourth_button);
        contextualButton = hasViews.internalFindViewById(R.id.contextual_photo_icon);
        {
            // Each listener is attached only if its view exists; the four footer handlers receive
            // the clicked view because they read its tag, while the contextual handler takes no
            // arguments.
            View view = hasViews.internalFindViewById(R.id.footer_first_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterFragment_.this.onFirstClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.footer_second_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterFragment_.this.onSecondClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.footer_third_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterFragment_.this.onThirdClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.footer_fourth_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterFragment_.this.onFourthClicked(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.contextual_photo_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterFragment_.this.onFifthClicked();
                    }

                }
                );
            }
        }
        // Runs after the fields and listeners are in place, since setupViews sets drawables and
        // tags on these buttons; it runs again whenever the view is recreated.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FooterFragment_.FragmentBuilder_, FooterFragment>
    {


        @Override
        public FooterFragment build() {
            // Arguments put through the builder become the arguments read in setupViews.
            FooterFragment_ fragment_ = new FooterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
