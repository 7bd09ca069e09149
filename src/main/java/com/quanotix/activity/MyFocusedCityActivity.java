/*
 * Shows the current user's followed cities in a pull-to-refresh list and lets each row rename its
 * remark or unfollow the city. A pull-down sends OPT 183 for page 1 to refreshListen, which clears
 * the rows. A pull-up sends the next page to loadMoreListen, which appends. Both hand off to
 * dataHandler to fill the adapter. The adapter posts row clicks to the handler, which copies the
 * row's ids into the cityId, attentionId and remarkName fields. setRequest reads those fields when
 * it builds OPT 184 or 185, and a successful reply from either starts a fresh pull-down reload.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.FocusedCityAdapter;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.MyfocusedCity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注城市
 * 
 */
public class MyFocusedCityActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener{
	
	private String TAG = "MyFocusedCityActivity";
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	private RequestQueue requen;
	private List<MyfocusedCity> mData;   //listView数据
	
	private FocusedCityAdapter mAdapter;
	
	/**
	 * Highest page merged into mData. A successful refresh resets it to 1, and a load-more raises
	 * it only when the reply reports rows.
	 */
	private int currPage = 1; //当前页码
	private Map<String, String> paraMap;
	Dialog mDialog;   //自定义dialog

	/**
	 * cityId, attentionId and remarkName hold the values from the last row action. setRequest
	 * reads them for OPT 184 and 185, so they must be set before it is called.
	 */
	String cityId;   //关注请求参数
	String attentionId;
	String remarkName;   //修改备注名参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_records_bill);
		TitleManager.showTitle(this, null, "关注城市", true, 0,R.string.tv_back, 0);
		
