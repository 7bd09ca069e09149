// Stand-in for the Baidu map SDK class MapStatusUpdate: a change of the map's zoom or centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A new zoom level and/or centre (null = unchanged). */
public class MapStatusUpdate {
	final Float zoom;
	final LatLng center;

	MapStatusUpdate(Float zoom, LatLng center) {
		this.zoom = zoom;
		this.center = center;
	}
}
