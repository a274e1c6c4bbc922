/*
 * Mutable holder of place and network location fields; metro_code defaults to -1 and the
 * coordinates default to 0 until they are set.
 */
package com.solririo.utils.http;

public class LocaleData {

	public String city;
	public String region_code;
	public String region_name;
	public String time_zone;
	public String country_code;
	public String zip_code;
	public int metro_code = -1;
	public String country_name;
	public String ip;
	public double latitude = 0D;
	public double longitude = 0D;

}
