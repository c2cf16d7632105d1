// Stand-in for the 3D map SDK's marker (com.amap.api.maps.model.Marker), which is not served: a
// marker the map holds, at a position that may change.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
