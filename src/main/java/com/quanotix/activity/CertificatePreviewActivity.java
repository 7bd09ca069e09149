/*
 * Shows a certificate's name and image, both taken from the starting intent. The name extra is set
 * as text, and the image_filename extra is turned into a full address by Utils.getImageUrl and
 * then loaded through ImageManager into the image view.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.ahch.R;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.Utils;

/**
 * 认证资料预览：显示资料名称（name）和图片（image_filename）
 */
public class CertificatePreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_certificate_preview);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.act_certificate_preview, true, 0, R.string.tv_back, 0);
		((TextView) findViewById(R.id.certificate_name_tv)).setText(getIntent().getStringExtra("name"));
		ImageManager.getInstance().displayImage(Utils.getImageUrl(getIntent().getStringExtra("image_filename")),
				(ImageView) findViewById(R.id.certificate_image_iv), ImageManager.getNewsHeadOptions());
	}
}
