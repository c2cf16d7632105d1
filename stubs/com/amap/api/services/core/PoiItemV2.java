// Stand-in for the map search SDK's place of interest (com.amap.api.services.core.PoiItemV2), which
// is not served: a found place, with its address as the snippet.
package com.amap.api.services.core;

import androidx.annotation.NonNull;

public final class PoiItemV2 {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;

    public PoiItemV2(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @NonNull
    @Override
    public String toString() {
        return title;
    }
}
