/*
 * Shows a city's tender news by category, as a scrollable row of radio tabs over a pull-to-refresh
 * list. Category titles come from a bundled asset and pass through handTitle to the main thread.
 * There they become tabs whose ids start at RadioStartId, and checking a tab moves the indicator,
 * records the category and starts a list refresh. Each refresh sends a paged Volley request, and
 * handNews merges the reply into the adapter, keeping page and hasMore between calls. Tapping an
 * item opens its detail screen with the category and city carried over.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.NewsAdapter;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsAds;
import com.quanotix.entity.NewsDetail;
import com.quanotix.entity.NewsType;
import com.quanotix.manager.L;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.view.LoadStatusBox;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城招标部分
 *
 */
public class CityNewsDetailsActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Volley queue made in initData, used by every list request and stopped in onDestroy.
     */
    private RequestQueue requen;
    private RadioGroup mRadioGroup;
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private float mCurrentCheckedRadioLeft; // 当前被选中的RadioButton距离左侧的距离
    private LoadStatusBox loabox;
    private List<NewsType> newsTypes;
    /**
     * Tab ids are this base plus the tab's index, so onCheckedChanged gets the index back by
     * subtraction.
     */
    private final int RadioStartId = 0x8bb00;
    private int curPos;
    private ArrayList<NewsAds> newsAds;
    private PullToRefreshListView pullView;
    private NewsAdapter newsAdp;
    /**
     * Category code sent to the server and to the detail screen: the tab index plus one, as text.
     */
    String type;
    String categoryName;
    /**
     * Next page to ask for; set to 1 on pull-down and advanced by processData only when a page
     * brings items.
     */
    private int page;
    /**
     * True for a pull-down, so handNews clears the old items before adding the reply.
     */
    private boolean refresh;
    /**
     * Whether more pages remain; handNews sets it true on a refresh and processData clears it once
     * the adapter holds totleNum items.
     */
    private boolean hasMore;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map_news);
        TitleManager.showTitle(this, null, "招采工程", true, 0, R.string.tv_back, 0);
        // Views must be found before the listener and data setup use them.
        initView();
        initListener();
        initData();
        initRequest();
    }

    private void initRequest() {
        // Shows the loading state and loads the tab titles; a tap on the status box retries.
        loabox.loading();
        loadNewsTitle();
    }

    private void initData() {

        requen = Volley.newRequestQueue(this);
        // curPos is still 0 here, so the indicator starts at left 0.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }

    private void initListener() {
        loabox.setOnClickListener(this);
    }

    private void initView() {
        loabox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        pullView = (PullToRefreshListView) findViewById(R.id.pullView);
        ListView lv = ListViewUtils.getListView(pullView, false, this);
        // Loading by pull-up or scrolling stays off until processData gets a non-empty page and
        // turns scroll loading on.
        pullView.setPullLoadEnabled(false);
        pullView.setScrollLoadEnabled(false);
        lv.setOnItemClickListener(this);

        // The adapter starts empty; handNews fills it.
        newsAdp = new NewsAdapter(this, new ArrayList<NewsDetail>());
        lv.setAdapter(newsAdp);
        pullView.setOnRefreshListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.loadStatusBox:
            loadNewsTitle();
            break;
        }
    }

    private float getCurrentCheckedRadioLeft() {

        // Left edge of the tab at curPos; for example tab 2 starts two tab widths from the left.
        return getResources().getDimension(R.dimen.rdo_width) * curPos;
    }

    private void loadNewsTitle() {

        requestDataWithTest();
    }

    /**
     * 变化ChangerdRadioGroup
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: checkedId RadioStartId + 2 gives curPos 2 and type "3".
        curPos = checkedId - RadioStartId;
        type = String.valueOf(curPos + 1);
        RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        categoryName = rb.getText().toString();
        // Slides the indicator from the old tab's left edge to the new one in 100 ms and keeps it
        // there afterwards, since the view itself is not moved.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                getResources().getDimension(R.dimen.rdo_width) * curPos, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(false);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        mImageView.startAnimation(animationSet);
        // Saved as the start point of the next slide.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        // Scrolls the tab row so the chosen tab starts rdo2 in from the left edge.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft
                - (int) getResources().getDimension(R.dimen.rdo2), 0);
        // 清空数据走正式
        pullView.doPullRefreshing(true,0);

    }

    /**
     * Reads a whole asset as one string, joining lines with no separator; any error gives an empty
     * string.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets()
                    .open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    private void requestDataWithTest() {
        // Builds a reply in the form handTitle expects: what 200 and the parsed JSON object.
        Message msg = Message.obtain();
        msg.what = 200;
        // An empty or malformed asset is sent as a failure, which the handler shows on the status
        // box.
        String json = getFromAssets("testjson.txt");
        Log.v("json", json);
        try {
            msg.obj = new JSONObject(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
            msg.what = DataHandler.FAIL;
        }
        // Delivered later on the handler's thread, so title handling runs after the current call
        // returns.
        handTitle.sendMessage(msg);
    }

    /**
     * Created with the activity on the main thread, so its messages run where the views may be
     * changed.
     */
    private Handler handTitle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                try {
                    JSONObject jsonObj = (JSONObject) msg.obj;

                    // Parses the "types" array into NewsType objects; a missing key throws
                    // JSONException and the box shows failure.
                    newsTypes = JSON.parseArray(jsonObj.getJSONArray("types").toString(),
                            NewsType.class);
                    // 为RadioGroup动态添加RadioButton
                    for (int i = 0; i < newsTypes.size(); i++) {
                        RadioButton rub = (RadioButton) View.inflate(CityNewsDetailsActivity.this,
                                R.layout.news_radio_button, null);
                        rub.setText(newsTypes.get(i).getName() + "");
                        // Ids RadioStartId + i tie each tab to its index.
                        rub.setId(RadioStartId + i);
                        mRadioGroup.addView(
                                rub,
                                i,
                                new RadioGroup.LayoutParams(getResources().getDimensionPixelSize(
                                        R.dimen.rdo_width), RadioGroup.LayoutParams.MATCH_PARENT));
                    }

                    newsAds = new ArrayList<NewsAds>();

                    // The listener is set before the first tab is checked, so checking it runs
                    // onCheckedChanged and loads the first category.
                    mRadioGroup.setOnCheckedChangeListener(CityNewsDetailsActivity.this);
                    ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);

                    loabox.success();
                } catch (JSONException e) {
                    
                    e.printStackTrace();
                    loabox.failed();
                }
            } else {
                loabox.failed();
            }
        };
    };

    @Override
    public void onItemClick(AdapterView<?> par, View view, int position, long id) {
        Intent it = new Intent(CityNewsDetailsActivity.this, ProjectNewsDetailActivity.class);
        // Extras go as text: item id, category code, the city from this screen's intent, tab name
        // and read count.
        it.putExtra("id", newsAdp.getData().get(position).getId() + "");
        it.putExtra("type", type);
        it.putExtra("cityId", getIntent().getStringExtra("cityId"));
        it.putExtra("name", categoryName);
        it.putExtra("read_times", newsAdp.getData().get(position).getRead_count() + "");
        startActivity(it);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // A pull-down restarts at page 1 and replaces the list.
        refresh = true;
        page = 1;
        requestNewsData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // A pull-up keeps page as processData left it, so the next page is fetched and appended.
        refresh = false;
        requestNewsData();
    }

    private void requestNewsData() {

        // Sends the list request for the current category, page and city; the reply reaches
        // handNews.
        Map<String, String> paraNews = DataHandler.getNewParameters("186");
        paraNews.put("type", type);
        paraNews.put("currPage", String.valueOf(page));
        paraNews.put("cityId", getIntent().getStringExtra("cityId"));
        DataHandler.sendListRequest(requen, paraNews, this, handNews);
    }

    private Handler handNews = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                if (refresh) {

                    // Cleared only when the reply arrives, so old items stay visible while the
                    // request runs.
                    newsAdp.clear();
                    hasMore = true;
                }
                try {

                    processData((JSONObject) msg.obj);
                    newsAdp.notifyDataSetChanged();
                    pullView.setLastUpdatedLabel(Utils.getDate("MM-dd HH:mm", new Date()));
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
            // Runs for every reply, failures included, so both pull states end and the footer
            // reflects hasMore.
            pullView.onPullDownRefreshComplete();
            pullView.onPullUpRefreshComplete();
            pullView.setHasMoreData(hasMore);
        }

    };

    private void processData(JSONObject s) throws JSONException {
        L.v(s.toString());
        int total = s.getInt("totleNum");
        JSONArray ary = s.getJSONArray("list");
        List<NewsDetail> lews = new ArrayList<NewsDetail>();
        if (ary.length() > 0) {
            for (int i = 0; i < ary.length(); i++) {
                JSONObject jo = ary.getJSONObject(i);
                NewsDetail naid = JSON.parseObject(jo.toString(), NewsDetail.class);
                // The start time comes from the nested start_show_time object's time field, set
                // apart from the fastjson mapping.
                naid.setMillTime(jo.getJSONObject("start_show_time").getLong("time"));
                lews.add(naid);
            }
            // page moves on only when items came back, so an empty reply asks for the same page
            // again next time.
            page++;
            if (!pullView.isScrollLoadEnabled()) {
                pullView.setScrollLoadEnabled(true);
            }
        }
        newsAdp.addAll(lews);
        // Example: totleNum 25 with ten items a page gives counts 10, 20 and 25, and hasMore turns
        // false on the third page.
        if (total <= newsAdp.getCount()) {
            hasMore = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue's threads end with the screen.
        requen.stop();
    }
}
