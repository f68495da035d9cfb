/*
 * Feeds a RecyclerView from a list of Region objects that the caller owns. onCreateViewHolder
 * inflates an item_region row and caches its two views in a RegionViewHolder; onBindViewHolder
 * fills them for a position and attaches a fresh click listener. The list is kept by reference, so
 * its size at each getItemCount call decides how many rows there are.
 */
package com.dravenex.vpn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the region picker: each shows its region's flag and name, and a tap on a row goes to
 * clickListener through a RegionItemClickListener.
 */
public class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {

    public interface RegionClickListener {
        void onRegionClicked(Region region);
    }

    private final Context context;
    private final ArrayList<Region> regions;
    /**
     * Package-private so that code in this package, such as the RegionItemClickListener that
     * receives this adapter, can read it.
     */
    final RegionClickListener clickListener;

    public RegionAdapter(Context context, ArrayList<Region> regions, RegionClickListener clickListener) {
        this.context = context;
        this.regions = regions;
        this.clickListener = clickListener;
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies the row's layout params while attachToRoot stays false, because
        // RecyclerView adds the view itself and adding it a second time would throw.
        View view = LayoutInflater.from(context).inflate(R.layout.item_region, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RegionViewHolder holder, int position) {
        Region region = regions.get(position);
        holder.flagImage.setImageResource(region.getFlagResId());
        holder.nameText.setText(region.getName());
        // Set on every bind because holders are recycled: a listener left from an earlier bind
        // would report the region that row showed before.
        holder.itemView.setOnClickListener(new RegionItemClickListener(this, region));
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the two lookups run once per holder,
     * not once per bind.
     */
    static class RegionViewHolder extends RecyclerView.ViewHolder {
        final ImageView flagImage;
        final TextView nameText;

        RegionViewHolder(View itemView) {
            super(itemView);
            flagImage = itemView.findViewById(R.id.imgRegionFlag);
            nameText = itemView.findViewById(R.id.txtRegionItemName);
        }
    }
}
