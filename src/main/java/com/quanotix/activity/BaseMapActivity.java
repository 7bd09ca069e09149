/*
 * Base map screen for project cities on a Baidu MapView. On create it loads the province list
 * through MapNetWork, and it lets the user search cities from the title's search box. A dialog
 * lists the loaded data so that a city can be followed or unfollowed. Listeners store results in
 * mData and call initOverLay, processSearchResult and processAttention, which do nothing here and
 * are left to subclasses. The dialog is given handler, and messages with what 181 or 185 become
 * attention requests. A successful attention request closes the dialog, calls processAttention and
 * reloads mData.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.quanotix.ahch.R;
import com.quanotix.engine.MapNetWork;
import com.quanotix.entity.CityMap;
import com.quanotix.entity.ProvinceMap;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CustomDialog;
import com.quanotix.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseMapActivity extends BaseActivity {
    // 地图当前页面的对象
    MapView mMapView;
    // 地图控制器
    BaiduMap mBaiduMap;
    
    // 覆盖物列表
    List<ProvinceMap> mData;
    List<CityMap> searchCityList;
    List<CityMap> intentCityList;
    
    /**
     * Rebuilt by every getCustomDialog call; setAttentionListen dismisses it if it is showing.
     */
    CustomDialog mCustomDialog;
    TextView project_list_tv;
    SearchEditText top_search_edit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before listeners are attached and before initData sets the search
        // hint. initData creates mData before initRequest starts a request whose listener fills
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        TitleManager.showMapTitle(this, null,"" , false,TitleManager.INVESTSEARCH,R.string.tv_back,0
                );
        
        initView();
        initListener();
        initData();
        initRequest();
    }
    
    protected void initRequest() {
        // Initial load of the city list; queryCityListListen fills mData and draws the overlays.
        MapNetWork.setQueryCityListRequest(this,queryCityListListen);
    }
    
    protected void initData() {
        mData = new ArrayList<ProvinceMap>();
        searchCityList = new ArrayList<CityMap>();
        intentCityList = new ArrayList<CityMap>();
        
        top_search_edit.setHint("请输入城市名");
    }
    
    protected void initListener() {
        project_list_tv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog opens only once mData holds data, so clicks before the first
                // successful load do nothing.
                if(mData != null && mData.size() > 0){
                    getCustomDialog();
                    mCustomDialog.show();
                }
            }
        });
        
        top_search_edit.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-up of Enter, so one press sends one search, and an empty
                // box shows a toast instead. The keyboard is hidden either way, and returning
                // false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //点击搜索按钮
                    if(StringUtils.isEmpty(top_search_edit.getText().toString())){
                        Toast.makeText(BaseMapActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    }else{
                        MapNetWork.setQueryCityRequest(BaseMapActivity.this,top_search_edit.getText().toString() , queryCityListen);
                    }
                    
                    //写隐藏输入法
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }
    
    private Response.Listener<JSONObject> queryCityListen = new Response.Listener<JSONObject>() {
        public void onResponse(JSONObject jobject) {
            L.v(jobject.toString());
            try {
                // The toast is built before the error check, so every response must carry msg, or
                // a JSONException is printed and nothing else happens. On success the whole
                // response goes to processSearchResult.
                Toast toast = Toast.makeText(BaseMapActivity.this, jobject.getString("msg"), Toast.LENGTH_SHORT);
                if(JSONManager.getError(jobject) == -1){
                    processSearchResult(jobject);
                }else {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    
    protected void processSearchResult(JSONObject jobject) {
    }
    /**
     * 查询城市列表(项目分布刷新)
     */
    Response.Listener<JSONObject> refreshCityListListen = new Response.Listener<JSONObject>() {
        public void onResponse(JSONObject jobject) {
            L.v(jobject.toString());
            if(JSONManager.getError(jobject) == -1){
                try {
                    int totalNum = jobject.getInt("totalNum");
                    // Cleared before the count check, so a totalNum of 0 leaves mData empty;
                    // unlike queryCityListListen, this listener never calls initOverLay.
                    mData.clear();
                    if(totalNum > 0){
                        mData.addAll(JSON.parseArray(jobject.getJSONArray("list").toString(),ProvinceMap.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    
    Response.Listener<JSONObject> queryCityListListen = new Response.Listener<JSONObject>() {
        public void onResponse(JSONObject jobject) {
            L.v(jobject.toString());
            try {
                if(JSONManager.getError(jobject) == -1){
                    // Replaces mData and redraws overlays only when totalNum is above 0; with 0
                    // the list is emptied but initOverLay is not called.
                    int totalNum = jobject.getInt("totalNum");
                    mData.clear();
                    if(totalNum > 0){
						mData.addAll(JSON.parseArray(jobject.getJSONArray("list").toString(),ProvinceMap.class));
						initOverLay();
                    }
                }else if (JSONManager.getError(jobject) == -2) {
                    UIManager.getLoginDialog(BaseMapActivity.this, R.string.please_login_expired);
                }else{
                    Toast toast = Toast.makeText(BaseMapActivity.this, jobject.getString("msg"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    
    public void initOverLay() {
    }
    
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            try {
                // Only what 181 and 185 are handled, and the code itself becomes the OPT string;
                // e.g. 185 is sent as "185". msg.obj must be the city id as a String.
                if(msg.what == 181 || msg.what == 185){
                    String cityIdAttention = (String)msg.obj;
                    String OPT = String.valueOf(msg.what);
                    MapNetWork.setAttentionRequest(BaseMapActivity.this, OPT, cityIdAttention, setAttentionListen);
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
        };
    };
    
    /**
     * 设置关注，取关的返回数据
     */
    Response.Listener<JSONObject> setAttentionListen = new Response.Listener<JSONObject>() {
        public void onResponse(JSONObject jobject) {
            L.v(jobject.toString());
            try {
                Toast toast = Toast.makeText(BaseMapActivity.this, jobject.getString("msg"), Toast.LENGTH_SHORT);
                if (JSONManager.getError(jobject) == -1) {
                    try {
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Stays false when the key is absent or null.
                        boolean isAttention = false;
                        if(!jobject.isNull("isAttention")){
                            isAttention = jobject.getBoolean("isAttention");
                        }
                        if(mCustomDialog != null && mCustomDialog.isShowing()){
                            // The dialog closes before processAttention runs; mData is then
                            // reloaded, and getCustomDialog uses it the next time the dialog
                            // opens.
                            mCustomDialog.dismiss();
                        }
                        processAttention(isAttention);
                        
                        //刷新项目分布数据列表
                        MapNetWork.setQueryCityListRequest(BaseMapActivity.this, refreshCityListListen);
                        
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if (JSONManager.getError(jobject) == -2) {
                    UIManager.getLoginDialog(BaseMapActivity.this, R.string.please_login_expired);
                }else{
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    
    protected void processAttention(boolean isAttention) {
    }

    protected void initView(){
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        
        project_list_tv = (TextView) findViewById(R.id.project_list);
        top_search_edit = (SearchEditText) findViewById(R.id.top_search_edit);
    }
    
    /**
     * Has the public void(View) form Android needs for android:onClick handlers; clears every
     * overlay from the map.
     */
    public void clearOverlay(View view) {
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
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        super.onDestroy();
    }
    
    public CustomDialog getCustomDialog() {
        // Each call builds a fresh dialog from the current mData and handler, so it lists the
        // latest data. While the dialog shows, the title switches to the city list title with a
        // right button, and dismissing it restores the search title.
        CustomDialog.Builder mCustomDialogBuilder = new CustomDialog.Builder(this);
        mCustomDialogBuilder.setData(mData);
        mCustomDialogBuilder.setHandler(handler);
        if (mCustomDialog != null) {
            mCustomDialog = null;
        }
        mCustomDialog = mCustomDialogBuilder.create();
        mCustomDialog.setCanceledOnTouchOutside(true);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                TitleManager.showMapTitle(BaseMapActivity.this, null,"" , false,TitleManager.INVESTSEARCH,R.string.tv_back,0);
            }
        });
        
        mCustomDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            
            @Override
            public void onShow(DialogInterface dialog) {
                TitleManager.showMapTitle(BaseMapActivity.this, null,"项目城市列表" , true,TitleManager.INVESTSEARCH,0,R.string.tv_right);
            }
        });
        
        return mCustomDialog;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so it reaches the caller.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        finish();
    }
}
