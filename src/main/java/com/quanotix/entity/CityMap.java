/*
 * Bean for one city entry with id, name, contact details and an attention flag; it implements
 * Serializable so instances can be put in Intent extras or Bundles.
 */
package com.quanotix.entity;

import java.io.Serializable;

/**
 * 有项目的城市（fastjson bean，可作为 Serializable extra 传递）。
 */
public class CityMap implements Serializable {
	/**
	 * Kept fixed so Java serialization accepts data written by the same class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String cityId;
	private String cityName;
	private String address;
	private String mobile;
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean attention;

	public String getCityId() { return cityId; }
	public void setCityId(String cityId) { this.cityId = cityId; }
	public String getCityName() { return cityName; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public boolean isAttention() { return attention; }
	public void setAttention(boolean attention) { this.attention = attention; }
}
