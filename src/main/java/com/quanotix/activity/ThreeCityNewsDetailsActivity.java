package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quanotix.adapter.BoutiqueViewPagerAdapter;
import com.quanotix.ahch.R;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ViewPagerFragmentManager;
import com.quanotix.pagerindicator.TabPageIndicator;

/**
 * Shows a tabbed ViewPager titled 招采工程 whose tab titles come from the project_title_type array and
 * whose city comes from the launching intent's "cityId" extra; both go to
 * BoutiqueViewPagerAdapter, and a TabPageIndicator is bound to the pager. onCreate must call
 * initView, initData and initAdapter in that order, since the adapter needs the titles and the
 * city id and the pager must exist before it receives the adapter.
 */
public class ThreeCityNewsDetailsActivity extends BaseActivity{

    /**
     * Static, so one instance is shared by every launch of this activity; initData overwrites its
     * titles on each create.
     */
    private static ViewPagerFragmentManager manager = new ViewPagerFragmentManager();
    private FragmentPagerAdapter adapter;
    private ViewPager pager;
    String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.three_map_news);
        TitleManager.showTitle(this, null,"招采工程", true, 0, R.string.tv_back, 0);
        initView();
        initData();
        initAdapter();
    }

    private void initData() {
        manager.setCONTENT(getResources().getStringArray(R.array.project_title_type));
        cityId = getIntent().getStringExtra("cityId");
    }
    
    private void initAdapter(){
    	adapter = new BoutiqueViewPagerAdapter(this.getSupportFragmentManager(),manager.getCONTENT(),this,cityId);
        pager.setAdapter(adapter);
        // The indicator is bound only after the pager has its adapter, so it reads the tabs from
        // it.
        setIndicator();
    }
    
	private void initView() {
		pager = (ViewPager) findViewById(R.id.pager);
	}
    
    private void setIndicator(){
        TabPageIndicator indicator = (TabPageIndicator)ThreeCityNewsDetailsActivity.this.findViewById(R.id.tab_indicator);
        indicator.setViewPager(pager);
    }
}
