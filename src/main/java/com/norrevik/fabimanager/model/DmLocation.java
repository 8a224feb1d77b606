/*
 * Captures a map position and an address. The constructor copies latitude and longitude out of the
 * LatLng, so no reference to it is kept, and toString lists all four fields.
 */
package com.norrevik.fabimanager.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class DmLocation implements Serializable {
    private double latitude, longitude;
    private String address;
    private float radius = 0;

    public DmLocation(LatLng latLng, String address) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.address = address;
    }

    @Override
    public String toString() {
        return "DmLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", radius=" + radius +
                '}';
    }
}
