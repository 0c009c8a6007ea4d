/*
 * Stand-in for AMap's RegeocodeQuery (com.amap.api.services.geocoder): asks for the address of a
 * position.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /** radius and latLonType choose how far to look and the coordinate system: one answer here. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
