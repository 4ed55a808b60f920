/*
 * Holds date and price strings as public mutable fields; DataPesawatFlightNearbyGoDate has only
 * the date.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataPesawatFlightNearbyRetDate {
    public String date, price;
    public DataPesawatFlightNearbyRetDate(String date, String price){
        this.date = date;
        this.price = price;
    }
}
