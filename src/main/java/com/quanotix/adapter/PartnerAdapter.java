/*
 * Fills the image-and-text row for each partner from its pa_-prefixed fields. The image path goes
 * straight to ImageManager with the news-head display options, so it must already be a full
 * address.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.quanotix.ahch.R;
import com.quanotix.entity.Partner;
import com.quanotix.manager.ImageManager;

import java.util.LinkedList;

/**
 * 合作伙伴：名称、简介和图片（已是完整地址）。
 */
public class PartnerAdapter extends SimpleListAdapter<Partner> {

	public PartnerAdapter(Activity act, LinkedList<Partner> list) {
		super(act, list, R.layout.item_image_text);
	}

	@Override
	void bind(View v, Partner item, int position) {
		text(v, R.id.item_title, item.getPa_name());
		text(v, R.id.item_sub1, item.getPa_description());
		// The ImageView is looked up on every bind because rows are recycled and must drop the
		// previous partner's image.
		ImageManager.getInstance().displayImage(item.getPa_image_filename(),
				(ImageView) v.findViewById(R.id.item_iv), ImageManager.getNewsHeadOptions());
	}
}
