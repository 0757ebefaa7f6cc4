/*
 * Binds a list of MoreAppList.DATum entries to cells inflated from item_more_app, one cell per
 * entry, filling in the name and icon and setting a tap that opens the entry's package in the
 * store. The adapter keeps the caller's list reference rather than a copy, so later changes to
 * that list show up once the adapter is notified.
 */
package moviemaker.common.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fendeno.data.MoreAppList;
import com.fendeno.pictomoviecreat.R;

import java.util.List;

/**
 * The "more apps" grid of the exit screen: each cell shows an app's icon and name, and a tap opens
 * its store page.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    public Context context;
    public List<MoreAppList.DATum> apps;
    public int type;

    public AppListAdapter(Context context, List<MoreAppList.DATum> apps, int type) {
        this.context = context;
        this.apps = apps;
        this.type = type;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        final MoreAppList.DATum app = apps.get(position);
        holder.name.setText(app.getName());
        // Glide loads the icon asynchronously from whatever getIcon returns and binds the request
        // to this ImageView, so a recycled cell's earlier load is replaced.
        Glide.with(context).load(app.getIcon()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme needs a store app to handle it; without one startActivity
                // throws ActivityNotFoundException, and the same package id is opened as a web
                // page instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.more_icon);
            name = itemView.findViewById(R.id.more_name);
        }
    }
}
