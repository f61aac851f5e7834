package com.lorvonix.lib.location.service;

/**
 * Stand-in for the host's location result: where the device was located, as the place names and
 * coordinates the location service reports.
 */
public class LocationInfo {

    private final String province;
    private final String city;
    private final String district;
    private final double latitude;
    private final double longitude;

    public LocationInfo(String province, String city, String district, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
