/*
 * Robolectric test that launches MainActivity and checks its first layout: the drawer, a
 * seven-item navigation menu, a toolbar set as the support action bar, and CategorysList as the
 * first screen in content_frame.
 */
package com.dalvono.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalvono.gifs.fragment.CategorysList;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithDrawerToolbarAndCategoryList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during start-up, such as pending fragment commits, before the
        // checks look at content_frame.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals(7, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(activity.getSupportActionBar() != null && activity.findViewById(R.id.mytoolbar) instanceof Toolbar);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CategorysList);
    }
}
