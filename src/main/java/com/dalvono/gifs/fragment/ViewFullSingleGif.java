/*
 * Displays one GIF, given by URL in the arguments, full screen without the action bar, and returns
 * to GifGallery from the back image. It also implements FullScreenDialogContent with callbacks
 * that do nothing. onDestroy restores the action bar and the window flags however the screen is
 * left.
 */
package com.dalvono.gifs.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.franmontiel.fullscreendialog.FullScreenDialogContent;
import com.franmontiel.fullscreendialog.FullScreenDialogController;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;

public class ViewFullSingleGif extends Fragment implements FullScreenDialogContent {


    ImageView backImg;


    ImageView fullGif;

    MySheard mySheard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_full_single_gif, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MyMethods.hideActionBar(getActivity());
        mySheard = new MySheard(getContext());
        // Records the ViewFullGif name as the current fragment, the same value the slider screen
        // records.
        mySheard.setCurrentFragment("ViewFullGif");

        // Callers must pass arguments containing LinkToFullView; a null Bundle from getArguments
        // fails here.
        String link = getArguments().getString("LinkToFullView");
        Log.d("FullGif", link);

        fullGif = getView().findViewById(R.id.fullGif);
        // Glide decodes the URL as an animated GIF and shows the cube drawable if loading or
        // decoding fails.
        Glide.with(getContext())
                .asGif()
                .load(link)
                .error(R.drawable.cube)
                .into(fullGif);

        backImg = getView().findViewById(R.id.backImg1);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyMethods.addFragment(getActivity(), new GifGallery());
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            }
        });

    }

    @Override
    public void onDestroy() {
        // Shows the action bar again, which the back image path does not do itself.
        MyMethods.showActionBar(getActivity());
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        super.onDestroy();
    }

    @Override
    public void onDialogCreated(FullScreenDialogController dialogController) {

    }

    @Override
    public boolean onConfirmClick(FullScreenDialogController dialogController) {
        return false;
    }

    @Override
    public boolean onDiscardClick(FullScreenDialogController dialogController) {
        return false;
    }
}
