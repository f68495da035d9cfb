// Stand-in for ics-openvpn's DisconnectVPNActivity (not served here; the tunnel needs the
// device's VPN service, which is not rebuilt): it ends the tunnel and reports it down.
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import com.dravenex.vpn.MainActivity;

public class DisconnectVPNActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ends the tunnel at once, while ics-openvpn first asks in a dialog.
        if ("de.blinkt.openvpn.DISCONNECT_VPN".equals(getIntent().getAction())) {
            b_2.runningConfig = null;
            MainActivity.postConnectionState(getApplicationContext(), false);
        }
        finish();
    }
}
