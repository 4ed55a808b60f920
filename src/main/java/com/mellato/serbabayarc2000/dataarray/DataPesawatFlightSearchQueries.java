/*
 * Carries one flight search as text: from, to, date, ret_date, the adult, child and infant values,
 * and a sort key, all set once by the constructor.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataPesawatFlightSearchQueries {

	
	public String from = "";
	public String to = "";
	public String date = "";
	public String ret_date = "";
	public String adult ="";
	public String child = "";
	public String infant = "";
	public String sort = "";
	
	public DataPesawatFlightSearchQueries(	String from, 
									String to,
									String date,
									String ret_date,
									String adult,
									String child,
									String infant,
									String sort
			) {
		this.from		= from;
		this.to			= to;
		this.date		= date;
		this.ret_date	= ret_date;
		this.adult		= adult;
		this.child		= child;
		this.infant		= infant;
		this.sort		= sort;
	}
	
}
