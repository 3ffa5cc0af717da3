/*
 * Robolectric tests of the Settings screen reached from the navigation drawer. The first test
 * clicks every control and checks the value MySheard stores, then returns to the gallery to see
 * the grid span and slideshow button follow. The second stores values first and checks that
 * opening the screen shows them and writes nothing back. The third picks the other language twice
 * in a row.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MySheard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MySheard mySheard = new MySheard(app);

    private static MainActivity openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up work is drained before the drawer item is picked.
        shadowOf(Looper.getMainLooper()).idle();
        Idle.pick(activity, R.id.nav_settings);
        assertTrue(Idle.top(activity) instanceof Setting);
        return activity;
    }

    @Test
    public void choicesAreStoredAndTheGalleryAndMainScreenFollowThem() {
        MainActivity activity = openSettings();
        View screen = Idle.top(activity).getView();

        // Radio buttons write the row count at once: b3 gives 3, then b1 overwrites it with 1.
        screen.findViewById(R.id.b3).performClick();
        assertEquals(3, mySheard.getRowSheard());
        screen.findViewById(R.id.b1).performClick();
        assertEquals(1, mySheard.getRowSheard());
        ((Spinner) screen.findViewById(R.id.view_gif_in)).setSelection(1);
        // A spinner's selection reaches its listener later, on the main looper, hence the wait.
        assertTrue(Idle.until(() -> mySheard.getViewType() == 1));
        // The switches write their new state on click, so no wait is needed.
        screen.findViewById(R.id.wifi_sw).performClick();
        assertTrue(mySheard.getNetWorkConnectionType());
        screen.findViewById(R.id.slide_sw).performClick();
        assertFalse(mySheard.getSlideShowVisible());
        screen.findViewById(R.id.wifiState_sw).performClick();
        assertFalse(mySheard.getWifiStateVisible());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View gallery = Idle.top(activity).getView();
        assertTrue(Idle.top(activity) instanceof GifGallery);
        RecyclerView grid = gallery.findViewById(R.id.MainGalaryRecycler);
        // One row stored becomes a span count of 1, and slideshow off hides the toslide button.
        assertEquals(1, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.toslide).getVisibility());

        // netBtn shows over the gallery and is hidden while Settings is on top.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.netBtn).getVisibility());
        Idle.pick(activity, R.id.nav_settings);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.netBtn).getVisibility());
    }

    @Test
    public void openingShowsTheStoredValuesAndWritesNothing() {
        // Stored before opening, so the controls must take these values from MySheard.
        mySheard.setRowSheard(3);
        mySheard.setViewType(1);
        mySheard.setNetWorkConnectionType(true);
        mySheard.setSlideShowVisible(false);
        mySheard.setWifiStateVisible(false);
        MainActivity activity = openSettings();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.netBtn).getVisibility());
        View screen = Idle.top(activity).getView();
        Spinner viewType = screen.findViewById(R.id.view_gif_in);
        // Waiting until the spinner has a selected view lets its first selection event run, so the
        // checks below also prove that event stored nothing new.
        assertTrue(Idle.until(() -> viewType.getSelectedView() != null));

        assertFalse(((RadioButton) screen.findViewById(R.id.b2)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.b3)).isChecked());
        assertEquals(1, viewType.getSelectedItemPosition());
        assertTrue(((Switch) screen.findViewById(R.id.wifi_sw)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.slide_sw)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.wifiState_sw)).isChecked());
        assertEquals(3, mySheard.getRowSheard());
        assertEquals(1, mySheard.getViewType());
        assertTrue(mySheard.getNetWorkConnectionType());
        assertFalse(mySheard.getSlideShowVisible() || mySheard.getWifiStateVisible());
    }

    @Test
    public void languageStoresTheOtherCodeAndFinishesAfterTheSwallowedFirstSelection() {
        // The codes carry over between passes: from fresh settings, item 0 is English and item 1
        // stores Ar; with Ar stored, the second pass lists Arabic first and item 1 stores En.
        String[] expected = {"Ar", "En"};
        for (String code : expected) {
            // Cleared so showedToast sees only this pass's toast.
            ShadowToast.reset();
            MainActivity activity = openSettings();
            Spinner lang = Idle.top(activity).getView().findViewById(R.id.lang_sniper);
            assertEquals(code.equals("Ar") ? "English" : "Arabic", lang.getItemAtPosition(0));
            assertTrue(Idle.until(() -> lang.getSelectedView() != null));
            // The selection the spinner reports on first layout is swallowed, so the activity is
            // still running.
            assertFalse(activity.isFinishing());

            lang.setSelection(1);
            // A real choice of the other language finishes the activity and shows the restart
            // message.
            assertTrue(Idle.until(activity::isFinishing));
            assertEquals(code, mySheard.getAppLanguge());
            assertTrue(ShadowToast.showedToast(app.getString(R.string.restartAppMsg)));
        }
    }
}
