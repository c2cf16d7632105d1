// Stand-in for the 3D map SDK's map view (com.amap.api.maps.MapView), which is not served and
// draws the map with a native renderer: a plain view that holds the map controller (AMap), takes
// the touches while the map's gestures are on, and passes the activity's lifecycle on to it; the map
// starts locating once the view is on screen.
package com.amap.api.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE6, 0xEE, 0xE4));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here; the real map view sets up its map in onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.resumed = true;
        map.locate();
    }

    public void onPause() {
        map.resumed = false;
    }

    public void onDestroy() {
        map.destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.shown = true;
        map.locate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.getUiSettings().gesturesEnabled;
    }
}
