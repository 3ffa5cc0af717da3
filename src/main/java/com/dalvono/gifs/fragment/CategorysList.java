/*
 * Shows GIF categories in a three-column grid and opens a GifGallery for the tapped one.
 * onActivityCreated finds the views, creates the Volley queue and sends three GET requests on it,
 * then builds the adapter over the shared models list. Volley delivers responses on the main
 * thread after this method returns, so the callbacks find the adapter already set. The drawer
 * response stores a Trends entry in MySheard, and the categories response rebuilds models with
 * that stored entry first, then the server's categories. Pull-to-refresh sends only the categories
 * request again.
 */
package com.dalvono.gifs.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvono.gifs.R;
import com.dalvono.gifs.adapter.FullCategoryAdapter;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.interfaces.MainGalaryActions;
import com.dalvono.gifs.models.Categories;
import com.dalvono.gifs.models.Category;
import com.dalvono.gifs.models.TrendData;
import com.dalvono.gifs.models.Trends;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CategorysList extends Fragment {


    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * The list shared with the adapter; getCategories clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    ArrayList<Category> models;
    FullCategoryAdapter adapter;
    /**
     * A single GifGallery instance is used for every tap, and each tap replaces its arguments
     * before adding it.
     */
    GifGallery fragment;
    MySheard mySheard;
    Gson gson;
    RequestQueue queue;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swiperefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_categorys_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adMob();
        MyMethods.hideActionBar(getActivity());
        new MySheard(getActivity()).setCurrentFragment("CategorysList");
        // Must run before the requests, because it creates the queue they are added to and finds
        // the progress bar their callbacks hide.
        initXMLComponant();
        gson=new Gson();
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.hasFixedSize();
        mySheard = new MySheard(getContext());
        fragment = new GifGallery();

        models = new ArrayList<>();
        // The drawer and categories requests run on the same queue without waiting for each other,
        // so a categories response may use a Trends entry stored on an earlier run, or none on a
        // first run.
        getTrengImg();
        getCategories();
        getTrends();

        adapter = new FullCategoryAdapter(getContext(), models, new MainGalaryActions() {
            @Override
            public void OnItenClick(View v, int pos) {
                // A category with no GIFs only shows a toast; otherwise its id goes into the
                // bundle as CatID and into MySheard before the gallery is added.
                if (models.get(pos).getGifs_count() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CatID", models.get(pos).getId());
                    mySheard.setCatId(models.get(pos).getId());
                    fragment.setArguments(bundle);
                    MyMethods.addFragment(getActivity(), fragment);
                } else
                    Toast.makeText(getContext(), "Sorry, there are currently no Gif's in this Category", Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView.setAdapter(adapter);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the categories request is sent again, so the Trends cell comes from
                // whatever MySheard already holds.
                getCategories();
                // hide the refresh indicator after a second
                CountDownTimer timer = new CountDownTimer(1000, 9000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        swiperefresh.setRefreshing(false);
                    }
                };
                timer.start();
            }
        });
    }

    public void getTrends() {
        StringRequest trendsRequest = new StringRequest(Request.Method.GET, "https://gifs-api.example/api/gifs-trends", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The text passes through MyMethods.urlFeltring before Gson parses it; the parsed
                // result is only logged and models is not touched.
                response = MyMethods.urlFeltring(response);
                Trends trending = gson.fromJson(response, Trends.class);

                // get(1) is logged only when the response holds at least two gifs.
                if (trending.getGifs().size() > 1)
                    Log.d("getTrendsRequest", "\nStatus:\t" + trending.isStatus() + "\tGifs :\t" + trending.getGifs().size()+"\nGif_id\t"+ trending.getGifs().get(1).getGifs_trends().getImage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(trendsRequest);
    }

    public void getTrengImg() {

        StringRequest trendImgRequest = new StringRequest(Request.Method.GET, "https://gifs-api.example/api/drawer", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = MyMethods.urlFeltring(response);
                TrendData trengs = gson.fromJson(response, TrendData.class);
                // An empty logo list leaves the stored Trends entry as it is.
                if (trengs.getLogo().isEmpty()) return;
                String logoImg=trengs.getLogo().get(0).getImage_drawer();
                Log.d("getTrengImg", logoImg);

                // The Trends entry is stored as Category JSON so getCategories can turn it back
                // into the first grid cell.
                mySheard.setTrend(gson.toJson(new Category(0,"Trends","الأعلى مشاهدة",logoImg,1)));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(trendImgRequest);
    }

    public void getCategories() {

        StringRequest categoriesRequest = new StringRequest(Request.Method.GET, "https://gifs-api.example/api/categories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("MYTRYNEWAPI","\n==================================\n"+response);
                // Hidden on any response, even an empty one, and on errors.
                progressBar.setVisibility(View.GONE);
                response = MyMethods.urlFeltring(response);
                // The filtered text is stored before parsing, whatever its counts turn out to be.
                mySheard.setCats(response);
                Categories categories = gson.fromJson(response, Categories.class);
                // Both the reported count and the list size must be positive; otherwise models and
                // the grid keep what they showed. Example: 5 categories plus a stored Trends entry
                // gives 6 cells, with Trends at index 0.
                if (categories.getCategoriesCount() > 0 && categories.getCategories().size() > 0) {
                    models.clear();
                    if(mySheard.getTrend() != null) {

                        models.add(gson.fromJson(mySheard.getTrend(), Category.class));
                    }
                    for (Category c : categories.getCategories()) {
                        models.add(c);
                        // Called once for each category added, not once after the loop.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("MYTRYNEWAPI","\n==================================\nerror \t"+error.toString()+"\n\n"+error.getMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(progressBar.getContext(), "Failed to connect server", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(categoriesRequest);
    }

    @Override
    public void onDestroyView() {
        // Halts the queue's dispatchers, so requests still pending are no longer processed after
        // the view is gone.
        queue.stop();
        super.onDestroyView();
    }

    private void initXMLComponant() {
        // Each onActivityCreated builds a new queue, which onDestroyView stops.
        queue = Volley.newRequestQueue(getActivity());
        recyclerView = getView().findViewById(R.id.categorysListRecycler);
        progressBar = getView().findViewById(R.id.cats_progress);
        swiperefresh = getView().findViewById(R.id.swiperefresh);
    }

    private void adMob(){
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The banner is loaded into the layout's AdView; the size and unit id set above stay on
        // the replaced instance.
        mAdView = getView().findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
