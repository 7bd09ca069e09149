// Stand-in for the Baidu map SDK class GeoCodeOption: a geocode request.
package com.baidu.mapapi.search.geocode;

/** Fluent geocode request: city and address. */
public class GeoCodeOption {
	String city;
	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
