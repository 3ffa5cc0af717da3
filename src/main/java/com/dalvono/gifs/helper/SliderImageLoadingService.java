/*
 * Supplies image loading for the banner slider by decoding each URL or resource with Glide as an
 * animated GIF into the given ImageView. Each request is tied to the context passed at
 * construction.
 */
package com.dalvono.gifs.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

public class SliderImageLoadingService implements ImageLoadingService {
    Context context;

    public SliderImageLoadingService(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, ImageView imageView) {

        // asGif makes Glide decode only GIF data, so a still image at this URL fails to load.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {



        Glide.with(context)
                .asGif()
                .load(resource)
                .into(imageView);
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {

        Glide.with(context)
                .asGif()
                .load(url)
                .placeholder(placeHolder)
                .error(errorDrawable)
                .into(imageView);
        Picasso.get()
                .load(url)
                .placeholder(placeHolder)
                .error(errorDrawable)
                .into(imageView);
    }
}
