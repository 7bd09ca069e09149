/*
 * Turns raw user and loan data into values for display. It masks names and ID numbers, maps ranks
 * and toggles to drawable ids, gives localized units and status labels, builds absolute image URLs
 * and writes small HTML snippets for coloured text. Every method is a separate mapping with no
 * shared state. The status methods take Resources and the unit method takes a Context to look up
 * strings.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quanotix.ahch.R;
import com.quanotix.engine.DataHandler;

public class PersonUtils {
	public static String getName(String username) {
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		// Keeps only the first character, so zhang becomes z*** whatever the name's length.
		String userNew = username.charAt(0) + "***";
		return userNew;
	}

	public static String getIdentity(String identity) {
		if (TextUtils.isEmpty(identity)) {
			return null;
		}
		// Masks the eight characters at indexes 6 to 13 with six asterisks; for example
		// ABCDEF12345678WXYZ becomes ABCDEF******WXYZ. String.replace swaps every occurrence of
		// that substring, and input shorter than 14 characters throws
		// StringIndexOutOfBoundsException.
		String identityNew = identity.replace(identity.substring(6, 14),
				"******");
		return identityNew;
	}

	public static int getRankIcon(String rank) {
		// The a-style icon is the default, so both "a" and any unlisted rank map to it; a null
		// rank throws NullPointerException at the first equals.
		int img = R.drawable.invest_style_a;
		if (rank.equals("a")) {
		} else if (rank.equals("aa")) {
			img = R.drawable.invest_style_aa;
		} else if (rank.equals("aaa")) {
			img = R.drawable.invest_style_aaa;
		} else if (rank.equals("b")) {
			img = R.drawable.invest_style_b;
		} else if (rank.equals("bb")) {
			img = R.drawable.invest_style_bb;
		} else if (rank.equals("bbb")) {
			img = R.drawable.invest_style_bbb;
		} else if (rank.equals("c")) {
			img = R.drawable.invest_style_c;
		} else if (rank.equals("hr")) {
			img = R.drawable.invest_style_hr;
		}
		return img;
	}

	public static String getImgPath(String path) {
		String imgPath = "";
		if (path == null) {
			return imgPath;
		}
		// The prefix test ignores case, so https links also pass through unchanged; anything else
		// is treated as relative and prefixed with DataHandler.DOMAIN.
		if (path.toLowerCase().startsWith("http")) {
			imgPath = path;
		} else {
			imgPath = DataHandler.DOMAIN + path;
		}
		return imgPath;
	}

	public static int getIsVipIcon(boolean status) {
		int img = 0;
		if (status) {
			img = R.drawable.icon_kaitong;
		} else {
			img = R.drawable.icon_nokaitong;
		}
		return img;
	}

	public static int getIsCollectIcon(boolean collected) {
		int imgId = 0;
		if (collected) {
			imgId = R.drawable.icon_xing;
		} else {
			imgId = R.drawable.icon_wodeshoucangjia;
		}
		return imgId;
	}

	/**
	 * 得到月、日、年的时间单位
	 */
	public static String getTimeUnit(int period_unit, Context context) {
		String unit = "";
		// 0 means month, 1 means day, and every other value falls through to year.
		if (period_unit == 0) {
			unit = context.getString(R.string.the_month);
		} else {
			if (period_unit == 1) {
				unit = context.getString(R.string.day);
			} else {
				unit = context.getString(R.string.year);
			}
		}
		return unit;
	}

	/**
	 * 设置进度条，传进来一个字符串类型的进度值，在0到1之间时返回1，否则取整数部分
	 * 
	 * @param str
	 *            进度
	 */
	public static int getSchedule(String str) {
		double dd = StringManager.parseDouble(str);
		int schedule = 0;
		// A value strictly between 0 and 1, such as 0.3, shows as 1 so a started item never reads
		// as empty. Zero, negatives and values of 1 or more go to StringManager.parseInt on the
		// original string.
		if (dd > 0 && dd < 1) {
			schedule = 1;
		} else {
			schedule = StringManager.parseInt(str);
		}
		return schedule;
	}

	/**
	 * 获取html字段
	 */
	public static String getRecord(String strRank1, int rank, String strRank2,
                                   int record, String strRank3) {
		StringBuilder builder = new StringBuilder();
		// Alternates grey text with green numbers: strRank1, rank, strRank2, record, strRank3.
		builder.append(
				"<font color=\"#333333\">" + strRank1
						+ "</font><font color=\"#18b15f\">" + rank
						+ "</font><font color=\"#333333\">" + strRank2
						+ "</font><font color=\"#18b15f\">" + record
						+ "</font><font color=\"#333333\">" + strRank3
						+ "</font>" + "</font>");
		return builder.toString();
	}

	public static String getSuccessInfo(String tender, String strTitle1,
                                        String user, String strTitle2, String borrow, String strMoney,
                                        String strUnit) {
		StringBuilder builder = new StringBuilder();
		builder.append("<font color=\"#333333\">" + tender
				+ "</font><font color=\"#666666\">" + strTitle1
				+ "</font><font color=\"#333333\">" + user
				+ "</font><font color=\"#FF0000\">" + strTitle2
				+ "</font><font color=\"#333333\">" + borrow + "<font color=\"#666666\">"
				+ strMoney + "</font><font color=\"#333333\">" + strUnit
				+ "</font>");
		return builder.toString();
	}

	/*
	 * 设置标题格式
	 */
	public static String gethtmlText(String colorkey, String key,
                                     String colorValue, String vlue) {
		StringBuilder builder = new StringBuilder();
		// Colour values go in without quotes, so callers pass a bare value such as #333333.
		builder.append("<span><font color=").append(colorkey).append(">")
				.append(key).append("</font>").append("<font color=")
				.append(colorValue).append(">").append(vlue)
				.append("</font></span>");
		return builder.toString();
	}

	/**
	 * 设置借款标的状态显示
	 * 
	 * @param statusNum
	 */
	public static String getborrowStatus(Resources res, int statusNum) {
		String statusName = "";
		// Codes 1 to 3 all read as borrowing; any code outside 1 to 5, including 0 and negatives,
		// reads as flow bid.
		switch (statusNum) {
		case 4:
			statusName = res.getString(R.string.borrow_state_payment);
			break;
		case 5:
			statusName = res.getString(R.string.borrow_state_finished);
			break;
		case 1:
		case 2:
		case 3:
			statusName = res.getString(R.string.borrow_state_borrowing);
			break;
		default:
			statusName = res.getString(R.string.borrow_state_flowbid);
			break;
		}
		return statusName;
	}

	/**
	 * 设置债权状态显示
	 * 
	 * @param statusNum
	 */
	public static String getCreditorStatus(Resources res, int statusNum) {
		String statusName = null;
		// There is no default branch, so a code outside 1 to 4 returns null.
		switch (statusNum) {
		case 1:
			statusName = res.getString(R.string.creditor_state_auctioning);
			break;
		case 2:
			statusName = res.getString(R.string.borrow_state_wait);
			break;
		case 3:
			statusName = res.getString(R.string.creditor_state_succeed);
			break;
		case 4:
			statusName = res.getString(R.string.creditor_state_confirmed);
			break;
		}
		return statusName;
	}

	public int getCollectIconId(int collected) {
		int imgId = 0;
		// Only the value 1 counts as collected; 0, 2 or any other value gives the not-collected
		// icon.
		if (collected == 1) {
			imgId = R.drawable.icon_xing;
		} else {
			imgId = R.drawable.icon_wodeshoucangjia;
		}
		return imgId;
	}

	public String getString(Resources res, int resId) {
		return res.getString(resId);
	}

}
