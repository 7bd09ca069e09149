/*
 * Loads the current user's promotion QR image when the screen opens and shows it. It also links to
 * the promoted-members and promotion-income screens, and shares the image from the title bar's
 * right area. initView builds an OPT 28 request with the user id and queues it only when a network
 * is connected. successLisen stores the returned promoteImg in a field, and onClick reads that
 * field at tap time to build the share. Until the reply arrives, promoteImg keeps its initial
 * empty value.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

import org.json.JSONObject;

public class MyQrcodeActivity extends BaseActivity  implements View.OnClickListener{
	
	private String promoteImg   		= "";
	private LinearLayout ll;
	private RequestQueue requen;
	private Map<String, String> MyQrMap;
	private String DOMAIN;  //域名
	private ImageView btn_user_head;   //用户图像
	private TextView mTvPromote;//推广会员
	private TextView mTvIncome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qrcode);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.qrcode_title, true, 0,R.string.tv_back, R.string.news_detail_share);
		
		initView();
	}

	void initView() {
		ll = (LinearLayout) findViewById(R.id.top_right_ll);
		ll.setOnClickListener(this);
		btn_user_head = (ImageView) findViewById(R.id.btn_user_head);
		
		//推广会员
		mTvPromote = (TextView) findViewById(R.id.tv_promote_member);
		mTvPromote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIManager.switcher(MyQrcodeActivity.this, PromoteMemberActivity.class);
			}
		});
		//推广收益
		mTvIncome = (TextView) findViewById(R.id.tv_promote_income);
		mTvIncome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UIManager.switcher(MyQrcodeActivity.this, PromoteIncomeActivity.class);
			}
		});
		
		requen = Volley.newRequestQueue(this);
		
		DOMAIN = DataHandler.DOMAIN;
		// OPT 28 fetches the promotion image, and id is the current user's id.
		MyQrMap = DataHandler.getNewParameters("28");//OPT=28 获取二维码推广图片
		MyQrMap.put("id",((BaseApplication) getApplication()).getCurrentUser().getId());// 用户ID
		
		//网络连接、请求我的推广二维码图片
		if (!DataHandler.isNetworkConnected(this))
			ToastManager.show(this, "无法连接到网络");
		else {
			// The request is a GET with its parameters in the URL. errListen only logs failures,
			// so a network error leaves the image unset with no toast.
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(MyQrMap), null, successLisen,
					errListen);
			requen.add(request);
		}
	}

	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("二维码推广---" + response.toString());
			try {
				// -1 means success and -2 means the login has expired. A missing error key throws,
				// and the catch below prints the exception.
				if (response.getInt("error") == -1) {
					promoteImg = response.getString("promoteImg");
					
					ImageLoader manager = ImageManager.getInstance();
					manager.displayImage(Utils.getImageUrl(promoteImg), btn_user_head, ImageManager.getNewsHeadOptions());
					
				} else if(response.getInt("error") == -2){
					UIManager.getLoginDialog(MyQrcodeActivity.this, R.string.please_login_expired);
				}else {
					// Other codes are first logged through errListen with a generic error, then
					// the server's msg is shown.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					// 请求状态失败
					ToastManager.show(MyQrcodeActivity.this, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	private Response.ErrorListener errListen = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_ll:
			System.out.println(Utils.getImageUrl(promoteImg)+"------------------------");
			// The share is built at tap time from whatever promoteImg holds then, with the app
			// name as the title and DataHandler.DOMAIN as the target.
			ShareManager shareManager = new ShareManager(
					new UMImage(this, Utils.getImageUrl(promoteImg)), getString(R.string.app_name), "中国互联网金融第一SP2P系统",
					DataHandler.DOMAIN);
			shareManager.share(this);
			// Registers the post listener on the social service keyed by the app name. Each tap
			// registers it again.
			UMServiceFactory.getUMSocialService(getString(R.string.app_name), RequestType.SOCIAL).registerListener(ShareManager.getSnsPostListener(this));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
