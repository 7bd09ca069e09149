// Stand-in for the Baidu map SDK class BaiduMap: the map controller of a MapView.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers (shown as clickable views in the MapView), the marker click listener and the status. */
public class BaiduMap {
	/** Called when a marker's view is tapped. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private OnMarkerClickListener clickListener;
	float zoom = 12;
	LatLng center;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** Adds a marker for the MarkerOptions; its view goes above the markers of a lower zIndex. */
	public Overlay addOverlay(OverlayOptions options) {
		MarkerOptions o = (MarkerOptions) options;
		final Marker m = new Marker(o.position, o.zIndex, new ImageView(view.getContext()));
		m.setIcon(o.icon);
		m.view.setTag(m);
		m.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) clickListener.onMarkerClick(m);
			}
		});
		int index = 0;
		while (index < view.getChildCount() && !(view.getChildAt(index).getTag() instanceof Marker
				&& ((Marker) view.getChildAt(index).getTag()).zIndex > m.zIndex)) index++;
		view.addView(m.view, index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		markers.add(m);
		return m;
	}

	/** Removes every marker and its view. */
	public void clear() {
		for (Marker m : markers) view.removeView(m.view);
		markers.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		clickListener = listener;
	}

	/** Keeps the zoom and/or centre of the update. */
	public void setMapStatus(MapStatusUpdate update) {
		if (update.zoom != null) zoom = update.zoom;
		if (update.center != null) center = update.center;
	}
}
