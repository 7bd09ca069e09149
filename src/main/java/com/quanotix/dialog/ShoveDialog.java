/*
 * Builds and shows an AlertDialog with a message, a positive button that runs onConfirm and a
 * negative button that runs onCancel. It returns the dialog already on screen; a null listener
 * leaves its button only dismissing the dialog.
 */
package com.quanotix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 两个按钮的确认对话框。
 */
public class ShoveDialog {

	/** 显示 message；confirmText 执行 onConfirm，cancelText 执行 onCancel（可为 null） */
	public static AlertDialog showConfirmDialog(Activity act, String message, String confirmText,
			DialogInterface.OnClickListener onConfirm, String cancelText, DialogInterface.OnClickListener onCancel) {
		return new AlertDialog.Builder(act).setMessage(message).setPositiveButton(confirmText, onConfirm)
				.setNegativeButton(cancelText, onCancel).show();
	}
}
