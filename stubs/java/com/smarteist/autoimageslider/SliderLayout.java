// Stand-in for the com.smarteist.autoimageslider library (not served here): a ViewPager over the added slides,
// moving to the next slide every few seconds while auto scrolling is on.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager whose adapter shows the views of added slides. A main-looper Runnable moves one page
 * forward every 3000 ms, wrapping from the last slide to the first, and reposts itself. It is
 * removed when auto scrolling is turned off or the layout leaves the window.
 */
public class SliderLayout extends FrameLayout {

    static final long SCROLL_DELAY = 3000;

    List<SliderView> slides = new ArrayList<>();
    ViewPager viewPager;
    Handler handler = new Handler(Looper.getMainLooper());

    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    Runnable next = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % slides.size());
            }
            handler.postDelayed(this, SCROLL_DELAY);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setAutoScrolling(true);
    }

    public void setAutoScrolling(boolean autoScrolling) {
        handler.removeCallbacks(next);
        if (autoScrolling) {
            handler.postDelayed(next, SCROLL_DELAY);
        }
    }

    /** This slider draws no page indicator, so there is nothing to show or hide. */
    public void setPagerIndicatorVisibility(boolean pagerIndicatorVisibility) {
    }

    public void addSliderView(SliderView sliderView) {
        slides.add(sliderView);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
