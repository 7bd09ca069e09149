/*
 * Shows a text document whose title and request operation both come from the intent. The opt extra
 * is the operation code, sent with no other parameters, and the content field of a 200 reply
 * becomes the body text.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;

import org.json.JSONObject;

/**
 * 协议：标题为 title，显示请求 opt 的回复中的 content
 */
public class ProtocolActivity extends BaseActivity {

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				((TextView) findViewById(R.id.protocol_content_tv)).setText(((JSONObject) msg.obj).optString("content"));
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_protocol);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, getIntent().getStringExtra("title"), true, 0, R.string.tv_back, 0);
		DataHandler.sendTrueRequest(DataHandler.newOneRequestQueue(this),
				DataHandler.getNewParameters(getIntent().getStringExtra("opt")), this, handler, true);
	}
}
