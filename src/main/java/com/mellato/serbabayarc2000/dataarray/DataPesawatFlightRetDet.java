/*
 * Holds twenty-two strings in public mutable fields with the same names, order and constructor as
 * DataPesawatFlightGoDet: ten dep_ fields, ten arr_ fields with matching suffixes, then date and
 * formatted_date. The two classes declare no shared interface, so code that handles both must
 * treat them separately or copy fields across one by one. A change to one field list is not
 * carried over to the other.
 */
package com.mellato.serbabayarc2000.dataarray;

public class DataPesawatFlightRetDet {
    public String dep_airport_code,
            dep_international,
            dep_trans_name_id,
            dep_business_name,
            dep_business_name_trans_id,
            dep_business_id,
            dep_country_name,
            dep_city_name,
            dep_province_name,
            dep_location_name,
            arr_airport_code,
            arr_international,
            arr_trans_name_id,
            arr_business_name,
            arr_business_name_trans_id,
            arr_business_id,
            arr_country_name,
            arr_city_name,
            arr_province_name,
            arr_location_name,
            date,
            formatted_date;
    /**
     * Each argument goes to the field in the same position, so every value is stored as given,
     * null and empty included. Swapping the dep_ and arr_ blocks, or two neighbouring strings,
     * compiles without error and stores the data under the wrong field.
     */
    public DataPesawatFlightRetDet(
        String dep_airport_code,
        String dep_international,
        String dep_trans_name_id,
        String dep_business_name,
        String dep_business_name_trans_id,
        String dep_business_id,
        String dep_country_name,
        String dep_city_name,
        String dep_province_name,
        String dep_location_name,
        String arr_airport_code,
        String arr_international,
        String arr_trans_name_id,
        String arr_business_name,
        String arr_business_name_trans_id,
        String arr_business_id,
        String arr_country_name,
        String arr_city_name,
        String arr_province_name,
        String arr_location_name,
        String date,
        String formatted_date
    ) {
        this.dep_airport_code = dep_airport_code;
        this.dep_international = dep_international;
        this.dep_trans_name_id = dep_trans_name_id;
        this.dep_business_name = dep_business_name;
        this.dep_business_name_trans_id = dep_business_name_trans_id;
        this.dep_business_id = dep_business_id;
        this.dep_country_name = dep_country_name;
        this.dep_city_name = dep_city_name;
        this.dep_province_name = dep_province_name;
        this.dep_location_name = dep_location_name;
        this.arr_airport_code = arr_airport_code;
        this.arr_international = arr_international;
        this.arr_trans_name_id = arr_trans_name_id;
        this.arr_business_name = arr_business_name;
        this.arr_business_name_trans_id = arr_business_name_trans_id;
        this.arr_business_id = arr_business_id;
        this.arr_country_name = arr_country_name;
        this.arr_city_name = arr_city_name;
        this.arr_province_name = arr_province_name;
        this.arr_location_name = arr_location_name;
        this.date = date;
        this.formatted_date = formatted_date;
    }
}
