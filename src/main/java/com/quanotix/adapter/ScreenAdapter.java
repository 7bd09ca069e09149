/*
 * Drives an expandable filter menu whose group titles and per-group options come from string-array
 * resources, with one check flag per option. setSelection toggles a flag, getChildView shows it as
 * a visible or hidden check mark, getSelected folds the flags into one comma-joined string per
 * group, and resetChecks clears them all. Row views are inflated once and then reused through the
 * view passed in, so every bind resets the title and the check state.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.quanotix.ahch.R;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;

import java.util.Arrays;

/**
 * 筛选菜单：组标题来自 groupArrayRes，第 i 组的选项来自 childArrayRes[i]，每组可勾选多项。
 */
public class ScreenAdapter extends BaseExpandableListAdapter {

	private Activity act;
	private String[] groups;
	/**
	 * Option texts indexed [group][option]; row g is loaded from childArrayRes[g].
	 */
	private String[][] children;
	/**
	 * Same shape as children; every flag starts false and changes only through setSelection or
	 * resetChecks.
	 */
	private boolean[][] checks;

	public ScreenAdapter(SlidingActivity act, int groupArrayRes, int[] childArrayRes) {
		this.act = act;
		groups = act.getResources().getStringArray(groupArrayRes);
		// Sized by childArrayRes, not by the group array, so the group array is expected to have
		// the same length: getChildrenCount indexes children by group position.
		children = new String[childArrayRes.length][];
		checks = new boolean[childArrayRes.length][];
		for (int i = 0; i < childArrayRes.length; i++) {
			children[i] = act.getResources().getStringArray(childArrayRes[i]);
			checks[i] = new boolean[children[i].length];
		}
	}

	/** 切换第 group 组第 child 项的勾选 */
	public void setSelection(int group, int child) {
		// Indexes are not range-checked, so an out-of-range group or child throws
		// ArrayIndexOutOfBoundsException; toggling the same option twice restores it.
		checks[group][child] = !checks[group][child];
	}

	/** 清除全部勾选 */
	public void resetChecks() {
		for (boolean[] c : checks) {
			Arrays.fill(c, false);
		}
	}

	/** 每组一项：该组勾选的选项文字以 "," 连接，未选为 "" */
	public String[] getSelected() {
		String[] sel = new String[checks.length];
		for (int g = 0; g < checks.length; g++) {
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < checks[g].length; c++) {
				if (checks[g][c]) {
					// The comma goes before every checked item but the first: options A, B, C with
					// A and C checked give "A,C", and none checked gives "".
					sb.append(sb.length() > 0 ? "," : "").append(children[g][c]);
				}
			}
			sel[g] = sb.toString();
		}
		return sel;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int group) {
		return children[group].length;
	}

	@Override
	public Object getGroup(int group) {
		return groups[group];
	}

	@Override
	public Object getChild(int group, int child) {
		return children[group][child];
	}

	@Override
	public long getGroupId(int group) {
		return group;
	}

	@Override
	public long getChildId(int group, int child) {
		return child;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions (getGroupId, getChildId), so they cannot stay stable when the
		// arrays change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int group, int child) {
		return true;
	}

	@Override
	public View getGroupView(int group, boolean isExpanded, View v, ViewGroup parent) {
		// A recycled group view is reused as is; only a fresh row is inflated.
		if (v == null) {
			v = act.getLayoutInflater().inflate(R.layout.item_group, parent, false);
		}
		SimpleListAdapter.text(v, R.id.item_title, groups[group]);
		return v;
	}

	@Override
	public View getChildView(int group, int child, boolean isLast, View v, ViewGroup parent) {
		if (v == null) {
			v = act.getLayoutInflater().inflate(R.layout.item_screen_child, parent, false);
		}
		SimpleListAdapter.text(v, R.id.item_title, children[group][child]);
		// Set in both states because a recycled view may come from a checked row; INVISIBLE keeps
		// the mark's space so the text does not shift.
		v.findViewById(R.id.item_check).setVisibility(checks[group][child] ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}
