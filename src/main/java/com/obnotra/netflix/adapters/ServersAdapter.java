/*
 * Binds each NodesTable from a list held by reference to a ServersViewHolder. The title is the
 * country name, the flag is an SVG loaded from the app's assets, and the node's Type chooses which
 * of two badge layouts shows.
 */
package com.obnotra.netflix.adapters;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ahmadrosid.svgloader.SvgLoader;
import com.obnotra.netflix.Entities.NodesTable;
import com.obnotra.netflix.R;
import com.obnotra.netflix.viewHolders.ServersViewHolder;

import java.util.List;

/**
 * The server list: each node's country and flag, marked "Free" or, for the other nodes, premium
 * with a lock.
 */
public class ServersAdapter extends RecyclerView.Adapter<ServersViewHolder> {

    private final List<NodesTable> items;

    public ServersAdapter(List<NodesTable> items) {
        this.items = items;
    }

    @Override
    public ServersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServersViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ServersViewHolder holder, int position) {
        NodesTable node = items.get(position);
        holder.title.setText(node.Country_name);
        SvgLoader.pluck()
                .with((Activity) holder.itemView.getContext())
                .load(Uri.parse("file:///android_asset/flags/" + node.Flag.toLowerCase() + ".svg"), holder.flag);
        // Only the exact string "Free" counts as free; any other Type, including null, shows the
        // premium layout. Both visibilities are set on every bind, so a recycled row never keeps
        // the previous node's badge.
        boolean free = "Free".equals(node.Type);
        holder.free_layout.setVisibility(free ? View.VISIBLE : View.GONE);
        holder.premium_layout.setVisibility(free ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
