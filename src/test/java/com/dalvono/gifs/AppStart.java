package com.dalvono.gifs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvono.gifs.services.SplashService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: launches Splash on Wi-Fi against the API stand-in, runs what it starts as Android
 * would, and prints what the main screen shows. Run with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Idle.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) Robolectric.buildService(SplashService.class, service).create().startCommand(0, 1);
            next = shadowOf(splash.get()).getNextStartedActivity();
            Thread.sleep(50);
        }
        System.out.println("Splash says: " + ((TextView) splash.get().findViewById(R.id.sp_txt)).getText() + ", then starts " + next.getComponent().getShortClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            grid = main.findViewById(R.id.categorysListRecycler);
            Thread.sleep(100);
        }
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        System.out.println("Toolbar: " + ((Toolbar) main.findViewById(R.id.mytoolbar)).getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Category: " + ((TextView) grid.getChildAt(i).findViewById(R.id.cat_name)).getText()
                    + " " + ((TextView) grid.getChildAt(i).findViewById(R.id.cat_count)).getText());
        }
    }
}
