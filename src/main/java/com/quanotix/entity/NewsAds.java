/*
 * Bean for a news ad holding an id, a title and an image file name as strings, with plain getters
 * and setters and no validation.
 */
package com.quanotix.entity;

/**
 * 新闻广告。
 */
public class NewsAds {
	private String id;
	private String title;
	private String image_filename;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImage_filename() { return image_filename; }
	public void setImage_filename(String image_filename) { this.image_filename = image_filename; }
}
