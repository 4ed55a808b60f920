/*
 * Holds one country as text: country_id, country_name and country_areacode, each set once by the
 * constructor.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataPesawatListCountry {

	public String country_id="";
	public String country_name="";
	public String country_areacode="";
	
	public DataPesawatListCountry( String country_id , 
			String country_name , 
			String country_areacode) {
		this.country_id = country_id;
		this.country_name = country_name;
		this.country_areacode = country_areacode;
	}
}
