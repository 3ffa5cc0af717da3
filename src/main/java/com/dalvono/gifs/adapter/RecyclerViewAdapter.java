/*
 * Shows a list of strings in which a null entry marks a load-more row and any other entry a GIF
 * item row. getItemViewType checks the entry for null, onCreateViewHolder inflates loadmore_row or
 * img_row to match, and onBindViewHolder dispatches by holder class. The list is public and the
 * constructor keeps the reference it is given, so a caller can append or remove a null entry to
 * show or hide the spinner and then notify the adapter.
 */
package com.dalvono.gifs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvono.gifs.R;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public List<String> mItemList;

    public RecyclerViewAdapter(List<String> itemList) {
        this.mItemList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.img_row, parent, false);
            return new ItemViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_row, parent, false);
            return new LoadingViewHolder(v);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class, so it always matches the layout onCreateViewHolder chose
        // for that row's type.
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView asks for no view types or bindings.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the list ["a", "b", null] gives the types 0, 0 and 1, so the third row shows
        // the progress layout.
        return mItemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        String item = mItemList.get(position);
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        GifImageView img;
        public ItemViewHolder(View view) {
            super(view);

            img = view.findViewById(R.id.mainImg);
        }
    }
}
