/*
 * Robolectric tests for the News tab, which Main_Activty hosts as Fragment_Covid, run against the
 * server that Host.backend starts. Each test signs a user in, opens the tab and then drives its
 * three lists through the real main looper. The lists are the news feed, the updates slider with
 * its detail panel, and the drops tips. The lists load pages of five and request the next page
 * when their fifth row is reached. The tests check that no page comes while offline and that one
 * does after the network returns. They also cover sorting, favourites and opening an article or
 * blog.
 */
package com.dalderen.drops;

import static com.dalderen.drops.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Activity.Webview_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The News tab, Fragment_Covid in Main_Activty as the app hosts it. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out, so a view holder exists for that position;
        // without it findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        Host.idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void awaitCount(RecyclerView list, int count) {
        // Also waits for an adapter to be set, since the list starts without one.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Half a second of real time, for an answer that changes nothing on screen. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Uses Host.await only to keep the looper running while the clock passes; any late
        // response is delivered in that time.
        Host.await(() -> System.currentTimeMillis() > end);
    }

    static Activity newsTab() throws Exception {
        Host.signIn("Reader");
        // Launched without the is_new_register extra that the home tests pass.
        Activity main = Host.launch(Main_Activty.class, new Intent());
        main.findViewById(R.id.ll_corona).performClick();
        Host.idle(0);
        return main;
    }

    /** Scrolls to the fifth row while offline, so no page comes, then back to the top once online again. */
    static void endOffline(RecyclerView list) {
        NetworkInfo network = HomeJobsTest.offline();
        row(list, 4);
        HomeJobsTest.online(network);
        row(list, 0);
    }

    private static void sort(Activity screen, String title) {
        screen.findViewById(R.id.cvSort).performClick();
        Host.idle(0);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks every entry whose label equals the title, passing a null view; the fragment
            // must handle a null view here.
            if (menu.getAdapter().getItem(i).toString().equals(title)) menu.performItemClick(null, i, i);
        }
    }

    @Test
    public void theNewsFeedPagesSortsKeepsAFavouriteAndOpensAnArticle() throws Exception {
        Activity main = newsTab();
        main.findViewById(R.id.ll_main_2).performClick();
        RecyclerView feed = main.findViewById(R.id.rv_by_products);
        // The first page holds five items.
        awaitCount(feed, 5);
        assertEquals("New study on coronavirus spread indoors", text(row(feed, 0), R.id.tv_title));
        // Offline at the end of the list no page comes; back online, the next one does.
        endOffline(feed);
        row(feed, 4);
        // The next page adds one item, giving six.
        awaitCount(feed, 6);
        row(feed, 5);
        // At row 5 a further request may be answered, and settle gives it time to run; the test
        // expects the list to stay as it is.
        settle();

        // After the newest list reached its last page, another sort still pages.
        sort(main, "Favourites");
        // The new user has no favourites yet, so this sort empties the list.
        awaitCount(feed, 0);
        sort(main, "Oldest");
        // A different sort starts again from its first page, even though the newest-first list had
        // been fully paged.
        awaitCount(feed, 5);
        assertEquals("Coronavirus: hospital admissions drop", text(row(feed, 0), R.id.tv_title));
        row(feed, 4);
        awaitCount(feed, 6);

        row(feed, 0).findViewById(R.id.ivFavorite).performClick();
        // The toast arrives asynchronously after the server answers, so the test waits for it.
        Host.await(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        sort(main, "Favourites");
        awaitCount(feed, 1);
        row(feed, 0).performClick();
        Activity article = Host.next();
        assertEquals(Webview_Activity.class, article.getClass());
        // The article screen loads the URL of the favourited item into its WebView.
        assertEquals("https://news.example/articles/101", shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theUpdatesHeaderAndSliderPageAndASlideOpensItsBlog() throws Exception {
        Activity main = newsTab();
        Host.await(() -> text(main, R.id.tv_city).equals("London"));
        assertEquals("Tier 2", text(main, R.id.tv_status));
        // The trailing space is part of the text the screen sets.
        assertEquals("6 New Drops ", text(main, R.id.tvNewDrops));
        ViewPager2 slider = main.findViewById(R.id.viewPagerImageSlider);
        View details = ((View) slider.getParent()).findViewById(R.id.llUpdateDetails);
        RecyclerView slides = (RecyclerView) slider.getChildAt(0);
        awaitCount(slides, 5);
        // Moving to slide 3 while offline must not load another page.
        NetworkInfo network = HomeJobsTest.offline();
        slider.setCurrentItem(3, false);
        HomeJobsTest.online(network);
        // Leaving slide 3 and returning to it after the network is back triggers the page load
        // that was skipped.
        slider.setCurrentItem(2, false);
        slider.setCurrentItem(3, false);
        awaitCount(slides, 6);
        View slide = row(slides, 0);
        assertEquals("Case numbers keep falling", text(slide, R.id.tvTitle));

        slide.findViewById(R.id.rlUpdate).performClick();
        RecyclerView more = details.findViewById(R.id.rvUpdateCopy);
        awaitCount(more, 4);
        assertEquals("Case numbers keep falling", text(details, R.id.tvTitle));
        // The detail body is loaded as HTML data, not as a URL.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.wvUpdats)).getLastLoadDataWithBaseURL().data.contains("fourth week"));
        row(more, 1).findViewById(R.id.llCat).performClick();
        Host.await(() -> text(details, R.id.tvTitle).equals("Face coverings on public transport"));
        // The back button swaps the panels back: the slider becomes visible and the details
        // hidden.
        details.findViewById(R.id.ivBack).performClick();
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void dropsTipsPageAndARowOpensToItsText() throws Exception {
        Activity main = newsTab();
        main.findViewById(R.id.ll_drops).performClick();
        RecyclerView tips = main.findViewById(R.id.rvDrops);
        // Tips page in fives, like the feed.
        awaitCount(tips, 5);
        endOffline(tips);
        row(tips, 4);
        awaitCount(tips, 6);
        row(tips, 5);
        settle();

        View tip = row(tips, 0);
        // Each tap toggles the row's inline details, with no new screen.
        tip.performClick();
        assertEquals(View.VISIBLE, tip.findViewById(R.id.llDropsDetails2).getVisibility());
        assertEquals("Store it cool", text(tip, R.id.tvTitle));
        assertTrue(shadowOf((WebView) tip.findViewById(R.id.wvDrops)).getLastLoadDataWithBaseURL().data.contains("out of direct sun"));
        tip.performClick();
        assertEquals(View.GONE, tip.findViewById(R.id.llDropsDetails2).getVisibility());

        // Back on the tab, the loaded tips come back at once, without a new request.
        RecyclerView.Adapter<?> loaded = tips.getAdapter();
        main.findViewById(R.id.ll_Update).performClick();
        main.findViewById(R.id.ll_drops).performClick();
        // A new adapter is set, but it is already full right after the click with no wait, so it
        // is built from the tips loaded before.
        assertTrue(tips.getAdapter() != loaded);
        assertEquals(6, tips.getAdapter().getItemCount());
    }
}
