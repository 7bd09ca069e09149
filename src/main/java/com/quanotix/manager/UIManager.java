/*
 * Navigation and dialog helpers. switcher starts an activity and copies a map into typed extras.
 * getActionSheet builds a full-width dialog anchored to the bottom. getCommWarnDialog and
 * getLoginDialog build message dialogs whose buttons all share one listener.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quanotix.activity.LoginActivity;
import com.quanotix.ahch.R;

import java.io.Serializable;
import java.util.Map;

/**
 * 界面跳转与通用对话框。
 */
public class UIManager {

	public static void switcher(Activity from, Class<?> to) {
		switcher(from, to, null);
	}

	/** 跳转并按值的运行时类型放入 extras，其他类型放入 String.valueOf */
	public static void switcher(Activity from, Class<?> to, Map<String, Object> extras) {
		Intent it = new Intent(from, to);
		if (extras != null) {
			for (Map.Entry<String, Object> e : extras.entrySet()) {
				String k = e.getKey();
				Object v = e.getValue();
				// Order matters: Integer, Boolean, Long and Double are Serializable, so they are
				// tested first and land as primitive extras readable by getIntExtra and its
				// siblings. A null value is stored as a null String extra.
				if (v == null || v instanceof String) {
					it.putExtra(k, (String) v);
				} else if (v instanceof Integer) {
					it.putExtra(k, ((Integer) v).intValue());
				} else if (v instanceof Boolean) {
					it.putExtra(k, ((Boolean) v).booleanValue());
				} else if (v instanceof Long) {
					it.putExtra(k, ((Long) v).longValue());
				} else if (v instanceof Double) {
					it.putExtra(k, ((Double) v).doubleValue());
				} else if (v instanceof Serializable) {
					it.putExtra(k, (Serializable) v);
				} else {
					it.putExtra(k, String.valueOf(v));
				}
			}
		}
		from.startActivity(it);
	}

	/** 底部弹出的操作菜单；Activity 实现 OnClickListener 时接管菜单中未设置监听的可点击控件 */
	public static Dialog getActionSheet(Activity act, View view) {
		Dialog dialog = new Dialog(act, R.style.Dialog);
		dialog.setContentView(view);
		Window w = dialog.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		// Only the Activity's own listener is used, and only when it implements OnClickListener;
		// otherwise the caller wires the view.
		if (act instanceof View.OnClickListener) {
			wireClicks(view, (View.OnClickListener) act);
		}
		return dialog;
	}

	/** 地图城市信息的底部菜单 */
	public static Dialog getActionSheetMap(Activity act, View view) {
		return getActionSheet(act, view);
	}

	private static void wireClicks(View v, View.OnClickListener l) {
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = g.getChildAt(i);
				// Existing listeners are kept. Recursion continues into every child, including
				// clickable groups, but the root view itself is never wired.
				if (c.isClickable() && !c.hasOnClickListeners()) {
					c.setOnClickListener(l);
				}
				wireClicks(c, l);
			}
		}
	}

	/** 显示“请登录”对话框，确定后打开登录页 */
	public static Dialog getLoginDialog(final Activity act, int msgRes) {
		// A one-element array lets the listener reach the dialog, which does not yet exist when
		// the listener is created.
		final Dialog[] d = new Dialog[1];
		d[0] = getCommWarnDialog(act, R.layout.layout_common_dialog, msgRes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d[0].dismiss();
				// Every button dismisses the dialog; only warn_sure_bt opens login.
				if (v.getId() == R.id.warn_sure_bt) {
					act.startActivity(new Intent(act, LoginActivity.class));
				}
			}
		});
		d[0].show();
		return d[0];
	}

	/** 用 layoutRes 构建对话框（不显示）：textRes 设在 warn_content_tv（没有时作标题），所有按钮交给 listener */
	public static Dialog getCommWarnDialog(Context ctx, int layoutRes, int textRes, View.OnClickListener listener) {
		View view = LayoutInflater.from(ctx).inflate(layoutRes, null);
		Dialog dialog = new Dialog(ctx);
		View tv = view.findViewById(R.id.warn_content_tv);
		if (tv instanceof TextView) {
			// Title removal must be requested before setContentView, which is why the content view
			// is set after this branch.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			((TextView) tv).setText(textRes);
		} else {
			dialog.setTitle(textRes);
		}
		dialog.setContentView(view);
		setButtons(view, listener);
		return dialog;
	}

	private static void setButtons(View v, View.OnClickListener l) {
		// Any Button, including subclasses, gets the listener; other views are only searched for
		// buttons inside them.
		if (v instanceof Button) {
			v.setOnClickListener(l);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				setButtons(((ViewGroup) v).getChildAt(i), l);
			}
		}
	}
}
