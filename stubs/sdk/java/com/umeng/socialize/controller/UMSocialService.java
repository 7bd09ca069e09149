// Stand-in for the Umeng share SDK service UMSocialService: records the shared content and "shares" it by logging.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/** Keeps the title, text, image and target url; postShare logs them and reports success (200). */
public class UMSocialService {
	public static final int SUCCESS = 200;
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private String title, content, targetUrl;
	private UMImage media;

	UMSocialService() {
	}

	public void setShareTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage media) {
		this.media = media;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/** Adds a listener told of every share (an instance already registered is not added twice). */
	public void registerListener(SnsPostListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	/**
	 * Shares the recorded content: later on the activity's main looper it logs it and tells the
	 * registered listeners and the given one (may be null) onStart and onComplete(200).
	 */
	public void postShare(Activity activity, final SnsPostListener listener) {
		// Only logs and always reports 200; the Umeng service actually shares the content and can
		// report failure codes.
		new Handler(activity.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("UMSocialService", "share title=" + title + " text=" + content + " image="
						+ (media == null ? null : media.getImageUrl()) + " url=" + targetUrl);
				List<SnsPostListener> all = new ArrayList<SnsPostListener>(listeners);
				if (listener != null && !all.contains(listener)) all.add(listener);
				for (SnsPostListener l : all) l.onStart();
				for (SnsPostListener l : all) l.onComplete(SUCCESS);
			}
		});
	}
}
