/*
 * Immutable region record: the constructor sets all three fields once and the getters only read
 * them. RegionAdapter shows the name and flag in a row and hands the whole object on when that row
 * is tapped.
 */
package com.dravenex.vpn;

/**
 * One VPN region: its display name, its .ovpn file in assets and its flag drawable.
 */
public class Region {
    private final String name;
    private final String configFileName;
    private final int flagResId;

    public Region(String name, String configFileName, int flagResId) {
        this.name = name;
        this.configFileName = configFileName;
        this.flagResId = flagResId;
    }

    public String getName() {
        return name;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public int getFlagResId() {
        return flagResId;
    }
}
