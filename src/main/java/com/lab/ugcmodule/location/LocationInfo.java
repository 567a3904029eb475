package com.lab.ugcmodule.location;

/**
 * Where the device is: the keys of LocationProvider (location, country, province).
 */
public class LocationInfo {

    public String location;
    public String country;
    public String province;
}
