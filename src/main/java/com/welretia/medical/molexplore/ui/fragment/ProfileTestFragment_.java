/*
 * Subclass that binds ProfileTestFragment's views and handlers and then triggers its initViews.
 * onCreate makes this fragment's notifier current while init_ registers the fragment as its
 * listener and fetches the presenter. onCreateView keeps the root view. onViewCreated fires the
 * notifier, which calls onViewChanged to look up every view by id, attach the click and touch
 * listeners and then run initViews. onDestroyView clears the root and every view field until the
 * next view is created.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileTestFragment_
    extends ProfileTestFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ and super.onCreate run while this notifier is current, so
        // registerOnViewChangedListener in init_ reaches it; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so any view looked up at that time stays null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The view is inflated without being attached; the fragment manager adds it to
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_profile_test, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references once the view is destroyed keeps the fragment from holding
        // them, and onViewChanged sets them again for a new view. Handlers that touch these fields
        // between the two would see null.
        contentView_ = null;
        this.colorPagerContainer = null;
        this.tabContainer = null;
        this.skinTab = null;
        this.hairTab = null;
        this.eyesTab = null;
        this.dotTab = null;
        this.caraCirculo = null;
        this.caraPelo = null;
        this.caraPiel = null;
        this.caraPestanas = null;
        this.caraSombras = null;
        this.caraPecas = null;
        this.caraCejas = null;
        this.caraCamiseta = null;
        this.caraOjos = null;
        this.caraIris = null;
        this.caraBrilloOjos = null;
        this.caraBoca = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the registered listener, this fragment, only after the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileTestFragment_ .FragmentBuilder_ builder() {
        return new ProfileTestFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById on contentView_; an id missing from the layout
        // leaves its field null.
        colorPagerContainer = hasViews.internalFindViewById(R.id.color_pager_container);
        tabContainer = hasViews.internalFindViewById(R.id.tab_container);
        skinTab = hasViews.internalFindViewById(R.id.skin_tab);
        hairTab = hasViews.internalFindViewById(R.id.hair_tab);
        eyesTab = hasViews.internalFindViewById(R.id.eyes_tab);
        dotTab = hasViews.internalFindViewById(R.id.dot_tab);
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
        // Listeners are attached only to the views that were found.
        if (skinTab!= null) {
            skinTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    skinClick();
                }

            }
            );
        }
        if (hairTab!= null) {
            hairTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    hairClick();
                }

            }
            );
        }
        if (eyesTab!= null) {
            eyesTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    eyesClick();
                }

            }
            );
        }
        if (dotTab!= null) {
            dotTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dotClick();
                }

            }
            );
        }
        if (colorPagerContainer!= null) {
            colorPagerContainer.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The handler's return value decides whether the touch is consumed.
                    return onColorPagerContainerTouched(view, motionEvent);
                }

            }
            );
        }
        // Runs last, so initViews sees every bound field and the listeners are already in place.
        initViews();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is set in onCreate, before any view exists, so ColorTabAdapter can use it
        // when it builds pages.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileTestFragment_ .FragmentBuilder_, ProfileTestFragment>
    {


        @Override
        public ProfileTestFragment build() {
            ProfileTestFragment_ fragment_ = new ProfileTestFragment_();
            // The arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
