/*
 * Robolectric tests of the slideshow opened from the gallery's toslide button. It holds one slide
 * for each GIF of the gallery page. Both the system back and backImg1 return to the gallery, and
 * slides whose address already uses https load.
 */
package com.dalvono.gifs.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalvono.gifs.Idle;
import com.dalvono.gifs.MainActivity;
import com.dalvono.gifs.R;
import com.smarteist.autoimageslider.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewFullGifTest {

    @Test
    public void slideshowHasOneSlidePerGifOfThePageAndBothBacksReturnToTheGallery() {
        MainActivity activity = Idle.gallery("Animals");

        activity.findViewById(R.id.toslide).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof ViewFullGif));
        SliderLayout slider = activity.findViewById(R.id.imageSlider);
        // The slider's first child is its ViewPager, and ten pages are expected for the Animals
        // page.
        assertEquals(10, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());

        // System back first, then the screen's own back button.
        activity.onBackPressed();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifGallery));

        activity.findViewById(R.id.toslide).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof ViewFullGif));
        activity.findViewById(R.id.backImg1).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof GifGallery));
    }

    @Test
    public void aSlideWhoseAddressIsAlreadyHttpsLoads() {
        MainActivity activity = Idle.gallery("Love");
        activity.findViewById(R.id.toslide).performClick();
        assertTrue(Idle.until(() -> Idle.top(activity) instanceof ViewFullGif));
        ViewPager pager = (ViewPager) ((SliderLayout) activity.findViewById(R.id.imageSlider)).getChildAt(0);
        // At least two pages must exist before both are cast, and each must hold a decoded
        // GifDrawable.
        assertTrue(Idle.until(() -> pager.getChildCount() >= 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof GifDrawable
                && ((ImageView) pager.getChildAt(1)).getDrawable() instanceof GifDrawable));
    }
}
