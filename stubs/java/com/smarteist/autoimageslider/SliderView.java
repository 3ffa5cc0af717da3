// Stand-in for the com.smarteist.autoimageslider library (not served here): one slide of a SliderLayout.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Holds a slide's context, URL, scale type (CENTER_CROP unless set) and click listener for a
 * subclass's getView to use.
 */
public abstract class SliderView {

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    protected Context context;
    protected String imageUrl;
    protected ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    protected OnSliderClickListener onSliderClickListener;

    public SliderView(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setOnSliderClickListener(OnSliderClickListener onSliderClickListener) {
        this.onSliderClickListener = onSliderClickListener;
    }

    public abstract View getView();
}
