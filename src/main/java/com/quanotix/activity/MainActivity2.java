/*
 * Hosts six tab fragments in one container and a sliding user-centre menu behind the content,
 * switching fragments as the bottom radio group changes. initView builds the fragment array, takes
 * back any fragment the fragment manager still holds under the tags "0" to "5", and then
 * initSlidingMenu sets up the menu. onCreate then clicks the news tab, which drives
 * onCheckedChanged. onCheckedChanged sets the title bar, maps the checked id to an index in cur,
 * hides the fragment at last and adds or shows the one at cur, then stores cur in last. Back opens
 * an exit sheet instead of closing the screen.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.fragment.BorrowFragment;
import com.quanotix.fragment.CenterHallFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.MapFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.TransferFragment;
import com.quanotix.manager.DeviceManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;
import com.quanotix.update.UpdateMgr;

import org.apache.commons.lang3.StringUtils;

public class MainActivity2 extends SlidingActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	static String cityId;
	private CenterHallFragment menu;
	private Dialog menuDialog;
	private ImageView top_left_icon;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private RadioGroup bottomRg;//RadioGroup 底部RadioButton
	private Fragment[] mFragments;
	/**
	 * Index into mFragments of the tab now shown; last is the tab shown before it, and stays -1
	 * until the first tab change so that nothing is hidden then.
	 */
	private int cur = 0;
	private int last = -1;
	private SlidingMenu sm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		
		// This title stays only until the first tab selection, which replaces it in
		// onCheckedChanged.
		TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER },
				R.string.app_name, true, 0, 0, 0);
		initView();
		
		UpdateMgr.checkUpdateAuto(this);// asynchronous check application version update.
		Intent intent = getIntent();
		// The news tab is clicked whether or not a cityId extra is present; performClick checks it
		// in the group, which calls onCheckedChanged and shows fragment index 4.
		if(intent != null && StringUtils.isNotBlank(intent.getStringExtra("cityId"))){
			RadioButton radio= (RadioButton)this.findViewById(R.id.main_tab_news);
			radio.performClick();
		}else{
			RadioButton radio= (RadioButton)this.findViewById(R.id.main_tab_news);
			radio.performClick();
		}
		
		
	}
	
	/**
	 * init ui.
	 */
	void initView(){
		
		top_left_icon = (ImageView) findViewById(R.id.top_left_icon);
		top_left_icon.setOnClickListener(this);
		
		fragmentManager = getSupportFragmentManager();
		// Array indexes match the cur values set in onCheckedChanged and the string tags given
		// when a fragment is added, e.g. the news fragment is index 4 and tag "4".
		mFragments = new Fragment[6];
		mFragments[0] = new HomeFragment();
		mFragments[1] = new InvestFragment();
		mFragments[2] = new BorrowFragment();
		mFragments[3] = new TransferFragment();
		mFragments[4] = new NewsFragment();
		mFragments[5] = new MapFragment();
		
		/* mFragments[] must setRetainInstance(true); a recreated activity takes back the ones it kept */
		for(int i = 0 ; i < 6 ; ++i){
			Fragment kept = fragmentManager.findFragmentByTag(Integer.toString(i));
			if (kept != null) {
				mFragments[i] = kept;
			}
			mFragments[i].setRetainInstance(true);
		}
		bottomRg = (RadioGroup) findViewById(R.id.main_tab_group);
		bottomRg.setOnCheckedChangeListener(this);
		
		initSlidingMenu();
	}
	
	@Override
	protected void init() {
		
	}
	
	/**
	 * init slidingmenu ui.
	 */
	void initSlidingMenu(){
		// init SlidingMenu.
		setBehindContentView(R.layout.layout_user_center);
		sm = getSlidingMenu();
		sm.setMode(0);
		//offset 
		sm.setBehindOffsetRes(DeviceManager.getScreenWidth(this) * 1 / 8);
		//fade degree
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(1);
		sm.setShadowWidth(20);
		//scroller scale.
		sm.setBehindScrollScale(0.0f);
		/* init fragement*/
		menu = (CenterHallFragment) fragmentManager.findFragmentById(R.id.fragement_menu);
	}
	
	
	private void setSlinding(){
		// Closes the menu with toggle when it is open, otherwise opens it.
		if(sm.isMenuShowing()){
			 toggle();
		}else{
			showMenu();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_icon:
			setSlinding();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; only the OK button on this sheet ends the
		// app, by calling BaseApplication.exit(1).
		View view = View.inflate(this, R.layout.layout_actionsheet_exit, null);
		menuDialog = UIManager.getActionSheet(this, view);
		menuDialog.show();
		
		Button exit_ok_bt = (Button)menuDialog.getWindow().findViewById(R.id.exit_ok_bt);
		exit_ok_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseApplication)getApplication()).exit(1);
			}
		});
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Mapping from checked id to index: home 0, invest 1, borrow 2, transfer 3, news 4, map 5.
		// An id matching no case leaves cur unchanged.
		switch (checkedId) {
		case R.id.main_tab_home:
			TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER,
					TitleManager.HOME }, R.string.tab_home, true, TitleManager.TRANSFERSEARCH, 0, 0);
			cur = 0;
			break;
		case R.id.main_tab_transfer:
			TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER,
					TitleManager.Screen }, R.string.tab_transfer, false, TitleManager.TRANSFERSEARCH, 0,
					0);
			cur = 3;
			break;
		case R.id.main_tab_map:
			TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER,
					TitleManager.NOFILTRATE }, R.string.tab_map, true, 0, 0, 0);
			cur = 5;
			break;
		case R.id.main_tab_news:
			TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER,
					TitleManager.NOFILTRATE }, R.string.tab_news, true, 0, 0, 0);
			cur = 4;
			break;
		case R.id.main_tab_borrow:
			TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER,
					TitleManager.NOFILTRATE }, R.string.tab_borrow, true, 0, 0, 0);
			cur = 2;
			break;
		case R.id.main_tab_invest:
			TitleManager.showTitle(this, new int[] { TitleManager.USER_CENTER,
					TitleManager.FILTRATE }, R.string.tab_invest, false, TitleManager.INVESTSEARCH,
					0, 0);
			cur = 1;
			break;
		}
		
		/*
		 * 处理homeFagment页面的刷新图组件显示与隐藏与清除动画效果
		 */
		View refresh = findViewById(R.id.top_right_icon3);
		// The refresh icon is only touched while the home fragment's isManually is set. Leaving
		// home clears its animation and hides it, and returning to home shows it again.
		if(((HomeFragment)mFragments[0]).isManually){
			if(cur != 0){
				refresh.clearAnimation();
				refresh.setVisibility(View.GONE);
			}else{
				refresh.setVisibility(View.VISIBLE);
			}
		}
		
		fragmentTransaction = fragmentManager.beginTransaction();
		// If no fragment is tagged with cur yet, the fragment is added to R.id.fragment1 under
		// that tag. For example, on first choosing invest after news, cur is 1, tag "1" is absent,
		// fragment 4 is hidden and fragment 1 is added.
		if (fragmentManager.findFragmentByTag(Integer.toString(cur)) == null) {
			if(last >= 0){
				fragmentTransaction.hide(mFragments[last]);
			}
			fragmentTransaction.add(R.id.fragment1, mFragments[cur],
					Integer.toString(cur));
		} else {
			// Reached when the fragment already exists: after an earlier tab, or in a recreated
			// activity, where last is still -1.
			if(last >= 0){
				fragmentTransaction.hide(mFragments[last]);
			}
			fragmentTransaction.show(mFragments[cur]);
		}
		fragmentTransaction.commit();
		// Stored so that the next tab change hides this fragment.
		last = cur;

		if (sm != null) {
			// The menu mode follows the tab: 2 for invest and transfer, 0 for every other tab.
			if (cur == 1 || cur == 3) {
				sm.setMode(2);
			} else {
				sm.setMode(0);
			}
		}
	}
	
	
}
