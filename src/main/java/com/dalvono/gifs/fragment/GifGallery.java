/*
 * Shows one category's GIFs in a staggered grid loaded over HTTP with Volley, with a horizontal
 * strip of categories above it that swaps the grid's contents. onActivityCreated binds the views,
 * creates the request queue and starts three flows: first-page content, the category list, and
 * scroll paging. Every response fills the shared gifs list that the adapter reads, while
 * selectedCat, current_page, last_page and isLoading carry paging state between callbacks. Tapping
 * a GIF opens either a details fragment or a dialog whose like, download and share buttons post
 * counters and copy the GIF file to external storage through Glide. Category 0 goes to the trends
 * endpoint, which is always a single page.
 */
package com.dalvono.gifs.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.franmontiel.fullscreendialog.FullScreenDialogFragment;
import com.dalvono.gifs.R;
import com.dalvono.gifs.adapter.CategoryAdapter;
import com.dalvono.gifs.adapter.MainGalaryAdapter;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.interfaces.MainGalaryActions;
import com.dalvono.gifs.models.Categories;
import com.dalvono.gifs.models.Category;
import com.dalvono.gifs.models.Gif;
import com.dalvono.gifs.models.GifDatils;
import com.dalvono.gifs.models.GifsList;
import com.dalvono.gifs.models.InterActiveResult;
import com.dalvono.gifs.models.SelectedCat;
import com.dalvono.gifs.models.TrendDatils;
import com.dalvono.gifs.models.Trends;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class GifGallery extends Fragment {

    /**
     * Main grid; its layout manager must stay a StaggeredGridLayoutManager because the scroll
     * listener casts it to that type.
     */
    RecyclerView recyclerView;
    /**
     * Stays null until the first content response, because initAdapter builds a new adapter on
     * every first-page or trends response; the category click checks for null for this reason.
     */
    MainGalaryAdapter adapter;
    CategoryAdapter categoryAdapter;

    Gson gson;
    /**
     * Preference wrapper holding the stored category, column count, view type, language and the
     * saved-downloads list.
     */
    MySheard mySheard;
    /**
     * Every request in this fragment goes through this queue, so it must exist before
     * getCatContent or getCategories runs.
     */
    RequestQueue queue;

    /**
     * Last parsed first page; getNextPage reads its next-page URL and moves it forward after each
     * page.
     */
    SelectedCat selectedCat;

    /**
     * Handed to each new adapter and changed in place by every loader, which then notifies the
     * adapter; it holds a trailing null while loadMore waits to append a page.
     */
    ArrayList<Gif> gifs = new ArrayList<>();
    /**
     * Image URLs of the first page only, stored as JSON in preferences; pages appended by loadMore
     * are not added here.
     */
    ArrayList<String> fullViewList = new ArrayList<>();

    RecyclerView.LayoutManager CategoriesLayoutManager;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView CategoriesRecyclerView;

    ImageView toslide;
    View slideView;

    /**
     * Column count for the grid; it also picks which slot of the span array the scroll listener
     * reads.
     */
    int spanCount = 2;

    /**
     * Set in onAttach and used for the request queue, the fragment manager and toasts.
     */
    FragmentActivity myContext;
    /**
     * Categories shown in the strip; getCategories appends to it and the category click reads from
     * it by position.
     */
    ArrayList<Category> categories;
    AlertDialog.Builder builder;
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout swiperefresh;

    /**
     * Counter views of the open dialog; interActive and getGifDetils write to whichever dialog was
     * built last.
     */
    TextView like, download, share, gifName;
    View dialogView;
    GifImageView OpenGif, blur;
    ImageView viewFullScreen;

    // =============== GET Gifs

    int total, current_page, last_page;
    /**
     * Category now shown; 0 selects the trends endpoint in getCatContent and in the refresh
     * listener.
     */
    int catID;
    /**
     * Set after a next-page request is sent, so further scroll events issue no second request
     * until the page is appended or fails.
     */
    boolean isLoading = false;
    /**
     * Captured once per onActivityCreated and used as the time stamp in downloaded file names.
     */
    Date fileDate;
    /**
     * Request code passed to the permission request and matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 553;
    String imgName = "";
    /**
     * Shown while content or a download is in progress; the response, error and storage paths each
     * hide it again.
     */
    ProgressBar progress;


    /**
     * Only inflates the layout; all view lookups happen in onActivityCreated, once getView() is
     * available.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gif_gallery, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adMob looks up the banner in getView(), so it can only run once the view exists, as it
        // does here.
        adMob();

        progress = getView().findViewById(R.id.progress);

        mySheard = new MySheard(getContext());
        gson = new Gson();
        // Records this screen's name in preferences.
        mySheard.setCurrentFragment("GifGallery");
        MyMethods.showActionBar(getActivity());

        toslide = getView().findViewById(R.id.toslide);
        slideView = getView().findViewById(R.id.slideview);
        swiperefresh = getView().findViewById(R.id.swiperefresh);

        recyclerView = getView().findViewById(R.id.MainGalaryRecycler);
        recyclerView.hasFixedSize();

        // getRowSheard gives 2 when no column count is stored.
        if (mySheard.getRowSheard() != Integer.MIN_VALUE)
            spanCount = mySheard.getRowSheard();

        // INVISIBLE rather than GONE, so the hidden slideshow entries keep their space in the
        // layout.
        if (!mySheard.getSlideShowVisible()) {
            toslide.setVisibility(View.INVISIBLE);
            slideView.setVisibility(View.INVISIBLE);
        }

        // Vertical staggered grid with spanCount columns; with the default of 2 the GIFs sit in
        // two columns of varying heights.
        layoutManager = new StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to 20 off-screen item views bound before they go back to the recycled pool.
        recyclerView.setItemViewCacheSize(20);

        // Gallery Categories

        CategoriesRecyclerView = getView().findViewById(R.id.CategorysRecycler);
        CategoriesRecyclerView.hasFixedSize();

        // Single horizontal row for the category strip.
        CategoriesLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        CategoriesRecyclerView.setLayoutManager(CategoriesLayoutManager);

        // Fixed here, so every download made while this view lives gets the same time stamp.
        fileDate = new Date();

        // A CatID argument takes priority over the stored category; getInt returns 0 when the key
        // is absent, which selects trends.
        if (getArguments() != null) {
            catID = getArguments().getInt("CatID");
        } else {
            catID = mySheard.getCatId();
        }

        // =============== GET Gifs
        queue = Volley.newRequestQueue(myContext);

        // The content request is queued here; Volley delivers its response later on the main
        // thread, after this method returns.
        getCatContent(catID);
        // categories is assigned a few lines below, but the response that appends to it is
        // delivered on the main thread only after this method finishes, so the list exists by
        // then.
        getCategories();
        initScrollListener();

        categories = new ArrayList<>();

        // Clicking a category both stores it for the next launch and reloads the grid in place.
        categoryAdapter = new CategoryAdapter(getContext(), categories, new MainGalaryActions() {
            @Override
            public void OnItenClick(View view, int position) {
                // A category without GIFs is never loaded; the toast explains the empty tap
                // instead.
                if (categories.get(position).getGifs_count() > 0) {
                    mySheard.setCatId(categories.get(position).getId());
                    // Hidden again by the content response or its error listener, including the
                    // trends path for category 0.
                    progress.setVisibility(View.VISIBLE);
                    // Clears the grid right away, so it stays empty while the new category loads.
                    // The old category's paging ends first: the emptied grid's layout would
                    // otherwise ask for its next page and append it to the new category.
                    last_page = current_page;
                    gifs.clear();

                    if (adapter != null)
                        adapter.notifyDataSetChanged();

                    // catID is updated so a later pull-to-refresh reloads the newly chosen
                    // category.
                    catID = categories.get(position).getId();

                    getCatContent(categories.get(position).getId());
                } else {
                    Toast.makeText(getContext(), "Sorry, there are currently no Gif's in this Category", Toast.LENGTH_SHORT).show();
                }
            }
        });

        CategoriesRecyclerView.setAdapter(categoryAdapter);

        // glide_show Icon
        Glide.with(getContext())
                .asGif()
                .load(R.drawable.slide_show_icon)
                .placeholder(R.drawable.ic_nav_slideshow)
                .error(R.drawable.ic_nav_slideshow)
                .into(toslide);

        // To Slide Show back
        toslide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole current gifs list is sent as JSON, so the slideshow starts with the
                // pages loaded so far.
                sendData(gson.toJson(gifs), new ViewFullGif());
            }
        });

        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData(gson.toJson(gifs), new ViewFullGif());
            }
        });

        // Pull-to-refresh reloads only the first page of the current category, or the trends for
        // category 0.
        swiperefresh.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Category 0 is the trends, which come from their own endpoint.
                if (catID == 0)
                    getTrends();
                else
                    getRefreshCatContent(catID);
                adapter.notifyDataSetChanged();
                // Stops the spinner one second after the pull, no matter when the request ends;
                // onTick is empty, so the tick interval has no effect.
                new CountDownTimer(1000, 9000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        swiperefresh.setRefreshing(false);
                    }
                }.start();

            }
        });

    }

    // ========== Gifs List
    private void initAdapter(int lastPage, int currentPage) {
        // Each call creates a fresh adapter over the same gifs list and gives it the total and the
        // last page from the response.
        adapter = new MainGalaryAdapter(getContext(), gifs, total, lastPage, new MainGalaryActions() {

            @Override
            public void OnItenClick(View view, int position) {
                Gif gif = gifs.get(position);
                // Rewrites every "http:" in the link to "https:", so both the dialog and the
                // details screen load the secure URL; a link already on https is unchanged.
                String imageLink = gifs.get(position).getImage().replace("http:", "https:");

                // View type 1 stored in preferences opens the full details fragment; any other
                // value opens the dialog.
                if (mySheard.getViewType() == 1) {
                    GifViewWithDetails gifViewWithDetails = new GifViewWithDetails();
                    // The link and id are stored in preferences as well as sent as arguments.
                    mySheard.setOpendLinkSheard(imageLink);
                    mySheard.setDatilsID(gifs.get(position).getId());
                    sendData(imageLink, gifs.get(position).getId(), gifViewWithDetails, "GifGallery");
                } else {
                    showByDialog(gif, imageLink);
                }
            }
        });

        // Setting the adapter replaces the grid's previous adapter.
        recyclerView.setAdapter(adapter);
    }

    // ========== Show By Dialog
    private void showByDialog(Gif gif, String link) {
        // A new builder and a new dialog view are made on every tap, and the counter fields are
        // rebound to that dialog.
        builder = new AlertDialog.Builder(getActivity());
        // The content view is passed only as the parent for layout parameters; attachToRoot is
        // false, so the dialog view is not added to it.
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.customview, viewGroup, false);

        // Ad Mob
        adMobDialog(dialogView);

        OpenGif = dialogView.findViewById(R.id.OpenGif);
        blur = dialogView.findViewById(R.id.blur);
        viewFullScreen = dialogView.findViewById(R.id.viewFullScreen);

        // ToolsIds
        like = dialogView.findViewById(R.id.like);
        download = dialogView.findViewById(R.id.download);
        share = dialogView.findViewById(R.id.share);
        gifName = dialogView.findViewById(R.id.imag_name);
        // Both Glide loads below share this placeholder colour.
        int placeholderColor = MyMethods.getRandomMaterialColorId();

        // The animated GIF plays in the main image; the random colour fills it while it loads.
        Glide.with(getContext())
                .asGif()
                .load(link)
                .placeholder(placeholderColor)
                .error(R.drawable.error)
                .into(OpenGif);

        // override(70) decodes a small 70-pixel bitmap of the same link for the background view,
        // so a low-resolution still is all that is fetched for it.
        RequestOptions options = new RequestOptions().override(70);

        Glide.with(getContext())
                .asBitmap()
                .load(link)
                .apply(options)
                .placeholder(placeholderColor)
                .error(R.drawable.error)
                .into(blur);


        // The plain title shows at once; getGifDetils later replaces it with the title in the app
        // language.
        gifName.setText("" + gif.getTitle());

        // Fills the three counters from the server; interActive later adds one to the numbers
        // shown there.
        getGifDetils(gif.getId());

        // Listeners are attached before the dialog is shown, so taps work from the first frame.
        dialogToolsInit(link, gif.getId());

        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Full-screen view closes the dialog first, then shows ViewFullSingleGif in a full-screen
        // dialog titled in the app language.
        viewFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle in = new Bundle();
                in.putString("LinkToFullView", link);
                alertDialog.dismiss();

                FragmentTransaction ft = myContext.getSupportFragmentManager().beginTransaction();

                // An "ar" language setting uses the Arabic title; every other setting uses the
                // default title.
                if (mySheard.getAppLanguge().equalsIgnoreCase("ar")) {
                    imgName = "" + gif.getTitle_ar();
                } else {
                    imgName = "" + gif.getTitle();

                }

                new FullScreenDialogFragment.Builder(getContext())
                        .setTitle(imgName)
                        .setContent(ViewFullSingleGif.class, in)
                        .build()
                        .show(ft, "ViewFullSingleGif");
            }
        });

    }

    private void adMobDialog(View view) {
        AdView dialogAdView = new AdView(getContext());
        dialogAdView.setAdSize(AdSize.BANNER);
        dialogAdView.setAdUnitId("YOUR_DIALOG_BANNER_AD_UNIT_ID");

        // The banner loaded is the one in the dialog layout, found by adViewDialog.
        AdView adView = view.findViewById(R.id.adViewDialog);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * GET of one GIF's details; the filtered body is saved in preferences and then parsed into the
     * counters and title of the open dialog.
     */
    public void getGifDetils(final int gifId) {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.gif-gallery.example/api/gifs/" + gifId + "/show",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Result handling
                        String res = MyMethods.urlFeltring(response);
                        mySheard.setGifDatils(res);

                        // The title comes from the first entry of the returned gifs list, so a
                        // response with an empty list cannot set it.
                        GifDatils gifDatils = gson.fromJson(res, GifDatils.class);

                        like.setText("" + gifDatils.getLikeCounter());
                        share.setText("" + gifDatils.getShareCounter());
                        download.setText("" + gifDatils.getDownloadCounter());

                        if (mySheard.getAppLanguge().equalsIgnoreCase("ar")) {
                            gifName.setText("" + gifDatils.getGifs().get(0).getTitle_ar());
                        } else {
                            gifName.setText("" + gifDatils.getGifs().get(0).getTitle());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    private void sendData(String link, int id, Fragment viewFrag, String to) {
        Bundle bundle = new Bundle();
        bundle.putString("LinkToDatels", link);
        bundle.putInt("idToDatels", id);
        // The caller's name goes under "back" so the details fragment receives it along with the
        // link and id.
        bundle.putString("back", to);
        viewFrag.setArguments(bundle);
        addFragment(viewFrag);
    }

    /**
     * Slideshow variant: the link argument here carries the JSON of the gif list, not a single
     * URL.
     */
    private void sendData(String link, Fragment viewFrag) {
        Bundle bundle = new Bundle();
        bundle.putString("LinkToFullView", link);
        viewFrag.setArguments(bundle);
        addFragment(viewFrag);
    }

    // ========== init tools
    private void dialogToolsInit(final String link, final int gifID) {
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap posts a like; the count goes up only when the server reports success.
                interActive("like_counter", gifID);
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPermission returns false when it has just asked for the permission, so
                // after granting it the user taps again to download.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE)) {
                    progress.setVisibility(View.VISIBLE);
                    // "d" marks a download: a dated file is written, counted and added to the
                    // saved list.
                    saveGIF(getContext(), link, "d", gifID);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "sh" path writes toShare.gif, which needs the storage permission as a
                // download does. Only the share counter is posted.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE)) {
                    // "sh" writes toShare.gif and opens the share chooser; the counter post is
                    // sent at once, before the copy ends.
                    saveGIF(getContext(), link, "sh", gifID);
                    interActive("share_counter", gifID);
                }
            }
        });
    }

    /**
     * POSTs to the GIF's counter endpoint, where interActive names the counter; on success the
     * matching counter in the dialog goes up by one.
     */
    public void interActive(final String interActive, final int gifId) {
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://api.gif-gallery.example/api/gifs/" + gifId + "/" + interActive,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Result handling
                        Log.d("interActive", "response:\t" + response);
                        String res = MyMethods.urlFeltring(response);
                        InterActiveResult interActiveResult = new Gson().fromJson(res, InterActiveResult.class);

                        // A false status shows the server's message instead of changing any
                        // counter.
                        if (interActiveResult.getStatus()) {
                            if (interActive.equalsIgnoreCase("like_counter")) {
                                setTextViewDrawableColor(like, R.color.red);
                                // The new value is the number already shown plus one, for example
                                // 12 becomes 13, not a value read back from the server.
                                like.setText("" + (Integer.parseInt(like.getText().toString()) + 1));
                                Log.d("interActive", "response:\t" + "like_counter");
                            } else if (interActive.equalsIgnoreCase("download_counter")) {
                                Log.d("interActive", "response:\t" + "download_counter");
                                download.setText("" + (Integer.parseInt(download.getText().toString()) + 1));
                            } else if (interActive.equalsIgnoreCase("share_counter")) {
                                Log.d("interActive", "response:\t" + "share_counter");
                                share.setText("" + (Integer.parseInt(share.getText().toString()) + 1));
                            }
                        } else {
                            Toast.makeText(myContext, "" + interActiveResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling
                Log.d("interActive", "error:\t" + error);
            }
        }) {
            // Volley sends these pairs as the form body of the POST.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The same fixed value "1" is sent with every counter request.
                params.put("imei_number", "1");
                return params;
            }
        };

        // Add the request to the RequestQueue.
        queue.add(stringRequest);

    }

    public void saveGIF(final Context context, final String link, final String from, final int id) {
        // Glide downloads the original-size file into its own cache and passes the cached File to
        // onResourceReady, which copies it out.
        Glide.with(context)
                .asFile()
                .load(link)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                .into(new Target<File>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed download hides the spinner, and nothing is written.
                        progress.setVisibility(View.GONE);
                        Log.d("Service_ImageDownloaded", "onLoadFailed");
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Copying happens on the thread that delivers the callback.
                        storeImage(resource, context, from, id);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {

                    }

                    @Override
                    public void setRequest(@Nullable Request request) {

                    }

                    @Nullable
                    @Override
                    public Request getRequest() {
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
    }

    /**
     * Copies Glide's cached file to the storage folder, then handles the download-only steps.
     */
    private void storeImage(final File resource, final Context context, final String from, final int id) {
        File mediaFile = getOutputMediaFile(from);

        // A null file means the folder could not be created; nothing is copied.
        if (mediaFile == null) {
            return;
        }
        // Both streams are opened in try-with-resources, so they are closed even when the copy
        // throws.
        try (FileOutputStream fos = new FileOutputStream(mediaFile);
             FileInputStream fis = new FileInputStream(resource)) {
            FileChannel src = fis.getChannel();
            FileChannel dest = fos.getChannel();
            // Channel transfer copies the source from byte 0 up to its size into the destination
            // file.
            src.transferTo(0, src.size(), dest);
            fos.close();
            fis.close();
            Log.d("Service_ImageDownloaded", "Image Downloaded");
            // Only the "d" path is counted, scanned and saved as a download: a share's toShare.gif
            // is none.
            if (from.equalsIgnoreCase("d")) {
                // The download counter is posted only after the file is written.
                interActive("download_counter", id);
                Toast.makeText(context, "Image Downloaded", Toast.LENGTH_SHORT).show();
                String inSdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GIFs App";
                File directory = new File(inSdCard);

                // Rebuilds the dated name from gifName and fileDate, so it matches the file just
                // written.
                File file = new File(directory.getPath() + File.separator + gifName.getText().toString().replace('/', '_') + "_" + DateFormat.format("MM-dd-yy_hh-mm-ss", fileDate.getTime()) + ".gif");
                // Media scanning registers the new file with the system media store; its callback
                // gets the scanned path.
                MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("Service_ImageDownloaded", "Scanned " + path + ":");
                        Log.i("Service_ImageDownloaded", "-> uri=" + uri);

                        // The stored string "null" means no list has been saved yet, so a new
                        // GifsList holding this path is created; otherwise the stored list is
                        // parsed, the path appended and the JSON written back. Saving the same
                        // file twice adds its path twice.
                        if (mySheard.getSavedGifsList().equalsIgnoreCase("null")) {

                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(path);

                            GifsList gifsList = new GifsList();
                            gifsList.setGifsList(paths);

                            mySheard.setSavedGifsList(gson.toJson(gifsList));

                        } else {
                            String savedGifsList = mySheard.getSavedGifsList();
                            GifsList gifsList = gson.fromJson(savedGifsList, GifsList.class);

                            gifsList.getGifsList().add(path);

                            mySheard.setSavedGifsList(gson.toJson(gifsList));
                        }
                    }
                });
            }
            // Reached after a successful copy on both paths; each catch below hides the spinner as
            // well.
            progress.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            Log.d("Service_ImageDownloaded", "e\t" + e.getMessage());
            progress.setVisibility(View.GONE);
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("Service_ImageDownloaded", "e2\t" + e.getMessage());
            progress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Builds the target file in the "GIFs App" folder at the root of external storage, creating
     * the folder when needed.
     */
    private File getOutputMediaFile(String from) {
        Log.d("Service_ImageDownloaded", "getOutputMediaFile");

        File mediaFile;
        String inSdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GIFs App";
        File mediaStorageDir = new File(inSdCard);

        if (!mediaStorageDir.exists()) {
            Log.d("Service_ImageDownloaded", "Not exists");

            // A null return tells storeImage to stop; the log line after it runs only when mkdirs
            // succeeds.
            if (!mediaStorageDir.mkdirs())
                return null;
            Log.d("Service_ImageDownloaded", "mkdirs null");
        }

        if (from.equalsIgnoreCase("sh")) {
            // Every share reuses toShare.gif, so each share overwrites the previous one.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "toShare.gif");

            // The chooser is started here, and storeImage copies the bytes into this file right
            // after this method returns.
            ShareGif(mediaFile);
        } else {
            // fileDate is fixed in onActivityCreated, so every save from this fragment instance gets
            // the same stamp. Saving the same title twice maps to one name, and FileOutputStream
            // overwrites it. The name pattern is Title_MM-dd-yy_hh-mm-ss.gif, where hh is a
            // 12-hour clock with no AM/PM marker. A '/' in the title becomes '_', so the file stays
            // in the folder.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + gifName.getText().toString().replace('/', '_') + "_" + DateFormat.format("MM-dd-yy_hh-mm-ss", fileDate.getTime()) + ".gif");
        }

        // Both branches assign mediaFile, so it is not null here.
        Log.d("Service_ImageDownloaded", "mediaFile : \t" + mediaFile.getPath());

        return mediaFile;
    }

    /**
     * Tints every compound drawable present on the view with the colour resource; SRC_IN keeps
     * each icon's shape and replaces its colour.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    private void ShareGif(File file) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        // getUriForFile throws unless a FileProvider with the authority package name plus
        // ".provider" is declared and covers this folder.
        Uri uriFile = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file);
        // The message text is the share string, then a new line, then the app link from
        // preferences.
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\n" + mySheard.getAppLink());
        share.putExtra(Intent.EXTRA_STREAM, uriFile);

        // The chooser lets the user pick the app that receives the GIF and text.
        startActivity(Intent.createChooser(share, "Share image"));
    }

    // ========== Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial is reported; a grant does nothing, so the user repeats the tap.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks for the permission and returns false while it is denied; it returns true, with a toast,
     * when it is already granted.
     */
    public boolean checkPermission(String permission, int requestCode) {
        // permission not granted, request it.
        if (ContextCompat.checkSelfPermission(getActivity(), permission)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat
                    .requestPermissions(
                            getActivity(),
                            new String[]{permission},
                            requestCode);
            return false;
        } else {
            Toast.makeText(getActivity(), "Permission already granted", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    // ========== Uiies
    @Override
    public void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity, or attaching throws
        // ClassCastException.
        myContext = (FragmentActivity) context;

        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        // onActivityCreated makes a new queue when the view comes back from the back stack.
        queue.stop();
        // Stopping the queue halts dispatch of the requests still queued for this view.
        super.onDestroyView();
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = myContext.getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in content_frame and adds it to the back stack, so Back returns to
        // this gallery.
        transaction.replace(R.id.content_frame, fragment, fragment.toString());
        // The back-stack entry is named by the fragment's toString() value.
        transaction.addToBackStack(fragment.toString());
        transaction.commit();
    }

    // ========== Apis methods
    private void getCatContent(int categoryId) {
        // Category 0 is loaded from the trends endpoint rather than the category endpoint.
        if (categoryId == 0) {
            getTrends();
        } else {
            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.gif-gallery.example/api/categories/" + categoryId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Result handling
                            String jsonString = urlFeltring(response);
                            // The spinner is hidden before parsing, so it also disappears when the
                            // page has no data.
                            progress.setVisibility(View.GONE);

                            selectedCat = gson.fromJson(jsonString, SelectedCat.class);
                            // Page numbers and the total are cast to int for the paging checks in
                            // the scroll listener.
                            last_page = (int) selectedCat.getLast_page();
                            current_page = (int) selectedCat.getCurrent_page();
                            total = (int) selectedCat.getTotal();
                            // The adapter is rebuilt before the list is filled; with empty data
                            // the old gifs stay on screen under the new adapter.
                            initAdapter(last_page, current_page);

                            if (selectedCat.getData().size() > 0) {

                                Log.d("getCatContent1", "\nBefore Clear :\t" + gifs.size());
                                // Clearing here also drops a pending loading row, which makes
                                // loadMore discard its page.
                                gifs.clear();
                                fullViewList.clear();
                                Log.d("getCatContent1", "\nAfter Clear :\t" + gifs.size());

                                for (Gif g : selectedCat.getData()) {

                                    gifs.add(g);
                                    fullViewList.add(g.getImage());

                                    // The adapter is notified once per added item, all within this
                                    // callback.
                                    adapter.notifyDataSetChanged();
                                }

                                Log.d("getCatContent1", "\nAfter for :\t" + gifs.size());
                                Log.d("getCatContent1", "\n==================================================================\n");

                                // Only this first page's links are stored in preferences.
                                mySheard.setGifsList(gson.toJson(fullViewList));
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The toast uses the spinner's context, so it does not depend on the fragment
                    // still being attached.
                    progress.setVisibility(View.GONE);
                    Toast.makeText(progress.getContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
                }
            });
            // Add the request to the RequestQueue.
            queue.add(stringRequest);
        }
    }

    /**
     * Loads the trends list, which has no pages, and maps each trend entry onto a Gif for the
     * shared list.
     */
    private void getTrends() {
        // Request a string response from the provided URL.
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.gif-gallery.example/api/gifs-trends",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Result handling
                        String jsonString = MyMethods.urlFeltring(response);
                        Log.d("getCatTrendsTest", jsonString);

                        // The response is filtered by MyMethods.urlFeltring, not by the local
                        // urlFeltring used by the category loaders.
                        Trends trends = gson.fromJson(jsonString, Trends.class);
                        Log.d("TrendDatilsPrint", trends.getGifs().size() + "");
                        // Trends are one page, so both page numbers are 1 and the scroll listener
                        // never asks for more.
                        int lastPage = 1;
                        int currentPage = 1;
                        last_page = lastPage;
                        current_page = currentPage;

                        initAdapter(lastPage, currentPage);

                        // Unlike the category loaders, the list is cleared even when no trend
                        // comes back, leaving an empty grid.
                        gifs.clear();
                        fullViewList.clear();
                        Log.d("getCatContent1", "\nAfter Clear :\t" + gifs.size());

                        for (TrendDatils g : trends.getGifs()) {

                            // Trend entries with no nested GIF are skipped, so the grid can hold
                            // fewer items than the response.
                            if (g.getGifs_trends() != null) {
                                Gif gif = new Gif(g.getGif_id(), g.getId(),
                                        g.getGifs_trends().getCategory_id(), g.getGifs_trends().getTitle(),
                                        g.getGifs_trends().getTitle_ar(), g.getGifs_trends().getDescription(),
                                        g.getGifs_trends().getDescription_ar(), g.getGifs_trends().getKeywords(),
                                        g.getGifs_trends().getKeywords_ar(), g.getGifs_trends().getImage_size(),
                                        g.getGifs_trends().getHeight(), g.getGifs_trends().getWidth(),
                                        g.getGifs_trends().getImage(), g.getGifs_trends().getApp(),
                                        g.getGifs_trends().getUpdated_at());

                                gifs.add(gif);
                                fullViewList.add(g.getGifs_trends().getImage());

                                adapter.notifyDataSetChanged();
                                Log.d("TrendDatilsPrint", g.getGifs_trends().getTitle_ar() + "");
                            }

                        }

                        // selectedCat is replaced so it no longer holds the previous category's
                        // paging data.
                        selectedCat = new SelectedCat(gifs, 1.0F);
                        progress.setVisibility(View.GONE);

                        Log.d("getCatContent1", "\nAfter for :\t" + gifs.size());
                        Log.d("getCatContent1", "\n==================================================================\n");

                        // Same preference key as the category loaders, so the stored list always
                        // reflects the last loaded source.
                        mySheard.setGifsList(gson.toJson(fullViewList));

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner and reports the failure, as the category error listener does.
                progress.setVisibility(View.GONE);
                Toast.makeText(progress.getContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Reloads a category's first page into the existing adapter; it has no category-0 branch
     * because the refresh listener sends that case to getTrends.
     */
    private void getRefreshCatContent(int categoryId) {
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.gif-gallery.example/api/categories/" + categoryId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String jsonString = urlFeltring(response);
                        progress.setVisibility(View.GONE);
                        // Result handling

                        selectedCat = gson.fromJson(jsonString, SelectedCat.class);
                        // The page state is reset to the first page, so scroll paging starts over
                        // from page 2.
                        last_page = (int) selectedCat.getLast_page();
                        current_page = (int) selectedCat.getCurrent_page();
                        total = (int) selectedCat.getTotal();

                        // With empty data the list is left unchanged; errors are ignored, and the
                        // spinner is stopped by the refresh timer.
                        if (selectedCat.getData().size() > 0) {

                            Log.d("getCatContent1", "\nBefore Clear :\t" + gifs.size());
                            // Clearing here also drops a pending loading row, so loadMore discards
                            // the page it was about to add.
                            gifs.clear();
                            fullViewList.clear();
                            Log.d("getCatContent1", "\nAfter Clear :\t" + gifs.size());

                            for (Gif g : selectedCat.getData()) {

                                gifs.add(g);
                                fullViewList.add(g.getImage());

                                adapter.notifyDataSetChanged();
                            }

                            Log.d("getCatContent1", "\nAfter for :\t" + gifs.size());
                            Log.d("getCatContent1", "\n==================================================================\n");

                            mySheard.setGifsList(gson.toJson(fullViewList));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Keeps the text after the first "gifs": key, then may trim its end before it is parsed as
     * JSON.
     */
    private static String urlFeltring(String response) {
        Log.d("getCatContentttt", "urlFeltring\t " + response);
        // A response without that key gives a one-element array, so index 1 throws.
        String split = response.split("\"gifs\":")[1];
        // When the character before the last one is '}', the last two characters are dropped: a
        // 10-character tail whose ninth character is '}' keeps its first 8.
        if (split != null && split.length() > 0 && split.charAt(split.length() - 2) == '}')
            split = split.substring(0, split.length() - 2);

        return split;
    }

    private void getCategories() {
        // Request a string response from the provided URL.
        final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://api.gif-gallery.example/api/categories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Result handling
                        String jsonString = MyMethods.urlFeltring(response);

                        // The category list goes through MyMethods.urlFeltring before parsing.
                        Categories cats = gson.fromJson(jsonString, Categories.class);

                        // A zero count or an empty list leaves the strip empty; errors are ignored
                        // in the same way.
                        if (cats.getCategoriesCount() > 0 && cats.getCategories().size() > 0) {
                            for (Category category : cats.getCategories()) {
                                // Categories with no GIFs are left out of the strip, so the click
                                // handler's empty-category toast is reached only if a count
                                // changes later.
                                if (category.getGifs_count() > 0) {
                                    categories.add(category);
                                    categoryAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    // ========== SCroll for Next page
    private void initScrollListener() {
        // Paging is driven from onScrolled; onScrollStateChanged only calls super.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast fails unless the grid still uses the staggered layout set in
                // onActivityCreated.
                StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    // The array is sized to the span count, but never below 2. Element 1 is the last
                    // fully visible position in the second span; a single column fills only element 0.
                    int lastVisibleItem = lm.findLastCompletelyVisibleItemPositions(new int[(spanCount > 1 ? spanCount : 2)])[spanCount > 1 ? 1 : 0];
                    // Near-bottom test: with 20 items the next page is wanted once the read
                    // position reaches 15.
                    boolean isBottom = lastVisibleItem >= adapter.getItemCount() - 5;

                    Log.d("getNextPage", "ScrollData :\t\t" + "isBottom:\t" + isBottom + "\tlast_page:\t"
                            + last_page + "\tcurrent_page\t" + current_page + "\t" + "adapterItemCount" + adapter.getItemCount());

                    // Paging runs only while more pages remain; trends and one-page categories
                    // have last_page 1, so they never page.
                    if (isBottom && last_page != current_page && last_page > 1) {
                        getNextPage();
                        Log.d("getNextPage", "onScrolledisBottom: \t");
                        // This flag is cleared by loadMore's delayed runnable, or by a failed page
                        // request so that the next scroll asks again.
                        isLoading = true;
                    }
                }
            }
        });

    }

    private void getNextPage() {
        // Reads the next-page URL of the last parsed page; without it no request is sent.
        final String nextPageLink = selectedCat.getNext_page_url();
        Log.d("getNextPage", "getNextPage: \t" + nextPageLink);

        if (nextPageLink != null) {
            // Request a string response from the provided URL.
            final StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, nextPageLink,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Result handling
                            String jsonString = urlFeltring(response);
                            Log.d("getNextPage", "Response: \t");
                            // The page is parsed with the local urlFeltring, like the first
                            // category page.
                            SelectedCat nextPage = gson.fromJson(jsonString, SelectedCat.class);

                            // Moving the URL forward makes the next call fetch the page after this
                            // one.
                            selectedCat.setNext_page_url(nextPage.getNext_page_url());
                            // When current_page reaches last_page the scroll listener stops asking
                            // for pages.
                            current_page = (int) nextPage.getCurrent_page();
                            // The page is appended after loadMore's delay, not right away.
                            loadMore(nextPage.getData().size(), nextPage.getData(), current_page);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling: the next scroll asks for the page again.
                    Log.d("getNextPage", "error: \t" + error.toString());
                    isLoading = false;

                }
            });

            // Add the request to the RequestQueue.
            queue.add(stringRequest);
        }

    }

    /**
     * Shows a loading row, then after two seconds replaces it with the new page; only the list of
     * GIFs is used from the arguments.
     */
    private void loadMore(int lastItemsCount, final ArrayList<Gif> thegifs, int current_page) {
        // null item shows the loading row until the new page is appended
        gifs.add(null);
        // Only the new last position is announced, so the grid draws the loading row without
        // rebinding every item.
        adapter.notifyItemInserted(gifs.size() - 1);

        // Created on the main thread, so the delayed runnable runs on the main thread, where the
        // list and adapter are changed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A category switch or a refresh during the delay has replaced the list and its
                // loading row, so the page, which belongs to the old list, is dropped.
                if (!gifs.isEmpty() && gifs.get(gifs.size() - 1) == null) {
                    /* remove progress item */
                    int position = gifs.size() - 1;
                    // The loading row is removed before the page is added, so the null never sits
                    // between two pages.
                    gifs.remove(position);

                    adapter.notifyItemRemoved(position);

                    for (Gif g : thegifs) {
                        gifs.add(g);
                    }


                    // A full refresh redraws the grid once after all the page's items are added.
                    adapter.notifyDataSetChanged();
                }
                // Cleared even when the page was dropped, so scrolling can page again.
                isLoading = false;
            }
        }, 2000);
    }

    private void adMob() {

        // Initializes the mobile ads library for this context before banners are loaded.
        MobileAds.initialize(getContext(), "YOUR_ADMOB_APP_ID");

        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The banner shown is the one in the fragment layout, found by the adView id; this needs
        // getView() to exist.
        AdView mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
