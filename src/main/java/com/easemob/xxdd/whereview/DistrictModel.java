/*
 * Holds a district's name and, under the name cityID, the district's own code.
 */
package com.easemob.xxdd.whereview;

public class DistrictModel {

	private String name;
	private String cityID;

	public DistrictModel(String name, String cityID) {
		this.name = name;
		this.cityID = cityID;
	}

	public String getName() {
		return name;
	}

	public String getCityID() {
		return cityID;
	}
}
