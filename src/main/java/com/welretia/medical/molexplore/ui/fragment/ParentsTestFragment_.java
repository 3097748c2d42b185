/*
 * Subclass of ParentsTestFragment that binds its annotated views, its click and touch handlers and
 * its data presenter bean. onCreate attaches the fragment to its own notifier and fills
 * dataService, and onCreateView inflates fragment_parents_test. onViewCreated then fires the
 * notifier, so onViewChanged looks up every view, installs the listeners and finally calls
 * initViews. onDestroyView clears the view fields, and FragmentBuilder_ makes instances with a
 * prepared argument bundle.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParentsTestFragment_ extends ParentsTestFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier makes init_ register with this fragment's notifier.
        // The previous notifier is then restored, so the creation of other components is
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_parents_test, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are cleared so an instance that outlives its view, such as one on the back
        // stack, does not hold the old hierarchy; onViewChanged fills them again for the next
        // view.
        contentView_ = null;
        parentsColorPagerContainer = null;
        caraCirculo = null;
        caraPelo = null;
        caraPiel = null;
        caraPestanas = null;
        caraSombras = null;
        caraPecas = null;
        caraCejas = null;
        caraCamiseta = null;
        caraOjos = null;
        caraIris = null;
        caraBrilloOjos = null;
        caraBoca = null;
        fatherTab = null;
        motherTab = null;
        fatherFigure = null;
        motherFigure = null;
        faceParents = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set in onCreate, before any view exists, so getItem and initViews can use it.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ParentsTestFragment_.FragmentBuilder_ builder() {
        return new ParentsTestFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentsColorPagerContainer = hasViews.internalFindViewById(R.id.parents_color_pager_container);
        caraCirculo = hasViews.internalFindViewById(R.id.cara_circulo);
        caraPelo = hasViews.internalFindViewById(R.id.cara_pelo);
        caraPiel = hasViews.internalFindViewById(R.id.cara_piel);
        caraPestanas = hasViews.internalFindViewById(R.id.cara_pestanas);
        caraSombras = hasViews.internalFindViewById(R.id.cara_sombras);
        caraPecas = hasViews.internalFindViewById(R.id.cara_pecas);
        caraCejas = hasViews.internalFindViewById(R.id.cara_cejas);
        caraCamiseta = hasViews.internalFindViewById(R.id.cara_camiseta);
        caraOjos = hasViews.internalFindViewById(R.id.cara_ojos);
        caraIris = hasViews.internalFindViewById(R.id.cara_iris);
        caraBrilloOjos = hasViews.internalFindViewById(R.id.cara_brillo_ojos);
        caraBoca = hasViews.internalFindViewById(R.id.cara_labios);
        fatherTab = hasViews.internalFindViewById(R.id.father_tab);
        motherTab = hasViews.internalFindViewById(R.id.mother_tab);
        fatherFigure = hasViews.internalFindViewById(R.id.father_figure);
        motherFigure = hasViews.internalFindViewById(R.id.mother_figure);
        faceParents = hasViews.internalFindViewById(R.id.face_parents);
        // Each listener is installed only if its view exists in the layout, and the tab and the
        // figure of one parent call the same handler.
        if (fatherTab!= null) {
            fatherTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ParentsTestFragment_.this.fatherTabClick();
                }

            });
        }
        if (fatherFigure!= null) {
            fatherFigure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ParentsTestFragment_.this.fatherTabClick();
                }

            });
        }
        if (motherTab!= null) {
            motherTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ParentsTestFragment_.this.motherTabClick();
                }

            });
        }
        if (motherFigure!= null) {
            motherFigure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ParentsTestFragment_.this.motherTabClick();
                }

            });
        }
        if (parentsColorPagerContainer!= null) {
            // Delegates to onColorPagerContainerTouched, whose true result marks the event
            // consumed.
            parentsColorPagerContainer.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return ParentsTestFragment_.this.onColorPagerContainerTouched(view, motionEvent);
                }

            }
            );
        }
        // Runs after all lookups and listeners, so initViews sees every field bound.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ParentsTestFragment_.FragmentBuilder_, ParentsTestFragment>
    {


        @Override
        public ParentsTestFragment build() {
            ParentsTestFragment_ fragment_ = new ParentsTestFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
