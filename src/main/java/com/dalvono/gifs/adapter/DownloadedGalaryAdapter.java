/*
 * Shows each string in the list as an animated GIF in an img_row layout, loading it with Glide,
 * and hands row taps back to the caller through MainGalaryActions. The caller owns the list and
 * the adapter reads it on every bind and count, so the caller must notify the adapter after
 * changing it.
 */
package com.dalvono.gifs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvono.gifs.R;
import com.dalvono.gifs.interfaces.MainGalaryActions;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class DownloadedGalaryAdapter  extends RecyclerView.Adapter<DownloadedGalaryAdapter.MyViewHolder> {
    Context context;
    ArrayList<String> list;
    MainGalaryActions actions;

    public DownloadedGalaryAdapter(Context context, ArrayList<String> list,MainGalaryActions actions) {
        this.context = context;
        this.list = list;
        this.actions = actions;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.img_row, parent, false);
        final MyViewHolder holder = new MyViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the holder was made, so it
                // stays right after rows move; it is RecyclerView.NO_POSITION (-1) while the row
                // is being removed.
                actions.OnItenClick(v,holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String img = list.get(position);

        // Blue shows while the GIF loads and red if the load fails.
        Glide.with(context)
                .asGif()
                .load(img)
                .placeholder(R.color.blue)
                .error(R.color.red)
                .into(holder.img);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        GifImageView img;
        public MyViewHolder(View view) {
            super(view);


            img = view.findViewById(R.id.mainImg);

        }
    }
}
