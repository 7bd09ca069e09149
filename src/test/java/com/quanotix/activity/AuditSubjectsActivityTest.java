/*
 * Checks that AuditSubjectsActivity lists the JSON array passed in its "list" extra. A row opens
 * CertificatePreviewActivity only when its entry's isVisible is true. The file also checks the
 * titles and row counts of MemberInfoActivity and MaterialAuditActivity.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.AppTestBase;
import com.quanotix.ahch.R;

import org.junit.Test;

import static org.junit.Assert.*;

public class AuditSubjectsActivityTest extends AppTestBase {

	private static String title(android.app.Activity a) {
		return ((TextView) a.findViewById(R.id.top_title_tv)).getText().toString();
	}

	@Test
	public void listOpensVisibleCertificates() {
		// The second entry has an empty auditTime and isVisible false. Its row shows only name and
		// status, and clicking it opens nothing.
		String list = "[{\"name\":\"身份证认证\",\"status\":\"已通过\",\"auditTime\":\"2025-11-02\",\"image_filename\":"
				+ "\"/images/cert_1_0.png\",\"isVisible\":true},{\"name\":\"房产认证\",\"status\":\"审核中\",\"auditTime\":\"\","
				+ "\"image_filename\":\"/images/cert_1_3.png\",\"isVisible\":false}]";
		AuditSubjectsActivity a = start(AuditSubjectsActivity.class,
				new Intent().putExtra("list", list));
		ListView lv = (ListView) a.findViewById(R.id.inves_audit_subject_list);
		assertEquals("审核科目", title(a));
		assertEquals("身份证认证\n已通过\n2025-11-02\n房产认证\n审核中\n", texts(lv));

		// Clicking the hidden entry starts no activity, so started returns null.
		lv.performItemClick(null, 1, 1);
		assertNull(started(a));
		lv.performItemClick(null, 0, 0);
		Intent it = started(a);
		assertEquals(CertificatePreviewActivity.class.getName(), it.getComponent().getClassName());
		// The preview intent carries the certificate name and image_filename through unchanged.
		CertificatePreviewActivity p = start(CertificatePreviewActivity.class, it);
		assertEquals("身份证认证", ((TextView) p.findViewById(R.id.certificate_name_tv)).getText().toString());
		assertEquals("/images/cert_1_0.png", it.getStringExtra("image_filename"));

		// An empty array shows the empty view instead of rows.
		a = start(AuditSubjectsActivity.class, new Intent().putExtra("list", "[]"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.inves_audit_subject_empty_view).getVisibility());
	}

	@Test
	public void memberInfoAndMaterialAudit() {
		MemberInfoActivity m = start(MemberInfoActivity.class);
		assertEquals("会员详情", title(m));
		ListView lv = (ListView) m.findViewById(R.id.list);
		// The member screen has four rows, and the last one is the credit record entry.
		assertEquals(4, lv.getCount());
		assertEquals("信用记录\n", texts(lv.getAdapter().getView(3, null, lv)));
		assertEquals("资料审核", title(start(MaterialAuditActivity.class)));
	}
}
