/*
 * Shows a list of ApplicationInfo that the caller owns, one item_app row per entry. The list is
 * held by reference, so after changing it the caller must call the adapter's notify methods. Each
 * row's label and icon are loaded when the row is bound, not cached.
 */
package com.obnotra.netflix.adapters;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.R;

import java.util.List;

/**
 * One row per installed app: its label and icon.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
    private final List<ApplicationInfo> items;

    public AppsAdapter(List<ApplicationInfo> items) {
        this.items = items;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ApplicationInfo info = items.get(position);
        // The PackageManager comes from the row's own context, so the adapter keeps no Context.
        // loadLabel and loadIcon run on every bind, including when a recycled row scrolls back
        // into view.
        PackageManager pm = holder.itemView.getContext().getPackageManager();
        holder.name.setText(info.loadLabel(pm));
        holder.icon.setImageDrawable(info.loadIcon(pm));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        AppViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.app_name);
            icon = itemView.findViewById(R.id.app_icon);
        }
    }
}
