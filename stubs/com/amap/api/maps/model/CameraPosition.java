// Stand-in for the 3D map SDK's camera position (com.amap.api.maps.model.CameraPosition), which is
// not served: the point at the centre of the map and the zoom level.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }
}
