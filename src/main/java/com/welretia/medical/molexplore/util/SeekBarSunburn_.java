/*
 * Subclass that inflates the sunburn seek bar layout into itself, binds the seek bar and face
 * image by id, and then runs init. The constructor registers the view for change notices;
 * onFinishInflate inflates the layout once and fires the notice, and the handler for that notice
 * does the binding.
 */
package com.welretia.medical.molexplore.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SeekBarSunburn_ extends SeekBarSunburn implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SeekBarSunburn_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * No inflater calls onFinishInflate for instances built in code, so it is called here to
     * inflate and bind the views before returning.
     */
    public static SeekBarSunburn build(Context context, AttributeSet attrs) {
        SeekBarSunburn_ instance = new SeekBarSunburn_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.sunburn_seekbar, this);
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * This view's notifier is swapped in only long enough to register with it, then the previous
     * one is put back so other views' registrations are not affected.
     */
    private void init_() {
        // The call will restore the last notifier, do not remove it
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        this.seekBar = (SeekBar) hasViews.internalFindViewById(R.id.face_seekbar);
        this.caraPiel = (ImageView) hasViews.internalFindViewById(R.id.cara_piel);
        init();
    }
}
