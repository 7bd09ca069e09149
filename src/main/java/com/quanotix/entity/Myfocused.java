/*
 * Getter/setter bean for a followed user: a record id, the followed user's name and the follow
 * time, which is kept as a raw string so any date formatting is left to the caller.
 */
package com.quanotix.entity;

/**
 * 关注的用户。
 */
public class Myfocused {
	private String id;
	private String attention_user_name;
	private String attention_time;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAttention_user_name() { return attention_user_name; }
	public void setAttention_user_name(String attention_user_name) { this.attention_user_name = attention_user_name; }
	public String getAttention_time() { return attention_time; }
	public void setAttention_time(String attention_time) { this.attention_time = attention_time; }
}
