/*
 * Builds a confirm dialog from a custom layout. Builder collects a message, an optional title, and
 * text plus listener for up to two buttons, then create inflates layout_common_dialog into a
 * CusAlert with the chosen theme and wires each button. A button whose text was never set is
 * hidden; pressing a shown one dismisses the dialog first and then calls its listener, if any,
 * with BUTTON_POSITIVE or BUTTON_NEGATIVE. show is create followed by Dialog.show.
 */
package com.quanotix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotix.ahch.R;

public class CusAlert extends Dialog {
	public CusAlert(Context context) {
		super(context);
	}

	protected CusAlert(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CusAlert(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveText; // 正选项文字
		private String negativeText; // 反选项文字
		private int theme;

		android.content.DialogInterface.OnClickListener positive;
		android.content.DialogInterface.OnClickListener negative;

		public Builder(Context context) {
			// Falls back to the dialog_float_base style when no theme is given.
			this(context, R.style.dialog_float_base);
		}

		public Builder(Context context, int theme) {
			this.context = context;
			this.theme = theme;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// getText returns a CharSequence, so this cast holds only for resources that carry no
			// styling; the same applies to the other int setters.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			positive = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveText = positiveButtonText;
			positive = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			negative = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeText = negativeButtonText;
			negative = listener;
			return this;
		}

		public CusAlert create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.layout_common_dialog, null);
			// Final so the click handlers below dismiss this same instance and pass it to the
			// listeners.
			final CusAlert ca = new CusAlert(context, theme);
			ca.setContentView(layout);
			TextView content = (TextView) layout
					.findViewById(R.id.warn_content_tv);
			Button sure = (Button) layout.findViewById(R.id.warn_sure_bt);
			Button cancle = (Button) layout.findViewById(R.id.warn_cancle_bt);
			// Prefixing with "" shows the text "null" when no message was set.
			content.setText("" + message);
			// A null or empty title leaves the title view as the layout defines it.
			if(!TextUtils.isEmpty(title)){
				TextView tl=(TextView)layout.findViewById(R.id.dialog_title);
				tl.setText(title);
			}
			// Text without a listener still shows the button, and a click then only dismisses the
			// dialog.
			if (positiveText != null) {
				sure.setText(positiveText);
				sure.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Dismisses before the listener runs, so the listener sees an already
						// dismissed dialog.
						ca.dismiss();
						if (positive != null)
							positive.onClick(ca, DialogInterface.BUTTON_POSITIVE);
					}
				});
			} else {
				sure.setVisibility(View.GONE);
			}
			if (negativeText != null) {
				cancle.setText(negativeText);
				cancle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ca.dismiss();
						if (negative != null)
							negative.onClick(ca,
									DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				cancle.setVisibility(View.GONE);
			}
			return ca;
		}

		public CusAlert show() {
			final CusAlert dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
