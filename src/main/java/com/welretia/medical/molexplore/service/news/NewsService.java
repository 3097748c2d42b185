/*
 * Holds the app's list of news feeds and merges their items into one list. init builds one
 * NewsFeed per entry of Constants.feeds, addNewsFeed appends more, and getAllNews joins each
 * feed's getNews results in list order.
 */
package com.welretia.medical.molexplore.service.news;

import android.util.Log;

import com.welretia.medical.molexplore.Constants;
import com.einmalfel.earl.Item;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class NewsService {

    /**
     * Null until init or addNewsFeed runs; init replaces any feeds that were added before it.
     */
    List<NewsFeed> newsFeeds;

    public NewsService() {

    }

    public void init() {
        newsFeeds = new ArrayList<>();

        for (int i = 0; i < Constants.feeds.length; i++) {
            newsFeeds.add(new NewsFeed(Constants.feeds[i]));
        }
    }


    public List<NewsFeed> getNewsFeeds() {
        return newsFeeds == null ? new ArrayList<>() : newsFeeds;
    }

    public void addNewsFeed(NewsFeed nf) {
        if (newsFeeds == null) {
            newsFeeds = new ArrayList<>();
        }
        newsFeeds.add(nf);
    }

    public List<Item> getAllNews() {
        List<Item> itemList = new ArrayList<>();
        // Needs newsFeeds to have been set by init or addNewsFeed first.
        for (NewsFeed feed : newsFeeds) {
            Log.d("Feed in use", feed.getLink());
            itemList.addAll(feed.getNews());
        }
        return itemList;
    }

}
