/*
 * A ListView subclass with no behaviour of its own; both constructors pass straight to ListView,
 * so it can be built in code or inflated from XML.
 */
package com.quanotix.slidingexpand.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 行可展开操作区的列表；调用方只用到 ListView 的功能。
 */
public class ActionSlideExpandableListView extends ListView {

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
