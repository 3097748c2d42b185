/*
 * Extends ComparisonDotFragment to supply the view binding and presenter injection its annotations
 * ask for. During onCreate it installs its own notifier, registers itself and fetches the
 * presenter. After the view is created the notifier calls onViewChanged, which looks up each view
 * by id and then runs initViews. Instances come from builder(), which passes the argument bundle.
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

public final class ComparisonDotFragment_
  extends ComparisonDotFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes the registration in init_ attach to this instance's notifier, and the
    // previous notifier is restored once registration and super.onCreate are done.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when there is no view yet or after it was destroyed, so lookups never reach a
    // stale hierarchy.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates the layout itself when the superclass supplies no view.
      contentView_ = inflater.inflate(R.layout.fragment_compare_dot, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references into the destroyed hierarchy; onViewChanged binds them again when a new
    // view is created.
    contentView_ = null;
    imageWithoutAlpha = null;
    imageWithAlpha = null;
    alphaSeekbarContainer = null;
    alphaSeekbar = null;
    dotImagesView = null;
    imagesLayout = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    dataService = DataPresenterImpl_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ComparisonDotFragment_ .FragmentBuilder_ builder() {
    return new ComparisonDotFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    imageWithoutAlpha = hasViews.internalFindViewById(R.id.image_without_alpha);
    imageWithAlpha = hasViews.internalFindViewById(R.id.image_with_alpha);
    alphaSeekbarContainer = hasViews.internalFindViewById(R.id.alpha_seekbar_container);
    alphaSeekbar = hasViews.internalFindViewById(R.id.alpha_seekbar_compare);
    dotImagesView = hasViews.internalFindViewById(R.id.dotImages);
    imagesLayout = hasViews.internalFindViewById(R.id.images_layout);
    // initViews runs only after every field above is bound, because it uses them directly.
    initViews();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ComparisonDotFragment_ .FragmentBuilder_, ComparisonDotFragment>
  {


    @Override
    public ComparisonDotFragment build() {
      ComparisonDotFragment_ fragment_ = new ComparisonDotFragment_();
      // args carries whatever was put on the builder, which initViews reads back through
      // getArguments().
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
