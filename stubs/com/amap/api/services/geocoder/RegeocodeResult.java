// Stand-in for the map search SDK's reverse-geocode result
// (com.amap.api.services.geocoder.RegeocodeResult), which is not served.
package com.amap.api.services.geocoder;

public final class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
