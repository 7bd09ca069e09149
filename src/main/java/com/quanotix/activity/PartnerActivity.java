/*
 * Lists partners fetched from the server and opens a partner's url in HomeWebActivity when it is
 * tapped. initData builds the adapter over listPartner and sends one Volley request built from
 * DataHandler parameters for "126". The request is skipped when there is no network. successLisen
 * fills listPartner and only then attaches the adapter. errListen only logs. The request queue is
 * stopped in onDestroy.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.PartnerAdapter;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Partner;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 合作伙伴页面 **/
public class PartnerActivity extends BaseActivity
{
	ListView mListView;
	PartnerAdapter mAdapter;
	List<Map<String, Object>> mData;
	private LinkedList<Partner> listPartner;
	private RequestQueue requen;
	private Map<String, String> paraMap;
	private String DOMAIN;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before super.onCreate. findViews looks up lv_partner, so the layout
		// has to be in place before that runs.
		setContentView(R.layout.layout_partner);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.artner_title
				, true, 0, R.string.tv_back, 0);
		// Runs after findViews has set up mListView, which successLisen later uses.
		initData();
	}

	@Override
	protected void findViews()
	{
		super.findViews();
		mListView = (ListView) findViewById(R.id.lv_partner);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent it = new Intent(PartnerActivity.this, HomeWebActivity.class);
				// The position indexes listPartner directly, which is the same list the adapter
				// shows.
				it.putExtra("url", listPartner.get(position).getUrl());
				startActivity(it);
			}
		});
	}

	void initData()
	{
		listPartner = new LinkedList<Partner>();
		mAdapter = new PartnerAdapter(this, listPartner);
		requen = Volley.newRequestQueue(this);
		paraMap = DataHandler.getNewParameters("126");
		DOMAIN = DataHandler.DOMAIN;

		// When offline, no request is sent, so the list stays empty and no adapter is attached.
		if (!DataHandler.isNetworkConnected(this))
			ToastManager.show(this, "无法连接到网络");
		else
		{
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
			requen.add(request);
		}
	}

	/**
	 * An "error" value of -1 means success, and "totle" holds the record count. For example,
	 * {"error":-1,"totle":2,"list":[a,b]} adds two partners. A count of 0 or any other error value
	 * is passed to errListen and only logged.
	 */
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>()
	{
		@Override
		public void onResponse(JSONObject response)
		{
			L.v("合作伙伴---" + response.toString());
			try
			{
				if (response.getInt("error") == -1)
				{ // success
					int size = response.getInt("totle"); // 记录总数
					if (size > 0)
					{
						JSONArray jary = response.getJSONArray("list");
						// 逐个提取三项信息
						for (int i = 0; i < jary.length(); i++)
						{
							JSONObject obj = jary.getJSONObject(i);
							// Each element is parsed whole and then the three fields are read
							// again explicitly. A missing key throws, which ends the loop.
							// Partners added so far stay in the list, but the adapter is never
							// attached.
							Partner pa = JSON.parseObject(jary.getJSONObject(i).toString(), Partner.class);
							String pa_name = obj.getString("name");
							String pa_description = obj.getString("description");
							String pa_image_filename = obj.getString("image_filename");
							pa.setPa_name(pa_name);
							pa.setPa_description(pa_description);
							// The image filename is relative, so it is prefixed with
							// DataHandler.DOMAIN to form its address.
							pa.setPa_image_filename(DOMAIN + pa_image_filename);
							listPartner.add(pa);
						}
						// Attached only after every item is added, so the list is shown once,
						// already filled.
						mListView.setAdapter(mAdapter);
					}
					else
					{
						// errListen is called directly so this case is logged the same way as
						// request failures.
						errListen.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(PartnerActivity.this, "暂无内容");
					}
				}
				else
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errListen = new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError error)
		{
			// Only logs. Network failures show nothing to the user.
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The queue's threads end with the screen.
		requen.stop();
	}
}
