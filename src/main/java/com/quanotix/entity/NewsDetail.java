/*
 * Getter/setter bean for a news list entry; NewsAdapter formats millTime as a yyyy-MM-dd date and
 * shows read_count through a string resource.
 */
package com.quanotix.entity;

/**
 * 新闻列表项（millTime 取自 start_show_time.time）。
 */
public class NewsDetail {
	private String id;
	private String title;
	private int read_count;
	/**
	 * Epoch milliseconds; stays 0 until set.
	 */
	private long millTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getRead_count() { return read_count; }
	public void setRead_count(int read_count) { this.read_count = read_count; }
	public long getMillTime() { return millTime; }
	public void setMillTime(long millTime) { this.millTime = millTime; }
}
