/*
 * Runs the app's single main screen, which swaps fragments in content_frame through a navigation
 * drawer, a toolbar search and a network quality button. onCreate shows the category list,
 * requests storage permission and starts a bandwidth check that turns the button's scanning
 * animation into a quality icon once a test download finishes. Drawer choices replace the visible
 * fragment and call enableViews, which switches the toolbar between the hamburger and a back
 * arrow. Back presses read the fragment name stored in mySheard to pick the next screen.
 * enableViews touches mSearch, so it relies on onCreateOptionsMenu having run first.
 */
package com.dalvono.gifs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.dalvono.gifs.fragment.AddGif;
import com.dalvono.gifs.fragment.CategorysList;
import com.dalvono.gifs.fragment.DownloadedGifs;
import com.dalvono.gifs.fragment.GifGallery;
import com.dalvono.gifs.fragment.Privacy;
import com.dalvono.gifs.fragment.SearchResult;
import com.dalvono.gifs.fragment.Setting;
import com.dalvono.gifs.helper.Connectivity;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MainActivity extends AppCompatActivity{

    ImageView gifImageView;
    /**
     * Read for two things: whether the network button should be shown, and the name of the current
     * fragment that onBackPressed branches on.
     */
    MySheard mySheard;
    /**
     * Starts out showing the scanning animation, and a network check replaces it with a static
     * quality icon when it ends.
     */
    ImageView netBtn;
    /**
     * Volley queue used only by search; it is built on the application context so it is not tied
     * to this activity instance.
     */
    RequestQueue queue;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    /**
     * Guards against registering the toolbar up-click listener more than once; enableViews(false)
     * clears both the listener and this flag.
     */
    private boolean mToolBarNavigationListenerIsRegistered = false;
    Toolbar toolbar;
    /**
     * Assigned in onCreateOptionsMenu and hidden by enableViews(true), so it is null until the
     * options menu has been created.
     */
    MenuItem mSearch;
    Connectivity connectivity;

    private static final String TAG = "MyNetworkQualityTest";

    /**
     * Both singletons are fetched anew on every CheckNetworkQuality call; the manager supplies the
     * quality bucket that the sampler's measurements feed.
     */
    private ConnectionClassManager mConnectionClassManager;
    private ConnectionClassManager.ConnectionClassStateChangeListener mListener;
    /**
     * Failed checks are retried only while this is UNKNOWN, and it is never reassigned here, so
     * every failure retries until mTries reaches the cap.
     */
    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;
    /**
     * Counts failure retries; at 10 the onFailure callback stops calling CheckNetworkQuality
     * again.
     */
    int mTries = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_layout);

        toolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        queue = Volley.newRequestQueue(getApplicationContext());
        netBtn = findViewById(R.id.netBtn);

        // Shows the scanning animation at once; the check's callback later overwrites it with a
        // result icon.
        Glide.with(this.getApplicationContext())
                .asGif()
                .load(R.drawable.wifiscan)
                .apply(new RequestOptions()
                        .centerCrop())
                .into(netBtn);

        CheckNetworkQuality();
        // The answer arrives later in onRequestPermissionsResult; the boolean returned here is
        // ignored.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,STORAGE_PERMISSION_CODE);

        // A tap restarts the animation and runs a fresh measurement, so the icon always reflects
        // the latest check.
        netBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Glide.with(MainActivity.this.getApplicationContext())
                        .asGif()
                        .load(R.drawable.wifiscan)
                        .apply(new RequestOptions()
                                .centerCrop())
                        .into(netBtn);

                CheckNetworkQuality();
            }
        });

        // Added rather than replaced, so this list becomes the base screen that back navigation
        // finally returns to.
        addFragment(new CategorysList());
        mySheard = new MySheard(this.getApplicationContext());

        // A user setting can hide the button, but the check still runs in the background.
        if(!mySheard.getWifiStateVisible())
            netBtn.setVisibility(View.INVISIBLE);

        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.open_drawer,R.string.close_drawer);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        connectivity = new Connectivity();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // fr stays null for rate and share, and when the permission is missing. In those
                // cases no transaction is made and only the drawer closes.
                Fragment fr = null;
                // The gallery and default cases call enableViews(false) to restore the hamburger,
                // while the other screens call enableViews(true) to show a back arrow in its
                // place.
                switch (menuItem.getItemId()){
                    case R.id.nav_home :
                        // The fast-connection result is only logged and does not change which
                        // fragment is chosen.
                        boolean connectedFast = Connectivity.isConnectedFast(MainActivity.this);
                        Log.d("connectConnectedFast",""+ connectedFast);
                        toolbar.setTitle(getResources().getString(R.string.menu_home));
                        fr = new GifGallery();
                        enableViews(false);
                        break;
                    case R.id.nav_addGif :
                        navigationView.setCheckedItem(R.id.nav_addGif);
                        toolbar.setTitle(getResources().getString(R.string.addGif));
                        enableViews(true);
                        fr = new AddGif();
                        break;
                    case R.id.nav_albums :
                        // If the permission is missing, checkPermission starts the request and
                        // returns false, so the user must pick this item again after granting it.
                        if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,STORAGE_PERMISSION_CODE)) {
                            toolbar.setTitle(getResources().getString(R.string.downloadedGifs));
                            enableViews(true);
                            fr = new DownloadedGifs();
                        }
                        break;
                    case R.id.nav_rate :
                        launchMarket();
                        break;
                    case R.id.nav_share :
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                            // The message holds the recommendation text followed by a store link
                            // built from this app's own package name.
                            String shareMessage= "\n"+getString(R.string.recommend_app)+"\n\n";
                            shareMessage = shareMessage + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName() +"\n\n";
                            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            startActivity(Intent.createChooser(intent, "choose one"));
                        } catch(Exception e) {
                        }
                        break;
                    case R.id.nav_settings :
                        toolbar.setTitle(getResources().getString(R.string.settings));
                        enableViews(true);
                        fr = new Setting();
                        break;
                    case R.id.nav_privacy :
                        toolbar.setTitle(getResources().getString(R.string.privacy_policy));
                        enableViews(true);
                        fr = new Privacy();
                        break;
                    default :
                        toolbar.setTitle(getResources().getString(R.string.menu_home));
                        fr = new GifGallery();
                        enableViews(false);
                        break;
                }
                if (fr != null) {
                    if(!mySheard.getWifiStateVisible())
                        netBtn.setVisibility(View.INVISIBLE);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The pop is queued and runs asynchronously, before the replace commits; the
                    // transactions here are never added to the back stack.
                    fragmentManager.popBackStack();
                    fragmentTransaction.replace(R.id.content_frame, fr);
                    fragmentTransaction.commit();
                }


                // The drawer is closed for every item, including rate and share, which open other
                // apps.
                DrawerLayout dr = findViewById(R.id.drawer_layout);
                dr.closeDrawer(Gravity.START);
                // Returning true marks the tapped item as selected in the drawer.
                return true;
            }

        });

        // A null tint list lets the drawer icons keep their own colours.
        navigationView.setItemIconTintList(null);

        // If the header view or its image is missing, the exception is swallowed and the drawer
        // works without the animated logo.
        try {
            View hView =  navigationView.getHeaderView(0);
            gifImageView = hView.findViewById(R.id.my_gifImageView);
            Glide.with(this.getApplicationContext())
                    .asGif()
                    .load(R.drawable.logo_gifs)
                    .placeholder(R.drawable.logo_gifs)
                    .error(R.drawable.logo_gifs)
                    .into(gifImageView);
        }catch (Exception e){ }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept in a field so enableViews can hide the search item on screens that show a back
        // arrow.
        mSearch = menu.findItem(R.id.appSearchBar);
        SearchView mSearchView = (SearchView) mSearch.getActionView();
        mSearchView.setQueryHint(this.getString(R.string.search));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets SearchView carry out its default submit handling after the
                // request is queued.
                search(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing is consumed without acting, so a request is only sent on submit.
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * true locks the drawer shut, hides the hamburger and search and shows a back arrow that leads
     * to the gallery; false undoes all of this and clears the listener.
     */
    private void enableViews(boolean enable) {
        if(enable) {
            // Remove hamburger
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toggle.setDrawerIndicatorEnabled(false);
            // Show back button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mSearch.setVisible(false);

            // when DrawerToggle is disabled i.e. setDrawerIndicatorEnabled(false), navigation icon
            // clicks are disabled i.e. the UP button will not work.
            // We need to add a listener, as in below, so DrawerToggle will forward
            // click events to this listener.
            if(!mToolBarNavigationListenerIsRegistered) {
                // With the drawer indicator off, the toggle forwards navigation-icon clicks to
                // this listener instead of opening the drawer.
                toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyMethods.addFragment(MainActivity.this,new GifGallery());
                        toolbar.setTitle(R.string.menu_home);
                        // Restores the hamburger, which also unregisters this listener, so the
                        // next enableViews(true) registers it again.
                        enableViews(false);
                    }
                });


                mToolBarNavigationListenerIsRegistered = true;
            }

        } else {

            //You must regain the power of swipe for the drawer.

            // Remove back button
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            // Show hamburger
            toggle.setDrawerIndicatorEnabled(true);
            // Remove the/any drawer toggle listener
            toggle.setToolbarNavigationClickListener(null);
            mToolBarNavigationListenerIsRegistered = false;
        }
    }

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE= 113;

    @Override
    public void onBackPressed() {
        // An open drawer always closes first, whatever fragment is current. After that, the stored
        // name picks the screen to show. For example, GifGallery goes back to CategorysList, and a
        // second back press from there reaches super.onBackPressed. A name that matches no branch
        // makes the press do nothing.
        String currentFragment = mySheard.getCurrentFragment();
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (currentFragment.equalsIgnoreCase("ViewFullGif")) {
            toolbar.setTitle(getResources().getString(R.string.menu_home));
            enableViews(false);
            MyMethods.addFragment(this,new GifGallery());
        } else if(currentFragment.equalsIgnoreCase("GifViewWithDetailsGifGallery")){
            MyMethods.addFragment(this,new GifGallery());
            toolbar.setTitle(getResources().getString(R.string.menu_home));
            enableViews(false);
        } else if(currentFragment.equalsIgnoreCase("GifViewWithDetailsSearchResult")){
            // Back from a detail view opened from search results shows a fresh SearchResult with
            // no arguments; the toolbar is left unchanged.
            MyMethods.addFragment(this,new SearchResult());
        } else if(currentFragment.equalsIgnoreCase("Setting")) {
            MyMethods.addFragment(this,new GifGallery());
            toolbar.setTitle(getResources().getString(R.string.menu_home));
            enableViews(false);
        } else if(currentFragment.equalsIgnoreCase("DownloadedGifs") || currentFragment.equalsIgnoreCase("Privacy")
                || currentFragment.equalsIgnoreCase("Search") ) {
            MyMethods.addFragment(this,new GifGallery());
            toolbar.setTitle(getResources().getString(R.string.menu_home));
            enableViews(false);
        } else if(currentFragment.equalsIgnoreCase("AddGif")) {
            MyMethods.addFragment(this,new GifGallery());
            toolbar.setTitle(getResources().getString(R.string.menu_home));
            enableViews(false);
        } else if(currentFragment.equalsIgnoreCase("GifGallery")) {
            MyMethods.addFragment(this,new CategorysList());
        } else if(currentFragment.equalsIgnoreCase("CategorysList")) {
            super.onBackPressed();
        }
    }


    /**
     * A null fragment is ignored. Otherwise the fragment is stacked over the current content
     * without removing it.
     */
    public void addFragment(Fragment fragment){
        if(fragment == null) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_frame, fragment);
        // Commits even after state is saved, which the search callback can need when its response
        // arrives after the activity has stopped.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * POSTs the query as the form field "keywords". The result is passed through
     * MyMethods.urlFeltring and shown in a new SearchResult. An error adds no fragment and toasts.
     */
    public void search(final String q) {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,"https://gifs-api.example/api/search",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // urlFeltring runs twice on the same response, once for the log and once
                        // for the data handed to the fragment.
                        Log.d("MySearchResult",MyMethods.urlFeltring(result));
                        sendData(MyMethods.urlFeltring(result),new SearchResult());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "Failed to connect server", Toast.LENGTH_SHORT).show();
                    }
                })  {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The raw query is sent unchanged; an empty submit sends an empty keywords field.
                params.put("keywords", q);
                return params;
            }
        };
        queue.add(stringRequest);
    }


    public void CheckNetworkQuality(){
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork needs API level 23 or higher. With no active network, actNw is null and
        // only "NoConnection" is logged; the test download below is still attempted.
        Network nw = connMgr.getActiveNetwork();
        NetworkInfo actNw = connMgr.getNetworkInfo(nw);

        if (actNw != null) {
            if (actNw.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d("MyConnectivityManager1","TYPE_WIFI");
            }
            else if (actNw.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d("MyConnectivityManager1","TYPE_MOBILE");
            }
        }
        else {
            Log.d("MyConnectivityManager1","NoConnection");
        }

        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();

        // A new client is built for each check, so each retry uses its own client.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url("https://gifs-media.example/gif/1577204968.gif").build();

        // Sampling must start before the request so that the downloaded bytes count toward the
        // bandwidth estimate.
        mDeviceBandwidthSampler.startSampling();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mDeviceBandwidthSampler.stopSampling();
                Log.d(TAG, "onFailure:\t");
                // The retry calls this method recursively, which starts another sampling session
                // and another request.
                if(mConnectionClass == ConnectionQuality.UNKNOWN && mTries<10) {
                    mTries++;
                    Log.d(TAG, "onFailure:      checkNetworkQuality");
                    CheckNetworkQuality();
                }
                if(!mDeviceBandwidthSampler.isSampling()){
                    Log.d(TAG, "onFailure:      isSampling");
                }
                // OkHttp runs callbacks on a background thread, so view changes have to be posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        netBtn.setImageResource(R.drawable.ic_nav_no_wifi);
                    }
                });

            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                // An unsuccessful status closes the response and stops sampling, then throws. No
                // icon is set on this path, so the scanning animation stays in place.
                if (!response.isSuccessful()) {
                    response.close();
                    mDeviceBandwidthSampler.stopSampling();
                    throw new IOException("Unexpected code " + response);
                } else {

                    Headers responseHeaders = response.headers();
                    for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                        Log.d(TAG, responseHeaders.name(i) + ": " + responseHeaders.value(i));

                    }
                    // Reading the whole body pulls the full file through the network, which is
                    // what the sampler measures.
                    String responseBody= response.body().string();
                    Log.d(TAG, responseBody);


                    Log.d(TAG, "getCurrentBandwidthQuality :\t" + mConnectionClassManager.getCurrentBandwidthQuality().toString());

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each known quality name maps to a toast and a matching icon; any
                            // other name falls back to the scanning animation.
                            String bandwidthQuality = mConnectionClassManager.getCurrentBandwidthQuality().toString();
                            if(bandwidthQuality.equalsIgnoreCase("POOR")){
                                Toast.makeText(MainActivity.this, "You Have POOR Internet Connection",
                                        Toast.LENGTH_SHORT).show();
                                netBtn.setImageResource(R.drawable.ic_wifi_poor);
                            } else if(bandwidthQuality.equalsIgnoreCase("MODERATE")){
                                Toast.makeText(MainActivity.this, "You Have MODERATE Internet Connection",
                                        Toast.LENGTH_SHORT).show();
                                netBtn.setImageResource(R.drawable.ic_wifi_moderate);
                            } else if(bandwidthQuality.equalsIgnoreCase("GOOD")){
                                Toast.makeText(MainActivity.this, "You Have GOOD Internet Connection",
                                        Toast.LENGTH_SHORT).show();
                                netBtn.setImageResource(R.drawable.ic_wifi_good);
                            } else if(bandwidthQuality.equalsIgnoreCase("EXCELLENT")){
                                Toast.makeText(MainActivity.this, "You Have EXCELLENT Internet Connection",
                                        Toast.LENGTH_SHORT).show();
                                netBtn.setImageResource(R.drawable.ic_wifi_excellent);
                            } else if(bandwidthQuality.equalsIgnoreCase("UNKNOWN")){
                                Random r = new Random();
                                // Random.nextInt can be negative, and a negative odd value gives
                                // -1 here. For example, -3 % 2 is -1, which takes the else branch,
                                // so the unknown and moderate icons appear about equally often.
                                if(r.nextInt()%2 == 0)
                                    netBtn.setImageResource(R.drawable.ic_wifi_unknown);
                                else
                                    netBtn.setImageResource(R.drawable.ic_wifi_moderate);
                            } else {
                                netBtn.setImageResource(R.drawable.wifiscan);
                            }
                        }
                    });

                    // Sampling stops after the UI update is posted and does not wait for it to
                    // run, so the quality shown comes from the samples gathered during the
                    // download.
                    mDeviceBandwidthSampler.stopSampling();

                }
            }
        });

    }


    /**
     * The result string is passed under the key "SearchResult", and the fragment is added on top
     * of the current one.
     */
    private void sendData(final String myJson, final Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("SearchResult", myJson);
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    private void launchMarket() {
        // The market: scheme opens whichever store app handles it; without one,
        // ActivityNotFoundException is caught and a toast is shown.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            // A grant needs no action here. An empty result array, as when the request is
            // cancelled, is treated as a denial and toasts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            else {
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only if the permission is already held. Otherwise it starts the system request
     * and returns false at once, before the user has answered.
     */
    public boolean checkPermission(String permission,int requestCode) {
        boolean permissions = true;
        if (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { permission },
                    requestCode);
            permissions = false;
        }

        return permissions;
    }

}
