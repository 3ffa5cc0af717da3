/*
 * Robolectric tests that open a GIF from the gallery grid and check its like, share and download
 * counters, the downloaded and shared files, the share chooser, full-screen viewing, and the
 * permission request when storage is denied. A click opens a dialog when the stored view type is 0
 * and a details screen when it is 1. countersAfterOthersCounted posts one of each count to the API
 * and reads the new values, and likeDownloadShare compares the screen with them, so counting has
 * to come before the gallery opens. Before each test, storage is granted and FileProvider's static
 * root cache is emptied.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.R;
import com.dalvono.gifs.ShadowMediaScanner;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.GifsList;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public class GifViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MySheard mySheard = new MySheard(app);

    @Before
    public void grantStorageAndForgetOldRoots() throws ReflectiveOperationException {
        // Granted before any activity starts; with it denied, a share click asks for the
        // permission instead, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider caches its roots statically; each Robolectric test has its own external storage directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void viewTypeZeroShowsTheDialogWithItsToolsAndFullScreen() throws IOException {
        // Fetched before the gallery opens so the screen loads counters that already include these
        // posts; API id 1 goes with grid position 0, as the title check confirms.
        int[] counts = countersAfterOthersCounted(1);
        mySheard.setViewType(0);
        MainActivity activity = Idle.gallery("Funny");
        click(activity, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Passing the dialog's findViewById lets likeDownloadShare check the same ids in a dialog
        // or in the activity.
        likeDownloadShare(activity, dialog::findViewById, 1, "Dancing banana", counts);

        dialog.findViewById(R.id.viewFullScreen).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("ViewFullSingleGif") instanceof FullScreenDialogFragment));
        // The GIF fragment is the dialog's content, held by its child fragment manager in the
        // android.R.id.custom container.
        Fragment full = activity.getSupportFragmentManager().findFragmentByTag("ViewFullSingleGif")
                .getChildFragmentManager().findFragmentById(android.R.id.custom);
        showsFullGif(full, 1);
    }

    @Test
    public void viewTypeOneOpensTheDetailsScreenWithItsToolsFullScreenAndBack() throws IOException {
        int[] counts = countersAfterOthersCounted(2);
        mySheard.setViewType(1);
        MainActivity activity = Idle.gallery("Funny");
        click(activity, 1);
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifViewWithDetails));

        likeDownloadShare(activity, activity::findViewById, 2, "Laughing baby", counts);
        assertEquals("A baby laughing", ((TextView) activity.findViewById(R.id.desc)).getText().toString());

        activity.findViewById(R.id.backImg1).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifGallery));

        // click has no null check, so the grid rebuilt after going back must lay out position 1
        // before it is tapped again.
        assertTrue(Idle.until(() -> ((RecyclerView) activity.findViewById(R.id.MainGalaryRecycler)).findViewHolderForAdapterPosition(1) != null));
        click(activity, 1);
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifViewWithDetails));
        activity.findViewById(R.id.viewFullScreen).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof ViewFullSingleGif));
        showsFullGif(Idle.top(activity), 2);
    }

    /** Counters from the show answer, like twice, download twice (saved list created, then appended), share. */
    private void likeDownloadShare(MainActivity activity, IntFunction<View> view, int id, String title, int[] counts) throws IOException {
        byte[] gif = read("https://gifs-media.example/gif/gif-" + id + ".gif");
        TextView like = (TextView) view.apply(R.id.like), download = (TextView) view.apply(R.id.download), share = (TextView) view.apply(R.id.share);
        TextView name = (TextView) view.apply(R.id.imag_name);
        // counts is like, share, download in that order; waiting on all three shows the server's
        // numbers replaced the layout's 0.
        assertTrue(Idle.until(() -> shows(like, counts[0]) && shows(share, counts[1]) && shows(download, counts[2])));
        assertEquals(title, name.getText().toString());

        like.performClick();
        assertTrue(Idle.until(() -> shows(like, counts[0] + 1)));
        // The first like adds one and tints the top compound drawable red; PorterDuffColorFilter
        // equality compares color and mode.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.red), PorterDuff.Mode.SRC_IN), like.getCompoundDrawables()[1].getColorFilter());
        like.performClick();
        // A second like only shows a toast; the count stays at counts[0] + 1.
        assertTrue(Idle.until(() -> ShadowToast.showedToast("You already liked this GIF")));
        assertTrue(shows(like, counts[0] + 1));

        download.performClick();
        // With counts[2] at 3, the text must read 4 and the saved list must hold one path.
        assertTrue(Idle.until(() -> shows(download, counts[2] + 1) && saved().size() == 1));
        assertTrue(ShadowToast.showedToast("Image Downloaded"));
        File file = new File(saved().get(0));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "GIFs App"), file.getParentFile());
        // Title, then two groups of three two-digit numbers joined by dashes, as in Dancing
        // banana_dd-dd-dd_dd-dd-dd.gif; Pattern.quote keeps regex characters in the title literal.
        assertTrue(file.getName(), file.getName().matches(Pattern.quote(title) + "_\\d\\d-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.gif"));
        assertArrayEquals(gif, Files.readAllBytes(file.toPath()));
        download.performClick();
        assertTrue(Idle.until(() -> shows(download, counts[2] + 2) && saved().size() == 2));
        // The second download appends rather than replaces, and both entries name the same file.
        assertEquals(Arrays.asList(file.getPath(), file.getPath()), saved());

        share.performClick();
        assertTrue(Idle.until(() -> shows(share, counts[1] + 1) && shadowOf(activity).peekNextStartedActivity() != null));
        // Drains pending main-thread work so anything the share still has queued is done before
        // the download count is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(download, counts[2] + 2));
        // The shared file is no download: the saved list keeps the two downloads.
        assertEquals(Arrays.asList(file.getPath(), file.getPath()), saved());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        // The FileProvider Uri for toShare.gif in the GIFs App folder, its space encoded as %20.
        assertEquals(Uri.parse("content://com.dalvono.gifs.provider/external/GIFs%20App/toShare.gif"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(gif, Files.readAllBytes(new File(file.getParentFile(), "toShare.gif").toPath()));
    }

    @Test
    public void shareWithoutStoragePermissionAsksForItInTheDialogAndTheDetailsScreen() {
        // Denied before the gallery opens, so each share click must ask for it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mySheard.setViewType(0);
        MainActivity activity = Idle.gallery("Funny");
        // Kept only so the identity checks show each share click made a new request.
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();
        click(activity, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share).performClick();
        ShadowActivity.PermissionsRequest fromDialog = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(atStart, fromDialog);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, fromDialog.requestedPermissions[0]);
        dialog.dismiss();

        // Changed with the gallery already open; the details screen that follows shows the type is
        // read at click time.
        mySheard.setViewType(1);
        click(activity, 1);
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifViewWithDetails));
        activity.findViewById(R.id.share).performClick();
        assertNotSame(fromDialog, shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Checks the fragment got the GIF's address under LinkToFullView and that fullGif ends up
     * holding a GifDrawable.
     */
    private static void showsFullGif(Fragment full, int id) {
        assertTrue(full instanceof ViewFullSingleGif);
        assertEquals("https://gifs-media.example/gif/gif-" + id + ".gif", full.getArguments().getString("LinkToFullView"));
        ImageView image = full.getView().findViewById(R.id.fullGif);
        assertTrue(Idle.until(() -> image.getDrawable() instanceof GifDrawable));
    }

    /**
     * Taps the item at an adapter position; its view holder must already exist, or this throws
     * NullPointerException.
     */
    private static void click(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.MainGalaryRecycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean shows(TextView counter, int value) {
        return counter.getText().toString().equals(String.valueOf(value));
    }

    private List<String> saved() {
        String json = mySheard.getSavedGifsList();
        // The stored text null means no list; otherwise the GifsList JSON is parsed and its paths
        // are returned in order.
        return json.equals("null") ? List.of() : new Gson().fromJson(json, GifsList.class).getGifsList();
    }

    /** Counts one like (from another device), share and download on the stand-in, so every counter differs from the layout's 0. */
    private static int[] countersAfterOthersCounted(int id) throws IOException {
        for (String kind : new String[]{"like", "share", "download"}) {
            // Posts to the like_counter, share_counter and download_counter endpoints of the given
            // id, with a form body naming this class.
            HttpURLConnection post = (HttpURLConnection) new URL("https://gifs-api.example/api/gifs/" + id + "/" + kind + "_counter").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.getOutputStream().write("imei_number=GifViewTest".getBytes(StandardCharsets.UTF_8));
            // Reading the whole answer makes each post finish before the next one and before the
            // show answer is read.
            post.getInputStream().readAllBytes();
        }
        String show = new String(read("https://gifs-api.example/api/gifs/" + id + "/show"), StandardCharsets.UTF_8);
        int[] counts = new int[3];
        String[] keys = {"likeCounter", "shareCounter", "downloadCounter"};
        for (int i = 0; i < 3; i++) {
            // Matches a key followed directly by digits, so a show text with "likeCounter":7 sets
            // counts[0] to 7; a missing key fails the assertion.
            Matcher m = Pattern.compile("\"" + keys[i] + "\":(\\d+)").matcher(show);
            assertTrue(m.find());
            counts[i] = Integer.parseInt(m.group(1));
        }
        return counts;
    }

    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
