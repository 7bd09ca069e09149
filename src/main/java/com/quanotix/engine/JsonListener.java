/*
 * Handles each successful Volley JSON response by first dismissing the given progress dialog, then
 * branching on the integer error field. Code -1 is passed to the Handler as message 200 with the
 * whole response, -2 opens a login-expired dialog, -999 opens an alert leading to a recharge page,
 * and any other code shows the server's msg as a toast. When handError is true, -2 and the other
 * codes also reach the Handler as an empty message whose what is the code.
 */
package com.quanotix.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.WebViewActivity;
import com.quanotix.ahch.R;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CusAlert;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonListener implements Response.Listener<JSONObject>{

	
	private Handler hand =null;
	private Dialog dialog;
	private Context ct;
	/**
	 * Static, so it is shared by every listener: when several requests report -2 together, only
	 * the first opens the dialog.
	 */
	private static Dialog loginDialog=null;
	private boolean handError ;
	public JsonListener(Context context,Handler handler,Dialog	dg ,boolean handError){
		hand=handler;
		dialog=dg;
		ct=context;
		this.handError=handError;
	}
	@Override
	public void onResponse(JSONObject response) {
		L.d(response.toString());
		if(dialog!=null){
			dialog.dismiss();
		}
		try {
			// A response without an int error field throws here and is only printed, after the
			// progress dialog has already been dismissed.
			int error=	response.getInt("error");
			switch(error){
			case -999: //余额不足
				new CusAlert.Builder(ct).setTitle("余额不足").setMessage("去充值页面充值！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it =new Intent(ct, WebViewActivity.class);
						ct.startActivity(it);
					}
				}).setNegativeButton("取消", null).show();
				break;
			case -1:
				if(hand!=null){
					Message	m =new Message();
					m.what=200;
					m.obj=response;
					hand.sendMessage(m);
				}
				return;
			case -2:  
				if(handError&&hand!=null){
					hand.sendEmptyMessage(error);
				}
				if(loginDialog!=null&&loginDialog.isShowing()){
					return;
				}
				showloginDialog();	
				return;
			default:
				if(handError&&hand!=null){
					hand.sendEmptyMessage(error);
				}
				ToastManager.showShort(ct,response.getString("msg"));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The context must be an Activity: either button, or cancelling with the back key, finishes
	 * it, and the confirm button first starts LoginActivity.
	 */
	private void showloginDialog(){
		loginDialog=UIManager.getCommWarnDialog(ct,
				R.layout.layout_common_dialog,R.string.login_overdue,
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.warn_cancle_bt://取消
					loginDialog.dismiss();
					((Activity)ct).finish();
					break;
				case R.id.warn_sure_bt://确定
					loginDialog.dismiss();
					Intent it=new Intent(ct, LoginActivity.class);
					ct.startActivity(it);
					((Activity)ct).finish();
					
					
					break;
				}
			}
		});
		loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				((Activity)ct).finish();	
			}
		});
		loginDialog.setCancelable(true);
		// The back key cancels and finishes the Activity through the cancel listener, while
		// touches outside the dialog do nothing.
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.show();
	}



}
