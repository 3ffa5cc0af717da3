/*
 * Lists downloaded GIF files in a vertical staggered grid whose column count comes from MySheard.
 * onActivityCreated loads a banner, reads the stored column count, then goes through the paths
 * from MyMethods.getFilePaths and keeps those containing "GIFs App". The scan runs inside this
 * call, so the progress bar is hidden as soon as it ends and the adapter is then attached.
 */
package com.dalvono.gifs.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalvono.gifs.R;
import com.dalvono.gifs.adapter.DownloadedGalaryAdapter;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.interfaces.MainGalaryActions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class DownloadedGifs extends Fragment {
    RecyclerView recycler;
    RecyclerView.LayoutManager layoutManager;
    DownloadedGalaryAdapter downloadedAdapter;
    /**
     * The column count used when MySheard holds none; otherwise the stored value replaces it.
     */
    int spanCount=2;
    ProgressBar progress;
    MySheard mySheard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloaded_gifs,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        adMob("ca-app-pub-0000000000000000/0000000000");
        mySheard= new MySheard(getContext());
        mySheard.setCurrentFragment("DownloadedGifs");
        // getRowSheard gives 2 when no count is stored.
        if(mySheard.getRowSheard()!=Integer.MIN_VALUE){
            spanCount=mySheard.getRowSheard();
        }
        recycler=getView().findViewById(R.id.downloadRecy);
        progress=getView().findViewById(R.id.progress);
        layoutManager=new StaggeredGridLayoutManager(spanCount,StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.hasFixedSize();
        // The adapter holds this same list, so the paths added in the loop below reach it through
        // notifyDataSetChanged.
        ArrayList<String> allGifs=new ArrayList<>();
        downloadedAdapter= new DownloadedGalaryAdapter(getContext(), allGifs, new MainGalaryActions(){

            @Override
            public void OnItenClick(View v, int pos) {

            }
        });
        ArrayList<String> filePath =MyMethods.getFilePaths(getContext());
        for (String s : filePath){

            // This is a substring match anywhere in the path: for example .../GIFs App/cat.gif is
            // kept and .../Download/cat.gif is skipped.
            if(s.contains("GIFs App")){
                Log.d("downloadedAdapter",s);
                allGifs.add(s);
                downloadedAdapter.notifyDataSetChanged();
            }
        }
        progress.setVisibility(View.GONE);

        recycler.setAdapter(downloadedAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * adUnitId is applied only to the new AdView. That instance is replaced by the layout's AdView,
     * which loads the banner.
     */
    private void adMob(String adUnitId){
        // Mobile Ads is initialized twice: here with an app id string, and below with a listener
        // whose callback does nothing.
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(adUnitId);

        MobileAds.initialize(getContext(),new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
