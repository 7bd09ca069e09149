/*
 * Bean holding only a category name, with a getter and a setter.
 */
package com.quanotix.entity;

/**
 * 新闻类别。
 */
public class NewsType {
	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
