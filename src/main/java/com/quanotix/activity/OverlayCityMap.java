/*
 * Shows a map of cities and a detail sheet for each. initSearchCityOverlay starts one Baidu
 * geocode lookup per city in intentCityList, which initData fills from the intent, so initData
 * must run first. Each successful lookup adds a marker, tags it with the result's address under
 * "info" and recenters the map. Tapping a marker matches that tag against city names, first in
 * mData's nested city lists and then in intentCityList, and fills and shows a shared bottom sheet.
 * processSearchResult clears the map, geocodes the returned cities the same way and replaces
 * intentCityList with them.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayCityMap extends BaseMapActivity implements
		OnGetGeoCoderResultListener {

	/**
	 * Zoom update built in initData and applied once to the map.
	 */
	MapStatusUpdate msu;

	boolean isCity = true;
	/**
	 * Not changed in this class, so every marker here gets zIndex 5.
	 */
	int markerIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initOverLay() {
		initSearchCityOverlay();
	}

	@Override
	protected void initData() {
		// The base setup runs before the zoom below is applied to mBaiduMap.
		super.initData();

		// 设置缩放比
		msu = MapStatusUpdateFactory.zoomTo(8.5f);
		// 设置缩放层级的函数
		mBaiduMap.setMapStatus(msu);

		// Unchecked cast of the extra stored under "intentCityList". If the extra is absent,
		// getSerializableExtra returns null.
		intentCityList = (List<CityMap>) getIntent().getSerializableExtra(
				"intentCityList");
	}

	/**
	 * Acts only while the sheet is showing. It swaps the star icon to the new state and closes the
	 * sheet, which fires the dismiss listener that resets the marker icon.
	 */
	@Override
	protected void processAttention(boolean isAttention) {
		if (null != menuDialog && menuDialog.isShowing()) {
			if (isAttention) {
				collect.setImageResource(R.drawable.icon_xing);
			} else {
				collect.setImageResource(R.drawable.icon_wodeshoucangjia);
			}
			menuDialog.dismiss();
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		// 设置标记点击监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The blue icon marks the selected marker until the sheet is dismissed or no
				// matching city is found. Returning true consumes the click.
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding_blue));
				showBottomDialog(marker);
				return true;
			}
		});
	}

	ImageView collect;
	TextView project_button;
	TextView address;
	TextView telephone;
	TextView projectCityName;
	Dialog menuDialog;
	String clickedCityId;
	String clickedCityName;

	// 底部弹框
	public void showBottomDialog(final Marker marker) {
		View view = View.inflate(this, R.layout.layout_common_dialog_mapinfo_bottom, null);
		if (null == menuDialog) {
			menuDialog = UIManager.getActionSheetMap(this, view);
		}

		if (projectCityName == null) {
			projectCityName = (TextView) menuDialog.findViewById(R.id.projectCityName);
		}

		if (address == null) {
			address = (TextView) menuDialog.findViewById(R.id.address);
		}

		if (telephone == null) {
			telephone = (TextView) menuDialog.findViewById(R.id.telephone);
		}

		if (project_button == null) {
			project_button = (TextView) menuDialog
					.findViewById(R.id.project_button);
		}
		if (collect == null) {
			collect = (ImageView) menuDialog.findViewById(R.id.collect);
		}

		// The tag holds the geocoder's address string, so a city matches only if its name equals
		// that string exactly. The id is reset so an earlier click's id cannot carry over.
		clickedCityName = marker.getExtraInfo().getString("info");
		clickedCityId = "";

		// 先在全部数据中查找当前城市ID
		for (int i = 0; i < mData.size(); i++) {
			// break leaves only this inner loop. A later group that has the same city name
			// overwrites the sheet fields and the id.
			for (int j = 0; j < mData.get(i).getCityList().size(); j++) {
				if (mData.get(i).getCityList().get(j).getCityName()
						.equals(clickedCityName)) {
					clickedCityId = mData.get(i).getCityList().get(j)
							.getCityId();
					projectCityName.setText(mData.get(i).getCityList().get(j)
							.getCityName()
							+ "项目信息");
					address.setText("示例公司地址:" + mData.get(i).getCityList().get(j).getAddress());
					telephone.setText("联系方式:" + mData.get(i).getCityList().get(j).getMobile());
					// Captured as final so the listener below sends the state that held when the
					// sheet was filled.
					final boolean isAttention = mData.get(i).getCityList()
							.get(j).isAttention();
					if (isAttention) {
						collect.setImageResource(R.drawable.icon_xing);
					} else {
						collect.setImageResource(R.drawable.icon_wodeshoucangjia);
					}

					collect.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message msg = Message.obtain();
							if (isAttention) {
								msg.what = 185;
							} else {
								msg.what = 181;
							}
							// Reads the field when the click happens, which is the id of the city
							// shown when the sheet was last filled.
							msg.obj = clickedCityId;
							handler.sendMessage(msg);
						}

					});
					break;
				}
			}
		}
		// Fallback used only when mData gave no id, whether null or "". If neither list matches,
		// the sheet keeps the previous city's texts but is not shown.
		if (StringUtils.isEmpty(clickedCityId)) {
			// 在传入的城市列表中搜索
			for (int j = 0; j < intentCityList.size(); j++) {
				if (intentCityList.get(j).getCityName()
						.equals(clickedCityName)) {
					clickedCityId = intentCityList.get(j).getCityId();
					projectCityName.setText(intentCityList.get(j)
							.getCityName()
							+ "项目信息");
					address.setText("示例公司地址:" + intentCityList.get(j).getAddress());
					telephone.setText("联系方式:" + intentCityList.get(j).getMobile());
					final boolean isAttention = intentCityList.get(j).isAttention();
					if (isAttention) {
						collect.setImageResource(R.drawable.icon_xing);
					} else {
						collect.setImageResource(R.drawable.icon_wodeshoucangjia);
					}
					collect.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message msg = Message.obtain();
							if (isAttention) {
								msg.what = 185;
							} else {
								msg.what = 181;
							}
							msg.obj = clickedCityId;
							handler.sendMessage(msg);
						}

					});
					break;
				}
			}
		}

		// 跳转页面
		project_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Also reads clickedCityId when the click happens. It is non-empty because the
				// sheet only opens after a match.
				map.put("cityId", clickedCityId);
				UIManager.switcher(OverlayCityMap.this,
						CityNewsDetailsStandaredActivity.class, map);
			}
		});

		// Replaced on every call, so only the current marker is reset when the shared dialog
		// closes.
		menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding));
			}
		});
		// 如果能查到记录
		if (!StringUtils.isEmpty(clickedCityId)) {
			menuDialog.show();
			// 查不到显示提示信息
		} else {
			// No dismiss event follows this branch, so the icon is reset here directly.
			Toast.makeText(this, "查询不到结果，请退出并重新进入地图刷新一下数据", Toast.LENGTH_SHORT).show();
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
		}
	}

	// 创建搜索结果覆盖对象
	private void initSearchCityOverlay() {
		// 根据城市名称遍历打点
		for (int i = 0; i < intentCityList.size(); i++) {
			// 创建GeoCoder实例对象
			GeoCoder mSearch = GeoCoder.newInstance();
			// 设置地理编码检索监听者
			mSearch.setOnGetGeoCodeResultListener(this);
			// 发起地理编码检索
			mSearch.geocode(new GeoCodeOption().city(
					intentCityList.get(i).getCityName()).address(
					intentCityList.get(i).getCityName()));
		}
	}

	/**
	 * Called once per lookup, in whatever order results arrive. Each success recenters the map, so
	 * the view ends on the last result to arrive. Each failed city shows its own toast.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 地理编码查询无结果
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		// 创建Marker对象
		Marker marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
				.position(result.getLocation()).zIndex(markerIndex + 5)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));

		// 设置Marker对象的附加信息
		Bundle bundle = new Bundle();
		// showBottomDialog reads this tag to find the city.
		bundle.putString("info", result.getAddress());
		marker.setExtraInfo(bundle);

		// 将地图中心移到该位置
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	/**
	 * isNull is true for a missing or JSON-null "totalNum". For example,
	 * {"totalNum":0,"msg":"none"} shows "none" centred. A missing "list" or "msg" throws
	 * JSONException, which is only printed.
	 */
	@Override
	protected void processSearchResult(JSONObject job) {
		try {
			boolean isTotalNull = job.isNull("totalNum");
			if (!isTotalNull && job.getInt("totalNum") > 0) {
				isCity = true;
				JSONArray jsonArray = job.getJSONArray("list");
				searchCityList = JSON.parseArray(jsonArray.toString(),
						CityMap.class);

				// 清除地图上所有覆盖物
				mBaiduMap.clear();
				// 根据城市名称遍历打点
				for (int i = 0; i < searchCityList.size(); i++) {
					// 创建GeoCoder实例对象
					GeoCoder mSearch = GeoCoder.newInstance();
					// 设置地理编码检索监听者
					mSearch.setOnGetGeoCodeResultListener(this);
					// 发起地理编码检索
					mSearch.geocode(new GeoCodeOption().city(
							searchCityList.get(i).getCityName()).address(
							searchCityList.get(i).getCityName()));
				}

				// Replaced after the lookups start, so taps on the new markers look up their city
				// in the new list.
				intentCityList.clear();
				intentCityList.addAll(searchCityList);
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
