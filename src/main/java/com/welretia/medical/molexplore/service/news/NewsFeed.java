package com.welretia.medical.molexplore.service.news;

import android.util.Log;

import com.einmalfel.earl.EarlParser;
import com.einmalfel.earl.Item;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One RSS or Atom feed. Every getNews() call reads the feed's address again, blocking the calling
 * thread.
 */
public class NewsFeed {

    private String link;

    public NewsFeed(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    /**
     * A feed that cannot be read or parsed gives no news.
     */
    public List<? extends Item> getNews() {
        // The stream is closed on every path, including when parsing fails.
        try (InputStream inputStream = new URL(link).openConnection().getInputStream()) {
            return EarlParser.parseOrThrow(inputStream, 0).getItems();
        } catch (Exception e) {
            Log.e("NewsFeed", "Could not read " + link, e);
            return new ArrayList<>();
        }
    }
}
