/*
 * Robolectric tests of the main screen's drawer header GIF and network-quality button. Each test
 * sets Wi-Fi before launch. The button's icon and toast follow the shared ConnectionClassManager
 * average, which the tests seed directly. A proxy that refuses one host drives the
 * download-failure path, whose attempts are counted through log lines.
 */
package com.dalvono.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalvono.gifs.helper.MySheard;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The library's process-wide bandwidth average, which the app reads after each download. */
    private final ConnectionClassManager bandwidth = ConnectionClassManager.getInstance();

    @After
    public void forgetBandwidth() {
        // The manager is a process-wide singleton, so samples left by one test would otherwise
        // shift the next test's quality.
        bandwidth.reset();
    }

    private static int icon(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns the drawable resource that the ImageView's drawable was built from, or 0 when
        // the view shows nothing.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static boolean unknownIcon(ImageView netBtn) {
        return icon(netBtn) == R.drawable.ic_wifi_unknown || icon(netBtn) == R.drawable.ic_wifi_moderate;
    }

    private static MainActivity launch() {
        Idle.network(ConnectivityManager.TYPE_WIFI);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void headerGifAndNetworkIconOnStartThenEachTapMeasuresAgain() {
        MainActivity activity = launch();
        ImageView header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.my_gifImageView);
        ImageView netBtn = activity.findViewById(R.id.netBtn);

        // Robolectric's traffic counters give the sampler nothing to measure: the quality stays UNKNOWN.
        assertTrue(Idle.until(() -> header.getDrawable() instanceof GifDrawable && unknownIcon(netBtn)));
        assertNull(ShadowToast.getLatestToast());

        Object[][] qualities = {{100, R.drawable.ic_wifi_poor, "POOR"}, {300, R.drawable.ic_wifi_moderate, "MODERATE"},
                {1000, R.drawable.ic_wifi_good, "GOOD"}, {5000, R.drawable.ic_wifi_excellent, "EXCELLENT"}};
        for (Object[] q : qualities) {
            // Reset for each quality so the average holds just this one sample; for example, 300
            // gives 37,500 bytes in 1000 ms, which is 300 kbit/s.
            bandwidth.reset();
            bandwidth.addBandwidth((int) q[0] * 125L, 1000); // kbit/s = bytes * 8 / ms
            netBtn.performClick();
            String toast = "You Have " + q[2] + " Internet Connection";
            // Waits for both the icon and the toast, since the measurement the click starts
            // finishes only after the click returns.
            assertTrue(toast, Idle.until(() -> icon(netBtn) == (int) q[1] && toast.equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void wifiStateSettingOffHidesNetworkButton() {
        new MySheard(RuntimeEnvironment.getApplication()).setWifiStateVisible(false);
        assertEquals(View.INVISIBLE, launch().findViewById(R.id.netBtn).getVisibility());
    }

    @Test
    public void failedDownloadRetriesTenTimesThenShowsNoWifiIcon() throws Exception {
        ImageView netBtn = launch().findViewById(R.id.netBtn);
        assertTrue(Idle.until(() -> unknownIcon(netBtn)));

        // Only connections to this host are refused, so each download attempt fails at once and
        // logs one onFailure line.
        ProxySelector system = Idle.refuse("gifs-media.example");
        try {
            netBtn.performClick();
            // Eleven failures are the first attempt plus ten retries; after them the icon switches
            // to the no-Wi-Fi one.
            assertTrue(Idle.until(() -> failures() >= 11 && icon(netBtn) == R.drawable.ic_nav_no_wifi));
            // The pause gives any further retry time to arrive, so the exact count below would
            // catch it.
            Thread.sleep(500);
            assertEquals(11, failures());

            // The ten retries are spent for the activity's life: a later failure is not retried.
            netBtn.performClick();
            assertTrue(Idle.until(() -> failures() >= 12));
            Thread.sleep(500);
            assertEquals(12, failures());
        } finally {
            // Puts back the JVM-wide selector so later tests connect normally.
            ProxySelector.setDefault(system);
        }
    }

    private static long failures() {
        // Counts the log entries under the test tag whose message is exactly "onFailure:\t".
        return ShadowLog.getLogsForTag("MyNetworkQualityTest").stream().filter(l -> l.msg.equals("onFailure:\t")).count();
    }
}
