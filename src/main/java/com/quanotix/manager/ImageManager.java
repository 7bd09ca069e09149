/*
 * Keeps two lazily built image option sets for the shared Universal Image Loader instance. Each
 * getter builds its options on the first call and returns the same static object after that, so
 * all callers share one configuration. Both sets show one placeholder while loading, for an empty
 * URI and on failure.
 */
package com.quanotix.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quanotix.ahch.R;

public class ImageManager {

	private static DisplayImageOptions newsHeadOptions;// 新闻头像
	private static DisplayImageOptions viewsHeadOptions;// 投资人、借款人头像

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions getNewsHeadOptions() {
		if (newsHeadOptions == null) {
			newsHeadOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.gallery_default)
					.showImageOnFail(R.drawable.gallery_default)
					.showImageOnLoading(R.drawable.gallery_default)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}
		return newsHeadOptions;
	}
	
	/**
	 * 得到显示投资人、借款人头像的图片配置
	 */
	public static DisplayImageOptions getViewsHeadOptions() {
		if (viewsHeadOptions == null) {
			// Unlike the news options, these decode at RGB_565 (two bytes per pixel instead of
			// four), scale exactly to the target size, honour EXIF orientation and fade the image
			// in over 100 ms.
			viewsHeadOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.gallery_default)
					.showImageForEmptyUri(R.drawable.gallery_default)
					.showImageOnFail(R.drawable.gallery_default)
					.resetViewBeforeLoading(false).cacheOnDisc(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(100)).build();
		}
		return viewsHeadOptions;
	}
}
