// Stand-in for the Baidu map SDK interface OnGetGeoCoderResultListener: receives geocode answers.
package com.baidu.mapapi.search.geocode;

/** Receives the answers of a GeoCoder. */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
