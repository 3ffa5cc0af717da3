/*
 * Shows a stored list of GIF URLs as a manually swiped, full-screen slider. onActivityCreated
 * reads the list JSON from MySheard, switches the window to full screen, hides the action bar,
 * styles the slider and adds one slide per URL; the back image swaps this screen for GifGallery
 * through addFragment. onAttach keeps the host activity, which addFragment needs for its fragment
 * manager, and onDestroy restores the window flags.
 */
package com.dalvono.gifs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.google.gson.Gson;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;


public class ViewFullGif extends Fragment {


    ImageView backImg;


    MySheard mySheard;


    SliderLayout sliderLayout;

    /**
     * Starts empty and is replaced by the parsed list; an empty list yields a slider with no
     * slides.
     */
    ArrayList<String> list = new ArrayList<>();

    Gson gson;

    FragmentActivity myContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_view_full_gif, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mySheard = new MySheard(getContext());
        mySheard.setCurrentFragment("ViewFullGif");
        gson = new Gson();
        // Parsing into the raw ArrayList type gives Gson's default element types, so the stored
        // JSON must be an array of strings for the String reads in setSliderViews to work.
        list = gson.fromJson(mySheard.getGifsList(), ArrayList.class);

        // The full-screen flag is undone in the back handler and in onDestroy; the gallery shown
        // next brings the action bar back.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MyMethods.hideActionBar(getActivity());


        sliderLayout = getView().findViewById(R.id.imageSlider);
        // Slides change only by swiping, and the page dots are hidden.
        sliderLayout.setAutoScrolling(false);
        sliderLayout.setPagerIndicatorVisibility(false);
        sliderLayout.setBackgroundColor(getResources().getColor(R.color.black, null));


        setSliderViews();

        backImg = getView().findViewById(R.id.backImg1);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(new GifGallery());
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            }
        });

    }

    private void setSliderViews() {

        if (!list.isEmpty()) {

            for (int i = 0; i < list.size(); i++) {

                DefaultSliderView sliderView = new DefaultSliderView(getContext());

                sliderView.setImageUrl(list.get(i).replace("http:", "https:"));

                // FIT_CENTER scales the whole frame to fit, leaving the black background around
                // it.
                sliderView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);

                sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(SliderView sliderView) {

                    }
                });


                //at last add this view in your layout :
                sliderLayout.addSliderView(sliderView);
            }
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires a FragmentActivity host.
        myContext = (FragmentActivity) context;
    }

    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = myContext.getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // popBackStack is asynchronous and drops the top back-stack entry; the replace below then
        // puts the new fragment into content_frame, tagged with its toString value.
        fragmentManager.popBackStack();
        fragmentTransaction.replace(R.id.content_frame, fragment, fragment.toString());
        fragmentTransaction.commit();
    }
    @Override
    public void onDestroy() {
        // Leaving another way than the back image, such as system Back, clears the flag too.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        super.onDestroy();
    }
}
