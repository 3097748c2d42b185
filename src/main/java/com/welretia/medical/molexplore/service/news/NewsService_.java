/*
 * Lazily creates and returns the single NewsService_, built on the application context rather than
 * the caller's. The view-change notifier is set to null during construction and restored
 * afterwards; init_ adds nothing, so NewsService.init still has to be called.
 */
package com.welretia.medical.molexplore.service.news;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsService_
    extends NewsService
{

    private static NewsService_ instance_;
    private Context context_;

    private NewsService_(Context context) {
        context_ = context;
    }

    public static NewsService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NewsService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
