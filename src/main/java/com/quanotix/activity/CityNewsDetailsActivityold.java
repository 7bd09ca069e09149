/*
 * Shows a city's tender news by category, with one radio tab and one ViewPager page per category,
 * kept in step both ways. Category titles load from a bundled asset and pass through handTitle to
 * the main thread. There the tabs are built, MyPageAdp is set with one fragment per type, and the
 * first tab is checked. Checking a tab jumps the pager to that page and slides the indicator.
 * Swiping the pager checks the matching tab, which runs the same tab logic, and each page fragment
 * gets the city, category name and type code as arguments.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.ahch.R;
import com.quanotix.entity.NewsAds;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.NewsType;
import com.quanotix.fragment.NewsPageMapFragment;
import com.quanotix.manager.TitleManager;
import com.quanotix.view.LoadStatusBox;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CityNewsDetailsActivityold extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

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
    private ViewPager vpage;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map_news_old);
        TitleManager.showTitle(this, null, "招采工程",true,0,R.string.tv_back,0);
        initView();
        initListener();
        initData();
        initRequest();
    }

    private void initRequest(){
        loabox.loading();
        loadNewsTitle();
    }
    
    private void initData(){
        
        requen = Volley.newRequestQueue(this);
        // curPos is still 0 here, so the indicator starts at left 0.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }
    
    private void initListener(){
        loabox.setOnClickListener(this);
    }
    
    private void initView(){
        loabox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
        vpage = (ViewPager) findViewById(R.id.news_pager);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
    }
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.loadStatusBox:
            loadNewsTitle();
            break;

        }
    }

    private float getCurrentCheckedRadioLeft() {

            return getResources().getDimension(R.dimen.rdo_width) * curPos;
    }

    private void loadNewsTitle() {
       
            requestDataWithTest();
    }
    
    private class MyPageAdp extends FragmentPagerAdapter {
        
        /**
         * Number of pages, fixed at the size of newsTypes when the adapter is made.
         */
        private int count;
        public MyPageAdp(int count,FragmentActivity context) {
            super(context.getSupportFragmentManager());
            this.count = count;
        }

        /**
         * Builds each page's arguments: cityId only when the intent has a non-blank one, the
         * category name, and the type code as position plus one, so position 0 gives "1".
         * newsTypes must already be set, and handTitle sets it before making the adapter.
         */
        @Override
        public Fragment getItem(int position) {
            
            Bundle bun = new Bundle();
            Intent intent = getIntent();
            if (intent != null && StringUtils.isNotBlank(intent.getStringExtra("cityId"))) {
                bun.putString("cityId", getIntent().getStringExtra("cityId"));
            }
            bun.putString("categoryName", newsTypes.get(position).getName()+"");
            bun.putString("type", (position+1)+"");
            return NewsPageMapFragment.getNewInstance(bun);
        }

        @Override
        public int getCount() {
            return count;
        }
        
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checking an already-checked tab does not call the listener again, so the
     * pager-to-tab-to-pager cycle stops after one round.
     */
    @Override
    public void onPageSelected(int pos) {
        ((RadioButton) mRadioGroup.getChildAt(pos)).setChecked(true);
    }
    /**
     * 变化ChangerdRadioGroup
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: checkedId RadioStartId + 3 gives page index 3.
        curPos = checkedId - RadioStartId;
        // false jumps to the page without the paging animation.
        vpage.setCurrentItem(curPos,false);
        AnimationSet animationSet = new AnimationSet(true);
        // Slides the indicator from the old tab's left edge to the new one in 100 ms and keeps it
        // there afterwards.
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, getResources().getDimension(R.dimen.rdo_width) * curPos, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(false);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        mImageView.startAnimation(animationSet);
        // Saved as the start point of the next slide.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        // Scrolls the tab row so the chosen tab starts rdo2 in from the left edge.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
        
    }

    /**
     * Reads a whole asset as one string, joining lines with no separator; any error gives an empty
     * string.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    getResources().getAssets().open(fileName));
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
    
    /**
     * Builds a reply in the form handTitle expects; an empty or malformed asset is sent as
     * DataHandler.FAIL.
     */
    private void requestDataWithTest() {
        Message msg = Message.obtain();
        msg.what = 200;
        String json = getFromAssets("testjson.txt");
        Log.v("json", json);
        try {
            msg.obj = new JSONObject(json);
        } catch (JSONException e1) {
            e1.printStackTrace();
            msg.what = DataHandler.FAIL;
        }
        // Delivered later on the main thread, after the current call returns.
        handTitle.sendMessage(msg);
    }
    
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
                        RadioButton rub = (RadioButton) View.inflate(CityNewsDetailsActivityold.this,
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
                    // Made after the tabs, so the page count and the tab count both come from
                    // newsTypes.
                    MyPageAdp pageAdp = new MyPageAdp(newsTypes.size(), CityNewsDetailsActivityold.this);
                    vpage.setAdapter(pageAdp);

                    // Both listeners are set before the first tab is checked, so checking it
                    // selects page 0 and places the indicator.
                    mRadioGroup.setOnCheckedChangeListener(CityNewsDetailsActivityold.this);
                    vpage.setOnPageChangeListener(CityNewsDetailsActivityold.this);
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
    protected void onDestroy() {
        super.onDestroy();
        // The queue's threads end with the screen.
        requen.stop();
    }
}
