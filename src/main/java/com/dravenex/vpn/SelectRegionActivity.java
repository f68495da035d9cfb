/*
 * Lists the VPN regions in a RecyclerView; a tap goes through RegionSelectedListener, which
 * returns the region to MainActivity and closes this screen. getRegions is static, so
 * MainActivity.startVpn also calls it to pick a random region.
 */
package com.dravenex.vpn;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectRegionActivity extends AppCompatActivity {

    private RecyclerView regionList;

    /**
     * Builds a new list on each call, so a caller can change its copy without affecting others.
     * List order is both the on-screen order and the index space for startVpn's random pick: 0
     * United States East, 1 Australia South East, 2 Canada, 3 United Kingdom.
     */
    public static ArrayList<Region> getRegions() {
        Region vpnRegion1 = new Region("United States East", "clientUSEast.ovpn", R.drawable.ic_united_states);
        Region vpnRegion2 = new Region("Australia South East", "client_australia_southeast.ovpn", R.drawable.ic_australia);
        Region vpnRegion6 = new Region("Canada", "client_northamerica_northeast.ovpn", R.drawable.ic_canada);
        Region vpnRegion11 = new Region("United Kingdom", "client_europe_west.ovpn", R.drawable.ic_united_kingdom);
// Construct the data source
        ArrayList<Region> arrayOfVpnRegions = new ArrayList<>();
// add items to the arraylist
        arrayOfVpnRegions.add(vpnRegion1);
        arrayOfVpnRegions.add(vpnRegion2);
        arrayOfVpnRegions.add(vpnRegion6);
        arrayOfVpnRegions.add(vpnRegion11);

        return arrayOfVpnRegions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_region);

        ArrayList<Region> arrayOfVpnRegions = getRegions();
        Log.d("awesome", "vpnRegions: " + arrayOfVpnRegions.size());
// On item selected listener
        RegionAdapter.RegionClickListener regionItemclickListener = new RegionSelectedListener(this);

// Create adapter with the regions
        RegionAdapter adapter = new RegionAdapter(this, arrayOfVpnRegions, regionItemclickListener);
// Attach the adapter to the recyclerview to populate items
        regionList = findViewById(R.id.recyclerViewSelectRegion);
        regionList.setAdapter(adapter);
// Set layout manager to position the items
        regionList.setLayoutManager(new LinearLayoutManager(this));
        // Must come after setAdapter, since getAdapter() would otherwise return null.
        regionList.getAdapter().notifyItemChanged(0);
    }

}
