// What the map SDK stand-in answers from, set by a test or the run (there is no device and no map
// maker's server here): the device's location fix (null: no fix) and the places that the search
// service knows, each in a city. Not part of the SDK.
package com.amap.api;

import com.amap.api.maps.model.LatLng;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMapStand {
    public static volatile LatLng deviceLocation;
    public static final List<Place> places = new CopyOnWriteArrayList<>();

    private AMapStand() {
    }

    public static final class Place {
        public final String id;
        public final String title;
        public final String address;
        public final double latitude;
        public final double longitude;
        public final String cityCode;

        public Place(String id, String title, String address, double latitude, double longitude, String cityCode) {
            this.id = id;
            this.title = title;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
            this.cityCode = cityCode;
        }

        /** Metres between this place and the given point. */
        public float distanceTo(double latitude, double longitude) {
            float[] result = new float[1];
            android.location.Location.distanceBetween(this.latitude, this.longitude, latitude, longitude, result);
            return result[0];
        }
    }
}
