/*
 * Holds one share payload and posts it through a Umeng social service keyed by the app name,
 * passing no listener to postShare. getSnsPostListener returns a result listener that shows a
 * toast and whose equality is based on the Activity.
 */
package com.quanotix.manager;

import android.app.Activity;

import com.quanotix.ahch.R;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

/**
 * 通过 Umeng 分享图片、标题、内容和链接。
 */
public class ShareManager {
	private final UMImage image;
	private final String title, content, url;

	public ShareManager(UMImage image, String title, String content, String url) {
		this.image = image;
		this.title = title;
		this.content = content;
		this.url = url;
	}

	public void share(Activity act) {
		UMSocialService service = UMServiceFactory.getUMSocialService(act.getString(R.string.app_name), RequestType.SOCIAL);
		service.setShareTitle(title);
		service.setShareContent(content);
		service.setShareMedia(image);
		service.setTargetUrl(url);
		service.postShare(act, null);
	}

	/** 分享结果提示；同一 Activity 的监听者相等，重复注册只算一个 */
	public static SnsPostListener getSnsPostListener(Activity act) {
		return new ResultListener(act);
	}

	/**
	 * equals compares activities by identity, and hashCode follows the activity's hash. Two
	 * listeners for the same activity are therefore interchangeable in sets and lists.
	 */
	private static class ResultListener implements SnsPostListener {
		private final Activity act;

		ResultListener(Activity act) {
			this.act = act;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(int eCode) {
			// Any code other than SUCCESS is reported as a failure.
			ToastManager.showShort(act, eCode == UMSocialService.SUCCESS ? "分享成功" : "分享失败");
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ResultListener && ((ResultListener) o).act == act;
		}

		@Override
		public int hashCode() {
			return act.hashCode();
		}
	}
}
