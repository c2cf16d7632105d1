// Stand-in for the map search SDK's geocode result (com.amap.api.services.geocoder.GeocodeResult),
// which is not served. The app runs no geocode (address to point), so it carries nothing.
package com.amap.api.services.geocoder;

public final class GeocodeResult {
}
