package com.dalvono.gifs;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper while the app's network and Glide threads answer. */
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
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView tiles = activity.findViewById(R.id.categorysListRecycler);
        android.view.View[] tile = new android.view.View[1];
        until(() -> {
            for (int i = 0; i < tiles.getChildCount() && tile[0] == null; i++) {
                android.widget.TextView name = tiles.getChildAt(i).findViewById(R.id.cat_name);
                if (category.contentEquals(name.getText())) tile[0] = tiles.getChildAt(i);
            }
            return tile[0] != null;
        });
        tile[0].performClick();
        until(() -> {
            androidx.recyclerview.widget.RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
            return grid != null && grid.findViewHolderForAdapterPosition(0) != null;
        });
        return activity;
    }

    /**
     * Drags a finger down the refresh layout, as a user pulls to refresh. The refresh starts when the
     * spinner's animation ends, which the framework reports from drawing: Robolectric draws nothing, so
     * that end is reported here.
     */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 600, 0));
        int i = 0;
        while (!(swipe.getChildAt(i) instanceof android.widget.ImageView)) i++;
        android.view.View spinner = swipe.getChildAt(i);
        until(() -> spinner.getAnimation() == null || spinner.getAnimation().hasEnded());
        try {
            java.lang.reflect.Method end = android.view.View.class.getDeclaredMethod("onAnimationEnd");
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
}
