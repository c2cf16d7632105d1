// Stand-in for the map search SDK's geocoder (com.amap.api.services.geocoder.GeocodeSearch), which
// is not served and asks the map maker's servers. A point's address is that of the nearest place
// the stand-in knows (AMapStand.places) within the query's radius; with none there, the address
// has an empty city code. The answer (code 1000, success) comes later on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.AMapStand;

public final class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int resultID);

        void onGeocodeSearched(GeocodeResult result, int resultID);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        AMapStand.Place nearest = null;
        for (AMapStand.Place place : AMapStand.places) {
            if (place.distanceTo(lat, lng) <= query.radius
                    && (nearest == null || place.distanceTo(lat, lng) < nearest.distanceTo(lat, lng))) {
                nearest = place;
            }
        }
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest == null ? "" : nearest.cityCode));
        OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) target.onRegeocodeSearched(result, CODE_SUCCESS);
        });
    }
}
