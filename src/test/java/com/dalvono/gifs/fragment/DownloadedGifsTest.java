/*
 * Checks the albums screen opened from MainActivity's drawer and the helper that finds image
 * folders. Files are written under external storage and MediaStoreStandIn.install is given two of
 * their paths. The first albums tap must only request write-storage permission; after the
 * permission is granted, a second tap shows the app folder's two GIFs. A last test checks that
 * MyMethods.getImagesFile reports nested folders as well as the root.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.MediaStoreStandIn;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownloadedGifsTest {

    @Test
    public void albumsAsksForStorageFirstThenShowsTheAppFolderGifs() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The app folder gets two GIFs and a text file, and another GIF sits outside it; only the
        // two GIFs in the folder are expected in the grid.
        File saved = MediaStoreStandIn.gif(new File(storage, "GIFs App/first.gif"));
        MediaStoreStandIn.gif(new File(storage, "GIFs App/second.gif"));
        Files.write(new File(storage, "GIFs App/notes.txt").toPath(), "notes".getBytes());
        File elsewhere = MediaStoreStandIn.gif(new File(storage, "Pictures/other.gif"));
        MediaStoreStandIn.install(saved.getPath(), elsewhere.getPath());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.mytoolbar);
        assertTrue(Idle.until(() -> toolbar.getMenu().size() > 0));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The request made at start-up is kept so the next check can tell a new request from it by
        // identity.
        ShadowActivity.PermissionsRequest atStart = shadowOf(activity).getLastRequestedPermission();

        nav.getMenu().performIdentifierAction(R.id.nav_albums, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(atStart, asked);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Without the permission the albums screen does not open.
        assertFalse(Idle.top(activity) instanceof DownloadedGifs);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        nav.getMenu().performIdentifierAction(R.id.nav_albums, 0);
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof DownloadedGifs));
        RecyclerView grid = Idle.top(activity).getView().findViewById(R.id.downloadRecy);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid by hand makes its children exist so their drawables
        // can be checked.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        assertTrue(Idle.until(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.mainImg)).getDrawable() instanceof GifDrawable
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.mainImg)).getDrawable() instanceof GifDrawable));
    }

    @Test
    public void imageFoldersIncludeTheNestedOnes() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures");
        MediaStoreStandIn.gif(new File(root, "a.gif"));
        MediaStoreStandIn.gif(new File(root, "nested/b.gif"));
        // The result lists folders, not files: root and root/nested each hold one GIF.
        assertEquals(Set.of(root.getPath(), new File(root, "nested").getPath()), new HashSet<>(MyMethods.getImagesFile(root)));
    }
}
