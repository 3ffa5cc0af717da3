/*
 * Makes a RecyclerView fling settle on the item already at the snap point when the finger lifts,
 * because the velocity arguments are never read. A fast fling therefore cannot skip past several
 * items.
 */
package com.dalvono.gifs.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapHelperOneByOne extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            // Returning NO_POSITION leaves the fling to the RecyclerView's normal handling instead
            // of snapping from it.
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);

        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int position = layoutManager.getPosition(currentView);
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        return position;
    }
}
