package com.dalvono.gifs;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper while the app's network and Glide threads answer, and drives the app as a user does. */
public final class Idle {

    /** Idles the main looper, 100 ms of its clock at a time, until the condition holds or 10 s pass. */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** Launches MainActivity and taps the category tile with this name; returns once the gallery shows its first GIF. */
    public static MainActivity gallery(String category) {
        MainActivity activity = tap(category);
        until(() -> {
            RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
            return grid != null && grid.findViewHolderForAdapterPosition(0) != null;
        });
        return activity;
    }

    /** Launches MainActivity and taps the category tile with this name. */
    public static MainActivity tap(String category) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.categorysListRecycler);
        View[] tile = new View[1];
        until(() -> {
            for (int i = 0; i < tiles.getChildCount() && tile[0] == null; i++) {
                TextView name = tiles.getChildAt(i).findViewById(R.id.cat_name);
                if (category.contentEquals(name.getText())) tile[0] = tiles.getChildAt(i);
            }
            return tile[0] != null;
        });
        tile[0].performClick();
        return activity;
    }

    /** Picks a drawer item as a user does. */
    public static void pick(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top of content_frame. */
    public static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Drags a finger down the refresh layout, as a user pulls to refresh. The refresh starts when the
     * spinner's animation ends, which the framework reports from drawing: Robolectric draws nothing, so
     * that end is reported here.
     */
    public static void pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        int i = 0;
        while (!(swipe.getChildAt(i) instanceof ImageView)) i++;
        View spinner = swipe.getChildAt(i);
        until(() -> spinner.getAnimation() == null || spinner.getAnimation().hasEnded());
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the active network of the given ConnectivityManager type, or none for -1. */
    public static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Sends the JVM's connections to this host (every host for null) to a closed port, so they are
     * refused at once. Returns the selector to put back afterwards.
     */
    public static ProxySelector refuse(String host) {
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(host == null || host.equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        return before;
    }
}
