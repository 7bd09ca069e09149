/*
 * Binds each audit-stage loan to a row with its title, a count line built from the approved and
 * total item counts, and an image loaded directly from its small image address.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.quanotix.ahch.R;
import com.quanotix.entity.AuditBid;
import com.quanotix.manager.ImageManager;

import java.util.LinkedList;

/**
 * 审核中的借款：标题、图片（已是完整地址）和已通过/全部审核资料数。
 */
public class AuditBidAdapter extends SimpleListAdapter<AuditBid> {

	public AuditBidAdapter(Activity act, LinkedList<AuditBid> list) {
		super(act, list, R.layout.item_image_text);
	}

	@Override
	void bind(View v, AuditBid item, int position) {
		text(v, R.id.item_title, item.getTitle());
		// audit_bid_count receives the approved count first and then the total, in that order.
		text(v, R.id.item_sub1, act.getString(R.string.audit_bid_count,
				item.getUser_item_count_true(), item.getProduct_item_count()));
		ImageManager.getInstance().displayImage(item.getSmall_image_filename(),
				(ImageView) v.findViewById(R.id.item_iv), ImageManager.getNewsHeadOptions());
	}
}
