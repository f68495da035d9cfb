/*
 * Switches the shared MainActivity button, status text and connected flag to the disconnected
 * state, cancels the connection notification and clears the saved is_connected flag. It touches
 * views, so it relies on postConnectionState posting it to the main looper.
 */
package com.dravenex.vpn;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

final class DisconnectedRunnable implements Runnable {
    final Context context;

    DisconnectedRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Log.d(MainActivity.logTag, "VPN disconnected");
        MainActivity.connected = false;
        MainActivity.connectButton.setBackground(context.getDrawable(R.drawable.connect_button_background));
        MainActivity.connectButton.setEnabled(true);
        MainActivity.connectButton.setText(R.string.connect_vpn);
        MainActivity.statusText.setBackgroundColor(context.getResources().getColor(R.color.color_disconnected));
        MainActivity.statusText.setText("DISCONNECTED");

        // Get the notification manager and cancel the notification using its ID.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Id 1 is the id ConnectedRunnable posts under, so this removes that notification.
        notificationManager.cancel(1);

        MainActivity.prefs.edit().putBoolean("is_connected", false).apply();
    }
}
