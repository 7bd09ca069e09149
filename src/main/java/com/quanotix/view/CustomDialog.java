/*
 * Shows a dialog anchored to the bottom of the screen that holds an IphoneTreeView filled by an
 * IphoneTreeViewMapAdapter. Builder stores the ProvinceMap list, the Handler passed to the adapter
 * and an optional pixel size. create inflates custom_dialog_map, sizes the window, and sets up the
 * tree view with a header and its adapter.
 */
package com.quanotix.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quanotix.adapter.IphoneTreeViewMapAdapter;
import com.quanotix.ahch.R;
import com.quanotix.entity.ProvinceMap;

import java.util.List;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Activity context;
		private CustomDialog dialog;
		private List<ProvinceMap> mData;
		private Handler mHandler;
		private double dialogWidth;
		private double dialogHeight;

		public Builder(Activity context) {
			this.context = context;
		}
		
		public Builder setDialogWidth(double width){
			this.dialogWidth = width;
			return this;
		}
		
		public Builder setDialogHeight(double height){
			this.dialogHeight = height;
			return this;
		}
		public Builder setData(List<ProvinceMap> mData){
			this.mData = mData;
			return this;
		}
		public Builder setHandler(Handler mHandler){
			this.mHandler = mHandler;
			return this;
		}
		/**
		 * Affects only a dialog already built by create; called earlier, dialog is still null and
		 * the flag is lost, because each create makes a new dialog.
		 */
		public Builder setCancelable(boolean cancelable){
			if(dialog!=null){
				dialog.setCancelable(cancelable);
			}
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.custom_dialog_map,
					null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			 // Sizing runs on the new dialog's window, so widths and heights set after create do
			 // not apply to it.
			 setDialogSize(dialog);
			
			IphoneTreeView iphoneTreeView = (IphoneTreeView) layout
					.findViewById(R.id.iphone_tree_view);
			// The header is inflated against the tree view for its layout params but not attached
			// to it (false).
			iphoneTreeView.setHeaderView(inflater.inflate(
					R.layout.list_head_view, iphoneTreeView, false));
			iphoneTreeView.setGroupIndicator(null);

			IphoneTreeViewMapAdapter adapter = new IphoneTreeViewMapAdapter(
					context, iphoneTreeView, mData, mHandler);
			iphoneTreeView.setAdapter(adapter);
			// Only tells the adapter to refresh with the list it was given; no data is loaded
			// here.
			initData(adapter);
			// setContentView replaces the content area with this layout alone, after the
			// addContentView call above.
			dialog.setContentView(layout);
			return dialog;
		}
		private void initData(IphoneTreeViewMapAdapter adapter) {
			adapter.notifyDataSetChanged();
			
		}
		/**
		 * Zero means unset: width then matches the parent and height wraps its content; other
		 * values become whole pixels, e.g. 720.6 gives 720.
		 */
		private void setDialogSize(Dialog dg){
			Window dialogWindow = dg.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			if(dialogWidth!=0){
				lp.width = (int)dialogWidth;
			}else{
				lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
			}
			if(dialogHeight!=0){
				lp.height = (int)dialogHeight;
			}else{
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			}
			dialogWindow.setAttributes(lp);
		}
	}
}
