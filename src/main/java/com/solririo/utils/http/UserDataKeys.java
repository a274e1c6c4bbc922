/*
 * String keys for user, device and location attributes, kept in one place so code that writes
 * these keys and code that reads them spell them alike. The values are camelCase while
 * LocaleData's fields are snake_case, so a field name such as region_code does not equal its
 * matching key value, regionCode.
 */
package com.solririo.utils.http;

public class UserDataKeys {
    public static final String EMAILID="emailId";
    public static final String MANUFACTURER="manufacturer";
    public static final String MODEL="model";
    public static final String OSVERSION = "osVersion";
    public static final String BRANDNAME="brandName";
    public static final String NETWORKCOUNTRY="networkCountry";
    public static final String SIM_COUNTRY="simCountry";
    public static final String DEVICEINDUSNAME="deviceIndusName";
    public static final String IP = "ip";
    public static final String LATITUDE="latitude";
    public static final String LONGITUDE="longitude";
    public static final String LOCALE="locale";
    public static final String METROCODE="metroCode";
    public static final String CITY="city";
    public static final String REGIONCODE="regionCode";
    public static final String REGIONNAME="regionName";
    public static final String TIME_ZONE = "timeZone";
    public static final String LOCALE_NAME = "localeName";
    public static final String COUNTRYCODE="countryCode";
    public static final String COUNTRYNAME="countryName";
    public static final String ZIPCODE="zipCode";
    /**
     * Its value differs from TIME_ZONE's timeZone, so the two are separate keys.
     */
    public static final String LOCATIONTIMEZONE="locationtimeZone";
}
