/*
 * Supplies static data for the app's screens: label lists for month and day pickers and for robot
 * bid ratings, and a three-group menu held in the parallel arrays groups, children, icons and
 * classes. It also picks the default grid shortcuts from that menu and builds rows of key/value
 * maps for an investment list, either parsed from a server JSON string or filled with fixed sample
 * values. Everything is static and the menu arrays are matched only by index, so group i, item j
 * means children[i][j], icons[i][j] and classes[i][j] together.
 */
package com.quanotix.engine;

import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.activity.AuditBidActivity;
import com.quanotix.activity.BidRecordsActivity;
import com.quanotix.activity.BlacklistActivity;
import com.quanotix.activity.BorrowBillActivity;
import com.quanotix.activity.CallBidActivity;
import com.quanotix.activity.MaterialAuditActivity;
import com.quanotix.activity.CollectingBillActivity;
import com.quanotix.activity.CompleteBillActivity;
import com.quanotix.activity.CreditRatingActivity;
import com.quanotix.activity.CreditSetActivity;
import com.quanotix.activity.CreditorActivity;
import com.quanotix.activity.FinancialBillsActivity;
import com.quanotix.activity.FinancialStatisticalActivity;
import com.quanotix.activity.FundsActivity;
import com.quanotix.activity.MyCollectionlActivity;
import com.quanotix.activity.MyFocusedCityActivity;
import com.quanotix.activity.MyfocusedActivity;
import com.quanotix.activity.PayBidActivity;
import com.quanotix.activity.RobotBidActivity;
import com.quanotix.activity.SuccessBidActivity;
import com.quanotix.activity.WaitFullBidActivity;
import com.quanotix.activity.WithdrawCashActivity;
import com.quanotix.ahch.R;
import com.quanotix.entity.GridEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {
	/**
	 * Labels run from 1 to len, each number followed by the month suffix; len 3 gives three
	 * labels, and len 0 or below gives an empty list.
	 */
	public static ArrayList<String> getMonthArray(int len)
	{
		ArrayList<String> data = new ArrayList<String>();
		
		for (int i = 1; i <= len; i++) {
			data.add(i + "月");
		}
		
		return data;
	}
	
	/**
	 * Same numbering as getMonthArray but with the day suffix, so getDayArray(2) gives two labels
	 * starting at 1.
	 */
	public static ArrayList<String> getDayArray(int len)
	{
		ArrayList<String> data = new ArrayList<String>();
		
		for (int i = 1; i <= len; i++) {
			data.add(i + "天");
		}
		
		return data;
	}
	
	/**
	 * Top-level menu names; their order fixes the first index used by children, icons and classes.
	 */
	public static final String[] groups = new String[] { "借款子账户", "理财子账户",
		"账户管理"};
	/**
	 * Row i lists the items under groups[i]; the rows hold 6, 8 and 10 items.
	 */
	public static final String[][] children = new String[][] {
			new String[] { "借款账单", "审核中", "招标中", "还款中", "已成功","资料审核" }, 
			new String[] { "理财账单", "投标记录", "等待满标", "收款中", "已完成","债权管理","理财统计","投标机器人" },
			new String[] { "账户信息", "资金记录", "提现", "银行卡管理", "账户安全", "信用等级","我的收藏","我关注的用户","我关注的城市","黑名单" }
	};
	/**
	 * Drawable for each menu item, paired with children only by position, so each row must keep
	 * the same length and order as its children row.
	 */
	public static final int[][] icons = new int[][] { new int[] { R.drawable.icon_jiekuangzhangdan,R.drawable.icon_shenhezhong,R.drawable.icon_zhaobiaozhoong,R.drawable.icon_huankangbiao, R.drawable.icon_yichenggong,R.drawable.icon_ziliaoshenhe},
			new int[] { R.drawable.icon_licaizhangdan,R.drawable.icon_toubiaojilu,R.drawable.icon_dengdaimanbiao,R.drawable.icon_shoukuangzhong,R.drawable.icon_yiwancheng,R.drawable.icon_zhaiquanguanli,R.drawable.icon_licaitongzhi,R.drawable.icon_toubiaojiqiren},
			new int[] { R.drawable.icon_zhanghuxinxi,R.drawable.icon_zijinjilu,R.drawable.icon_tixian,R.drawable.icon_yinhangkaguanli,R.drawable.icon_zhanghuanquan,R.drawable.icon_wodexinyongdengji,R.drawable.icon_wodeshoucangjia,R.drawable.icon_guangzhuyonghu,R.drawable.icon_guangzhuyonghu,R.drawable.icon_heimingdan}
	};
	
	/**
	 * Activity for each menu item, paired by position with children and icons in the same way.
	 */
	public static final Class<?>[][] classes = new Class<?>[][] {
			new Class<?>[] { BorrowBillActivity.class,AuditBidActivity.class,CallBidActivity.class,PayBidActivity.class,SuccessBidActivity.class,MaterialAuditActivity.class},
			new Class<?>[] { FinancialBillsActivity.class,BidRecordsActivity.class,WaitFullBidActivity.class,CollectingBillActivity.class,CompleteBillActivity.class,CreditorActivity.class,FinancialStatisticalActivity.class,RobotBidActivity.class},
			new Class<?>[] { AccountInfoActivity.class,FundsActivity.class,WithdrawCashActivity.class,CreditSetActivity.class,AccountSecurityActivity.class,CreditRatingActivity.class,MyCollectionlActivity.class,MyfocusedActivity.class,MyFocusedCityActivity.class,BlacklistActivity.class}
	};
	/**
	 * Eight rating labels in a fixed order, so a caller choosing by index gets HR at 0 and AAA at
	 * 7.
	 */
	public static ArrayList<CharSequence> getRobotBidDeadRateData()
	{
		ArrayList<CharSequence> data = new ArrayList<CharSequence>(8);
		data.add("HR");
		data.add("C");
		data.add("B");
		data.add("BB");
		data.add("BBB");
		data.add("A");
		data.add("AA");
		data.add("AAA");
		
		return data;
	}
	public static ArrayList<GridEntity> getGridItemData()
	{
		ArrayList<GridEntity> data = new ArrayList<GridEntity>();
		GridEntity ge = new GridEntity();
		// Flags which menu item each group shows by default; 12 columns covers the longest
		// children row of 10.
		boolean[][] defaultShow = new boolean[children.length][12];
		
		// Marks children[0][2], children[1][1] and children[2][0] as the defaults.
		defaultShow[0][2] = true;
		defaultShow[1][1] = true;
		defaultShow[2][0] = true;
		int max = 3;
		// Walks groups and items in order and adds an entry only where the flag is set; with these
		// flags the third entry comes from group 2 item 0, and the size check at group 2 item 1
		// then returns with three entries.
		for (int i = 0; i < children.length; i++) {
			for (int j = 0; j < children[i].length; j++) {

				if(data.size() >= max)
				{
					L.d("###############-----data="+data.size());
					return data;
				}
				
				ge = new GridEntity();
				// Title, class and icon ids all take the item index j, so one entry points at the
				// same position in children, classes and icons of group i.
				ge.group_id = i;
				ge.title_id = j;
				ge.cls_id = j;
				ge.resid_id = j;
				if(defaultShow[i][j])
				{
					data.add(ge);
				}
			}
		}
		
		return data;
	}
	/**
	 * Reads the array under qualityBids and turns each bid into one map of display values; if that
	 * key can't be read, the exception is printed and an empty list comes back.
	 */
	public static List<Map<String, Object>> getinvestmainData(String result){
		// The pattern has no grouping separator and only optional fraction digits, so amounts are
		// shown without thousands separators or trailing zero decimals.
		DecimalFormat df   = new DecimalFormat("############.########### ");
		JSONObject jobj = JSONManager.getJSONObject(result);
		JSONArray jArr = null;
		try {
			jArr = jobj.getJSONArray("qualityBids");
		} catch (JSONException e) {
			e.printStackTrace();
		}
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			if (jArr != null) {
				for (int i = 0; i < jArr.length(); i++) {
					// Per-element try: a bid missing any field read here is dropped with its stack
					// trace printed, while bids already added stay and the loop goes on.
					try {
						 jobj = (JSONObject) jArr.get(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("resid",R.drawable.invest_style_aaa);
						map.put("creditRating", "aa");
						JSONObject jobjcredit = jobj.getJSONObject("creditLevel");
						// Image path from the server is prefixed with DataHandler.DOMAIN;
						// view_head is built the same way.
						map.put("imageFilename",DataHandler.DOMAIN + jobjcredit.get("imageFilename"));
						map.put("title",jobj.get("title"));
						map.put("id", jobj.get("id"));
						map.put("loan_schedule", jobj.get("loan_schedule"));
						map.put("money", df.format(jobj.getDouble("amount")));
						// Joins the period number with the unit text that Utils gives for the
						// integer period_unit.
						map.put("date", jobj.get("period")+Utils.getStrperiod_unit(jobj.getInt("period_unit")));
						map.put("rate",jobj.get("apr")+"%");
						map.put("view_head", DataHandler.DOMAIN + jobj.get("bid_image_filename"));
						data.add(map);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return data;
			}else{
				return data;
			}
	}
	

	
	/**
	 * Three fixed rows that use the keys resid, title, money, date, rate and view_head, as
	 * getinvestmainData does, and differ only in their icon.
	 */
	public static List<Map<String, Object>> getinvestTestData()
	{
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("resid",R.drawable.invest_style_a);
		map01.put("title","开一奶茶店");
		map01.put("money","1,500,000");
		map01.put("date", "一个月");
		// The rate value carries HTML font markup, unlike the plain percentage produced by
		// getinvestmainData.
		map01.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map01.put("view_head","http://images.demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("resid",R.drawable.invest_style_bbb);
		map02.put("title","开一奶茶店");
		map02.put("money","1,500,000");
		map02.put("date", "一个月");
		map02.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map02.put("view_head","http://images.demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("resid",R.drawable.invest_style_c);
		map03.put("title","开一奶茶店");
		map03.put("money","1,500,000");
		map03.put("date", "一个月");
		map03.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map03.put("view_head","http://images.demo.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		
		return data;
	}
}
