/*
 * Shows the logged-in user's avatar and lets the user replace it from the camera or the album, or
 * log out. The head image and the upload button both open the same action sheet, whose take and
 * pick buttons start MediaManager. onActivityResult passes request codes 0 and 1 back to
 * MediaManager together with handler. A message with what 3 carries the cropped image path, which
 * is uploaded with uploadComplete as the callback. On 200 that callback shows the new avatar,
 * stores the filename on the shared user and tells UserRefreshManager listeners to refresh.
 */
package com.quanotix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.BaseApplication;
import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.StuffInApply;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.MediaManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.UserRefreshManager;
import com.quanotix.utils.FileUtils;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.LoadStatusBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	// 是否上传状态实时刷新
	private List<Map<Long, String>> commit;
	private ArrayList<StuffInApply> list;
	private String requestURL1;
	private Button okey_bt;
	private Button upload_bt;

	private Bitmap bm;
	private User user;
	private Dialog dialog;
	private String imghead;
	private String DOMAIN = DataHandler.DOMAIN;
	String SDPath = FileUtils.ROOTPATH;
	private String uploadFile = SDPath + "/sp2p6.0/a2.jpg";
	private String srcPath = SDPath + "/sp2p6.0/sp2p6.0_crop_20141021175745.jpg";
	private String actionUrl = DOMAIN + "/app/uploadUserPhoto"; // 地址
	private CircleImageView mHead;
	private Map<String, String> MyQrMap;
	
	private LoadStatusBox loadbox;
	private String userId = "";
	private String type = "1";

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what 3 carries the path of the cropped image in msg.obj. It is uploaded with type
			// "1" and the current user's id as a string.
			if (msg.what == 3) {// 裁剪之后的结果。
				String imgPath = (String) msg.obj;
				BaseApplication ba = (BaseApplication) getApplication();

				DataHandler.sendUploadheadRequest(MyInfoActivity.this, false,
						uploadComplete, imgPath, "1", ba.getCurrentUser().getId()
								+ "");
			}
		};
	};
	// 上传成功过后的 工作
	private Handler uploadComplete = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 200 means the upload succeeded. The reply's filename is a path that is prefixed with
			// DOMAIN to form the image URL.
			if (msg.what == 200) { 
				imghead = DOMAIN + msg.getData().getString("filename") + "";
				ImageLoader manager = ImageManager.getInstance();
				manager.displayImage(imghead, mHead, ImageManager.getNewsHeadOptions());
				//全局更新头像
				user.setHeadImg(msg.getData().getString("filename"));
				UserRefreshManager.getInstance().refresh(-1, "");
				

			}
			// The toast runs for every reply, success or failure, so msg.obj must carry a message
			// each time.
			ToastManager.show(MyInfoActivity.this, msg.obj.toString());
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews looks views up with findViewById, so the layout is set here ahead of
		// super.onCreate.
		setContentView(R.layout.activity_myinfo);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_myinfo, true,
				0, R.string.tv_back, 0);

	}

	@Override
	protected void findViews() {
		userId = ((BaseApplication) getApplication()).getCurrentUser().getId();
		requestURL1 = DOMAIN + "/app/uploadUserPhoto"; // 地址
		okey_bt = (Button) findViewById(R.id.okey_bt);
		okey_bt.setOnClickListener(this);
		
		upload_bt = (Button) findViewById(R.id.upload_bt);
		upload_bt.setOnClickListener(this);
		mHead = (CircleImageView) findViewById(R.id.myinfo_head_iv);
		mHead.setOnClickListener(this);
		BaseApplication base = (BaseApplication) getApplication();
		user = base.getCurrentUser();

		// A logged-in user's stored avatar is loaded at once. Otherwise the login-expired dialog
		// is shown.
		if (user.isLogged()) {
			System.out.println(DOMAIN + user.getHeadImg()+"-----------头像");
			ImageManager.getInstance().displayImage(DOMAIN+user.getHeadImg(), mHead, ImageManager.getNewsHeadOptions());
		} else {
			UIManager.getLoginDialog(
					MyInfoActivity.this, R.string.please_login_expired);
		}
		super.findViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0
				|| requestCode == 1)// 拍摄和相册
			MediaManager.onActivityResult(MyInfoActivity.this, handler,
					requestCode, resultCode, data);

		// Request 100 returns a list of StuffInApply. An item is marked committed when any map in
		// commit has its id as a key. For example, with commit holding one map keyed 5, item 5 is
		// marked and item 7 is not. Then list is replaced with the returned items.
		if (resultCode == RESULT_OK && requestCode == 100) {
			ArrayList<StuffInApply> stuff = data.getParcelableArrayListExtra("stuff");
			list.clear();
			for (StuffInApply tp : stuff) {
				for (int i = 0; i < commit.size(); i++) {
					if (commit.get(i).keySet().contains(tp.getId())) {
						tp.setCommit(true);
						break;
					}
				}
			}
			list.addAll(stuff);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The head image and the upload button open the same action sheet. It is kept in dialog so
		// the take and pick cases can dismiss it.
		case R.id.myinfo_head_iv:
			View view = View.inflate(MyInfoActivity.this,
					R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(MyInfoActivity.this, view);
			dialog.show();
			break;
		case R.id.upload_bt:
			// 弹出头像选择菜单
			View view3 = View.inflate(MyInfoActivity.this,
					R.layout.layout_actionsheet, null);
			dialog = UIManager.getActionSheet(MyInfoActivity.this, view3);
			dialog.show();

			break;
		// Logging out clears the stored user, notifies the refresh listeners and closes the
		// screen.
		case R.id.okey_bt:
			BaseApplication app = BaseApplication.getInstance();
			app.clearUserInfo();
			UserRefreshManager.getInstance().refresh(-1, "已退出");
			finish();
			break;
		// The sheet is dismissed after the camera or album is started. The result comes back
		// through onActivityResult with request code 0 or 1.
		case R.id.action_take:
			MediaManager.getPhotoFromCamera(MyInfoActivity.this);
			dialog.dismiss();
			break;
		case R.id.action_pick:
			MediaManager.getPhotoFromAlbum(MyInfoActivity.this);
			dialog.dismiss();
			break;
		}
	}

}
