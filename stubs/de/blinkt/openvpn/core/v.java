// Stand-in for ics-openvpn's log cache (not served here; the VPN library is not rebuilt): it
// keeps the folder that the log cache goes in.
package de.blinkt.openvpn.core;

import java.io.File;

public final class v {
    static File cacheDir;

    private v() {
    }

    public static void a(File cacheDir) {
        v.cacheDir = cacheDir;
    }
}
