/*
 * Ends SelectRegionActivity with RESULT_OK and the clicked region's name, config file name and
 * flag resource as extras, under the same keys MainActivity.onActivityResult reads.
 */
package com.dravenex.vpn;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

class RegionSelectedListener implements RegionAdapter.RegionClickListener {
    final SelectRegionActivity activity;

    RegionSelectedListener(SelectRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionClicked(Region region) {
        Log.d("awesome", "Item clicked: " + region.getName());

        Intent i = new Intent();
        i.putExtra("region_name", region.getName());
        i.putExtra("region_config_file_name", region.getConfigFileName());
        i.putExtra("region_flag_res_id", region.getFlagResId());
        // setResult must come before finish for the result to reach MainActivity.
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
