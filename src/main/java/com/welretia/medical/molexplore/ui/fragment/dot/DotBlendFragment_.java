/*
 * Extends DotBlendFragment to bind its two zoomable views and inject the data presenter. In
 * onCreate it installs its own notifier, registers itself as a listener and fetches the presenter.
 * When the view is created the notifier calls onViewChanged, which binds both views and runs
 * initViews. builder() creates instances carrying the argument bundle.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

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

public final class DotBlendFragment_
  extends DotBlendFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ lands on this instance's notifier while it is installed; the
    // earlier notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookups made before the view exists or after it is destroyed yield null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Falls back to inflating the blend layout when the superclass returns no view.
      contentView_ = inflater.inflate(R.layout.fragment_dot_blend, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Clears both view references so the destroyed views are not kept; the next onViewChanged
    // binds new ones.
    blendImage1 = null;
    blendImage2 = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The presenter is fetched before super.onCreate runs, so it is set by the time initViews
    // queries it.
    dataService = DataPresenterImpl_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static DotBlendFragment_ .FragmentBuilder_ builder() {
    return new DotBlendFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    blendImage1 = hasViews.internalFindViewById(R.id.dot_blend_image_1);
    blendImage2 = hasViews.internalFindViewById(R.id.dot_blend_image_2);
    // Both image views are bound before initViews runs; the fade chain itself starts later, from
    // setUserVisibleHint.
    initViews();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<DotBlendFragment_ .FragmentBuilder_, DotBlendFragment>
  {


    @Override
    public DotBlendFragment build() {
      DotBlendFragment_ fragment_ = new DotBlendFragment_();
      // Attaches the builder's bundle, the source of the "dot" argument that initViews reads.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
