/*
 * Extends DotImageDetailSwipeFragment to bind its single image view. onCreate installs a notifier
 * and registers this fragment on it, and once the view is created the notifier calls
 * onViewChanged, which binds the view by id and runs initViews. builder() yields instances that
 * carry the argument bundle holding the image.
 */
package com.welretia.medical.molexplore.ui.fragment.dot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DotImageDetailSwipeFragment_
  extends DotImageDetailSwipeFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Keeps this fragment's notifier installed while init_ registers on it, then restores the one
    // that was there before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no view, whether before creation or after destruction, lookups return null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates the detail layout when the superclass returns no view.
      contentView_ = inflater.inflate(R.layout.fragment_image_detail_swipe, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Releases the destroyed image view; a later view creation binds a fresh one.
    imageView = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Only registration is needed here, because this fragment injects no presenter.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static DotImageDetailSwipeFragment_ .FragmentBuilder_ builder() {
    return new DotImageDetailSwipeFragment_ .FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    imageView = hasViews.internalFindViewById(R.id.dot_last_image);
    // initViews runs once the image view is bound, because it sets the image on it directly.
    initViews();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<DotImageDetailSwipeFragment_ .FragmentBuilder_, DotImageDetailSwipeFragment>
  {


    @Override
    public DotImageDetailSwipeFragment build() {
      DotImageDetailSwipeFragment_ fragment_ = new DotImageDetailSwipeFragment_();
      // The bundle attached here is where initViews finds the "image" argument.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
