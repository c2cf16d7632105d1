// Stand-in for the 3D map SDK's marker options (com.amap.api.maps.model.MarkerOptions), which is
// not served: where a new marker stands (none until set).
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
