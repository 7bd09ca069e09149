/*
 * Bean for the session user holding an id, name, head-image path and a logged-in flag; logged is
 * false and the strings are null until set.
 */
package com.quanotix.entity;

/**
 * 会话用户：id、名称、头像路径和登录状态。
 */
public class User {
	private String id;
	private String name;
	private String headImg;
	private boolean logged;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getHeadImg() { return headImg; }
	public void setHeadImg(String headImg) { this.headImg = headImg; }
	public boolean isLogged() { return logged; }
	public void setLogged(boolean logged) { this.logged = logged; }
}
