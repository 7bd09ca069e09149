/*
 * Holds a page-title array, stored and returned by reference without copying.
 */
package com.quanotix.manager;

/**
 * 保存分页标题（CONTENT）。
 */
public class ViewPagerFragmentManager {
	private String[] CONTENT;

	public String[] getCONTENT() {
		return CONTENT;
	}

	public void setCONTENT(String[] content) {
		CONTENT = content;
	}
}
