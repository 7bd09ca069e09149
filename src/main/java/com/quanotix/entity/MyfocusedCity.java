/*
 * Getter/setter bean for a followed city, holding ids, names and contact details, all as strings.
 * Unlike CityMap, it has no attention flag and is not Serializable.
 */
package com.quanotix.entity;

/**
 * 关注的城市。
 */
public class MyfocusedCity {
	private String id;
	private String attention_city_id;
	private String city_name;
	private String remark_name;
	private String address;
	private String mobile;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAttention_city_id() { return attention_city_id; }
	public void setAttention_city_id(String attention_city_id) { this.attention_city_id = attention_city_id; }
	public String getCity_name() { return city_name; }
	public void setCity_name(String city_name) { this.city_name = city_name; }
	public String getRemark_name() { return remark_name; }
	public void setRemark_name(String remark_name) { this.remark_name = remark_name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
}
