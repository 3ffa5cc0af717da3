/*
 * Lets the user change stored display preferences, the app language and the GIF viewer mode, and
 * shows a banner ad. onActivityCreated binds the views, restores each control from MySheard before
 * attaching its listener, and from then on every user change is written straight to MySheard. A
 * language change is applied to the resources' configuration and stored, then a toast is shown and
 * the host activity is finished. isFirstSelection is shared between the language listener and
 * setAppLocale and separates the spinner's own initial callback from a real choice.
 */
package com.dalvono.gifs.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Locale;

public class Setting extends Fragment {


    RadioButton b1,b2,b3;

    Spinner langSpin;

    Spinner viewTypeSpin;

    Switch wifi_sw;
    Switch slide_sw;
    Switch wifiState_sw;


    MySheard mySheard;

    /**
     * True until the language spinner reports its first selection, which Android delivers on
     * layout rather than from the user.
     */
    boolean isFirstSelection=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A separate MySheard instance; the field instance is created below, after the views are
        // bound.
        new MySheard(getActivity()).setCurrentFragment("Setting");
        adMob();
        MyMethods.showActionBar(getActivity());

        b1= getView().findViewById(R.id.b1);
        b2= getView().findViewById(R.id.b2);
        b3= getView().findViewById(R.id.b3);

        langSpin= getView().findViewById(R.id.lang_sniper);

        viewTypeSpin= getView().findViewById(R.id.view_gif_in);

        wifi_sw= getView().findViewById(R.id.wifi_sw);
        slide_sw= getView().findViewById(R.id.slide_sw);
        wifiState_sw= getView().findViewById(R.id.wifiState_sw);
        // Must exist before getRows and the setChecked calls that follow; those restore stored
        // state before any listener is attached, so restoring writes nothing back.
        mySheard=new MySheard(getContext());

        //set radio on check
        getRows();

        //set slide on check
        slide_sw.setChecked(mySheard.getSlideShowVisible());
        //set wifi state on check
        wifiState_sw.setChecked(mySheard.getWifiStateVisible());




        // current app language is listed first
        final ArrayList lang=new ArrayList();

        // Listing the current language first makes position 0 match it, so the ignored first
        // callback lands on the language already in use; a stored Ar or ar both count as Arabic.
        if (mySheard.getAppLanguge().equalsIgnoreCase("ar")){

            lang.add(getResources().getString(R.string.ArLang));
            lang.add(getResources().getString(R.string.EngLang));
        }else {
            lang.add(getResources().getString(R.string.EngLang));
            lang.add(getResources().getString(R.string.ArLang));


        }
        final ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, lang);
        langSpin.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        langSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The first callback comes from the spinner showing position 0, not from the user,
                // so it only clears the flag.
                if (isFirstSelection) {
                    // so do nothing.
                    isFirstSelection=false;
                }else {

                    // Matching is on the displayed label, so only labels equal, ignoring case, to
                    // English or Arabic switch the locale; any other label leaves everything
                    // unchanged.
                    if (lang.get(position).toString().equalsIgnoreCase("English")) {
                        // setAppLocale lowercases En or Ar for the Locale but stores the code as
                        // given, which the ignore-case ar test above still matches.
                        setAppLocale("En");
                        isFirstSelection=false;

                    } else if (lang.get(position).toString().equalsIgnoreCase("Arabic")) {
                        setAppLocale("Ar");
                        isFirstSelection=false;

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //[setting gif in view or separat]*****************************************************************************************

        ArrayList viewTypes = new ArrayList();

        viewTypes.add(getString(R.string.viewindialog));
        viewTypes.add(getString(R.string.Display_in_separate_screen));

        final ArrayAdapter ViewTypeadapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, viewTypes);
        viewTypeSpin.setAdapter(ViewTypeadapter);

        ViewTypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The stored view type must be a valid index into viewTypes: 0 is the dialog, 1 is the
        // separate screen.
        viewTypeSpin.setSelection(mySheard.getViewType());

        viewTypeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored directly as the view type, so the order of viewTypes
                // defines the stored values.
                mySheard.setViewType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // connection_type sw
        wifi_sw.setChecked(mySheard.getNetWorkConnectionType());

        // Attached after setChecked so restoring the stored connection type does not rewrite it.
        wifi_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mySheard.setNetWorkConnectionType(isChecked);
            }
        });

        slide_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mySheard.setSlideShowVisible(isChecked);
            }
        });
        wifiState_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mySheard.setWifiStateVisible(isChecked);
            }
        });

        b1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the check event writes; when another button becomes checked, the uncheck
                // event of this one is ignored.
                if (isChecked){

                    mySheard.setRowSheard(1);
                }
            }
        });
        b2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){

                    mySheard.setRowSheard(2);
                }
            }
        });
        b3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){

                    mySheard.setRowSheard(3);

                }
            }
        });




    }

    /**
     * Checks the radio button matching the stored column count; a value other than 1, 2 or 3
     * leaves all three unchecked.
     */
    public void getRows(){
        int i=mySheard.getRowSheard();
        if (i==1){

            b1.setChecked(true);

        }else if (i==2){


            b2.setChecked(true);
        }
        else if (i==3){

            b3.setChecked(true);
        }

    }
    private void setAppLocale(String localeCode){

        // Blocks a locale change during the spinner's initial callback; the listener clears the
        // flag before calling, so user choices pass.
        if (!isFirstSelection) {

            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            android.content.res.Configuration conf = resources.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(new Locale(localeCode.toLowerCase())); // API 17+ only.
            } else {
                conf.locale = new Locale(localeCode.toLowerCase());
            }
            // Applies the locale to this Resources object at once; the code is also stored through
            // MySheard before the activity is finished.
            resources.updateConfiguration(conf, dm);

            mySheard.setAppLanguage(localeCode);
            Toast.makeText(getContext(), R.string.restartAppMsg, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    /**
     * Initializes the Mobile Ads SDK, first with an app id string and then with an empty
     * completion listener, then loads a default AdRequest into this layout's adView banner; it
     * needs getView, so it runs from onActivityCreated.
     */
    private void adMob() {


        MobileAds.initialize(getContext(),"ADMOB_APP_ID_PLACEHOLDER");

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}});
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }


}
