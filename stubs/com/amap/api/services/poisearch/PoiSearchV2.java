// Stand-in for the map search SDK's place search (com.amap.api.services.poisearch.PoiSearchV2),
// which is not served and asks the map maker's servers. It searches the places the stand-in knows
// (AMapStand.places): those whose title or address holds the keyword (any case; a blank keyword
// holds all), in the query's city when one is given, and within the bound's radius of its centre
// when one is set, nearest first; then it answers the page the query asks for (pages of pageSize,
// from 1). The answer (code 1000, success) comes later on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.AMapStand;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class PoiSearchV2 {
    private static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int errorCode);

        void onPoiItemSearched(PoiItemV2 item, int errorCode);
    }

    public static final class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The type argument is ignored in this stub; the map SDK's search also filters places by
         * it.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            this.city = city == null ? "" : city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static final class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        List<AMapStand.Place> found = new ArrayList<>();
        for (AMapStand.Place place : AMapStand.places) {
            boolean matches = query.keyword.isEmpty()
                    || place.title.toLowerCase(Locale.ROOT).contains(query.keyword)
                    || place.address.toLowerCase(Locale.ROOT).contains(query.keyword);
            // Here a given city must equal the place's cityCode exactly; the map SDK also accepts
            // a city name or adcode.
            boolean inCity = query.city.isEmpty() || query.city.equals(place.cityCode);
            if (matches && inCity && (bound == null || distance(place) <= bound.radius)) found.add(place);
        }
        if (bound != null) found.sort(Comparator.comparingDouble(this::distance));
        ArrayList<PoiItemV2> page = new ArrayList<>();
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = Math.max(from, 0); i < Math.min(from + query.pageSize, found.size()); i++) {
            AMapStand.Place place = found.get(i);
            page.add(new PoiItemV2(place.id, new LatLonPoint(place.latitude, place.longitude), place.title, place.address));
        }
        OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) target.onPoiSearched(new PoiResultV2(page), CODE_SUCCESS);
        });
    }

    private double distance(AMapStand.Place place) {
        return place.distanceTo(bound.center.getLatitude(), bound.center.getLongitude());
    }
}
