/*
 * Shows one marker per province in mData, labelled with that province's city count, and hands a
 * city list to OverlayCityMap. initSearchOverlay geocodes each province name. Each successful
 * result renders a TextView to a bitmap icon, tags the marker with the result's address and
 * recenters the map. A tap copies the matching province's cities into intentCityList and opens
 * OverlayCityMap with it. A search result replaces intentCityList and opens that screen directly.
 * isCity is not assigned in this class and starts false, so taps here go on to navigate.
 */
package com.quanotix.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quanotix.ahch.R;
import com.quanotix.entity.CityMap;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.BitmapViewUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayProvinceMap extends BaseMapActivity implements
		OnGetGeoCoderResultListener {

	MapStatusUpdate msu;

	TextView viewMarker;

	int markerIndex = 0;

	boolean isCity;
	/**
	 * Set from the tapped marker's "info" tag, which is the geocoder's address for that province.
	 */
	String clickedProvinceName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// The base setup runs before the 5.0 zoom, which is wider than the city screen's 8.5, is
		// applied.
		super.initData();
		// 设置缩放比
		msu = MapStatusUpdateFactory.zoomTo(5.0f);
		// 设置缩放层级的函数
		mBaiduMap.setMapStatus(msu);
	}

	@Override
	public void initOverLay() {
		initSearchOverlay();
	}

	@Override
	protected void initListener() {
		super.initListener();
		// 设置标记点击监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (!isCity) {
					clickedProvinceName = marker.getExtraInfo().getString(
							"info");

					// If no province name equals the tag, intentCityList keeps its previous
					// contents and is still passed on.
					for (int i = 0; i < mData.size(); i++) {
						if (mData.get(i).getProvinceName()
								.equals(clickedProvinceName)) {
							intentCityList.clear();
							intentCityList.addAll(mData.get(i).getCityList());
							break;
						}
					}

					// 跳转页面
					HashMap<String, Object> map = new HashMap<String, Object>();
					// OverlayCityMap's initData reads its list back under this same key.
					map.put("intentCityList", intentCityList);
					UIManager.switcher(OverlayProvinceMap.this,
							OverlayCityMap.class, map);
				}
				// True consumes the click whether or not a navigation happened.
				return true;
			}
		});
	}

	// 创建搜索结果覆盖对象
	private void initSearchOverlay() {
		// 根据省份名称遍历打点
		for (int i = 0; i < mData.size(); i++) {
			// 创建GeoCoder实例对象
			GeoCoder mSearch = GeoCoder.newInstance();
			// 设置地理编码检索监听者
			mSearch.setOnGetGeoCodeResultListener(this);
			// 发起地理编码检索
			mSearch.geocode(new GeoCodeOption().city(
					mData.get(i).getProvinceName()).address(
					mData.get(i).getProvinceName()));
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 地理编码查询无结果
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		// A new TextView for each result. The field only holds the latest one.
		viewMarker = new TextView(OverlayProvinceMap.this);
		viewMarker.setGravity(Gravity.CENTER);

		// 标记上显示该省份的城市数
		String provinceName = result.getAddress();
		// If no province equals the returned address, the label stays empty.
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getProvinceName().equals(provinceName)) {
				viewMarker
						.setText(mData.get(i).getCityList().size() + "");
				break;
			}
		}

		viewMarker.setTextColor(Color.WHITE);
		// Height is in pixels. The background drawable gives the icon its shape.
		viewMarker.setHeight(60);

		viewMarker.setBackgroundResource(R.drawable.icon_gcoding);

		// 将View转换为Bitmap对象
		Bitmap bitMap = BitmapViewUtils.getViewBitmap(viewMarker);

		// 创建Marker对象
		Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
				.position(result.getLocation()).zIndex(markerIndex + 5)
				.icon(BitmapDescriptorFactory.fromBitmap(bitMap)));

		// 设置Marker对象的附加信息
		Bundle bundle = new Bundle();
		// The tap handler reads this tag to find the province.
		bundle.putString("info", result.getAddress());
		marker.setExtraInfo(bundle);

		// 将地图中心移到该位置
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void processSearchResult(JSONObject job) {
		try {
			boolean isTotalNull = job.isNull("totalNum");
			// Same check as the city screen: "totalNum" must be present, non-null and above 0.
			// Otherwise "msg" is shown as a centred toast.
			if (!isTotalNull && job.getInt("totalNum") > 0) {
				JSONArray jsonArray = job.getJSONArray("list");
				searchCityList = JSON.parseArray(
						jsonArray.toString(), CityMap.class);

				// The list is filled before it is handed to OverlayCityMap under "intentCityList".
				intentCityList.clear();
				intentCityList.addAll(searchCityList);

				// 跳转页面
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("intentCityList", intentCityList);
				UIManager.switcher(OverlayProvinceMap.this,
						OverlayCityMap.class, map);
			} else {
				Toast toast = Toast.makeText(this, job.getString("msg"),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
