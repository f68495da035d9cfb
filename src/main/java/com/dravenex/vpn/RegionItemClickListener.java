/*
 * Forwards a click on one region row to the adapter's clickListener, passing the Region bound when
 * this listener was created.
 */
package com.dravenex.vpn;

import android.view.View;

class RegionItemClickListener implements View.OnClickListener {
    final RegionAdapter adapter;
    final Region region;

    RegionItemClickListener(RegionAdapter adapter, Region region) {
        this.adapter = adapter;
        this.region = region;
    }

    @Override
    public void onClick(View view) {
        adapter.clickListener.onRegionClicked(region);
    }
}
