/*
 * Filter panel in a sliding menu: an expandable list whose groups come from screent_debt, with
 * child options from the interest_rate, principal and loan_type arrays. Child clicks update the
 * adapter's selection; OK passes the selected strings to the registered ScreenListener and slides
 * back to the content; clear resets every check. The host must be a SlidingActivity, since
 * onAttach casts it.
 */
package com.quanotix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.quanotix.adapter.ScreenAdapter;
import com.quanotix.ahch.R;
import com.quanotix.slidingmenu.lib.ui.SlidingActivity;

public class ScreenFragment extends Fragment implements View.OnClickListener,
		ExpandableListView.OnChildClickListener {

	/**
	 * Receives the selected filter strings on OK; ScreendateFragment reuses it.
	 */
	public interface ScreenListener {
		public void onScreen(String[] selected);
	}

	private ExpandableListView exlist;
	private ScreenAdapter sdapt;
	private SlidingActivity slidAct;
	private ScreenListener screenLis;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		slidAct = (SlidingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sliding_screen, container, false);
		exlist = (ExpandableListView) v.findViewById(R.id.exlist);
		exlist.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);

		sdapt = new ScreenAdapter(slidAct, R.array.screent_debt, new int[] {R.array.interest_rate, R.array.principal, R.array.loan_type});
		exlist.setAdapter(sdapt);
		exlist.setOnChildClickListener(this);

		v.findViewById(R.id.bn_clear).setOnClickListener(this);
		v.findViewById(R.id.bn_ok).setOnClickListener(this);
		return v;
	}

	/** 获取当前筛选条件 */
	public String[] getScreenCriteria() {
		// sdapt exists only after onCreateView, so this must not be called before the view is
		// built.
		return sdapt.getSelected();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			// The listener is optional, but the menu closes either way.
			if (screenLis != null) {
				screenLis.onScreen(sdapt.getSelected());
			}
			slidAct.getSlidingMenu().showContent();
			break;
		case R.id.bn_clear:
			sdapt.resetChecks();
			sdapt.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int group,
			int child, long id) {
		sdapt.setSelection(group, child);
		sdapt.notifyDataSetChanged();
		// Returning false leaves the click unconsumed, so the list's default handling still runs.
		return false;
	}

	public void setOnScreentListener(ScreenListener lis) {
		screenLis = lis;
	}

}
