/*
 * Shows a parsed GIF search result as a staggered grid and opens a details screen for a tapped
 * item. onAttach keeps the host activity; onActivityCreated then creates the Gson parser and the
 * MySheard helper, marks "Search" as the current fragment, binds the views and sizes the grid, and
 * only after that builds the adapter. getResult reads the result JSON from the arguments, or from
 * MySheard when there are none, hides the spinner, fills the count label and returns the parsed
 * list. A tap records the chosen link and id in MySheard and hands the same values to
 * GifViewWithDetails.
 */
package com.dalvono.gifs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.dalvono.gifs.R;
import com.dalvono.gifs.adapter.MainGalaryAdapter;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.interfaces.MainGalaryActions;
import com.dalvono.gifs.models.Gif;
import com.dalvono.gifs.models.SearchResultModel;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchResult extends Fragment {

    MySheard mySheard;


    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    MainGalaryAdapter adapter;
    /**
     * Default of two columns; initRecycler replaces it with the stored setting before the grid is
     * built.
     */
    int columns = 2;

    ProgressBar progress;
    String data;
    Gson gson;
    TextView searchCount;
    ImageView toslide;
    FragmentActivity myContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gson = new Gson();
        mySheard=new MySheard(getContext());
        mySheard.setCurrentFragment("Search");
        initXMLComponant();
        initAdapter();
    }

    @Override
    public void onAttach(Context context) {
        // The cast requires a FragmentActivity host; any other Context throws ClassCastException
        // here.
        myContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    private void initXMLComponant() {
        recyclerView = getView().findViewById(R.id.MainGalaryRecycler);
        // Only the recycler is needed by initRecycler; progress and searchCount are bound
        // afterwards but still before initAdapter calls getResult, which uses both.
        initRecycler();
        toslide = getView().findViewById(R.id.toslide);

        progress = getView().findViewById(R.id.progress);
        searchCount = getView().findViewById(R.id.searchCount);
        Glide.with(getContext())
                .asGif()
                .load(R.drawable.slide_show_icon)
                .placeholder(R.drawable.ic_nav_slideshow)
                .error(R.drawable.ic_nav_slideshow)
                .into(toslide);
    }

    private void initRecycler() {
        columns = mySheard.getRowSheard();
        layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to 20 off-screen item views bound so scrolling back to them does not rebind.
        recyclerView.setItemViewCacheSize(20);

    }

    private void initAdapter() {
        // getResult must run after initXMLComponant, because it hides the progress bar and writes
        // the count label.
        adapter = new MainGalaryAdapter(getContext(), getResult(), 1, 1,
                new MainGalaryActions() {
                    @Override
                    public void OnItenClick(View v, final int position) {


                        mySheard.setOpendLinkSheard(getResult().get(position).getImage().replace("http:", "https:"));
                        mySheard.setDatilsID(getResult().get(position).getId());

                        sendData(getResult().get(position).getImage().replace("http:", "https:"), getResult().get(position).getId(), new GifViewWithDetails(), "SearchResult");


                    }
                });
        recyclerView.setAdapter(adapter);

    }

    private ArrayList<Gif> getResult() {
        if (getArguments() != null) {

            // Arguments win, and the JSON is stored so a later instance without arguments still
            // shows this result.
            data = getArguments().getString("SearchResult");
            mySheard.setSearchResult(data);

        } else {

            data = mySheard.getSearchResult();

        }

        progress.setVisibility(View.GONE);

        SearchResultModel resultModel = gson.fromJson(data, SearchResultModel.class);
        // The label is the about resource text, a tab, the item count such as 12, a tab, and the
        // results resource text.
        searchCount.setText(getResources().getText(R.string.about).toString() + "\t" + resultModel.getGifs().size() + "\t" + getResources().getText(R.string.results).toString());

        return resultModel.getGifs();

    }


    private void sendData(String link, int id, Fragment fragment, String back) {

        Bundle bundle = new Bundle();
        bundle.putString("LinkToDatels", link);
        bundle.putString("back", back);
        // These keys and the back tag SearchResult are what the details fragment receives in its
        // arguments.
        bundle.putInt("idToDatels", id);
        fragment.setArguments(bundle);

        MyMethods.addFragment(getActivity(), fragment);

    }


}
