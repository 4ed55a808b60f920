/*
 * Holds one leg of a flight as five public String fields, stored unchanged by the constructor. It
 * implements Serializable so that a DataPesawatFlightDepartures holding a list of these can itself
 * be serialized, and that class's indexed getters read these fields.
 */
package com.mellato.serbabayarc2000.dataarray;

import java.io.Serializable;

public class DataPesawatFlightDeparturesFlightInfo implements Serializable {
    public String flight_number, departure_city, arrival_city, simple_departure_time, simple_arrival_time;
    public DataPesawatFlightDeparturesFlightInfo(
            String flight_number,
            String departure_city,
            String arrival_city,
            String simple_departure_time,
            String simple_arrival_time
    ){
        this.flight_number=flight_number;
        this.departure_city=departure_city;
        this.arrival_city=arrival_city;
        this.simple_departure_time=simple_departure_time;
        this.simple_arrival_time=simple_arrival_time;
    }
}
