/*
 * Opens SelectRegionActivity with request code 1, which MainActivity.onActivityResult matches, but
 * only while not connected; otherwise a snackbar asks the user to disconnect first.
 */
package com.dravenex.vpn;

import android.content.Intent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

class RegionChangeClickListener implements View.OnClickListener {
    final MainActivity activity;

    RegionChangeClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (!MainActivity.connected) {
            Intent intent = new Intent(activity, SelectRegionActivity.class);
            activity.startActivityForResult(intent, 1);
        } else {
            Snackbar.make(v, "Disconnect the current vpn connection first", Snackbar.LENGTH_LONG).show();
        }
    }
}
