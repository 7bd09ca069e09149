/*
 * Starts camera capture (request 0) or a gallery pick (request 1); the caller's onActivityResult
 * must forward here with a Handler. cameraPath is static state written by getPhotoFromCamera and
 * read when request 0 returns. Either image is decoded, scaled so its longer side is at most MAX,
 * and saved as JPEG under FileUtils.ROOTPATH. The result is reported as message 3 with the saved
 * path.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.quanotix.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照（请求码 0）和相册（请求码 1）取图；结果缩小后存到 FileUtils.ROOTPATH，以 what=3、obj=路径 通知。
 */
public class MediaManager {
	private static final int MAX = 300;
	private static String cameraPath;

	private static File newFile(String prefix) {
		File dir = new File(FileUtils.ROOTPATH);
		dir.mkdirs();
		// The millisecond timestamp in the name keeps each capture and saved copy distinct.
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	public static void getPhotoFromCamera(Activity act) {
		File f = newFile("camera_");
		cameraPath = f.getPath();
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		act.startActivityForResult(it, 0);
	}

	public static void getPhotoFromAlbum(Activity act) {
		Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		it.setType("image/*");
		act.startActivityForResult(it, 1);
	}

	public static void onActivityResult(Activity act, Handler handler, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		try {
			Bitmap bmp;
			// Any request code other than 0 is treated as an album result and reads
			// data.getData().
			if (requestCode == 0) {
				bmp = BitmapFactory.decodeFile(cameraPath);
			} else {
				InputStream in = act.getContentResolver().openInputStream(data.getData());
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (bmp == null) {
				ToastManager.showShort(act, "无法读取图片");
				return;
			}
			// Example: 1200x800 gives s = 300/1200 = 0.25, so the result is 300x200. Images
			// already within 300 keep s = 1. Math.max(1, ...) keeps very thin images from reaching
			// zero width or height.
			float s = Math.min(1f, (float) MAX / Math.max(bmp.getWidth(), bmp.getHeight()));
			bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * s)),
					Math.max(1, (int) (bmp.getHeight() * s)), true);
			File out = newFile("head_");
			FileOutputStream fos = new FileOutputStream(out);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			handler.sendMessage(handler.obtainMessage(3, out.getPath()));
		} catch (Exception e) {
			L.d("MediaManager", "image: " + e);
			ToastManager.showShort(act, "无法读取图片");
		}
	}
}
