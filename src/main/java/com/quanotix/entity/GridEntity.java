/*
 * Mutable public int fields with no methods or checks; each defaults to 0.
 */
package com.quanotix.entity;

/**
 * 首页快捷方式：指向 DataService.groups/children/icons/classes 的下标。
 */
public class GridEntity {
	public int group_id;
	public int title_id;
	public int cls_id;
	public int resid_id;
}
