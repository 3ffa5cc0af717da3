package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MySheard;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private static final String SERVER_TEXT = "We keep no personal data. Uploaded GIFs are public.";
    private final MySheard mySheard = new MySheard(RuntimeEnvironment.getApplication());

    private static Privacy openPrivacy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        return (Privacy) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void showsTheCachedTextAtOnceThenTheServersTextAndCachesIt() {
        mySheard.setPrivacy("An older privacy text");
        TextView text = openPrivacy().getView().findViewById(R.id.textView);

        assertEquals("An older privacy text", text.getText().toString());
        assertTrue(Idle.until(() -> text.getText().toString().startsWith(SERVER_TEXT)));
        assertEquals(text.getText().toString(), mySheard.getPrivacy());
    }

    @Test
    public void anUnreachableServerKeepsTheCachedText() {
        mySheard.setPrivacy("An older privacy text");
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            Privacy privacy = openPrivacy();
            boolean[] finished = {false};
            privacy.queue.addRequestFinishedListener(request -> finished[0] = true);
            assertTrue(Idle.until(() -> finished[0]));
            assertEquals("An older privacy text", ((TextView) privacy.getView().findViewById(R.id.textView)).getText().toString());
            assertEquals("An older privacy text", mySheard.getPrivacy());
        } finally {
            ProxySelector.setDefault(before);
        }
    }
}
