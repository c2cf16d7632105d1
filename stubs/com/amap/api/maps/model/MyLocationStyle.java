// Stand-in for the 3D map SDK's my-location style (com.amap.api.maps.model.MyLocationStyle), which
// is not served. The type says what the map does with a location fix: LOCATION_TYPE_LOCATE moves
// the camera to the first fix. The dot and its circle are drawn by the renderer, which the
// stand-in has not, so their settings change nothing here.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int type = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public int getMyLocationType() {
        return type;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
