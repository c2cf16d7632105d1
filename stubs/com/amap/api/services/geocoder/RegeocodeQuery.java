// Stand-in for the map search SDK's reverse-geocode query
// (com.amap.api.services.geocoder.RegeocodeQuery), which is not served: a point and the radius, in
// metres, to look for its address in.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    /**
     * latLonType is ignored here, unlike the real query, which keeps it.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
