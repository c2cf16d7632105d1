// Stand-in for the 3D map SDK's map controller (com.amap.api.maps.AMap), which is not served and
// draws with a native renderer. It keeps the camera, the markers and the listeners: a camera move
// reports the change and its end to the camera listeners (moveCamera at once, animateCamera when
// the "animation" ends, on the main looper). With my-location on, once the map is on screen and
// resumed it takes the device's fix (AMapStand.deviceLocation) one time, reports it to the
// my-location listeners and, for LOCATION_TYPE_LOCATE, moves the camera there.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.AMapStand;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new ArrayList<>();
    private final List<OnMyLocationChangeListener> locationListeners = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean located;
    boolean shown;
    boolean resumed;
    boolean destroyed;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.add(listener);
    }

    public void addOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        locationListeners.add(listener);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
        for (OnCameraChangeListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraChange(camera);
            listener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        mainHandler.post(() -> {
            if (!destroyed) moveCamera(update);
        });
    }

    /** Once the map view is both on screen and resumed, a first fix is taken if my-location is on. */
    void locate() {
        LatLng fix = AMapStand.deviceLocation;
        if (!shown || !resumed || !myLocationEnabled || located || fix == null) return;
        located = true;
        mainHandler.post(() -> {
            if (destroyed) return;
            Location location = new Location("amap");
            location.setLatitude(fix.latitude);
            location.setLongitude(fix.longitude);
            for (OnMyLocationChangeListener listener : new ArrayList<>(locationListeners)) {
                listener.onMyLocationChange(location);
            }
            if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                moveCamera(CameraUpdateFactory.newLatLng(fix));
            }
        });
    }
}
