/*
 * Shows the news screen. Once the views are bound, the WebView loads the blog page and a
 * background task reads the feed items, then hands them to the UI thread for the list. Both the
 * blog address and the feed list come from the default SharedPreferences, so the screen shows
 * whatever was stored there last. The feed list is also written to the static Constants.feeds,
 * which is shared across the process.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.einmalfel.earl.Item;
import com.welretia.medical.molexplore.Constants;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.RSSNewAdapter;
import com.welretia.medical.molexplore.service.news.NewsService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The news: the blog page, whose address is the default SharedPreferences string "BLOG_URL", and the
 * items of the RSS feeds.
 */
@EFragment(R.layout.fragment_spanish_news)
public class SpanishNewsFragment extends Fragment {

    @ViewById(R.id.webView)
    WebView molexploreBlog;
    @ViewById(R.id.news_list)
    RecyclerView newsList;

    @Bean
    NewsService newsService;

    @AfterViews
    void initView() {
        // When BLOG_URL was never stored, the page loads about:blank instead.
        molexploreBlog.loadUrl(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("BLOG_URL", "about:blank"));
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // NEWS_FEEDS holds addresses separated by single spaces. When it is missing, the empty
        // string yields no addresses.
        readNews(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("NEWS_FEEDS", ""));
    }

    /**
     * Reads the items of the feeds, addresses separated by spaces.
     */
    @Background
    void readNews(String feeds) {
        // For example, "a b" gives two addresses, while two spaces in a row give an empty one
        // between them.
        Constants.feeds = TextUtils.split(feeds, " ");
        newsService.init();
        showNews(newsService.getAllNews());
    }

    @UiThread
    void showNews(List<Item> items) {
        // The screen may have been left meanwhile
        if (getView() != null) {
            newsList.setAdapter(new RSSNewAdapter(getActivity(), items));
        }
    }
}
