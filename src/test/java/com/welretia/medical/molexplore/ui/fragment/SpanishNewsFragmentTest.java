/*
 * Tests the news screen against a local MolexploreNews server whose feed and blog URLs are written
 * to preferences before the main screen opens. openNews stores the feed list and the blog URL,
 * opens the drawer entry and waits for the list's adapter. The tests check the blog page loaded
 * into the WebView, the rows built from feed items, the expansion and link of a row, the image of
 * a row bound again to another item, and a feed that cannot be read.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.ui.activities.MainActivity;

import java.io.File;
import java.time.Duration;

import news.MolexploreNews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpanishNewsFragmentTest {

    private MolexploreNews news;

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.com", "", "Ana");
        news = new MolexploreNews(0);
        news.start();
    }

    @After
    public void tearDown() {
        news.stop();
    }

    private RecyclerView openNews(String feeds) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("NEWS_FEEDS", feeds).putString("BLOG_URL", news.getBlogUrl()).commit();
        MainActivity main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_news);
        RecyclerView list = main.findViewById(R.id.news_list);
        // The adapter is awaited even for a feed that cannot be read, so the last test gets an
        // adapter with no items rather than none.
        Session.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theNewsShowTheBlogAndTheFeedsItemsThatExpandAndOpenTheirLink() throws Exception {
        news.addItem("Sun", "Use sunscreen", "http://127.0.0.1/sun", null);
        news.addItem("Moles", "Check your moles", "http://127.0.0.1/moles", news.getBlogUrl());
        RecyclerView list = openNews(news.getFeedUrl());
        MainActivity main = (MainActivity) list.getContext();
        assertEquals(news.getBlogUrl(), shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
        // Rows follow the order in which items were added: "Sun" at 0, "Moles" at 1.
        assertEquals(2, list.getChildCount());
        assertEquals("Moles", ((TextView) list.getChildAt(1).findViewById(R.id.new_title)).getText().toString());

        TextView content = list.getChildAt(1).findViewById(R.id.new_content);
        list.getChildAt(1).performClick();
        // One second of looper time lets the expansion run before maxLines is read; 25 lines marks
        // the expanded row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, content.getMaxLines());

        list.getChildAt(1).findViewById(R.id.new_link).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link button starts an ACTION_VIEW intent whose data is the item's link.
        assertEquals("http://127.0.0.1/moles", opened.getDataString());
    }

    @Test
    public void aRowReusedForAnItemWithoutImageDropsTheImageItShowed() throws Exception {
        news.addItem("Sun", "Use sunscreen", "http://127.0.0.1/sun", null);
        news.addItem("Moles", "Check your moles", "http://127.0.0.1/moles", new File("src/main/res/drawable/icono_indiceuv_gafas.png").getAbsolutePath());
        RecyclerView list = openNews(news.getFeedUrl());
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(1));
        ImageView image = row.itemView.findViewById(R.id.new_image);
        // Only the second item has an image file, so the row at 1 is given time to load it before
        // it is bound again.
        Session.waitFor(() -> image.getDrawable() != null);

        // The same holder bound to position 0, an item without image, must lose its drawable;
        // bound back to 1, it must stay fully opaque.
        list.getAdapter().onBindViewHolder(row, 0);
        assertNull(image.getDrawable());
        list.getAdapter().onBindViewHolder(row, 1);
        assertEquals(1f, image.getAlpha(), 0f);
    }

    @Test
    public void aFeedThatCannotBeReadLeavesTheListEmpty() throws Exception {
        RecyclerView list = openNews("http://127.0.0.1:9/rss");
        // The adapter exists but holds no items.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
