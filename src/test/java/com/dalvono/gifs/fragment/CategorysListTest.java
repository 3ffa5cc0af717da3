/*
 * Checks the categories grid that MainActivity shows at start. The tests read tile names from the
 * grid's attached children, wait for categories and the trend entry to arrive, and then check the
 * three-column layout, the categories cached in MySheard, and that a tap opens GifGallery with the
 * category id. They also show that the Trends tile appears only while a trend is stored, that
 * pull-to-refresh rebuilds the list, that a reused holder shows the count again, and that an empty
 * category only toasts.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.R;
import com.dalvono.gifs.adapter.FullCategoryAdapter;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.Categories;
import com.dalvono.gifs.models.Category;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategorysListTest {

    private final MySheard mySheard = new MySheard(RuntimeEnvironment.getApplication());
    private MainActivity activity;
    private RecyclerView grid;

    private void launch() {
        Idle.network(ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.categorysListRecycler);
    }

    /**
     * Reads only attached children, so tiles scrolled off screen are not listed.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.cat_name)).getText().toString());
        }
        return names;
    }

    /**
     * An unknown name gives indexOf -1, and getChildAt(-1) returns null.
     */
    private View tile(String name) {
        return grid.getChildAt(names().indexOf(name));
    }

    @Test
    public void showsCategoriesInGridOfThreeCachesThemAndTapOpensTheirGallery() {
        launch();
        assertTrue(Idle.until(() -> names().contains("Nature")));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> shown = names();
        // Trends is removed because whether it shows depends on stored trend data that may arrive
        // later.
        shown.remove("Trends");
        assertEquals(List.of("Funny", "Animals", "Sports", "Love", "Nature"), shown);
        Categories cached = new Gson().fromJson(mySheard.getCats(), Categories.class);
        assertEquals(5, cached.getCategories().size());
        // Love's image address already uses https.
        assertTrue(Idle.until(() -> ((ImageView) tile("Love").findViewById(R.id.catPic)).getDrawable() instanceof GifDrawable));

        tile("Animals").performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifGallery));
        // Animals has id 2, passed to the gallery as the CatID argument and stored in MySheard as
        // well.
        assertEquals(2, Idle.top(activity).getArguments().getInt("CatID"));
        assertEquals(2, mySheard.getCatId());
    }

    @Test
    public void trendsTileLeadsOnceStoredPullReloadsAndEmptyCategoryOnlyToasts() {
        launch();
        // Waits for the stored trend too, since the Trends tile only shows after a reload once it
        // is stored.
        assertTrue(Idle.until(() -> names().contains("Nature") && mySheard.getTrend() != null));
        assertTrue(new Gson().fromJson(mySheard.getTrend(), Category.class).getImage().endsWith("/drawer-trends.gif"));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);

        Idle.pull(swipe);
        assertTrue(Idle.until(() -> names().equals(List.of("Trends", "Funny", "Animals", "Sports", "Love", "Nature"))));
        // A holder that showed the Trends tile shows a category's count again when it is reused.
        FullCategoryAdapter adapter = (FullCategoryAdapter) grid.getAdapter();
        // Binding position 0 (Trends) and then position 1 on one holder shows that the count view
        // hidden for Trends becomes visible again.
        FullCategoryAdapter.MyViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.cat_count).getVisibility());

        // Clearing the trend removes the Trends tile on the next pull.
        mySheard.setTrend(null);
        Idle.pull(swipe);
        assertTrue(Idle.until(() -> names().equals(List.of("Funny", "Animals", "Sports", "Love", "Nature"))));

        tile("Nature").performClick();
        // Nature has no GIFs, so the tap only toasts and no gallery opens.
        assertEquals("Sorry, there are currently no Gif's in this Category", ShadowToast.getTextOfLatestToast());
        assertFalse(Idle.top(activity) instanceof GifGallery);
    }
}
