/*
 * Bean for a partner with two parallel field sets: plain name, description and image, and
 * pa_-prefixed ones. PartnerAdapter reads only the pa_ set, so filling just the plain fields
 * leaves its rows blank.
 */
package com.quanotix.entity;

/**
 * 合作伙伴。
 */
public class Partner {
	private String id;
	private String name;
	private String description;
	private String image_filename;
	/**
	 * Stored as given; nothing here checks its form.
	 */
	private String url;
	private String pa_name;
	private String pa_description;
	private String pa_image_filename;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getImage_filename() { return image_filename; }
	public void setImage_filename(String image_filename) { this.image_filename = image_filename; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getPa_name() { return pa_name; }
	public void setPa_name(String pa_name) { this.pa_name = pa_name; }
	public String getPa_description() { return pa_description; }
	public void setPa_description(String pa_description) { this.pa_description = pa_description; }
	public String getPa_image_filename() { return pa_image_filename; }
	public void setPa_image_filename(String pa_image_filename) { this.pa_image_filename = pa_image_filename; }
}
