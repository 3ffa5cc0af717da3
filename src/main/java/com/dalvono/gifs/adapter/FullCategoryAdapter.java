/*
 * Binds a list of Category objects into select_category_row rows, each with a thumbnail, a name in
 * the app language and a GIF count, and reports taps to MainGalaryActions by adapter position.
 * MySheard is created once in the constructor, and the language setting is read from it on each
 * bind, so a language change shows up as rows rebind.
 */
package com.dalvono.gifs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.interfaces.MainGalaryActions;
import com.dalvono.gifs.models.Category;

import java.util.ArrayList;

public class FullCategoryAdapter extends RecyclerView.Adapter<FullCategoryAdapter.MyViewHolder> {
    Context context;
    ArrayList<Category> categores;
    MainGalaryActions actions;
    MySheard mySheard;

    public FullCategoryAdapter(Context context, ArrayList<Category> categores, MainGalaryActions actions) {
        this.context = context;
        this.categores = categores;
        this.actions = actions;
        mySheard = new MySheard(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.select_category_row, parent, false);
        final MyViewHolder holder = new MyViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows moved rows; it is -1 while a row
                // is being removed.
                actions.OnItenClick(v,holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Category item = categores.get(position);
        // The image is decoded at 100x100 pixels and then center-cropped, so thumbnails are square
        // whatever the source size.
        RequestOptions requestOptions =new RequestOptions().override(100,100);

        // Every "http:" in the address is rewritten to "https:" before loading, and each bind
        // picks a random material color as the placeholder.
        Glide.with(context).load(item.getImage().replace("http:","https:"))
                .apply(requestOptions)
                .centerCrop()
                .placeholder(MyMethods.getRandomMaterialColorId())
                .error(R.drawable.error).into(holder.catPic);

        // Only the code "ar" (any case) picks the Arabic name; any other language falls back to
        // the default name.
        if (mySheard.getAppLanguge().equalsIgnoreCase("ar")){
            // Prefixing "" hands setText a String whatever the getter returns; a null name appears
            // as the text "null".
            holder.categoryName.setText(""+item.getName_ar());

        }
        else {
            holder.categoryName.setText(""+item.getName());

        }

        // The check always uses the default name, whatever the display language. The count is
        // hidden only for the row named "trends" (any case), and shown again when a recycled
        // holder binds another row.
        if (item.getName().equalsIgnoreCase("trends")){
            holder.cat_count.setVisibility(View.GONE);
        }
        else {
            holder.cat_count.setVisibility(View.VISIBLE);
            holder.cat_count.setText(""+item.getGifs_count());

        }

    }


    @Override
    public int getItemCount() {
        return categores.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        TextView cat_count;
        ImageView catPic;
        public MyViewHolder(View view) {
            super(view);
            categoryName = view.findViewById(R.id.cat_name);
            cat_count = view.findViewById(R.id.cat_count);
            catPic = view.findViewById(R.id.catPic);

        }
    }
}
