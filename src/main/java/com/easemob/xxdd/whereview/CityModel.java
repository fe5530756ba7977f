/*
 * Holds a city's name and, under cityID, the city's own code from the city table.
 */
package com.easemob.xxdd.whereview;

public class CityModel {

	private String name;
	private String cityID;

	public CityModel(String name, String cityID) {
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
