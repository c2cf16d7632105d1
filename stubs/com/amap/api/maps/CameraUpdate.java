// Stand-in for the 3D map SDK's camera update (com.amap.api.maps.CameraUpdate), which is not
// served: a change to the camera, applied to its current position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
