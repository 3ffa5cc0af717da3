/*
 * Tests GifGallery's paged grid of GIFs and the category bar above it. Most tests set one column
 * in MySheard and open Animals, whose first page has ten GIFs, so the next page is only asked for
 * when the test scrolls. The gallery stores the current first page's image URLs in MySheard, and
 * firstPage reads them back to tell which category is showing. A loading row of view type LOADING
 * is appended while a page is fetched and replaced when it arrives. The tests also cover switching
 * category mid-load, retrying a failed page, a failed first load, a GIF whose address is already
 * https, and Trends opened as category 0.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.Category;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifGalleryTest {

    /**
     * The adapter's view type for the loading row appended while a next page is fetched.
     */
    private static final int LOADING = 1;
    private final MySheard mySheard = new MySheard(RuntimeEnvironment.getApplication());

    /** The image URLs of the shown category's first page, as the gallery stores them for the slideshow. */
    private List<String> firstPage() {
        String[] urls = new Gson().fromJson(mySheard.getGifsList(), String[].class);
        // Nothing stored yet gives null from Gson, treated as an empty page.
        return urls == null ? List.of() : Arrays.asList(urls);
    }

    private static List<String> gifs(int... ids) {
        List<String> urls = new ArrayList<>();
        for (int id : ids) urls.add("http://gifs-media.example/gif/gif-" + id + ".gif");
        return urls;
    }

    /**
     * Both ends are included: range(101, 110) gives the ten ids 101 to 110.
     */
    private static int[] range(int from, int to) {
        return java.util.stream.IntStream.rangeClosed(from, to).toArray();
    }

    /**
     * One column (a setting; the default is two) shows a page's first GIF alone, so the gallery asks
     * for the next page only when the test scrolls.
     */
    private MainActivity openAnimalsInOneColumn() {
        mySheard.setRowSheard(1);
        return Idle.gallery("Animals");
    }

    /**
     * Returns null when no attached card has that name.
     */
    private static View barCard(RecyclerView bar, String name) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (name.contentEquals(((TextView) bar.getChildAt(i).findViewById(R.id.categoryName)).getText())) return bar.getChildAt(i);
        }
        return null;
    }

    /**
     * The highlighted card is the one whose background is white.
     */
    private static boolean highlighted(View card) {
        return ((CardView) card.findViewById(R.id.categoryCard)).getCardBackgroundColor().getDefaultColor() == Color.WHITE;
    }

    @Test
    public void showsFirstPageInColumnsFromSettingsAndCategoryBarSwitchesCategory() {
        MainActivity activity = openAnimalsInOneColumn();
        RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
        RecyclerView bar = activity.findViewById(R.id.CategorysRecycler);

        assertEquals(1, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Animals' first page is the ten GIFs 101 to 110, and the bar lists four categories.
        assertTrue(Idle.until(() -> firstPage().equals(gifs(range(101, 110))) && grid.getAdapter().getItemCount() == 10
                && bar.getAdapter().getItemCount() == 4));

        // The opened category stays highlighted when its row is bound again.
        assertTrue(highlighted(barCard(bar, "Animals")));
        // Rebinding all rows must keep Animals highlighted once layout has settled.
        bar.getAdapter().notifyDataSetChanged();
        assertTrue(Idle.until(() -> !bar.isLayoutRequested() && highlighted(barCard(bar, "Animals"))));

        View sports = barCard(bar, "Sports");
        assertNotNull(sports);
        sports.performClick();
        // Sports has only three GIFs, and its id 3 is stored as the current category.
        assertTrue(Idle.until(() -> firstPage().equals(gifs(5, 6, 7)) && grid.getAdapter().getItemCount() == 3));
        assertEquals(3, mySheard.getCatId());
        long settled = SystemClock.uptimeMillis() + 3000; // past loadMore's 2 s, had Animals paged on
        // Waits three seconds of uptime; the count must stay at 3, so no late page is added to
        // Sports.
        Idle.until(() -> grid.getAdapter().getItemCount() != 3 || SystemClock.uptimeMillis() > settled);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void scrollToEndAppendsNextPagesAfterLoadingRowAndPullReloadsFirstPage() {
        MainActivity activity = openAnimalsInOneColumn();
        RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        assertTrue(Idle.until(() -> adapter.getItemCount() == 10));

        grid.scrollBy(0, 10000);
        // Scrolling to the end appends the loading row as item 11, at index 10, after the last GIF
        // at index 9.
        assertTrue(Idle.until(() -> adapter.getItemCount() == 11 && adapter.getItemViewType(10) == LOADING
                && adapter.getItemViewType(9) != LOADING));
        grid.scrollBy(0, 10000);
        assertNotNull(grid.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.progressBar));
        // The next page of ten replaces the loading row: 10 + 10 gives 20 items, with a GIF at
        // index 10.
        assertTrue(Idle.until(() -> adapter.getItemCount() == 20 && adapter.getItemViewType(10) != LOADING));

        grid.scrollBy(0, 10000);
        // The last page adds three GIFs, 20 + 3 = 23, with no loading row left at the end.
        assertTrue(Idle.until(() -> adapter.getItemCount() == 23 && adapter.getItemViewType(22) != LOADING));
        // Paging does not change the stored first page.
        assertEquals(gifs(range(101, 110)), firstPage());

        // Returns to the top first so the pull is taken as a refresh, which brings the grid back
        // to the first ten items.
        grid.scrollToPosition(0);
        Idle.until(() -> !grid.canScrollVertically(-1));
        SwipeRefreshLayout swipe = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.swiperefresh);
        Idle.pull(swipe);
        assertTrue(Idle.until(() -> adapter.getItemCount() == 10));
    }

    @Test
    public void switchingCategoryWhileANextPageShowsItsLoadingRowKeepsOnlyTheNewCategory() {
        MainActivity activity = openAnimalsInOneColumn();
        RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
        RecyclerView bar = activity.findViewById(R.id.CategorysRecycler);
        assertTrue(Idle.until(() -> grid.getAdapter().getItemCount() == 10 && barCard(bar, "Sports") != null));

        grid.scrollBy(0, 10000);
        assertTrue(Idle.until(() -> grid.getAdapter().getItemCount() == 11));
        long rowShown = SystemClock.uptimeMillis();
        barCard(bar, "Sports").performClick();
        assertTrue(Idle.until(() -> firstPage().equals(gifs(5, 6, 7))));
        // Sports is shown within two seconds of the loading row appearing, that is while Animals'
        // next page is still pending.
        assertTrue(SystemClock.uptimeMillis() < rowShown + 2000);
        Idle.until(() -> SystemClock.uptimeMillis() > rowShown + 3000);
        // After three seconds only Sports' three GIFs remain; the pending Animals page is not
        // appended.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() {
        MainActivity activity = openAnimalsInOneColumn();
        RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
        assertTrue(Idle.until(() -> grid.getAdapter().getItemCount() == 10));
        // With the gallery host refused, the next-page request fails and is logged under tag
        // getNextPage with a message starting with "error".
        ProxySelector before = Idle.refuse("api.gif-gallery.example");
        try {
            grid.scrollBy(0, 10000);
            assertTrue(Idle.until(() -> ShadowLog.getLogsForTag("getNextPage").stream().anyMatch(l -> l.msg.startsWith("error"))));
        } finally {
            ProxySelector.setDefault(before);
        }
        // Scrolling back up and down again after access is restored must fetch the page: 10 + 10
        // gives 20 items.
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 10000);
        assertTrue(Idle.until(() -> grid.getAdapter().getItemCount() == 20));
    }

    @Test
    public void aFailedLoadHidesTheSpinnerWithAToast() {
        ProxySelector before = Idle.refuse("api.gif-gallery.example");
        try {
            MainActivity activity = Idle.tap("Animals");
            assertTrue(Idle.until(() -> "Failed to connect server".equals(ShadowToast.getTextOfLatestToast())));
            // After the failed load the progress view is gone and a toast reports the failure.
            assertEquals(View.GONE, Idle.top(activity).getView().findViewById(R.id.progress).getVisibility());
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    @Test
    public void aGifWhoseAddressIsAlreadyHttpsLoadsAndOpens() {
        // The view type is set to 1 before opening Love; the GIF at position 1 has an https
        // address and must both load and open its details with that address.
        mySheard.setViewType(1);
        MainActivity activity = Idle.gallery("Love");
        RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
        assertTrue(Idle.until(() -> grid.findViewHolderForAdapterPosition(1) != null
                && ((ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainImg)).getDrawable() instanceof GifDrawable));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifViewWithDetails));
        assertEquals("https://gifs-media.example/gif/gif-9.gif", Idle.top(activity).getArguments().getString("LinkToDatels"));
    }

    @Test
    public void trendsTileOpensTheTrendsAsCategoryZero() {
        // A stored trend with id 0 makes a Trends tile; its gallery holds three GIFs and no
        // loading row after the last one.
        mySheard.setTrend(new Gson().toJson(new Category(0, "Trends", "الأعلى مشاهدة", "http://gifs-media.example/gif/drawer-trends.gif", 1)));
        MainActivity activity = Idle.gallery("Trends");
        RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
        assertTrue(Idle.until(() -> firstPage().equals(gifs(1, 5, 8)) && grid.getAdapter().getItemCount() == 3));
        assertTrue(grid.getAdapter().getItemViewType(2) != LOADING);
    }
}
