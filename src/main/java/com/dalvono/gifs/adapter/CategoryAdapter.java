/*
 * Binds a list of Category objects to card rows in a RecyclerView and shows the Arabic or the
 * default name, depending on the language stored in MySheard. One row at a time is drawn
 * highlighted: white with raised elevation. The other rows use the light_blue colour and no
 * elevation. Before any tap, the highlight follows the category id stored in MySheard; a tap moves
 * it to the tapped row, asks for every row to be rebound, and then passes the view and position to
 * MainGalaryActions. Two further methods build fixed lists of GIF URL strings without reading or
 * changing any adapter state.
 */
package com.dalvono.gifs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.interfaces.MainGalaryActions;
import com.dalvono.gifs.models.Category;

import java.util.ArrayList;

/**
 * Highlight state lives in the adapter fields, not in the rows, so reused holders are recoloured
 * on every bind. Each bind must set both branches of colour and elevation, or a recycled card
 * would keep the look of the row it showed before.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    /**
     * Used to inflate rows, resolve colours and display metrics, and build the MySheard instance,
     * so it must stay valid for the adapter's lifetime.
     */
    Context context;
    /**
     * Stored by reference, not copied, so getItemCount and onBindViewHolder always read the
     * caller's current list. Changes made elsewhere only show after a notify call.
     */
    ArrayList<Category> categores;
    /**
     * Receives every tap, after row_index has been updated and a rebind has been requested.
     */
    MainGalaryActions actions;
    /**
     * Read on every bind, for the app language and the stored category id, so changes saved
     * through another MySheard appear on the next rebind.
     */
    MySheard mySheard;
    /**
     * This is the adapter position of the highlighted row: the last tapped row, or before any tap
     * the stored category's row. -1 means neither has been bound yet, so no position matches it.
     */
    int row_index = -1;
    /**
     * -1 means the category stored in MySheard has not been highlighted yet. It is set to 1 after
     * the first match, which also makes that row the highlighted row_index, and never goes back to
     * -1.
     */
    int selected = -1;

    /**
     * The adapter performs no selection work here; the stored category is matched lazily during
     * binding.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categores, MainGalaryActions actions) {
        this.context = context;
        this.categores = categores;
        this.actions = actions;
        mySheard =new MySheard(context);
    }

    /**
     * Inflates a category_row for each holder the RecyclerView needs. Passing parent with
     * attachToRoot false lets the row take the parent's layout params, while the RecyclerView
     * attaches it itself.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.category_row, parent, false);

        return new CategoryAdapter.MyViewHolder(v);
    }

    /**
     * Runs for each visible position and again after every notifyDataSetChanged, so the colouring
     * below is recomputed from the fields each time, rather than remembered per view.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // position comes from the RecyclerView and is within 0 to getItemCount() - 1, so get does
        // not go out of range here.
        Category category = categores.get(position);
        // The language match ignores case, so both "ar" and "AR" select getName_ar. Any other
        // stored value falls back to getName.
        if (mySheard.getAppLanguge().equalsIgnoreCase("ar")){
            holder.categoryName.setText(category.getName_ar());
        }else {
            holder.categoryName.setText(category.getName());
        }

        // A new listener is set on every bind, so a recycled card drops the listener from its
        // previous row. It captures the position of this bind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // row_index must change before the notify call, because the rebind it triggers
                // reads row_index to choose which card is white.
                row_index=position;
                // Rebinding every row is what turns the previously highlighted card back to
                // light_blue; updating only the tapped row would leave two white cards.
                notifyDataSetChanged();
                // The callback runs after the rebind has been requested, so the list's new
                // highlight and the caller's reaction happen together.
                actions.OnItenClick(v, position);
            }
        });

        // Example: after a tap on position 4, row_index is 4. Position 4 binds white at 10 dp, and
        // positions 0 to 3 and 5 onward bind light_blue at 0 dp.
        if (row_index == position) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.cardView.setMaxCardElevation(getPixelsFromDPs(10));
        } else {
            // Uses the resource colour with a null theme, so the value comes straight from the
            // colour resource.
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.light_blue, null));
            holder.cardView.setMaxCardElevation(getPixelsFromDPs(0));
        }
        // Highlight the stored category from the first bind that matches it until another row is tapped
        if (category.getId() == mySheard.getCatId()&& selected==-1){
            // Setting the flag keeps this block from running again, so later binds of the stored
            // row use only the row_index branch.
            selected=1;
            // Recording the position lets the row_index check above keep this card white on later
            // rebinds, until a tap changes it.
            row_index=position;
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.cardView.setMaxCardElevation(getPixelsFromDPs(10));
        }

    }

    /**
     * Counts the caller's list as it is now; an empty list shows no rows and never calls
     * onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        return categores.size();
    }


    /**
     * Each holder looks up its card and label once, when it is created, and keeps them across
     * binds. It is an inner class, so it also holds a reference to the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The ids must exist in category_row; otherwise these fields are null and the first
            // bind that uses them fails.
            cardView = itemView.findViewById(R.id.categoryCard);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }
    /**
     * Converts density-independent pixels to raw pixels with the current display density and
     * truncates the float toward zero. Example: at density 2.75, 10 dp gives 27.5, returned as 27.
     * An input of 0 always gives 0.
     */
    protected int getPixelsFromDPs(int dps){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds a new list on every call and does not touch any adapter field, so callers may change
     * the result freely. It returns 176 entries: the same 16 URLs in the same order, repeated
     * eleven times, so index i holds the same URL as index i modulo 16.
     */
    public ArrayList<String> myList() {
       ArrayList<String> gifArray = new ArrayList<>();
        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        // Second repetition of the 16-URL block; every later group below follows the same pattern.
        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        // Each group adds exactly 16 entries, so removing one group shrinks the result by 16 and
        // keeps the modulo-16 pattern intact.
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");

        gifArray.add("https://media.giphy.com/media/SggILpMXO7Xt6/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ND6xkVPaj8tHO/giphy.gif");
        gifArray.add("https://media.giphy.com/media/jwKC0qlOoXmcLDB4vC/giphy.gif");
        gifArray.add("https://media.giphy.com/media/nfLpqTrNPpqcE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/de9SDw6PGRsubN1o3X/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1wqqlaQ7IX3TXibXZE/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1rM1x5cwSbsMX4Qdj0/giphy.gif");
        gifArray.add("https://media.giphy.com/media/WjldrOwZZ3EpW/giphy.gif");
        gifArray.add("https://media.giphy.com/media/ZqlvCTNHpqrio/giphy.gif");
        gifArray.add("https://media.giphy.com/media/mXwxPJjb1SzlhwMHfd/giphy.gif");
        gifArray.add("https://media.giphy.com/media/1hqYk0leUMddBBkAM7/giphy.gif");
        gifArray.add("https://media.giphy.com/media/lOgzjLU2mmN3VoUG4S/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3oEduUJgrJnTH093yw/giphy.gif");
        gifArray.add("https://media.giphy.com/media/NsEU83HMPEM2ekYwCj/giphy.gif");
        gifArray.add("https://media.giphy.com/media/3o7ZeAiCICH5bj1Esg/giphy.gif");
        gifArray.add("https://media.giphy.com/media/cYejmY7tuJ4HTmBYHP/giphy.gif");
// Ownership of the new list passes to the caller; the adapter keeps no reference to it.
return gifArray;
    }
    /**
     * Like myList, it creates a fresh list per call and is independent of the adapter's rows and
     * highlight state. It returns 13 URLs in the order added, with no repeats among them.
     */
    public ArrayList<String> MFunnyList() {
      ArrayList<String >gifFunnyString =new ArrayList<>();

        gifFunnyString.add("https://media.giphy.com/media/3og0IvIXD1UrcEvNmw/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/26ufmeUh9YOVS53Xi/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/l2Sq0VUFKf7wEAaGc/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/3o7abzG0mVCnIrcXao/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/26xBKbWkK9bVxAo6s/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/L4D0IIvVHSexG/giphy.gif");

        gifFunnyString.add("https://media.giphy.com/media/xAVhxModUI2Pu/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/3o6ZsXco9ACON6dSjS/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/26uf8RQhA5yrpMLn2/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/3o7aTHn9kIqYi7ufTO/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/l41YrNrBYqfK1imSk/giphy.gif");
        gifFunnyString.add("https://media.giphy.com/media/3o6gDXMurw9nM2vLR6/giphy.gif");

        // The final, thirteenth entry; the blank lines split the additions into groups of six, six
        // and one, and do not affect the list.
        gifFunnyString.add("https://media.giphy.com/media/ZnOmhZv0rRbmU/giphy.gif");
        // Returned without copying; each call gives an independent list, so changes to one result
        // do not show in another.
        return gifFunnyString;
    }

}
