package com.dalvono.gifs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.MysplashData;
import com.dalvono.gifs.models.SplashData;
import com.dalvono.gifs.services.SplashService;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class Splash extends AppCompatActivity {
    GifImageView logo,noInternet;
    RequestQueue queue;
    TextView txt;
    private static int SPLASH_TIME_OUT = 3000;
    SplashData splashData;
    MySheard mySheard;
    Gson gson;
    AlertDialog.Builder builder;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

        logo = findViewById(R.id.sp_logo);
        noInternet = findViewById(R.id.noInternet);

        txt = findViewById(R.id.sp_txt);
        // Instantiate the RequestQueue.
        queue = Volley.newRequestQueue(getApplicationContext());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mySheard = new MySheard(getApplicationContext());
        // Read once per launch, so the message shown comes from the last stored data, not from
        // this launch's request.
        splashData = mySheard.getSplashData();
        gson = new Gson();

        builder = new AlertDialog.Builder(Splash.this);
        builder.setMessage(getString(R.string.mobileDataWarning))
                .setTitle(getString(R.string.warning))
                .setPositiveButton(getString(R.string.continueto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        AppReady();

                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setCancelable(false);

        //check internet connection
        if (NetWorkType().equalsIgnoreCase("TYPE_WIFI")) {
            // Only Wi-Fi starts the app here. For other networks NetWorkType has already called
            // AppReady, shown the dialog for mobile data or shown the no-internet gif, so calling
            // AppReady again would schedule a second launch.
            AppReady();
        }
    }
    private void AppReady() {
        setMySplashElements();//logo and text
        getSplashData();//ask the server whether the splash data has changed and refresh it if so
        // Each AppReady call schedules its own launch of MainActivity after SPLASH_TIME_OUT (3000
        // ms), which onDestroy cancels. finish() keeps the splash out of the back stack.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // This method will be executed once the timer is over
                // Start your app main activity
                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A splash left by back or rotation launches nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setMySplashElements() {
        txt.setText(splashData.getMsg());
        File file = new File(mySheard.getSplashPath());
        // A cached gif is shown only if the stored path exists on disk. A path stored as the text
        // "null", or any other missing file, falls back to the bundled cube.
        if (file.exists()) {
            Glide.with(getApplicationContext())
                    .asGif()
                    .load(file)
                    .placeholder(R.drawable.cube)
                    .error(R.drawable.cube)
                    .into(logo);
        } else if (mySheard.getSplashPath().equalsIgnoreCase("null")) {
            Glide.with(getApplicationContext())
                    .asGif()
                    .load(R.drawable.cube)
                    .placeholder(R.drawable.cube)
                    .error(R.drawable.cube)
                    .into(logo);
        } else {
            Glide.with(getApplicationContext())
                    .asGif()
                    .load(R.drawable.cube)
                    .placeholder(R.drawable.cube)
                    .error(R.drawable.cube)
                    .into(logo);
        }


    }

    private void getSplashData() {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://splash-api.example/api/logo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String json = MyMethods.urlFeltring(response);
                        MysplashData data = gson.fromJson(json, MysplashData.class);
                        // A false status leaves the stored splash data and logo untouched.
                        if (data.getStatus()) {
                            MyMethods methods = new MyMethods();
                            // Only the first entry of the returned splash list is compared against
                            // the stored data.
                            String changed = methods.isSplashDataChanged(data.getSplashData().get(0), getApplicationContext());
                            boolean splashLoaded = mySheard.getLastSplashLoad();
                            // download the new splash logo when it changed or was never loaded
                            if (changed.equalsIgnoreCase("both") || changed.equalsIgnoreCase("logo") || !splashLoaded) {
                                Intent serviceIntent = new Intent(getApplicationContext(), SplashService.class);
                                // The logo was already drawn from the stored path before this
                                // request, so nothing here redraws it after the service starts.
                                startService(serviceIntent);
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("MySplashReturn", "error:\t" + error + "\nerror.getMessage: \t" + error.getMessage());
                // Matches on the error's text, so only a no-connection failure shows the toast.
                // Every error still resets the text and logo below.
                if(error.toString().contains("NoConnectionError")){
                    Toast.makeText(Splash.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                txt.setText(R.string.welcomeMsg);
                Glide.with(getApplicationContext())
                        .asGif()
                        .load(R.drawable.cube)
                        .into(logo);

            }
        });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }



    /**
     * Returns "TYPE_WIFI", "TYPE_MOBILE", "TYPE_OTHER" or "NoConnection", and also acts on the
     * result: for mobile data it shows the dialog or calls AppReady, for any other network it calls
     * AppReady, and with no network it swaps the logo and text for the no-internet gif.
     */
    private String NetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getNetworkInfo(cm.getActiveNetwork());
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d("MyConnectivityManager1", "TYPE_WIFI");
                return "TYPE_WIFI";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // A false stored setting makes the user confirm mobile data first. The dialog's
                // buttons either continue to AppReady or exit the process.
                if (!mySheard.getNetWorkConnectionType()) {
                    builder.show();
                } else {
                    AppReady();
                }

                return "TYPE_MOBILE";
            }
        } else {
            Log.d("MyConnectivityManager1", "NoConnection");
            noInternet.setVisibility(View.VISIBLE);

            Glide.with(getApplicationContext())
                    .asGif()
                    .load(R.drawable.no_internet)
                    .placeholder(R.drawable.no_internet)
                    .error(R.drawable.no_internet)
                    .into(noInternet);

            logo.setVisibility(View.GONE);
            txt.setVisibility(View.GONE);

            return "NoConnection";
        }
        // Any other active network type (Ethernet, VPN, ...) continues as Wi-Fi does.
        AppReady();
        return "TYPE_OTHER";
    }

}
