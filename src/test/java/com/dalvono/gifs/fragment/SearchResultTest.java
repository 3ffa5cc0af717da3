/*
 * Robolectric test of searching from the toolbar. A submitted query opens a new SearchResult with
 * an about N results line and a grid of matches. A tap opens the details screen with the GIF's id,
 * and back returns to the same results. submit waits for a SearchResult that differs from the
 * fragment that was on top before the query.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MySheard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @Test
    public void submittedQueryListsMatchesAndTapOpensDetailsThatGoBackToThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.mytoolbar);
        // The search item exists only once the options menu is inflated.
        assertTrue(Idle.until(() -> toolbar.getMenu().findItem(R.id.appSearchBar) != null));
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.appSearchBar).getActionView();

        Fragment result = submit(activity, searchView, "animal");
        // The count line uses tabs between its words.
        assertEquals("about\t23\tresults", count(result));
        RecyclerView grid = result.getView().findViewById(R.id.MainGalaryRecycler);
        assertEquals(23, grid.getAdapter().getItemCount());

        // Measured and laid out by hand so the grid creates its child views; getChildAt(0) would
        // otherwise be null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifViewWithDetails));
        assertEquals(101, Idle.top(activity).getArguments().getInt("idToDatels"));
        // The current fragment is stored under a name that marks the details as opened from
        // search.
        assertEquals("GifViewWithDetailsSearchResult", new MySheard(activity).getCurrentFragment());

        activity.onBackPressed();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof SearchResult));
        assertEquals("about\t23\tresults", count(Idle.top(activity)));

        assertEquals("about\t0\tresults", count(submit(activity, searchView, "no such gif")));

        // Hug's address already uses https.
        RecyclerView hug = submit(activity, searchView, "hug").getView().findViewById(R.id.MainGalaryRecycler);
        hug.measure(1080, 1920);
        hug.layout(0, 0, 1080, 1920);
        hug.getChildAt(0).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifViewWithDetails));
        // An address that already starts with https reaches the details unchanged.
        assertEquals("https://gifs-media.example/gif/gif-9.gif", Idle.top(activity).getArguments().getString("LinkToDatels"));
    }

    private static Fragment submit(MainActivity activity, SearchView searchView, String query) {
        // Kept so that a later search, whose new SearchResult replaces an older one, is not taken
        // as done before the new one appears.
        Fragment before = Idle.top(activity);
        searchView.setIconified(false);
        // true submits the query as well as setting it.
        searchView.setQuery(query, true);
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof SearchResult && Idle.top(activity) != before));
        return Idle.top(activity);
    }

    private static String count(Fragment result) {
        return ((TextView) result.getView().findViewById(R.id.searchCount)).getText().toString();
    }
}
