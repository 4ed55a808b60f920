/*
 * Holds a single public, mutable date string, stored as passed with no parsing.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataPesawatFlightNearbyGoDate {
    public String date;
    public DataPesawatFlightNearbyGoDate(String date){
        this.date = date;
    }
}
