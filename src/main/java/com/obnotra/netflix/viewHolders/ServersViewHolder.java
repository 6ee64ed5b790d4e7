/*
 * Caches the views of one server list row so a RecyclerView adapter can fill them without
 * searching the row again on each bind.
 */
package com.obnotra.netflix.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.R;

public class ServersViewHolder extends RecyclerView.ViewHolder {
   public TextView title , premium_text;
   public ImageView flag , lock;
   public LinearLayout premium_layout , free_layout;
    /**
     * Each of the six views is found by id within this row's itemView once, at construction;
     * findViewById returns null for any id the row layout does not contain.
     */
    public ServersViewHolder(View itemView) {
        super(itemView);

        premium_layout = itemView.findViewById(R.id.premium_layout);
        free_layout = itemView.findViewById(R.id.free_layout);
        title = itemView.findViewById(R.id.title);
        flag = itemView.findViewById(R.id.flag);
        lock= itemView.findViewById(R.id.lock);
        premium_text = itemView.findViewById(R.id.premium_text);

    }
}
