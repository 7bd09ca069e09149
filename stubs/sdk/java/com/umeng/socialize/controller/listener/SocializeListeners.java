// Stand-in for the Umeng share SDK class SocializeListeners: holder of the share listener type.
package com.umeng.socialize.controller.listener;

/** Listener types of the share service. */
public class SocializeListeners {
	/** Told when a share starts and when it ends; eCode 200 = success. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(int eCode);
	}
}
