package com.dalvono.gifs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.services.SplashService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches Splash on Wi-Fi against the API stand-in, runs what it starts as Android
 * would, and prints what the main screen shows. Run with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Idle.network(ConnectivityManager.TYPE_WIFI);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent[] next = new Intent[1];
        Idle.until(() -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) Robolectric.buildService(SplashService.class, service).create().startCommand(0, 1);
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        System.out.println("Splash says: " + ((TextView) splash.findViewById(R.id.sp_txt)).getText() + ", then starts " + next[0].getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RecyclerView grid = main.findViewById(R.id.categorysListRecycler);
        Idle.until(() -> grid.getChildCount() > 1 && new MySheard(main).getTrend() != null);
        // The category list puts the Trends tile first once the drawer image is stored; on a first
        // launch that answer may come after the categories, so pull to refresh as a user would.
        Idle.pull(main.findViewById(R.id.swiperefresh));
        Idle.until(() -> "Trends".contentEquals(((TextView) grid.getChildAt(0).findViewById(R.id.cat_name)).getText()));
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.mytoolbar)).getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView count = grid.getChildAt(i).findViewById(R.id.cat_count);
            System.out.println("Category: " + ((TextView) grid.getChildAt(i).findViewById(R.id.cat_name)).getText()
                    + (count.isShown() ? " (" + count.getText() + " GIFs)" : ""));
        }
    }
}
