// Stand-in for the map search SDK's address of a point
// (com.amap.api.services.geocoder.RegeocodeAddress), which is not served.
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {
    private final String cityCode;

    RegeocodeAddress(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
