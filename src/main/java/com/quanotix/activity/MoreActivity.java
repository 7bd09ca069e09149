/*
 * Shows the More screen: the current version label, links to the about, help and hotline screens,
 * a settings shortcut in the title bar, and a manual update check. onCreate reads the installed
 * version name and code from PackageManager before initView, because initView prints versionName
 * into the label. initData then creates the Volley queue that the update check uses, and onDestroy
 * stops it.
 */
package com.quanotix.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.update.UpdateManager;
import com.quanotix.update.UpdateMgr;

import java.util.Map;

import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private TextView mversion ;
	private String version;
	private int versionCode;//版本号
	private RequestQueue requen;
	private Map<String, String> paraMap;
	private String versionName;//版本名
	private TextView  mTvUpdate;
	private TextView  mTvAbout;
	private TextView  mTvHelp;
	private TextView  mTvTel;
	private TextView set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_more);
		TitleManager.showTitle(this, null, R.string.more_title, true,
				0, R.string.tv_back, R.string.tv_app_set);
		
		try {

			 // If the package lookup throws, versionName stays null and versionCode stays 0; the
			 // label then reads "当前版本：Vnull".
			 PackageInfo pkg = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);

			 versionName = pkg.versionName;

			 versionCode = pkg.versionCode;

			} catch (PackageManager.NameNotFoundException e) {

			 e.printStackTrace();

			}
		
		initView();
		initData();
	}
	
	void initView(){
		
		set = (TextView) findViewById(R.id.top_right_tv);
		// The title bar's right-hand text opens the settings screen.
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIManager.switcher(MoreActivity.this, SetingActivity.class);
			}
		});
		 mversion=(TextView)findViewById(R.id.version);
		 // The label is set once here; for example, a versionName of 1.2 shows "当前版本：V1.2".
		 mversion.setText("当前版本：V"+versionName);
		 
		 mTvUpdate=(TextView)findViewById(R.id.tv_update);
		 mTvUpdate.setOnClickListener(this);
		 
		 mTvAbout=(TextView)findViewById(R.id.tv_about);
		 mTvAbout.setOnClickListener(this);
		 
		 mTvHelp=(TextView)findViewById(R.id.tv_help);
		 mTvHelp.setOnClickListener(this);
		 
		 mTvTel=(TextView)findViewById(R.id.tv_tel);
		 mTvTel.setOnClickListener(this);
		
		
	}
	
	void initData(){
		// The update click passes this queue to UpdateMgr.checkUpdate, so it must exist before any
		// click; onCreate creates it through initData.
		requen = Volley.newRequestQueue(MoreActivity.this);
		paraMap = DataHandler.getNewParameters("127");
		paraMap.put("deviceType", "1");
		// When offline, only a toast is shown; the links and the update item still respond to
		// clicks.
		if(!(DataHandler.isNetworkConnected(MoreActivity.this))){
			ToastManager.show(MoreActivity.this, "无法连接到网络");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update:
			UpdateMgr.checkUpdate(MoreActivity.this, requen);
			break;
		case R.id.tv_about:
			//关于我们
			UIManager.switcher(MoreActivity.this, AboutActivity.class);
			break;
		case R.id.tv_help:
			//帮助中心
			UIManager.switcher(MoreActivity.this, HelpActivity.class);
			break;
		case R.id.tv_tel:
			//客服热线
			UIManager.switcher(MoreActivity.this, HotlineActivity.class);
			break;

		default:
			break;
		}
	}
	
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            try {
                if (response.getInt("error") == -1) {
                	version = response.getString("version");
                	L.v("版本号返回---"+response.toString()+"---版本号version---"+version);
                	int code = response.getInt("code");
                	if(code > versionCode){
                		UpdateManager manager = new UpdateManager(MoreActivity.this);
                		manager.checkUpdate(code , response.getString("path"));
                	}else{
                		ToastManager.show(MoreActivity.this, "已经是最新版本");
                	}
                } else {
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    ToastManager.show(MoreActivity.this, response.getString("msg"));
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
	protected void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
