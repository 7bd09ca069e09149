/*
 * Shows the current user's borrowings still under audit as a paged pull-to-refresh list, loaded
 * over Volley with request code "90". initData builds one parameter map holding the user id and
 * currPage, then sends page 1. onRefresh and onLoadMore change page and currPage in that same map
 * and send through the same queue and listeners. successLisen clears the list only for page 1 and
 * appends each parsed item to listAudit, which the adapter shares. An empty page steps page back
 * by one and turns pull-to-load off until the next refresh.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.AuditBidAdapter;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AuditBid;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.XListView;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 审核中的借款列表
 * 
 */
public class AuditBidActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView mListView;
    /**
     * 1-based page number, kept in step with the map's currPage value; onRefresh resets it,
     * onLoadMore raises it and an empty response lowers it again.
     */
    private int page = 1;
    /**
     * Backing list handed to mAdapter, so additions show once notifyDataSetChanged is called.
     */
    private LinkedList<AuditBid> listAudit;
    private AuditBidAdapter mAdapter;

    protected static final int REFRESH_LIST = 0;
    private static final int SERVICE_ERR = 1;

    private RequestQueue requen;
    /**
     * Request parameters reused by every request; currPage is rewritten in place before each
     * request is built.
     */
    private Map<String, String> AuditMap;
    private String DOMAIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_bid);
        TitleManager.showTitle(this, null, R.string.audit_bid_title, true, 0,
                R.string.tv_back, 0);
        // initView must run first, because initData can send a request whose listener uses
        // mListView.
        initView();
        initData();
    }

    void initView() {
        mListView = (XListView) findViewById(R.id.lv_audit_bid);
        mListView.setOnItemClickListener(this);
        mListView.setPullLoadEnable(true);// 显示加载的底部条
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);// 开启下啦刷新
    }

    void initData() {
        DOMAIN = DataHandler.DOMAIN;
        listAudit = new LinkedList<AuditBid>();
        mAdapter = new AuditBidAdapter(this, listAudit);
        requen = Volley.newRequestQueue(this);
        // Requires a logged-in user, since the current user's id is read straight from the
        // application.
        AuditMap = DataHandler.getNewParameters("90");
        AuditMap.put("id", ((BaseApplication) getApplication()).getCurrentUser()
                .getId());

        AuditMap.put("currPage", page + "");
        // Offline, only a toast is shown and no request is queued.
        if (!(DataHandler.isNetworkConnected(this))) {
            ToastManager.show(this, "无法连接到网络");
        } else {
            // A null request body makes Volley's JsonObjectRequest use GET, with every parameter
            // in the URL built by getBuildUrl.
            JsonObjectRequest request = new JsonObjectRequest(
                    DataHandler.getBuildUrl(AuditMap), null, successLisen,
                    errListen);
            requen.add(request);
        }
    }

    /**
     * Created on the main thread, so runnables posted to it run there; handleMessage does nothing
     * for either code, and the class uses it only through postDelayed.
     */
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_LIST:

                break;
            case SERVICE_ERR:
                break;
            }
        };
    };
    /**
     * Dispatches on the response's error field: -1 carries data, -2 means the login has expired
     * and shows the login dialog, and any other value shows the server's msg.
     */
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
        public void onResponse(JSONObject response) {
            L.v("审核中的借款---90" + response.toString());
            try {
                if (response.getInt("error") == -1) {
                    // Page 1 replaces the rows and later pages append, so after a refresh the old
                    // rows stay visible until this response arrives.
                    if (page == 1) {
                        listAudit.clear();
                    }
                    int totalNum = response.getInt("totalNum");
                    JSONArray jary = response.getJSONArray("page");
                    if (jary.length() > 0) {
                        for (int i = 0; i < jary.length(); i++) {
                            JSONObject obj = jary.getJSONObject(i);
                            // fastjson fills the item from the whole object. Id, title, both
                            // counts and the image name are then set again from the org.json copy,
                            // with Utils.getImageUrl turning the image name into a full URL.
                            AuditBid audit = JSON.parseObject(jary
                                    .getJSONObject(i).toString(),
                                    AuditBid.class);
                            String id = obj.getString("id");
                            String title = obj.getString("title");
                            String small_image_filename = obj
                                    .getString("small_image_filename");
                            String product_item_count = obj
                                    .getString("product_item_count");
                            String user_item_count_true = obj
                                    .getString("user_item_count_true");
                            audit.setTitle(title);
                            audit.setId(id);
                            audit.setProduct_item_count(product_item_count);
                            audit.setSmall_image_filename(Utils.getImageUrl(small_image_filename));
                            audit.setUser_item_count_true(user_item_count_true);
                            audit.setTotalNum(totalNum);
                            listAudit.add(audit);
                        }
                        // The adapter is set with the first page; later pages only notify it, so the
                        // list keeps its scroll position.
                        if (mListView.getAdapter() == null) {
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        errListen.onErrorResponse(new VolleyError("0数据"));
                        ToastManager.show(AuditBidActivity.this, "暂无内容");
                        // Steps back so the next load asks for the same page again; e.g. if page 3
                        // comes back empty, page becomes 2 and the next onLoadMore requests 3
                        // again. Pull-to-load stays off until onRefresh turns it back on.
                        page = page - 1;
                        mListView.setPullLoadEnable(false);
                    }

                } else if (response.getInt("error") == -2) {
                    UIManager.getLoginDialog(AuditBidActivity.this,
                            R.string.please_login_expired);
                } else {
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    ToastManager.show(AuditBidActivity.this,
                            response.getString("msg"));
                }
            } catch (Exception e) {
                // A missing key or wrong type stops processing here and is only printed; items
                // already added stay in listAudit.
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener errListen = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
            L.d("activityHHH", "error: " + error.getMessage());
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked position is one more than the index in listAudit, so position 1 opens the
        // first item; the detail screen gets its id as borrowId and page_type 1.
        String id = listAudit.get(arg2 - 1).getId();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("borrowId", id + "");
        map.put("page_type", 1);
        UIManager.switcher(this, InvestDetailsActivity.class, map);
    }

    @Override
    public void onRefresh() {
        // Resets paging and sends page 1 at once; the indicators stop one second later through
        // refreshXlistView, whether or not the response has come.
        page = 1;
        AuditMap.put("currPage", page + "");
        JsonObjectRequest request = new JsonObjectRequest(
                DataHandler.getBuildUrl(AuditMap), null, successLisen,
                errListen);
        requen.add(request);

        refreshXlistView();
        mAdapter.notifyDataSetChanged();
        // Re-enables the load-more footer that an empty page may have switched off.
        mListView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore() {
        // Page and currPage change now, but the request is built one second later and reads
        // currPage from AuditMap at that moment.
        page++;
        AuditMap.put("currPage", page + "");

        hd.postDelayed(new Runnable() {
            @Override
            public void run() {
                JsonObjectRequest request = new JsonObjectRequest(
                        DataHandler.getBuildUrl(AuditMap), null, successLisen,
                        errListen);
                requen.add(request);
                mAdapter.notifyDataSetChanged();
                // 刷新完成后
                mListView.stopLoadMore();
            }
        }, 1000);
    }

    /**
     * 延迟结束加载/刷新状态，并更新刷新时间
     */
    private void refreshXlistView() {
        hd.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
                mListView.stopRefresh();

                mListView.setRefreshTime("最近更新于："
                        + new Date().toLocaleString());
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue's threads end with the screen.
        requen.stop();
    }
}
