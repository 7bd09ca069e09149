/*
 * Bean pairing a province name with its list of CityMap entries; cityList stays null until it is
 * set.
 */
package com.quanotix.entity;

import java.util.List;

/**
 * 省份及其城市列表。
 */
public class ProvinceMap {
	private String provinceName;
	private List<CityMap> cityList;

	public String getProvinceName() { return provinceName; }
	public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
	public List<CityMap> getCityList() { return cityList; }
	public void setCityList(List<CityMap> cityList) { this.cityList = cityList; }
}
