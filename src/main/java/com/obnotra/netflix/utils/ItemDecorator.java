/*
 * Adds mSpace of top offset to each RecyclerView item except the one at adapter position 0, so
 * space appears only between items.
 */
package com.obnotra.netflix.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorator extends RecyclerView.ItemDecoration {


    private final int mSpace;

    public ItemDecorator(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Any other position gets the gap, including NO_POSITION (-1), which RecyclerView returns
        // for a view that is being removed.
        if (parent.getChildAdapterPosition(view) != 0)
            outRect.top = mSpace;
    }
}
