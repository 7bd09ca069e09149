/*
 * Common base for the app's activities. Each instance is added to BaseApplication's activitys list
 * on create and removed on destroy. onCreate then calls the findViews, init and setListener hooks,
 * in that order, for subclasses to override. Because the hooks run inside onCreate, a subclass
 * that needs views in them must set its layout before calling super.onCreate. Helpers cover list
 * styling, tab text colour and HTML image paths.
 */
package com.quanotix.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //当前activity加入列表中
        ( (BaseApplication) getApplication()).activitys.add(this);
        
        findViews();
        init();
        setListener();
        // 锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getApplication()).activitys.remove(this);
    }

    protected void findViews() {
    }

    protected void init() {

    }

    protected void setListener() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        
    }

    @Override
    protected void onRestart() {
    	
        BaseApplication context = BaseApplication.getInstance();

        // 获取是否锁定
        context.isLockScreen();
        super.onRestart();
    }


    /**
     * pulltorefreshlistview设置分隔条
     * 
     * @param pv
     * @return
     */
    public ListView getListView(PullToRefreshListView pv){
        // Gives the list inside the pull-to-refresh view a 1-pixel divider, a black cache hint and
        // the app's item selector, then returns that inner list.
        ListView mlv = pv.getRefreshableView();
        mlv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mlv.setDividerHeight(1);
        mlv.setCacheColorHint(Color.rgb(0, 0, 0));
        mlv.setSelector(R.drawable.selector_lv_item);
        return mlv;
    }

    /**
     * 改变导航选项的TextView颜色
     * 
     * @param tvList TextView列表
     * @param index 选中的item的下标
     */
    public void changeNavText(ArrayList<TextView> tvList, int index) {
        // Every tab is first set to dark grey (51,51,51) and only the one at index turns red
        // (227,79,79); an index outside the list leaves all of them grey.
        int len = tvList.size();
        for (int i = 0; i < len; i++) {
            TextView tv = tvList.get(i);
            tv.setTextColor(Color.rgb(51, 51, 51));
            if (i == index) {
                tv.setTextColor(Color.rgb(227, 79, 79));
            }
        }
    }
    
    
    public String replaceImgSrc(String content, String replaceHttp) {
        // A null content is returned as null.
        if (content != null) {
            Pattern pattern = Pattern.compile(
                    "<img[^<>]*?\\ssrc=['\"]?(.*?)['\"]?\\s.*?>",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(content);
            // The matcher scans the original text, and each src without "http" is prefixed inside
            // its own tag; e.g. with prefix "P/", <img src="a.png" /> becomes <img src="P/a.png"
            // />. String.replace rewrites identical tags all at once.
            while (matcher.find()) {
                if (matcher.group(1).indexOf("http") < 0) {
                    // 取出src中的值，只在这个img标签里加前缀
                    content = content.replace(matcher.group(), matcher.group().replace(
                            matcher.group(1), replaceHttp + matcher.group(1)));
                }
            }
            return content;
        }
        return content;
    }
}
