/*
 * Shows server-supplied provinces and cities as markers on a Baidu map and lets the user open a
 * city's info sheet and toggle an attention flag for it. The province list arrives through
 * MapNetWork into mData. Each province name is geocoded, and onGetGeoCodeResult places a marker
 * labelled with that province's city count. Tapping a province, or a successful text search, sets
 * isCity, clears the map and geocodes city names instead, so later results get plain markers.
 * Tapping a city marker fills the bottom sheet from mData or searchCityList, and star taps go
 * through the handler to an attention request whose response refetches mData.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quanotix.ahch.R;
import com.quanotix.engine.MapNetWork;
import com.quanotix.entity.CityMap;
import com.quanotix.entity.ProvinceMap;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.BitmapViewUtils;
import com.quanotix.view.CustomDialog;
import com.quanotix.view.SearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own geocode listener: every GeoCoder created here reports to onGetGeoCodeResult,
 * which reads isCity when the result arrives, not when the request was made, to pick the marker
 * style.
 */
public class OldOverlayMap extends BaseActivity implements OnGetGeoCoderResultListener{

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * A new TextView is created for each province result and rendered to a bitmap; the field only
     * holds the latest one.
     */
    TextView viewMarker;
    View textMarkerView;
    MapStatusUpdate msu;
    CustomDialog mCustomDialog;
    /**
     * Built on the first city tap and reused after that; its child views are looked up once into
     * projectCityName and the other view fields.
     */
    Dialog menuDialog;
    TextView project_list_tv;
    SearchEditText top_search_edit;
    TextView projectCityName; TextView address; TextView telephone;TextView project_button;ImageView collect;
    /**
     * Cities from the last text search, replaced as a whole by queryCityListen; showBottomDialog
     * reads it only when a city name is not found in mData.
     */
    List<CityMap> searchCityList;
    /**
     * Provinces with their city lists; cleared and refilled by both list responses and by handler
     * message 200, and handed to the province list dialog builder.
     */
    private List<ProvinceMap> mData;
    /**
     * isCity is set to true by a province tap or a successful search, and nothing on this screen
     * sets it back. The field markerIndex is never changed here, so every marker gets zIndex 5.
     */
    int markerIndex=0;boolean isCity;String clickedProvinceName;String clickedCityName;String clickedCityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        TitleManager.showMapTitle(this, null, "", false, TitleManager.INVESTSEARCH, R.string.tv_back, 0);
        initView();
        initListener();
        initData(); 
        initRequest();
    }
    /**
     * Loads the province list; queryCityListListen fills mData and starts geocoding each province.
     */
    private void initRequest() {
      MapNetWork.setQueryCityListRequest(OldOverlayMap.this, queryCityListListen);
    }

    /**
     * Starts zoomed out at level 5, and a province tap later zooms to 7; both lists start empty
     * until a response fills them.
     */
    private void initData(){
        msu = MapStatusUpdateFactory.zoomTo(5);
        mBaiduMap.setMapStatus(msu);
        mData = new ArrayList<ProvinceMap>();
        searchCityList= new ArrayList<CityMap>();
        top_search_edit.setHint("请输入城市名");
    }
    private void initListener() {
        // Two-mode tap handler: in province mode a tap switches to city mode, clears every marker
        // and geocodes the tapped province's cities; in city mode it turns the marker blue and
        // opens the info sheet. Every path returns true, so the map does no default handling of
        // the tap.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if(isCity == false){
                    isCity=true;
                    mBaiduMap.clear();
                    msu = MapStatusUpdateFactory.zoomTo(7);
                    mBaiduMap.setMapStatus(msu);
                    // The extra info holds the address the geocoder returned, stored in
                    // onGetGeoCodeResult, and is compared to province names by exact equality;
                    // when nothing matches, the map has already been cleared and the tap is still
                    // consumed.
                    clickedProvinceName= marker.getExtraInfo().getString("info");
                    for(int i=0;i<mData.size();i++){
                        if(mData.get(i).getProvinceName().equals(clickedProvinceName)){
                            searchCity(i);
                            return true;
                        }
                    }
                        return true;
                }else{
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_blue));
                    showBottomDialog(marker);
                    return true;
                }
            }
        });
        project_list_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list dialog opens only once province data has arrived, and a fresh dialog is
                // built on each tap.
                if(mData.size()>0){
                  getCustomDialog();
                  mCustomDialog.show();
                }
            }
        });
        top_search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts on key release only, so one Enter press sends at most one search request.
                if(keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    if(StringUtils.isEmpty(top_search_edit.getText().toString())){
                        Toast.makeText(OldOverlayMap.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    }else{
                        MapNetWork.setQueryCityRequest(OldOverlayMap.this,top_search_edit.getText().toString(),queryCityListen);
                    }
                    //隐藏键盘
                  InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                  // The keyboard is hidden whether or not a search was sent.
                  if(imm.isActive()){
                      imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                  }

                }
                // Returning false lets the edit text still handle the key itself.
                return false;
            }
        });
    }
    /**
     * Starts one geocode per city of the province at the given index, for example three GeoCoder
     * requests for a province with three cities; results arrive later in onGetGeoCodeResult and
     * become plain markers because isCity was set before this call.
     */
    public void searchCity(int province){
        ProvinceMap pro = mData.get(province);
        for(int i=0;i<pro.getCityList().size();i++){
            GeoCoder mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
            // The city name serves as both the search scope and the address.
            mSearch.geocode(new GeoCodeOption().city(pro.getCityList().get(i).getCityName()).address(pro.getCityList().get(i).getCityName()));
        }

    }
    private void initView() {
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap=mMapView.getMap();
        project_list_tv=(TextView) findViewById(R.id.project_list);
        top_search_edit=(SearchEditText) findViewById(R.id.top_search_edit);
    }
    /**
     * Fills the shared bottom sheet for a tapped city marker: the name is looked up first across
     * every province in mData and then in searchCityList, the labels and star icon are set, and
     * the star is wired to post 185 or 181 with the city id to handler.
     */
    public void showBottomDialog(final Marker marker) {
        // A view is inflated on every call, but only the first call's view becomes the dialog
        // content, when menuDialog is created; later calls find the fields in that existing
        // dialog.
        View view = View.inflate(OldOverlayMap.this,R.layout.layout_common_dialog_mapinfo_bottom, null);
        if (menuDialog == null) {
            menuDialog = UIManager.getActionSheetMap(OldOverlayMap.this,view);
        }
        if(projectCityName==null){
          projectCityName=(TextView)menuDialog.findViewById(R.id.projectCityName);
        }
        if(address==null){
          address=(TextView)menuDialog.findViewById(R.id.address);
        }
        if(telephone==null){
          telephone=(TextView)menuDialog.findViewById(R.id.telephone);
        }
        if(project_button==null){
          project_button=(TextView)menuDialog.findViewById(R.id.project_button);
        }
        if(collect==null){
          collect=(ImageView)menuDialog.findViewById(R.id.collect);
        }
        clickedCityName= marker.getExtraInfo().getString("info");
        // Reset so the emptiness checks below show whether this call found a match.
        clickedCityId="";
        for(int i=0;i<mData.size();i++){
            for(int j=0;j<mData.get(i).getCityList().size();j++){
                if(mData.get(i).getCityList().get(j).getCityName().equals(clickedCityName)){
                    clickedCityId=mData.get(i).getCityList().get(j).getCityId();
                    projectCityName.setText(mData.get(i).getCityList().get(j).getCityName()+"项目信息");
                    address.setText("示例公司地址:"+mData.get(i).getCityList().get(j).getAddress());
                    telephone.setText("联系方式:"+mData.get(i).getCityList().get(j).getMobile());
                    // Captured as final for the click listener, so the code sent reflects the flag
                    // at the time the sheet was filled, not any later change.
                    final boolean isAttention = mData.get(i).getCityList().get(j).isAttention();
                    if(isAttention){
                        collect.setImageResource(R.drawable.icon_xing);
                    }else{
                        collect.setImageResource(R.drawable.icon_wodeshoucangjia);
                    }
                    collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = Message.obtain();
                            if(isAttention){
                                msg.what = 185;//用来判断是什么点击事件的
                            }else{
                                msg.what = 181;//用来判断是什么点击事件的
                            }
                            // The listener reads the field clickedCityId when tapped, so it sends
                            // the id set by the most recent showBottomDialog call.
                            msg.obj =clickedCityId;
                            handler.sendMessage(msg);
                        }
                    });
                    // break leaves only the inner loop; the outer loop keeps scanning, and a city
                    // of the same name in a later province would overwrite the labels and
                    // listener.
                    break;
                }
            }
        }
        // Search results are a fallback, consulted only when no province city matched.
        if(StringUtils.isEmpty(clickedCityId)){
            for(int i=0;i<searchCityList.size();i++){
                if(searchCityList.get(i).getCityName().equals(clickedCityName)){
                    clickedCityId=searchCityList.get(i).getCityId();
                    projectCityName.setText(searchCityList.get(i).getCityName()+"项目信息");
                    address.setText("示例公司地址:"+searchCityList.get(i).getAddress());
                    telephone.setText("联系方式:"+searchCityList.get(i).getMobile());
                    final boolean isAttention = searchCityList.get(i).isAttention();
                    if(isAttention){
                        collect.setImageResource(R.drawable.icon_xing);
                    }else{
                        collect.setImageResource(R.drawable.icon_wodeshoucangjia);
                    }
                    collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = Message.obtain();
                            if(isAttention){
                                msg.what = 185;//用来判断是什么点击事件的
                            }else{
                                msg.what = 181;//用来判断是什么点击事件的
                            }
                            msg.obj =clickedCityId;
                            handler.sendMessage(msg);
                        }
                    });
                    break;
                }
            }
        }

        // Opens the city detail screen, passing the id under the key cityId.
        project_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("cityId",clickedCityId);
                UIManager.switcher(OldOverlayMap.this,CityNewsDetailsActivity.class,map);
            }
        });
        // Dismissal restores the normal icon the marker tap turned blue; the listener is replaced
        // on each call so it refers to the latest marker.
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
            }
        });
        // If neither list had the city, a toast asks the user to re-enter the map, the dialog
        // is not shown and the marker gets its normal icon back.
        if(StringUtils.isEmpty(clickedCityId)){
            Toast.makeText(this, "查询不到结果，请退出并重新进入地图刷新一下数据", Toast.LENGTH_SHORT).show();
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
        }else{
            menuDialog.show();
        }

    }

    /**
     * 添加覆盖物
     */
    private void initSearchOverlay() {
      // One geocode per province, using the province name as both city and address; while isCity
      // is false each result becomes a numbered marker.
      for(int j=0;j<mData.size();j++){
          GeoCoder mSearch = GeoCoder.newInstance();
          mSearch.setOnGetGeoCodeResultListener(this);
          mSearch.geocode(new GeoCodeOption().city(mData.get(j).getProvinceName()).address(mData.get(j).getProvinceName()));
      }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A failed or empty geocode shows a toast and adds no marker, so several failing names
        // give several toasts.
        if (result ==null || result.error !=SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        Marker marker = null;
        // Province mode draws the province's city count in white over the marker background and
        // turns the view into a bitmap; for example a province with 4 cities gets a marker reading
        // 4, and an address that matches no province leaves the text empty.
        if(isCity==false){
            viewMarker= new TextView(this);
            viewMarker.setGravity(Gravity.CENTER);
            String provinceName = result.getAddress();
            for(int i =0; i < mData.size();i++){
                if(mData.get(i).getProvinceName().equals(provinceName)){
                    viewMarker.setText(mData.get(i).getCityList().size()+"");
                    break;
                }
            }
            viewMarker.setTextColor(Color.WHITE);
            viewMarker.setBackgroundResource(R.drawable.icon_gcoding);
            Bitmap bitMap = BitmapViewUtils.getViewBitmap(viewMarker);
            marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .zIndex(markerIndex+5).icon(BitmapDescriptorFactory.fromBitmap(bitMap)));
        }else{
            marker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .zIndex(markerIndex+5).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
        }
        // The returned address, not the requested name, is stored under info; both tap paths look
        // it up by this key.
        Bundle bundle = new Bundle();
        bundle.putString("info", result.getAddress());
        marker.setExtraInfo(bundle);
        // Every result recentres the map, so whichever result arrives last decides the final view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
        
    }

    /**
     * 点击消除Marker;
     * @param view
     */
    public void clearOverlay(View view){
        // Has the signature of a layout onClick handler; it removes every overlay but leaves
        // mData, searchCityList and isCity unchanged.
        mBaiduMap.clear();
    }
    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mMapView.onDestroy();
        super.onDestroy();
    }
    /**
     * Used after an attention change: it replaces mData with the fresh list but adds no markers,
     * so the map stays as it is while later sheets and dialogs read updated flags.
     */
    private Response.Listener<JSONObject> refreshCityListListen = new Response.Listener<JSONObject>() {
        public void onResponse(JSONObject arg0) {
            L.v(arg0.toString());
            // Only error code -1 leads to parsing; any other code leaves mData unchanged.
            if (JSONManager.getError(arg0) == -1){
                try {
                    int totalNum=arg0.getInt("totalNum");
                    // Cleared before the count check, so a totalNum of 0 leaves mData empty.
                    mData.clear();
                    if(totalNum>0){
                        mData.addAll(JSON.parseArray(arg0.getJSONArray("list").toString(), ProvinceMap.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Response to the initial list request: code -1 replaces mData and geocodes every province, -2
     * shows the expired-login dialog, and any other code shows the server's msg centred.
     */
    private Response.Listener<JSONObject> queryCityListListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject arg0) {
            L.v(arg0.toString());
            Toast toast = null;
            try {
                // The toast is prepared from msg before the code is checked and is shown only on
                // the failure branches.
                toast = Toast.makeText(OldOverlayMap.this, arg0.getString("msg"), Toast.LENGTH_SHORT);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (JSONManager.getError(arg0) == -1){
                try {
                    int totalNum=arg0.getInt("totalNum");
                    mData.clear();
                    if(totalNum>0){
                        mData.addAll(JSON.parseArray(arg0.getJSONArray("list").toString(), ProvinceMap.class));
                        initSearchOverlay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (JSONManager.getError(arg0) == -2) {
                UIManager.getLoginDialog(OldOverlayMap.this, R.string.please_login_expired);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    };
    /**
     * Search response: a positive totalNum switches to city mode, replaces searchCityList, clears
     * the map and geocodes each found city. Code -2 is not handled separately here and falls
     * through to the message toast.
     */
    private Response.Listener<JSONObject> queryCityListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject arg0) {
            L.v(arg0.toString());
            Toast toast = null;
            try {
                toast = Toast.makeText(OldOverlayMap.this, arg0.getString("msg"), Toast.LENGTH_SHORT);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (JSONManager.getError(arg0) == -1){
                try {
                    // isNull is checked first because getInt throws for a missing or null field; a
                    // count of 0 shows the server message instead.
                    if (!arg0.isNull("totalNum")&&arg0.getInt("totalNum")>0) {
                        isCity=true;
                          searchCityList = JSON.parseArray(arg0.getJSONArray("list").toString(), CityMap.class);
                          mBaiduMap.clear();
                          for(int i=0;i<searchCityList.size();i++){
                              GeoCoder mSearch = GeoCoder.newInstance();
                              mSearch.setOnGetGeoCodeResultListener(OldOverlayMap.this);
                              mSearch.geocode(new GeoCodeOption().city(searchCityList.get(i).getCityName()).address(searchCityList.get(i).getCityName()));
                          }
                    }else{
                          toast.setGravity(Gravity.CENTER, 0, 0);
                          toast.show();
                    }
                   
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    };
    /**
     * Result of a star toggle: on code -1 the server message is always shown, whichever dialog is
     * open is closed, and the list is fetched again into mData.
     */
    private Response.Listener<JSONObject> setAttentionListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject arg0) {
            L.v(arg0.toString());
            Toast toast = null;
            try {
                toast = Toast.makeText(OldOverlayMap.this, arg0.getString("msg"), Toast.LENGTH_SHORT);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            if (JSONManager.getError(arg0) == -1){
                try {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The body's error field is read again as an int, and the dialog steps below
                    // also require it to be -1.
                    int error=arg0.getInt("error");
                    boolean isAttention=arg0.getBoolean("isAttention");
                    if (error==-1&&mCustomDialog!=null&&mCustomDialog.isShowing()) {
                        mCustomDialog.dismiss();
                    }
                    if(error==-1&&menuDialog!=null&&menuDialog.isShowing()){
                        // The icon follows the server's isAttention just before the sheet is
                        // dismissed.
                        if(isAttention){
                            collect.setImageResource(R.drawable.icon_xing);
                        }else{
                            collect.setImageResource(R.drawable.icon_wodeshoucangjia);
                        }
                        menuDialog.dismiss();
                    } 
                    // The refetch keeps the attention flags in mData current for the next time the
                    // sheet or the list dialog opens.
                    MapNetWork.setQueryCityListRequest(OldOverlayMap.this, refreshCityListListen);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (JSONManager.getError(arg0) == -2) {
                UIManager.getLoginDialog(OldOverlayMap.this, R.string.please_login_expired);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    };
    /**
     * Created while the activity is constructed, so it uses that thread's looper; it serves both
     * the sheet's star taps and the list dialog that receives it through its builder.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Code 200 carries a JSONObject list; mData is cleared and refilled and province
                // geocoding starts again, as in queryCityListListen.
                if(msg.what == 200){
                    JSONObject job = (JSONObject) msg.obj;
                    int totalNum=job.getInt("totalNum");
                    mData.clear();
                    if(totalNum>0){
                        mData.addAll(JSON.parseArray(job.getJSONArray("list").toString(), ProvinceMap.class));
                        initSearchOverlay();
                    }
                }else if(msg.what == 181 || msg.what == 185){
                  String cityIdAttention=(String)msg.obj;
                  String OPT= String.valueOf(msg.what);
                  MapNetWork.setAttentionRequest(OldOverlayMap.this, OPT,cityIdAttention,setAttentionListen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Builds a new dialog over the current mData and the handler on each call, replacing the
     * previous instance. Its show and dismiss listeners switch the title bar between the list
     * title with a right button and the normal map title with a back button.
     */
    public CustomDialog getCustomDialog() {
        CustomDialog.Builder mCustomDialogBuilder = new CustomDialog.Builder(OldOverlayMap.this);
        mCustomDialogBuilder.setData(mData);
        mCustomDialogBuilder.setHandler(handler);
        if (mCustomDialog != null) {
            mCustomDialog = null;
        }
        mCustomDialog = mCustomDialogBuilder.create();
        mCustomDialog.setCanceledOnTouchOutside(true);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                TitleManager.showMapTitle(OldOverlayMap.this, null, "", false, TitleManager.INVESTSEARCH, R.string.tv_back, 0);
            }
        });
        mCustomDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                TitleManager.showMapTitle(OldOverlayMap.this, null, "项目城市列表", true, TitleManager.INVESTSEARCH, 0, R.string.tv_right);
            }
        });
        return mCustomDialog;
    }
    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the calling screen receives it.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }
}
