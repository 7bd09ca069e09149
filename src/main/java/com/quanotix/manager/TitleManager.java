/*
 * Sets up a shared top bar inside an activity or a fragment view: a title, two search boxes, left
 * and right buttons with labels, and a set of right-side icons. Each method looks up views by
 * fixed ids, so the current layout must contain those ids or findViewById returns null and the
 * calls fail. Most methods only make views visible and never hide them again, so the bar ends up
 * as the layout default plus whatever each call turned on. showMapTitle is the exception and
 * resets everything first.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.ahch.R;
import com.quanotix.view.SearchEditText;

/**
 * 标题显示管理类
 *
 */
public class TitleManager {
	//title 点击事件
	public static final int USER_CENTER = 0x01;//用户中心
	public static final int FILTRATE = 0x02;//筛选
	public static final int NOFILTRATE = 0x03;//不要筛选
	/**
	 * INVESTSEARCH and TRANSFERSEARCH also serve as the what argument of showTitle and
	 * showMapTitle, where they choose which search box replaces the title.
	 */
	public static final int INVESTSEARCH = 0x04;//投资标的模糊搜搜
	public static final int TRANSFERSEARCH = 0x05;//转让标模糊搜搜
	public static final int MESSAGE = 0x06;//消息提醒点击
	public static final int Screen = 0x07;//筛选框切换
	public static final int HOME = 0x08;//回到首页
	/**
	 * 显示标题并设置过滤器
	 * 
	 * @param from
	 *            所在的活动
	 * @param filters
	 *            过滤器列表
	 * @param title
	 *            字符串或者字符串资源id
	 * @param isShow
	 *            是否显示标题
	 * @param what
	 *            不显示标题时要显示的搜索框
	 * @param left
	 *            左边按钮
	 * @param right
	 *            右边按钮
	 */
	@SuppressWarnings("deprecation")
	public static void showTitle(final Activity from, int[] filters,
								 Object title, boolean isShow,int what,int left, int right) {
		TextView tv_title = (TextView)from.findViewById(R.id.top_title_tv);//标题
		SearchEditText top_search_edit = (SearchEditText)from.findViewById(R.id.top_search_edit);//投资模糊搜索
		SearchEditText top_transfer_search_edit  = (SearchEditText)from.findViewById(R.id.top_transfer_search_edit);//转让标模糊搜索
		// With isShow set, both search boxes are hidden and the title is shown. A non-positive
		// resource id, or a title that is neither Integer nor String, leaves the title view as it
		// was.
		if (isShow) {
			top_search_edit.setVisibility(View.GONE);
			top_transfer_search_edit.setVisibility(View.GONE);
			if (title instanceof Integer) {
				int titleRes = (Integer) title;
				if (titleRes > 0) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(titleRes);
				}
			} else {
				if (title instanceof String) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText((String) title);
				}
			}
		}else {
			// Without isShow, only the two search codes change anything; any other what leaves the
			// title and the search boxes untouched.
			if (what == INVESTSEARCH) {
				top_search_edit.setVisibility(View.VISIBLE);
				top_transfer_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}else if(what == TRANSFERSEARCH){
				top_transfer_search_edit.setVisibility(View.VISIBLE);
				top_search_edit.setVisibility(View.GONE);
				tv_title.setVisibility(View.GONE);
			}
		}
		if (left > 0) {
			LinearLayout ll = (LinearLayout) from
					.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
			// The left button always closes the activity, whatever label it carries.
			ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					from.finish();
				}
			});
			TextView tv = (TextView) from.findViewById(R.id.top_left_tv);
			tv.setText(left);
		}
		// The right button only gets a label here; the caller must attach any click handler.
		if (right > 0) {
			LinearLayout ll = (LinearLayout) from
					.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) from.findViewById(R.id.top_right_tv);
			tv.setText(right);
		}
		if (filters != null) {
			// Filters apply in array order and several touch the same icons, so a later code
			// overrides an earlier one; for example {FILTRATE, NOFILTRATE} leaves all three right
			// icons hidden.
			for (int filter : filters) {
				switch (filter) {
				case FILTRATE:
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				case NOFILTRATE:
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;

				// HOME hides the same three icons as NOFILTRATE.
				case HOME://回到首页
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				case Screen:
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				// USER_CENTER shows the left icon and hides only the third right icon, leaving the
				// other two as earlier filters set them.
				case USER_CENTER:
					ImageView icon = (ImageView) from
							.findViewById(R.id.top_left_icon);
					icon.setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				case MESSAGE:
					// Reuses the icon variable declared in the USER_CENTER case, because all cases
					// share one switch scope.
					icon = (ImageView) from
							.findViewById(R.id.top_right_icon);
					icon.setImageResource(R.drawable.menu_collection_02);
					icon.setVisibility(View.VISIBLE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					break;
				// Code 9 has no named constant, and it is the only code that also hides the left
				// icon.
				case 9:// 隐藏所有图标
					from.findViewById(R.id.top_right_icon).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon2).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_right_icon3).setVisibility(
							View.GONE);
					from.findViewById(R.id.top_left_icon).setVisibility(
							View.GONE);
					break;
				default:
					break;
				}
			}
		}

	}
	/**
	 * 显示标题并设置过滤器
	 * 
	 * @param activity
	 *            所在的活动
	 * @param filters
	 *            过滤器列表
	 * @param titleRes
	 *            标题资源id
	 */
	public static void showTitle(Activity activity, int[] filters,
			int titleRes) {
		// Shows titleRes as the title and hides both search boxes.
		showTitle(activity, filters, titleRes, true, 0, 0, 0);
	}
	
	public static void showTitle(final Activity act,Object title, boolean showEdit) {

		TextView tv_title = (TextView) act.findViewById(R.id.top_title_tv);
		// This variant uses the back and edit ids instead of the top_left views. It always wires
		// back to finish the activity and never hides the edit view.
		if (title instanceof Integer) {
			final int titleRes = (Integer) title;
			if (titleRes > 0) {
				tv_title.setText(titleRes);
			}
		} else {
			if (title instanceof String) {
				tv_title.setText((String) title);
			}
		}
		act.findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				act.finish();
			}
		});
		if (showEdit) {
			act.findViewById(R.id.edit).setVisibility(View.VISIBLE);
		}
	}

	public static void showSlidFragTitle(View view, int titleRes,
			boolean showLeftICON, boolean showRightICON, int left, int right) {

		// Either flag, or a positive label id, shows the matching button. No click handler is
		// attached here, so the fragment supplies the actions.
		if (showLeftICON) {
			LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
		}
		if (showRightICON) {
			LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
		}
		if (left > 0) {
			LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.top_left_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) view.findViewById(R.id.top_left_tv);
			tv.setText(left);
		}
		if (right > 0) {
			LinearLayout ll = (LinearLayout) view
					.findViewById(R.id.top_right_ll);
			ll.setVisibility(View.VISIBLE);
			TextView tv = (TextView) view.findViewById(R.id.top_right_tv);
			tv.setText(right);
		}

	}

	/**
	 * 显示标题
	 * 
	 * @param act
	 * @param title
	 */
	public static void setTitle(Activity act, Object title) {

		TextView tv_title = (TextView) act.findViewById(R.id.top_title_tv);
		// Only shows and sets the title and never hides it, so a non-positive id or another type
		// leaves the view unchanged.
		if (title instanceof Integer) {
			int titleRes = (Integer) title;
			if (titleRes > 0) {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(titleRes);
			} 
		} else {
			if (title instanceof String) {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText((String) title);
			}
		}

	}
	
	/**
	 * 显示地图信息，有默认返回结束地图键
	 */
	@SuppressWarnings("deprecation")
	public static void showMapTitle(final Activity from, int[] filters,
			Object title, boolean isShow,int what,int left, int right) {
		TextView tv_title = (TextView)from.findViewById(R.id.top_title_tv);//标题
		SearchEditText top_search_edit = (SearchEditText)from.findViewById(R.id.top_search_edit);//模糊搜索
		ImageView left_icon = (ImageView)from.findViewById(R.id.top_left_icon);//用户中心按钮
		LinearLayout llLeft = (LinearLayout)from.findViewById(R.id.top_left_ll);
		llLeft.setVisibility(View.VISIBLE);
		LinearLayout llRight = (LinearLayout)from.findViewById(R.id.top_right_ll);
		// Starts from a bar with everything hidden, so nothing left over from an earlier call or
		// from the layout shows through.
		tv_title.setVisibility(View.GONE);
		top_search_edit.setVisibility(View.GONE);
		left_icon.setVisibility(View.GONE);
		llRight.setVisibility(View.GONE);
		llLeft.setVisibility(View.GONE);
		
		if (isShow) {
			top_search_edit.setVisibility(View.GONE);
			if (title instanceof Integer) {
				int titleRes = (Integer) title;
				if (titleRes > 0) {
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(titleRes);
				}
			} else if (title instanceof String) {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText((String) title);
			}
		} else if (what == INVESTSEARCH) {
				top_search_edit.setVisibility(View.VISIBLE);
				tv_title.setVisibility(View.GONE);
			}
		// Unlike showTitle, a zero label hides the button, so each call fully decides both sides.
		if (left > 0) {
			llLeft.setVisibility(View.VISIBLE);
			llLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					from.finish();
				}
			});
			TextView tv = (TextView) from.findViewById(R.id.top_left_tv);
			tv.setText(left);
		}else {
			llLeft.setVisibility(View.GONE);
		}
		if (right > 0) {
			llRight.setVisibility(View.VISIBLE);
			TextView tv = (TextView) from.findViewById(R.id.top_right_tv);
			tv.setText(right);
		}else {
			llRight.setVisibility(View.GONE);
		}
	}
}
