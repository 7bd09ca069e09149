// Stand-in for the Baidu map SDK class GeoCoder: geocodes an address without any network.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answers asynchronously on the main looper. The location is derived from the city and address
 * text (a hash mapped into China's lat/lng box), so the same name always lands on the same point.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		final String address = option.address;
		final GeoCodeResult result;
		if (address == null || address.length() == 0) {
			result = new GeoCodeResult(address, null);
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			int h = (option.city + "|" + address).hashCode();
			result = new GeoCodeResult(address, new LatLng(18 + (h & 0xffff) / 65535.0 * 36,
					73 + (h >>> 16) / 65535.0 * 62));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetGeoCodeResult(result);
			}
		});
	}
}
