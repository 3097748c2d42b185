/*
 * Subclass that binds the view fields of SunBurnNormallyFragment. onCreate registers it with its
 * own OnViewChangedNotifier, onViewCreated fires that notifier, and onViewChanged then finds each
 * face layer by id in the inflated view before calling initViews. onDestroyView drops the view and
 * every layer reference, so these fields are set only while a view exists.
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

 public final class SunBurnNormallyFragment_ extends SunBurnNormallyFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration made there lands on
        // this instance's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a view and again after onDestroyView.
        return (contentView_ == null)?null: contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the page layout is inflated without attaching it
        // to the container; the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sun_burn_normally, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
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
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the dataService field through DataPresenterImpl_.getInstance_, passing the current
        // activity.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the superclass has finished, so initViews sees a view
        // already attached to the fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
        // initViews comes last because it sets images on every field bound above.
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SunBurnNormallyFragment> {


        @Override
        public SunBurnNormallyFragment build() {
            SunBurnNormallyFragment_ fragment_ = new SunBurnNormallyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
