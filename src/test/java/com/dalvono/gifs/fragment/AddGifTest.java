/*
 * Exercises the AddGif upload form opened from MainActivity's navigation drawer. The category
 * spinner is filled from the categories MySheard caches, so openAddGif waits for that cache before
 * navigating. pick() clicks the image view, checks the ACTION_PICK request it starts and feeds
 * back a result with a fixed content Uri; MediaStoreStandIn.install is called first with the file
 * path that this pick should lead to. The tests cover a successful upload that resets the form and
 * is then found by search, field checks that all run on one click, a server refusal, a cancelled
 * pick, an empty category cache, and reading a file Uri into bytes.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.MediaStoreStandIn;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.AppHelper;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.Gif;
import com.dalvono.gifs.models.SearchResultModel;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ProxySelector;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AddGifTest {

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void pickedGifIsUploadedIntoTheChosenCategoryAndTheFormResets() throws Exception {
        MediaStoreStandIn.install(MediaStoreStandIn.gif(new File(dir, "picked.gif")).getPath());
        MainActivity activity = openAddGif();
        Fragment form = Idle.top(activity);
        Spinner spinner = view(form, R.id.cat_sniper);
        // Five cached categories; zero-based position 4 holds Nature.
        assertEquals(5, spinner.getAdapter().getCount());
        assertEquals("Nature", spinner.getAdapter().getItem(4));

        pick(activity, form, Activity.RESULT_OK);
        // A successful pick hides the placeholder view inside the form.
        assertEquals(View.GONE, view(form, R.id.img_holder).getVisibility());
        // A nanoTime suffix keeps the title unique, so the search below returns this upload first.
        String title = "Upload " + System.nanoTime();
        this.<EditText>view(form, R.id.et_title).setText(title);
        this.<EditText>view(form, R.id.et_desc).setText("Two hearts");
        // Spinner position 3 is expected to map to category id "4"; catId is set through the
        // selection callback, which is why the next line waits for it.
        spinner.setSelection(3);
        assertTrue(Idle.until(() -> "4".equals(((AddGif) form).catId)));
        view(form, R.id.addBtn).performClick();

        assertTrue(Idle.until(() -> "GIF uploaded successfully".equals(ShadowToast.getTextOfLatestToast())));
        // After a successful upload the title is cleared, the placeholder returns and the spinner
        // goes back to position 0.
        assertEquals("", this.<EditText>view(form, R.id.et_title).getText().toString());
        assertEquals(View.VISIBLE, view(form, R.id.img_holder).getVisibility());
        assertEquals(0, spinner.getSelectedItemPosition());

        activity.search(title);
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof SearchResult));
        // The search result is read back as JSON from MySheard; get(0) is this upload because of
        // the unique title.
        Gif stored = new Gson().fromJson(new MySheard(activity).getSearchResult(), SearchResultModel.class).getGifs().get(0);
        assertEquals(4, stored.getCategory_id());
        assertEquals("Two hearts", stored.getDescription());
    }

    @Test
    public void formChecksAllFieldsInOnePassAndReportsTheServerRefusal() throws Exception {
        // The stored app language switches the category names, so the first spinner item is the
        // Arabic label.
        new MySheard(RuntimeEnvironment.getApplication()).setAppLanguage("ar");
        File text = new File(dir, "notes.txt");
        Files.write(text.toPath(), "not a gif".getBytes());
        MediaStoreStandIn.install(text.getPath());
        MainActivity activity = openAddGif();
        Fragment form = Idle.top(activity);
        EditText title = view(form, R.id.et_title);
        EditText desc = view(form, R.id.et_desc);
        assertEquals("مضحك", this.<Spinner>view(form, R.id.cat_sniper).getAdapter().getItem(0));

        // A title of only spaces counts as empty: one click flags both fields and toasts about the
        // missing GIF, and no dialog opens, so every check runs before any upload starts.
        title.setText("   ");
        view(form, R.id.addBtn).performClick();
        assertEquals("required", String.valueOf(title.getError()));
        assertEquals("required", String.valueOf(desc.getError()));
        assertEquals("Please select a valid GIF", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A text file is picked this time; the server refuses it, logs the reason under tag Error
        // and shows a long toast.
        pick(activity, form, Activity.RESULT_OK);
        title.setText("Notes");
        desc.setText("Plain text");
        view(form, R.id.addBtn).performClick();
        assertTrue(Idle.until(() -> !ShadowLog.getLogsForTag("Error").isEmpty()));
        assertEquals("The img field must be a GIF image Check your inputs", ShadowLog.getLogsForTag("Error").get(0).msg);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals("Please select a valid GIF", ShadowToast.getTextOfLatestToast());

        // A cancelled pick toasts and clears the earlier pick, so the next click reports no GIF
        // again.
        pick(activity, form, Activity.RESULT_CANCELED);
        assertEquals("Please Select Valid Image", ShadowToast.getTextOfLatestToast());
        view(form, R.id.addBtn).performClick();
        assertEquals("Please select a valid GIF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoCategoriesCachedTheFormOpensAndStillChecksItsFields() {
        // Refusing the API host keeps the categories from loading, so the spinner stays empty but
        // the other checks still run.
        ProxySelector before = Idle.refuse("gifs-api.example");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Idle.pick(activity, R.id.nav_addGif);
            Fragment form = Idle.top(activity);
            assertTrue(form instanceof AddGif);
            assertEquals(0, this.<Spinner>view(form, R.id.cat_sniper).getAdapter().getCount());
            this.<EditText>view(form, R.id.et_title).setText("Title");
            this.<EditText>view(form, R.id.et_desc).setText("Description");
            view(form, R.id.addBtn).performClick();
            assertEquals("Please select a valid GIF", ShadowToast.getTextOfLatestToast());
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    @Test
    public void convertVideoToBytesReadsTheFileOfAFileUri() throws Exception {
        File file = MediaStoreStandIn.gif(new File(dir, "clip.gif"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), AppHelper.convertVideoToBytes(Uri.fromFile(file)));
    }

    /**
     * Waits until the toolbar menu is built and categories are cached before opening the form,
     * since the spinner reads that cache when it is created.
     */
    private static MainActivity openAddGif() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.mytoolbar);
        assertTrue(Idle.until(() -> toolbar.getMenu().size() > 0 && !new MySheard(activity).getCats().isEmpty()));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_addGif, 0);
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof AddGif));
        return activity;
    }

    /**
     * The result always carries the same content Uri; the resultCode decides whether the form
     * accepts it.
     */
    private static void pick(MainActivity activity, Fragment form, int resultCode) {
        form.getView().findViewById(R.id.gifView).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());
        shadowOf(activity).receiveResult(request, resultCode, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /**
     * The cast is unchecked: a wrong T only fails with ClassCastException where the caller assigns
     * the result.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(Fragment form, int id) {
        return (T) form.getView().findViewById(id);
    }
}
