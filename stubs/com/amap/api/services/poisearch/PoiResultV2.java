// Stand-in for the map search SDK's page of found places
// (com.amap.api.services.poisearch.PoiResultV2), which is not served.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;

public final class PoiResultV2 {
    private final ArrayList<PoiItemV2> pois;

    PoiResultV2(ArrayList<PoiItemV2> pois) {
        this.pois = pois;
    }

    public ArrayList<PoiItemV2> getPois() {
        return pois;
    }

    /** The number of places on this page. */
    public int getCount() {
        return pois.size();
    }
}
