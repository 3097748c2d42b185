/*
 * Generated subclass of SpanishNewsFragment. It injects NewsService, binds the molexploreBlog and
 * newsList fields, and moves work between threads. Each readNews call runs on a background
 * executor, and each showNews call is scheduled on the UI thread. The bound fields are cleared in
 * onDestroyView, so base code that runs later sees null views.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;


import com.einmalfel.earl.Item;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.news.NewsService_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that binds the WebView and the news list and calls initView once the fragment
 * view exists; the feeds are read in the background.
 */
public final class SpanishNewsFragment_ extends SpanishNewsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this instance's notifier is installed, so registerOnViewChangedListener
        // targets onViewChangedNotifier_. The earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no stored view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_spanish_news is inflated without being attached when the base class
            // supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_spanish_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared after super, so any base cleanup that runs inside super.onDestroyView still sees
        // the fields.
        molexploreBlog = null;
        newsList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fetched with the activity, which is attached by the time onCreate runs.
        newsService = NewsService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields and calls initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SpanishNewsFragment_.FragmentBuilder_ builder() {
        return new SpanishNewsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        molexploreBlog = hasViews.internalFindViewById(R.id.webView);
        newsList = hasViews.internalFindViewById(R.id.news_list);
        // initView runs only after both fields are assigned, so it can use the WebView and the
        // list.
        initView();
    }

    @Override
    void readNews(final String feeds) {
        // Off the main thread: the feeds are read over the network.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the base readNews rather than this
                    // override, so the task does not queue itself again.
                    SpanishNewsFragment_.super.readNews(feeds);
                } catch (Throwable e) {
                    // Any throwable from the base readNews is passed to the default uncaught
                    // handler on this worker thread instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showNews(final List<Item> items) {
        // Scheduled on the UI thread with no delay, so the base showNews can touch views even when
        // it is called from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SpanishNewsFragment_.super.showNews(items);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SpanishNewsFragment_.FragmentBuilder_, SpanishNewsFragment> {


        @Override
        public SpanishNewsFragment build() {
            // Returns the generated subclass, so the service is injected and readNews and showNews
            // get their thread handling.
            SpanishNewsFragment_ fragment_ = new SpanishNewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
