package com.torletor.valteTo.utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

/**
 * Receives GPS updates requested by BaseActivity.requestForLocation; nothing uses them yet.
 */
public class MyLocationListener implements LocationListener {

    public MyLocationListener(Context context) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
