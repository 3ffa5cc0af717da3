// Stand-in for the com.smarteist.autoimageslider library (not served here): a slide that is an ImageView
// loading its URL through Glide.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Builds the ImageView once, on first getView, loading imageUrl through Glide and passing clicks
 * to the listener.
 */
public class DefaultSliderView extends SliderView {

    ImageView imageView;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(scaleType);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSliderClickListener != null) {
                        onSliderClickListener.onSliderClick(DefaultSliderView.this);
                    }
                }
            });
            Glide.with(context).load(imageUrl).into(imageView);
        }
        return imageView;
    }
}
