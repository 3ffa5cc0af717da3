/*
 * Robolectric tests of MainActivity's drawer and back navigation. Each test launches the activity,
 * picks drawer items or presses back, and lets the main looper run the resulting fragment
 * transactions. It then checks the screen in content_frame, the toolbar title, the drawer lock
 * mode, or the intents and toasts produced. Values the activity reads, such as the current screen
 * name, are preset through MySheard on the same application.
 */
package com.dalvono.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dalvono.gifs.fragment.AddGif;
import com.dalvono.gifs.fragment.CategorysList;
import com.dalvono.gifs.fragment.GifGallery;
import com.dalvono.gifs.fragment.SearchResult;
import com.dalvono.gifs.fragment.Setting;
import com.dalvono.gifs.helper.MySheard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes into the app's stored settings, so a value set here is what the activity reads on its
     * next back press or launch.
     */
    private final MySheard mySheard = new MySheard(app);

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so that fragment transactions posted during start-up are committed
        // before any check.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        // Idling commits the replacement screen before the caller inspects content_frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide as the frame drawing Robolectric skips would. */
    private static boolean settles(DrawerLayout drawer, boolean open) {
        return Idle.until(() -> {
            // Each pass advances the drawer's slide by the time just idled; without it the drawer
            // state would never change, since no frames are drawn.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.mytoolbar)).getTitle().toString();
    }

    @Test
    public void rateOpensTheMarketOrToastsWithoutOne() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves, and the app turns that into the toast checked below.
        shadowOf(app).checkActivities(true);
        MainActivity activity = launch();
        Idle.pick(activity, R.id.nav_rate);
        assertTrue(ShadowToast.showedToast(" unable to find market app"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName market = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        // Registers a market activity that accepts VIEW intents with the market scheme, so the
        // same pick now resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
        // Clears the first toast so the check below sees only what the second pick shows.
        ShadowToast.reset();
        Idle.pick(activity, R.id.nav_rate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dalvono.gifs", intent.getDataString());
        assertFalse(ShadowToast.showedToast(" unable to find market app"));
    }

    @Test
    public void shareStartsAChooserWithTheRecommendTextAndStoreLink() {
        MainActivity activity = launch();
        Idle.pick(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(app.getString(R.string.recommend_app)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.dalvono.gifs"));
    }

    @Test
    public void homeOpensTheGalleryUnderTheHomeTitle() {
        MainActivity activity = launch();
        Idle.pick(activity, R.id.nav_home);
        assertTrue(Idle.top(activity) instanceof GifGallery);
        assertEquals(app.getString(R.string.menu_home), title(activity));
    }

    @Test
    public void backClosesTheDrawerThenLeadsFromAScreenToTheGalleryToTheListAndOut() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; the first back press must close it
        // rather than change the screen.
        drawer.openDrawer(GravityCompat.START, false);
        back(activity);
        assertTrue(settles(drawer, false));
        assertTrue(Idle.top(activity) instanceof CategorysList);

        // From a drawer screen such as AddGif, back goes to the gallery, which restores the home
        // title and unlocks the drawer.
        Idle.pick(activity, R.id.nav_addGif);
        assertTrue(Idle.top(activity) instanceof AddGif);
        back(activity);
        assertTrue(Idle.top(activity) instanceof GifGallery);
        assertEquals(app.getString(R.string.menu_home), title(activity));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        back(activity);
        assertTrue(Idle.top(activity) instanceof CategorysList);
        assertFalse(activity.isFinishing());
        // From the category list, back finishes the activity.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backMapsTheCurrentScreenNameToTheNextScreen() {
        // Gives the SearchResult screen an empty stored result to load when back leads to it.
        mySheard.setSearchResult("{\"gifs\":[]}");
        // Insertion order fixes the sequence of screen names tried; each maps the name stored as
        // the current screen to the screen back must show.
        Map<String, Class<?>> next = new LinkedHashMap<>();
        next.put("ViewFullGif", GifGallery.class);
        next.put("GifViewWithDetailsGifGallery", GifGallery.class);
        next.put("GifViewWithDetailsSearchResult", SearchResult.class);
        next.put("Setting", GifGallery.class);
        next.put("DownloadedGifs", GifGallery.class);
        next.put("privacy", GifGallery.class);
        next.put("Search", GifGallery.class);
        next.put("AddGif", GifGallery.class);
        next.put("GifGallery", CategorysList.class);
        MainActivity activity = launch();
        for (Map.Entry<String, Class<?>> entry : next.entrySet()) {
            mySheard.setCurrentFragment(entry.getKey());
            back(activity);
            // The key is the failure message, naming the screen name that led to the wrong screen.
            assertEquals(entry.getKey(), entry.getValue(), Idle.top(activity).getClass());
        }

        Fragment before = Idle.top(activity);
        // A name without a suffix matches none of the cases above: back leaves the same fragment
        // instance on top and does not finish the activity.
        mySheard.setCurrentFragment("GifViewWithDetails");
        back(activity);
        assertSame(before, Idle.top(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void upArrowReturnsToTheGalleryAndRestoresTheDrawerToggle() {
        MainActivity activity = launch();
        Idle.pick(activity, R.id.nav_settings);
        Toolbar toolbar = activity.findViewById(R.id.mytoolbar);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(Idle.top(activity) instanceof Setting);
        // Settings locks the drawer closed and hides the search item, so the toolbar button acts
        // as an up arrow.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(toolbar.getMenu().findItem(R.id.appSearchBar).isVisible());

        navigationButton(toolbar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Idle.top(activity) instanceof GifGallery);
        assertEquals(app.getString(R.string.menu_home), title(activity));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        // DISPLAY_HOME_AS_UP masked to 0 shows that the up arrow was turned off on the way back.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The same button is now the drawer toggle, so a second click opens the drawer and keeps
        // the gallery on screen.
        navigationButton(toolbar).performClick();
        assertTrue(settles(drawer, true));
        assertTrue(Idle.top(activity) instanceof GifGallery);
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The toolbar's navigation button is an ImageButton child showing the navigation icon;
            // matching the drawable finds it without a view id.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) return child;
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void aDeniedStoragePermissionToasts() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Launching with storage denied makes the activity request it; the last request must name
        // WRITE_EXTERNAL_STORAGE first.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Results are fed straight in: a grant must stay silent, and a denial must toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(ShadowToast.showedToast("Storage Permission Denied"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.showedToast("Storage Permission Denied"));
    }
}
