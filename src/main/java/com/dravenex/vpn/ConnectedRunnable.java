package com.dravenex.vpn;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posted to the main looper by postConnectionState. It writes MainActivity's static views, so
 * MainActivity must already have been created.
 */
final class ConnectedRunnable implements Runnable {
    final Context context;

    ConnectedRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Log.d(MainActivity.logTag, "VPN connected");
        // The flag changes only here, after the delay, not when the button is pressed.
        MainActivity.connected = true;
        MainActivity.connectButton.setBackground(context.getDrawable(R.drawable.disconnect_button_background));
        MainActivity.connectButton.setEnabled(true);
        MainActivity.connectButton.setText(R.string.disconnect_vpn);
        MainActivity.statusText.setBackgroundColor(context.getResources().getColor(R.color.color_connected));
        MainActivity.statusText.setText("CONNECTED");

        String channelId = "com.dravenex.vpn";
        // The channel id must match the one created in createNotificationChannel. Id 1 is shared
        // with DisconnectedRunnable, so posting again replaces the notification instead of adding
        // another.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setContentTitle("Truth VPN")
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setChannelId(channelId) //channel Id
                        .setContentText("You are now connected to truth VPN secure server")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText("You are now connected to Truth VPN secure server"))
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        // Issue the notification.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        /*
         * Note: 1 is an ID number identifying our notification;
         * you'll use it later to cancel the notification.
         */
        notificationManager.notify(1, builder.build());

        Log.d(MainActivity.logTag, "created notification");
    }
}
