// Stand-in for the Umeng share SDK class UMImage: an image to share, given by its url.
package com.umeng.socialize.media;

import android.content.Context;

/** A shared image (its url). */
public class UMImage {
	private final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
