/*
 * Shows a city's tender news by category from a fixed list of titles in resources, as a row of
 * radio tabs kept in step with a ViewPager. onCreate must run its steps in order: first the views,
 * then initData stores the titles in the shared static manager and reads cityId. Only then are the
 * pager adapter and the tabs built from those titles. Checking a tab jumps the pager and slides
 * the indicator; selecting a page checks its tab.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanotix.adapter.BoutiqueViewPagerAdapter;
import com.quanotix.ahch.R;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ViewPagerFragmentManager;

/**
 * 同城招标部分
 *
 */
public class CityNewsDetailsStandaredActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRadioGroup;
    private ImageView mImageView;
    private HorizontalScrollView mHorizontalScrollView;
    private float mCurrentCheckedRadioLeft; // 当前被选中的RadioButton距离左侧的距离
    String[] CONTENT;
    /**
     * Tab ids are this base plus the tab's index, so onCheckedChanged gets the index back by
     * subtraction.
     */
    private final int RadioStartId = 0x8bb00;
    private int curPos;
    String cityId;
    private ViewPager vpage;
    private FragmentPagerAdapter adapter;
    /**
     * Static, so one manager and its titles are shared by every instance of this screen; each
     * onCreate sets the titles again.
     */
    private static ViewPagerFragmentManager manager = new ViewPagerFragmentManager();

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map_news_old_standared);
        TitleManager
                .showTitle(this, null, "招采工程", true, 0, R.string.tv_back, 0);
        initView();
        initData();
        initAdapter();
        initRadioGroup();
    }

    private void initRadioGroup() {

        // Reads back the titles initData just stored.
        CONTENT = manager.getCONTENT();
        // 为RadioGroup动态添加RadioButton
        for (int i = 0; i < CONTENT.length; i++) {
            RadioButton rub = (RadioButton) View.inflate(
                    CityNewsDetailsStandaredActivity.this,
                    R.layout.news_radio_button, null);
            // Labels are upper-cased; i stays below the length, so the modulo leaves the index
            // unchanged.
            rub.setText(CONTENT[i % CONTENT.length].toUpperCase() + "");
            rub.setId(RadioStartId + i);
            mRadioGroup.addView(
                    rub,
                    i,
                    new RadioGroup.LayoutParams(getResources().getDimensionPixelSize(
                            R.dimen.rdo_width), RadioGroup.LayoutParams.MATCH_PARENT));
        }

        // The listener is set before the first tab is checked, so checking it runs
        // onCheckedChanged and shows page 0.
        mRadioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
    }

    private void initAdapter() {

        // Needs the titles and cityId from initData, so it runs after it.
        adapter = new BoutiqueViewPagerAdapter(
                getSupportFragmentManager(),
                manager.getCONTENT(), this, cityId);
        vpage.setAdapter(adapter);
        vpage.setOnPageChangeListener(this);
    }

    private void initData() {

        // curPos is still 0 here, so the indicator starts at left 0.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        manager.setCONTENT(getResources().getStringArray( R.array.project_title_type));
        cityId = getIntent().getStringExtra("cityId");
    }

    private void initView() {

        vpage = (ViewPager) findViewById(R.id.news_pager);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mImageView = (ImageView) findViewById(R.id.img1);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
    }

    private float getCurrentCheckedRadioLeft() {

        return getResources().getDimension(R.dimen.rdo_width) * curPos;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    /**
     * Swiping to a page checks its tab; an already-checked tab fires no callback, so the two
     * listeners do not loop.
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

        // Example: checkedId RadioStartId + 1 gives page index 1.
        curPos = checkedId - RadioStartId;
        vpage.setCurrentItem(curPos, false);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                mCurrentCheckedRadioLeft,
                getResources().getDimension(R.dimen.rdo_width) * curPos, 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(false);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        mImageView.startAnimation(animationSet);
        // Saved as the start point of the next slide.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        // Scrolls the tab row so the chosen tab starts rdo2 in from the left edge.
        mHorizontalScrollView.smoothScrollTo(
                (int) mCurrentCheckedRadioLeft
                        - (int) getResources().getDimension(R.dimen.rdo2), 0);
    }
}
