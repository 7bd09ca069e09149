// Stand-in for the Baidu map SDK class Marker: a marker on the map, shown as an ImageView.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/** A marker with its position, icon view and extra info. */
public class Marker extends Overlay {
	final LatLng position;
	final int zIndex;
	final ImageView view;
	private Bundle extraInfo;

	Marker(LatLng position, int zIndex, ImageView view) {
		this.position = position;
		this.zIndex = zIndex;
		this.view = view;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	/** Shows the descriptor's bitmap in the marker's view. */
	public void setIcon(BitmapDescriptor icon) {
		view.setImageBitmap(icon == null ? null : icon.getBitmap(view.getContext()));
	}
}
