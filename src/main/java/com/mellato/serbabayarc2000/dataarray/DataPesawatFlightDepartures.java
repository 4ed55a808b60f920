/*
 * Holds one flight result as sixteen public String fields plus a private list of
 * DataPesawatFlightDeparturesFlightInfo legs, and is Serializable so it can be written out whole.
 * The legs are reachable only through the count getter and the index-based getters, each of which
 * reads one field from the leg at that index. Callers therefore loop from zero to
 * getFlightInfoCount() minus one.
 */
package com.mellato.serbabayarc2000.dataarray;

import java.io.Serializable;
import java.util.List;

public class DataPesawatFlightDepartures implements Serializable {
    public String flight_id,
            airlines_name,
            flight_number,
            price_value,
            timestamp,
            price_adult,
            price_child,
            price_infant,
            simple_departure_time,
            simple_arrival_time,
            stop,
            long_via,
            full_via,
            need_baggage,
            duration,
            image;
    /**
     * Stored as the very list reference passed in, so later changes to that list show through the
     * getters; Java serialization of this object succeeds only if the runtime list class is
     * serializable as well.
     */
    private List<DataPesawatFlightDeparturesFlightInfo> flight_info;
    public DataPesawatFlightDepartures(
            String flight_id,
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
            List<DataPesawatFlightDeparturesFlightInfo> flight_info
    ) {
        this.flight_id = flight_id;
        this.airlines_name = airlines_name;
        this.flight_number = flight_number;
        this.price_value = price_value;
        this.timestamp = timestamp;
        this.price_adult = price_adult;
        this.price_child = price_child;
        this.price_infant = price_infant;
        this.simple_departure_time = simple_departure_time;
        this.simple_arrival_time = simple_arrival_time;
        this.stop = stop;
        this.long_via = long_via;
        this.full_via = full_via;
        this.need_baggage = need_baggage;
        this.duration = duration;
        this.image = image;
        this.flight_info = flight_info;
    }
    /**
     * Throws NullPointerException if the constructor was given a null list; an empty list gives
     * zero, and then every indexed getter throws.
     */
    public int getFlightInfoCount (){
        return flight_info.size();
    }
    /**
     * The index must lie in zero to count minus one, otherwise List.get throws
     * IndexOutOfBoundsException; the four getters below follow the same rule.
     */
    public String getFlightInfoFlightNumber (int index){
        return flight_info.get(index).flight_number;
    }
    public String getFlightInfoDepartureCity (int index){
        return flight_info.get(index).departure_city;
    }
    public String getFlightInfoArrivalCity (int index){
        return flight_info.get(index).arrival_city;
    }
    public String getFlightInfoSimpleDepartureTime (int index){
        return flight_info.get(index).simple_departure_time;
    }
    public String getFlightInfoSimpleArrivalTime (int index){
        return flight_info.get(index).simple_arrival_time;
    }
}
