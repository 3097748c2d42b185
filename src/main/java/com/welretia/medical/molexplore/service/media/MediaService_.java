/*
 * Keeps one process-wide MediaService_ instance, built on the first getInstance_ call from the
 * application context and returned on every later call. The view-change notifier is cleared while
 * the instance is built and restored afterwards.
 */
package com.welretia.medical.molexplore.service.media;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediaService_
        extends MediaService {

    private static MediaService_ instance_;
    private Context context_;

    private MediaService_(Context context) {
        super(context);
        context_ = context;
    }

    public static MediaService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MediaService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }
}
