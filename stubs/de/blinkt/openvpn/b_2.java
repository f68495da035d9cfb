// Stand-in for ics-openvpn's API (not served here; the tunnel needs the device's VPN service,
// which is not rebuilt). It checks the config and takes it as the running tunnel, then reports
// the tunnel up to the app as the library's state callback would.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import com.dravenex.vpn.MainActivity;

public final class b_2 {
    /** The config of the running tunnel, or null when none runs. */
    static String runningConfig;

    private b_2() {
    }

    public static void a(Context context, String config, String user, String password) throws RemoteException {
        boolean hasRemote = false;
        for (String line : config.split("\n")) {
            hasRemote |= line.trim().startsWith("remote ");
        }
        if (!hasRemote) {
            throw new RemoteException("The config names no remote server");
        }
        runningConfig = config;
        MainActivity.postConnectionState(context, true);
    }
}
