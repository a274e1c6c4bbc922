package com.solririo.utils.http;

/**
 * Device and location details sent to the backend and Firebase. Field names are the JSON keys
 * listed in UserDataKeys, so they must not be renamed.
 */
public class UserData {
    public String emailId;
    public String manufacturer;
    public String model;
    public String osVersion;
    public String brandName;
    public String networkCountry;
    public String simCountry;
    public String deviceIndusName;
    public String ip;
    public String latitude;
    public String longitude;
    public String locale;
    public String metroCode;
    public String city;
    public String regionCode;
    public String regionName;
    public String timeZone;
    public String localeName;
    public String countryCode;
    public String countryName;
    public String zipCode;
    public String locationtimeZone;

    /**
     * True only when the location look-up succeeded.
     */
    public boolean hasUserInfo;
    public String fireBaseToken;
    public String applicationId;
}
