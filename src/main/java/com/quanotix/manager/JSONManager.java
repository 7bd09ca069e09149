/*
 * Reads JSON with defaults instead of exceptions: a null object or missing key gives 0 or "", and
 * an unparsable string gives an empty JSONObject.
 */
package com.quanotix.manager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 不抛异常的 JSON 读取工具：error -1 成功，-2 未登录，其他为失败。
 */
public class JSONManager {

	/** "error" 字段，缺失时为 0 */
	public static int getError(JSONObject o) {
		return getInt(o, "error");
	}

	/** "msg" 字段，缺失时为 "" */
	public static String getMsg(JSONObject o) {
		return o == null ? "" : o.optString("msg", "");
	}

	public static int getInt(JSONObject o, String key) {
		return o == null ? 0 : o.optInt(key, 0);
	}

	/** 把数组中的每个对象转成 Map（JSON null 转为 null） */
	public static List<Map<String, Object>> getlistForJson(JSONArray arr) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A null array yields an empty list. Elements that are not objects are skipped, so list
		// indices may not match array indices.
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject o = arr.optJSONObject(i);
			if (o == null) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				Object v = o.opt(k);
				// JSONObject.NULL is converted so callers can test values with == null.
				map.put(k, v == JSONObject.NULL ? null : v);
			}
			list.add(map);
		}
		return list;
	}

	/** 解析字符串，失败时返回空对象（从不返回 null） */
	public static JSONObject getJSONObject(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
