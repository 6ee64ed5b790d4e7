/*
 * Stores itself in the RecyclerView's tag, which is how addTo finds and reuses it. As each row
 * attaches, it gets one shared click listener. That listener looks up the row's holder and reports
 * its adapter position to the single OnItemClickListener, which can be replaced or set to null at
 * any time.
 */
package com.obnotra.netflix.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item clicks for a RecyclerView: each attached row forwards its click with its adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter change
                // is pending. A listener should check for that before indexing its data.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag is taken over by this support. If the list's tag holds anything else, addTo
        // creates a new support and overwrites the tag.
        mRecyclerView.setTag(this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listener as each row attaches covers rows created later and recycled
                // rows. It replaces any click listener the adapter set on the row's root view.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Called again for the same list, it returns the support already attached to it.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        if (view.getTag() instanceof ItemClickSupport)
            return (ItemClickSupport) view.getTag();
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
