/*
 * Shows a paged list of Gif items as animated GIFs and turns the last row into a load-more spinner
 * while more pages remain. The constructor sets total and last_page, and getItemViewType compares
 * them with the list size on every call, so the spinner goes away once the list grows to total.
 * Item taps go to MainGalaryActions with the adapter position; the loading row has no listener.
 */
package com.dalvono.gifs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.interfaces.MainGalaryActions;
import com.dalvono.gifs.models.Gif;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class MainGalaryAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    MainGalaryActions actions;

    ArrayList<Gif> list;
    int last_page;
    int total;

    public MainGalaryAdapter(Context context, ArrayList<Gif> list,int total, int last_page, MainGalaryActions actions) {
        this.context = context;
        this.list = list;
        this.last_page = last_page;
        this.total = total;
        this.actions = actions;
    }
    @Override
    public int getItemViewType(int position) {

        // Example: last_page 3, total 60, list size 20 gives VIEW_TYPE_LOADING at position 19 and
        // items at 0 to 18, so the last list entry is drawn as a spinner rather than a GIF. Once
        // the size equals total, or there is only one page, super returns 0, which is
        // VIEW_TYPE_ITEM, for every row.
        return (last_page > 1 && list.size() != total) ?
                (position == list.size() - 1) ? VIEW_TYPE_LOADING
                        : VIEW_TYPE_ITEM : super.getItemViewType(position);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_ITEM gets the loadmore_row layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.img_row, parent, false);
            final ItemMyViewHolder holder = new ItemMyViewHolder(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.OnItenClick(v, holder.getAdapterPosition());
                }
            });


            return holder;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.loadmore_row, parent, false);

            return new LoadingMyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Loading holders are left as inflated and need no data.
        if (holder instanceof ItemMyViewHolder){

            // A null image clears the view, so a recycled holder drops the GIF it last showed.
            if (!list.isEmpty()){
                String img = list.get(position).getImage();
                if (img!=null){
                    Glide.with(context)
                            .asGif()
                            .load(img.replace("http:","https:"))
                            .placeholder(MyMethods.getRandomMaterialColorId())
                            .error(R.drawable.error)
                            .into(((ItemMyViewHolder)holder).img);
                } else {
                    Glide.with(context).clear(((ItemMyViewHolder)holder).img);
                }

            }
        }

    }


    @Override
    public int getItemCount() {
        // The loading row takes the place of a list entry instead of being added to it, so the
        // count equals the list size.
        return list.size();
    }


    public class ItemMyViewHolder extends RecyclerView.ViewHolder {
        GifImageView img;
        public ItemMyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.mainImg);
        }
    }

    public class LoadingMyViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingMyViewHolder(View view) {
            super(view);

            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
