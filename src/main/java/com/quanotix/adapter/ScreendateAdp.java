/*
 * Adds no behaviour to ScreenAdapter and passes its group and option array resources straight
 * through.
 */
package com.quanotix.adapter;

import com.quanotix.slidingmenu.lib.ui.SlidingActivity;

/**
 * 投资列表的筛选菜单，与 ScreenAdapter 相同。
 */
public class ScreendateAdp extends ScreenAdapter {

	public ScreendateAdp(SlidingActivity act, int groupArrayRes, int[] childArrayRes) {
		super(act, groupArrayRes, childArrayRes);
	}
}
