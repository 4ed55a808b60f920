/*
 * Holds four strings, airport_name, airport_code, location_name and country_id, in public mutable
 * fields that the constructor fills in that parameter order without checks.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataPesawatAirport {
    public String airport_name, airport_code, location_name, country_id;
    public DataPesawatAirport(String airport_name, String airport_code, String location_name, String country_id){
        this.airport_name = airport_name;
        this.airport_code = airport_code;
        this.location_name = location_name;
        this.country_id = country_id;
    }
}
