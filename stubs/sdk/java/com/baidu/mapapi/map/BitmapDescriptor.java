// Stand-in for the Baidu map SDK class BitmapDescriptor: a marker image.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A bitmap, or a drawable resource decoded when a marker shows it. */
public class BitmapDescriptor {
	private Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	Bitmap getBitmap(Context context) {
		if (bitmap == null) bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}
}
