/*
 * Sends city-related requests: each method gets a parameter map from DataHandler.getNewParameters
 * for an operation code, adds its own fields, turns the map into a URL and queues a
 * JsonObjectRequest. Results go to the caller's listener and failures to the error listener from
 * DataHandler.getEor. The city-list and follow calls read the current user's id from
 * BaseApplication, while the name lookup and dialog-info calls don't.
 */
package com.quanotix.engine;

import android.app.Activity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;

import java.util.Map;

import org.json.JSONObject;

/**
 * Each call builds a new Volley queue and sends one GET whose URL is derived from the parameter
 * map; the queue stops once that request is done.
 */
public class MapNetWork {
	
	/**
	 * 查询城市列表
	 */
	public static void setQueryCityListRequest(Activity context,Response.Listener<JSONObject> listener){
		// Needs a logged-in user; getCurrentUser() supplies the userId sent with the request.
		RequestQueue requen = DataHandler.newOneRequestQueue(context);
		Map<String, String> paraMap = DataHandler.getNewParameters("180");
		paraMap.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		// A null request body makes Volley's JsonObjectRequest send a GET, so every parameter
		// travels in the URL built from paraMap.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				listener, DataHandler.getEor(context));
		requen.add(request);
	};
	
		
	/**
	 * 关注城市、取消关注城市
	 */
	public static void setAttentionRequest(Activity context,String OPT,String cityId,Response.Listener<JSONObject> listener){
		RequestQueue requen = DataHandler.newOneRequestQueue(context);
		// The operation code comes from the caller, so this one method follows or unfollows a city
		// depending on the OPT passed.
		Map<String, String> paraMap = DataHandler.getNewParameters(OPT);
		paraMap.put("cityId", cityId);
		paraMap.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				listener, DataHandler.getEor(context));
		requen.add(request);
	};
			
	/**
	 * 按城市名查询
	 */
	public static void setQueryCityRequest(Activity context,String cityName,Response.Listener<JSONObject> listener){
		RequestQueue requen = DataHandler.newOneRequestQueue(context);
		Map<String, String> paraMap = DataHandler.getNewParameters("182");
		// Only the name is added and no current-user id is read here.
		paraMap.put("cityName", cityName);
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				listener, DataHandler.getEor(context));
		requen.add(request);
	};
				
	/**
	 * 获取城市弹窗信息
	 */
	public static void setDialogInfoRequest(Activity context,String cityId,Response.Listener<JSONObject> listener){
		RequestQueue requen = DataHandler.newOneRequestQueue(context);
		Map<String, String> paraMap = DataHandler.getNewParameters("186");
		// Like the name lookup, this sends only the city id with its operation code.
		paraMap.put("cityId", cityId);
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				listener, DataHandler.getEor(context));
		requen.add(request);
	};
	
}
