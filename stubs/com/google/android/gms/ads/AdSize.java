// Stand-in for the AdMob SDK (not served here): banner sizes in dp.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50, "320x50_mb");

    private final int width;
    private final int height;
    private final String name;

    private AdSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    int getHeightDp() {
        return height;
    }

    @Override
    public String toString() {
        return name;
    }
}
