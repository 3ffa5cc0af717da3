/*
 * Robolectric tests of the Privacy screen. It shows the text cached through MySheard at once, then
 * the server's text, which it also caches. With the network refused, it keeps the cached text.
 * openPrivacy opens the screen from the navigation drawer and returns its fragment.
 */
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

import java.net.ProxySelector;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private static final String SERVER_TEXT = "We keep no personal data. Uploaded GIFs are public.";
    private final MySheard mySheard = new MySheard(RuntimeEnvironment.getApplication());

    private static Privacy openPrivacy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so start-up work is done before the drawer item is picked.
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        // Runs the queued replace now so findFragmentById returns the Privacy fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (Privacy) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void showsTheCachedTextAtOnceThenTheServersTextAndCachesIt() {
        mySheard.setPrivacy("An older privacy text");
        TextView text = openPrivacy().getView().findViewById(R.id.textView);

        assertEquals("An older privacy text", text.getText().toString());
        // startsWith allows the server's text to continue past the sentence kept in SERVER_TEXT.
        assertTrue(Idle.until(() -> text.getText().toString().startsWith(SERVER_TEXT)));
        assertEquals(text.getText().toString(), mySheard.getPrivacy());
    }

    @Test
    public void anUnreachableServerKeepsTheCachedText() {
        mySheard.setPrivacy("An older privacy text");
        // Idle.refuse returns the previous ProxySelector, which the finally block puts back so
        // later tests are not left with the refusal.
        ProxySelector before = Idle.refuse(null);
        try {
            Privacy privacy = openPrivacy();
            boolean[] finished = {false};
            // With nothing on screen to change, the request queue's finished listener, which also
            // fires on failure, marks when to check.
            privacy.queue.addRequestFinishedListener(request -> finished[0] = true);
            assertTrue(Idle.until(() -> finished[0]));
            assertEquals("An older privacy text", ((TextView) privacy.getView().findViewById(R.id.textView)).getText().toString());
            assertEquals("An older privacy text", mySheard.getPrivacy());
        } finally {
            ProxySelector.setDefault(before);
        }
    }
}
