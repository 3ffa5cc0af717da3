/*
 * Drives the Splash activity under Robolectric and checks what it does at start-up for each
 * connection type. On Wi-Fi or other networks it opens MainActivity after a delay, on mobile data
 * it warns first, and with no network it stays on a no-internet GIF. It also checks how splash
 * data is refreshed: the refresh stores a new logo and message in MySheard and starts
 * SplashService, and the logo that service downloads is shown on the next launch. Tests share the
 * application's MySheard storage, so each test seeds what it relies on before calling launch,
 * which runs the full activity setup.
 */
package com.dalvono.gifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.SplashData;
import com.dalvono.gifs.services.SplashService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ProxySelector;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MySheard mySheard = new MySheard(app);

    /**
     * setup() takes the activity through create, start and resume, so Splash's network check has
     * already run when this returns.
     */
    private static Splash launch() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /**
     * getNextStartedActivity consumes the queued intent, so a second call on the same splash would
     * find nothing; the peek inside Idle.until leaves it in place for that check.
     */
    private static boolean opensMain(Splash splash) {
        return Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null)
                && shadowOf(splash).getNextStartedActivity().getComponent().getClassName().equals(MainActivity.class.getName())
                && splash.isFinishing();
    }

    @Test
    public void wifiOpensMainActivityAfterThreeSeconds() {
        Idle.network(ConnectivityManager.TYPE_WIFI);
        long start = SystemClock.uptimeMillis();
        Splash splash = launch();

        // Advances the main looper to one millisecond short of three seconds after start, net of
        // time launch already used; if launch took 40 ms of uptime, idleFor gets 2959 ms and the
        // delayed start must still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertTrue(opensMain(splash));
    }

    @Test
    public void anotherNetworkTypeOpensMainActivityAsWifiDoes() {
        Idle.network(ConnectivityManager.TYPE_ETHERNET);
        assertTrue(opensMain(launch()));
    }

    @Test
    public void mobileDataAsksFirstUnlessAllowedInSettings() {
        Idle.network(ConnectivityManager.TYPE_MOBILE);
        Splash warned = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Four seconds is past the normal three-second delay, so nothing starting shows the splash
        // waits on the dialog's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(warned).peekNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(opensMain(warned));

        // With mobile data allowed in settings, the latest dialog staying the same object proves
        // the second launch showed no new warning.
        mySheard.setNetWorkConnectionType(true);
        Splash allowed = launch();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(opensMain(allowed));
    }

    @Test
    public void noNetworkShowsTheNoInternetGifAndStays() {
        Idle.network(-1);
        Splash splash = launch();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.noInternet).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.sp_logo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.sp_txt).getVisibility());
        // Here Idle.until is expected to return false: nothing may start and the splash must never
        // finish.
        assertFalse(Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null || splash.isFinishing()));
    }

    @Test
    public void splashDataRefreshDownloadsTheLogoForTheNextLaunch() throws IOException {
        // An empty logo and an older message are stored so the wait below can tell when the
        // refreshed data has replaced them.
        mySheard.setSplashData(new SplashData("", "An older message"));
        Idle.network(ConnectivityManager.TYPE_WIFI);
        Splash first = launch();
        // A splash of an earlier test may answer late and start the service too: wait for this one's data.
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedService() != null && mySheard.getSplashData().getLogo().endsWith(".gif")));
        // Taking and then clearing the started services lets the final assertNull catch any
        // service started by the next launch.
        Intent service = shadowOf(app).getNextStartedService();
        shadowOf(app).clearStartedServices();
        assertEquals(SplashService.class.getName(), service.getComponent().getClassName());
        SplashData stored = mySheard.getSplashData();
        assertEquals("https://gifs-media.example/gif/splash-logo.gif", stored.getLogo());
        assertEquals("Welcome to GIFs", stored.getMsg());

        // The service is run by hand with start id 1; its download finishes asynchronously, hence
        // the wait for the file to exist.
        Robolectric.buildService(SplashService.class, service).create().startCommand(0, 1);
        File logoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "GIFs/Splash.gif");
        assertTrue(Idle.until(logoFile::exists));
        assertEquals(logoFile.getPath(), mySheard.getSplashPath());
        assertTrue(mySheard.getLastSplashLoad());
        assertTrue(opensMain(first));

        Splash next = launch();
        assertEquals("Welcome to GIFs", ((TextView) next.findViewById(R.id.sp_txt)).getText().toString());
        byte[] expected = Files.readAllBytes(logoFile.toPath());
        ImageView logo = next.findViewById(R.id.sp_logo);
        // The wait compares only buffer lengths until Glide has decoded the downloaded file; the
        // full byte comparison follows once lengths match.
        assertTrue(Idle.until(() -> logo.getDrawable() instanceof GifDrawable && bytes(((GifDrawable) logo.getDrawable()).getBuffer()).length == expected.length));
        assertArrayEquals(expected, bytes(((GifDrawable) logo.getDrawable()).getBuffer()));
        assertTrue(opensMain(next));
        // The next launch must not start SplashService again.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void connectionErrorToastsAndShowsTheWelcomeText() {
        mySheard.setSplashData(new SplashData("", "An older message"));
        Idle.network(ConnectivityManager.TYPE_WIFI);
        // Idle.refuse returns the ProxySelector in place before it; restoring it in finally keeps
        // later tests able to reach the network.
        ProxySelector before = Idle.refuse(null);
        try {
            Splash splash = launch();
            assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null));
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
            // On the connection error the built-in welcome string is shown, not the older stored
            // message.
            assertEquals(app.getString(R.string.welcomeMsg), ((TextView) splash.findViewById(R.id.sp_txt)).getText().toString());
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    /**
     * Reads from index 0 up to the buffer's limit on a duplicate, so the drawable's own buffer
     * position is left unchanged.
     */
    private static byte[] bytes(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        b.rewind();
        byte[] out = new byte[b.remaining()];
        b.get(out);
        return out;
    }
}
