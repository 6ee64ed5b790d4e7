/*
 * Lists every installed application in a vertical RecyclerView through AppsAdapter, with a back
 * button that runs the normal back behaviour.
 */
package com.obnotra.netflix.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnotra.netflix.R;
import com.obnotra.netflix.adapters.AppsAdapter;
import com.obnotra.netflix.utils.ItemClickSupport;

import java.util.List;

public class AppFilterActivity extends BaseActivity {
    private List<ApplicationInfo> items;
    private AppsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_filter);

        // GET_META_DATA asks the package manager to include each app's meta-data bundle; the
        // returned list is kept in items and passed to the adapter unchanged.
        items = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        RecyclerView rv = findViewById(R.id.recyclerView);
        adapter = new AppsAdapter(items);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // Attaches an item click listener whose body is empty, so a tap runs no code here.
        ItemClickSupport.addTo(rv).setOnItemClickListener((recyclerView, position, v) -> {
        });
        findViewById(R.id.back_btn).setOnClickListener(view->onBackPressed());
    }
}