		initView();
	}

	void initView() {
		mRefreshView = (PullToRefreshListView) findViewById(R.id.lv_records_bill);
		mRefreshView.setOnRefreshListener(this);
		mRefreshView.setPullLoadEnabled(true);
		mListView = getListView(mRefreshView);
		mData = new ArrayList<MyfocusedCity>();
		
		//接口回调(接收修改备注名和取消关注的请求)
		mAdapter = new FocusedCityAdapter(this, mData, handler);
		mListView.setAdapter(mAdapter);
		
		requen = Volley.newRequestQueue(this);
		// The first load goes through the same pull-down refresh path as a user pull, with a delay
		// of 500.
		mRefreshView.doPullRefreshing(true, 500); // 初次加载数据
	}

	Handler handler = new Handler(){    //接口回调,点击修改备注名和取消关注
		public void handleMessage(Message msg) {
			
			// 184 asks to change the remark name and 185 asks to unfollow. msg.obj is the row's
			// MyfocusedCity in both cases.
			if(msg.what == 184){
				MyfocusedCity bean = (MyfocusedCity) msg.obj;
				cityId = bean.getAttention_city_id()+"";
				attentionId = bean.getId();
				
				//弹出修改对话框
				mDialog = UIManager.getCommWarnDialog(MyFocusedCityActivity.this, R.layout.layout_setremark_dialog, R.string.about_title, 
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								//修改备注名
								EditText remark_et = (EditText) mDialog.findViewById(R.id.remark_et);
								// The text is read only when the confirm button is pressed, so
								// remarkName holds what is typed at that moment.
								remarkName = remark_et.getText().toString();
								//修改备注名访问接口
								setRequest("184", currPage, reMarkListen);
								mDialog.dismiss();
							}
						});
				mDialog.show();
				
			}else if(msg.what == 185){
				//取消关注
				MyfocusedCity bean =  (MyfocusedCity) msg.obj;
				cityId = bean.getAttention_city_id()+"";
				// Only cityId is set for an unfollow, and setRequest sends just cityId and userId
				// for OPT 185.
				setRequest("185", currPage, reMarkListen);
			}
		};
	};
	
	private Response.Listener<JSONObject> reMarkListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			Log.v(TAG, jobj.toString());
			int err = JSONManager.getError(jobj);//请求状态(-1、成功)
			// -1 means success. The whole list is reloaded from page 1 so the changed or removed
			// row shows correctly.
			if (err == -1) { 
				//成功状态(请求关注城市列表)
				mRefreshView.doPullRefreshing(true, 0);
			} else {
				// Any other code shows the server's msg, but only if one is present. No login
				// dialog is raised on this path, unlike in dataHandler.
				if(!jobj.isNull("msg")){
					try{
						Toast.makeText(MyFocusedCityActivity.this, jobj.getString("msg"), Toast.LENGTH_SHORT).show();
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};

	private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			Log.v(TAG, jobj.toString());
			int err = JSONManager.getError(jobj);
			// The old rows are dropped only on success. On an error the rows are kept, and
			// dataHandler reports the error.
			if (err == -1) { // 下拉刷新操作
				mData.clear(); // 先清空数据，再添加
				currPage = 1; 
				//更新刷新上下拉时间
				String refreshTime = new SimpleDateFormat("MM-dd HH:mm")
						.format(new Date());
				mRefreshView.setLastUpdatedLabel(refreshTime);
			}
			dataHandler(jobj);
			// The pull-down indicator is closed whatever the reply contained.
			mRefreshView.onPullDownRefreshComplete();
		};
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1) {
				// For example, with currPage 2 a pull-up asks for page 3. A success with totalNum
				// 5 sets currPage to 3, while totalNum 0 leaves it at 2, so the next pull-up asks
				// for page 3 again.
				if (JSONManager.getInt(jobj, "totalNum") > 0)
					currPage++;
			}
			dataHandler(jobj);
			mRefreshView.onPullUpRefreshComplete();
		};
	};

	private void setRequest(String OPT, int currPage, Response.Listener<JSONObject> listener) {
		// Every request starts from a fresh parameter map for its OPT and always carries the
		// current user's id.
		paraMap = DataHandler.getNewParameters(OPT);
		paraMap.put("userId", ((BaseApplication)getApplication()).getCurrentUser().getId());
		
		// Each OPT adds only its own keys, so any other OPT sends only userId.
		if (OPT.equals("183")) { // 查询关注城市
			paraMap.put("currPage", currPage + "");
		}else if(OPT.equals("184")){  //修改备注名
			paraMap.put("cityId", cityId);
			paraMap.put("attentionId", attentionId);
			paraMap.put("remarkName", remarkName);
		}else if(OPT.equals("185")){   //取消关注
			paraMap.put("cityId", cityId);
		}

		// The body is null, so Volley sends a GET and all parameters travel in the URL built by
		// DataHandler.getBuildUrl. Failures go to the error listener from DataHandler.getEor.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getEor(this));
		requen.add(request);
	}

	// 对获取的JSON对象做解释及UI填充
	private void dataHandler(JSONObject jobj) {
		// -2 means the login has expired and shows the login dialog. Any other code except -1
		// shows the server message. Only -1 reaches the list-filling branch.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
		} else {
			int totalNum = JSONManager.getInt(jobj, "totalNum");

			//封装list
			if (JSONManager.getError(jobj) == -1 && totalNum > 0) {
				try {
					// Each array element is turned back into text and parsed by fastjson into a
					// MyfocusedCity. A JSONException partway through keeps the rows added before
					// it.
					JSONArray jArr = jobj.getJSONArray("list");
					for (int i = 0; i < jArr.length(); i++) {
						mData.add(JSON.parseObject(jArr.get(i).toString(), MyfocusedCity.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
			
			// This toast also appears when a load-more page comes back with no rows.
			if(totalNum == 0){
				ToastManager.showShort(this, getString(R.string.tv_empty_info));
			}
			// Pull-up loading stays on only when totalNum is at least 18. For example, 17 turns it
			// off and 18 keeps it on.
			mRefreshView.setPullLoadEnabled(totalNum < 18 ? false
					: true);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		setRequest("183", 1, refreshListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The next page is requested, but currPage itself changes only in loadMoreListen once the
		// reply arrives.
		setRequest("183", currPage + 1, loadMoreListen);
	}

	@Override
	public ListView getListView(PullToRefreshListView pv) {
		// Styles the inner ListView: no divider, a black cache colour hint and the shared item
		// selector.
		ListView mlv = pv.getRefreshableView();
		mlv.setDivider(null);
		mlv.setCacheColorHint(Color.rgb(0, 0, 0));
		mlv.setSelector(R.drawable.selector_lv_item);
		return mlv;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
