package com.solririo.utils.location;

import android.content.Context;
import android.os.Build;

/**
 * Read-only device details taken from android.os.Build.
 */
public class DeviceInfo {

    /**
     * Build needs no context; the argument keeps the callers' signature.
     */
    public DeviceInfo(Context context) {
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * The industrial device name, e.g. "generic_x86".
     */
    public String getDeviceIndusName() {
        return Build.DEVICE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * The user-visible release, e.g. "15".
     */
    public String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
