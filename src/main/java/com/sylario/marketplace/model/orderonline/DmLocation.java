/*
 * Holds a latitude/longitude pair, an address and a radius as a Serializable record with no Gson
 * annotations. Coordinates are stored as two doubles, copied in from a LatLng and rebuilt into one
 * on demand, so getLatLng returns a new object on each call.
 */
package com.sylario.marketplace.model.orderonline;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class DmLocation implements Serializable {
    private double latitude;
    private double longitude;
    private String address;
    private float radius = 0.0f;

    public DmLocation(LatLng latLng, String address) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude,longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
    /**
     * Truncates the radius to a whole number, then divides by 1000 with integer division, so
     * 2500.7 gives 2500 and then "2km". Any radius below 1000, including the default 0, gives
     * "0km".
     */
    public String getValuesKm() {
        int tKM = (int) radius;
        tKM = tKM / 1000;
        return tKM + "km";
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatLng(LatLng latLng){
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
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
