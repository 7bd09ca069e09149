/*
 * Binds each followed city's name, remark and address, and wires its two buttons to send the row's
 * MyfocusedCity to the handler. The edit and unfollow work is left to whoever owns that handler.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quanotix.ahch.R;
import com.quanotix.entity.MyfocusedCity;

import java.util.List;

/**
 * 关注城市：城市名、备注、地址；"修改备注" 发 what 184，"取消关注" 发 what 185，obj 为该行的 MyfocusedCity。
 */
public class FocusedCityAdapter extends SimpleListAdapter<MyfocusedCity> {

	private Handler handler;

	public FocusedCityAdapter(Activity act, List<MyfocusedCity> list, Handler handler) {
		super(act, list, R.layout.item_focused_city);
		this.handler = handler;
	}

	@Override
	void bind(View v, final MyfocusedCity item, int position) {
		text(v, R.id.item_title, item.getCity_name());
		text(v, R.id.item_sub1, item.getRemark_name());
		text(v, R.id.item_sub2, item.getAddress());
		// Listeners are set again on each bind, so a recycled row view always reports the item it
		// currently shows.
		v.findViewById(R.id.focused_city_remark_bn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				handler.sendMessage(handler.obtainMessage(184, item));
			}
		});
		v.findViewById(R.id.focused_city_cancel_bn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				handler.sendMessage(handler.obtainMessage(185, item));
			}
		});
	}
}
