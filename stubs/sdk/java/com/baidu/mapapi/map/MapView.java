// Stand-in for the Baidu map SDK class MapView: a plain FrameLayout holding the markers' views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/** A plain map: each marker is a child view placed by its LatLng over China's lat/lng box. */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here, whereas the SDK's MapView pauses its map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (!(v.getTag() instanceof Marker)) continue;
			LatLng p = ((Marker) v.getTag()).position;
			int x = (int) ((p.longitude - 73) / 62 * (getWidth() - v.getMeasuredWidth()));
			int y = (int) ((54 - p.latitude) / 36 * (getHeight() - v.getMeasuredHeight()));
			v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
		}
	}
}
