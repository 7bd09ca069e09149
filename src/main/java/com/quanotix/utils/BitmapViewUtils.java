/*
 * Measures a view at its natural, unconstrained size, lays it out at the origin and draws it into
 * a new ARGB bitmap of that size.
 */
package com.quanotix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把（未挂到窗口的）View 绘制成 Bitmap。
 */
public class BitmapViewUtils {

	public static Bitmap getViewBitmap(View v) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(spec, spec);
		// Each side is at least 1 px, since createBitmap rejects a zero width or height.
		int w = Math.max(1, v.getMeasuredWidth()), h = Math.max(1, v.getMeasuredHeight());
		v.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}
}
