/*
 * A single-line EditText whose keyboard action key is set to search, given a default hint only
 * when the layout sets none.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * 搜索输入框：单行，输入法回车键为“搜索”（回车作为按键事件交给 OnKeyListener）。
 */
public class SearchEditText extends EditText {

	public SearchEditText(Context context) {
		this(context, null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// A hint from XML is applied by the super constructor, so it is kept.
		if (getHint() == null) {
			setHint("搜索");
		}
	}
}
