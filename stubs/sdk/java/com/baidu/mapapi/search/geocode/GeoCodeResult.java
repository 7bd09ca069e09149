// Stand-in for the Baidu map SDK class GeoCodeResult: a geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** The requested address and its location (null when not found). */
public class GeoCodeResult extends SearchResult {
	private final String address;
	private final LatLng location;

	GeoCodeResult(String address, LatLng location) {
		this.address = address;
		this.location = location;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
