/*
 * Holds one flight's text fields together with a caller-supplied list of flight-info entries, and
 * exposes the count of those entries plus per-position readers for their flight number, cities and
 * times. The class has no setters for the list; it is fixed at construction.
 */
package com.mellato.serbabayarc2000.dataarray;

import java.util.List;

public class DataPesawatGetFlightData {

	public String flight_id = "";
	public String airlines_name = "";
	public String flight_number = "";
	public String price_value = "";
	public String timestamp = "";
	public String price_adult = "";
	public String price_child = "";
	public String price_infant = "";
	public String simple_departure_time = "";
	public String simple_arrival_time = "";
	public String stop = "";
	public String long_via = "";
	public String full_via = "";
	public String need_baggage = "";
	public String duration = "";
	public String image = "";
	
	/**
	 * Stored by reference from the constructor, so the caller's later edits to that list are
	 * visible here. It must be non-null, or every getter below throws NullPointerException.
	 */
	private List<DataPesawatFlightDeparturesFlightInfo> flight_info;
	
	public DataPesawatGetFlightData (	String flight_id, 
								String airlines_name, 
								String flight_number, 
								String price_value, 
								String timestamp, 
								String price_adult, 
								String price_child,
								String price_infant, 
								String simple_departure_time, 
								String simple_arrival_time, 
								String stop, 
								String long_via, 
								String full_via, 
								String need_baggage, 
								String duration, 
								String image,
								List<DataPesawatFlightDeparturesFlightInfo> flight_info) {
		this.flight_id				= flight_id;
		this.airlines_name			= airlines_name;
		this.flight_number			= flight_number;
		this.price_value			= price_value;
		this.timestamp				= timestamp;
		this.price_adult			= price_adult;
		this.price_child			= price_child;
		this.price_infant			= price_infant;
		this.simple_departure_time	= simple_departure_time;
		this.simple_arrival_time	= simple_arrival_time;
		this.stop					= stop;
		this.long_via				= long_via;
		this.full_via				= full_via;
		this.need_baggage			= need_baggage;
		this.duration				= duration;
		this.image					= image;
		this.flight_info			= flight_info;
	}
	
	/**
	 * Sets the valid range for pos in the getters that follow. With 2 entries, pos 0 and 1 are
	 * accepted and pos 2 throws.
	 */
	public int getFlightInfoCount() {
		return flight_info.size();
	}
	/**
	 * Each positional getter reads one field of the entry at pos. Any pos outside 0 to count minus
	 * 1 throws IndexOutOfBoundsException from List.get.
	 */
	public String getFlightInfoFlightNumber (int pos) {
		return flight_info.get(pos).flight_number;
	}
	public String getFlightInfoDepartureCity (int pos) {
		return flight_info.get(pos).departure_city;
	}
	public String getFlightInfoArrivalCity (int pos) {
		return flight_info.get(pos).arrival_city;
	}
	public String getFlightInfoSimpleDepartureTime (int pos) {
		return flight_info.get(pos).simple_departure_time;
	}
	public String getFlightInfoSimpleArrivalTime (int pos) {
		return flight_info.get(pos).simple_arrival_time;
	}
}
