/*
 * Shows return-flight choices as swipeable tabs, one tab for each nearby return date that the
 * flight search service reports. onCreate picks a return date that is not earlier than the
 * departure date and posts one search request. It parses that reply's nearby return dates, search
 * query and outgoing leg into the list fields. It then posts one more search per nearby date and
 * keeps each raw reply in flightJson, at the same index as nearbyRetDate. SwipeyTabsPagerAdapter
 * reads those two arrays and the parsed lists to build each page fragment and tab, so both arrays
 * must be filled before the adapter is set.
 */
package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightDepartures;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightDeparturesFlightInfo;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightGoDet;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightNearbyGoDate;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightNearbyRetDate;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightRetDet;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightSearchQueries;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormTransaksiTiketPesawatFlightPulangActivity extends FragmentActivity {

	/**
	 * Tab strip kept in step with the pager: it receives the pager's page-change events, and
	 * tapping one of its tabs moves the pager to that page.
	 */
	private SwipeyTabs mTabs;
    private ViewPager mViewPager;
    
	/**
	 * Holds at most one parsed search query; the current-page lookup and every page read its first
	 * entry for the return date and passenger counts.
	 */
	List<DataPesawatFlightSearchQueries> dataPesawatFlightSearchQueries;
    /**
     * Outgoing leg details; only the first entry is read, to build the reversed route label shown
     * on each page.
     */
    List<DataPesawatFlightGoDet> dataPesawatFlightGoDet;
    List<DataPesawatFlightRetDet> dataPesawatFlightRetDet;
    /**
     * Departure results filled by parsingFlightDepartures; the guard in that method stops further
     * top-level passes once the list holds entries.
     */
    List<DataPesawatFlightDepartures> dataPesawatFlightDepartures;
    List<DataPesawatFlightDepartures> dataPesawatFlightDepartures1;
    List<DataPesawatFlightDepartures> dataPesawatFlightReturns;
    List<DataPesawatFlightNearbyGoDate> dataPesawatFlightNearbyGoDate;
    /**
     * Nearby return dates with their prices, in the order the reply lists them; each entry becomes
     * one pager page.
     */
    List<DataPesawatFlightNearbyRetDate> dataPesawatFlightNearbyRetDate;
    /**
     * Each field holds the flight-leg list most recently built while parsing, and that list is the
     * one handed to the result entry being created.
     */
    List<DataPesawatFlightDeparturesFlightInfo> dataPesawatFlightDeparturesFlightInfo, dataPesawatFlightDeparturesFlightInfoReturns;

    /**
     * Static, so it is shared by all instances of this activity; the adapter's page count, tab
     * titles and fragment dates all index into it.
     */
    private static String[] nearbyRetDate;
    /**
     * Raw search reply for each nearby return date, at the same index as nearbyRetDate; it is
     * passed unparsed to that page's fragment.
     */
    String[] flightJson;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_tiket_pesawat_flight_pulang);
		String tglPulang;
		// A single request parameter, sent as the JSON POST body of every search made in onCreate.
		namaParam = new String[1]; 
        nilaiParam = new String[1];
        
        namaParam[0] = "KODE_PROVIDER";
        nilaiParam[0] = "2";
        
        dataPesawatFlightSearchQueries = new ArrayList<DataPesawatFlightSearchQueries>();
    	dataPesawatFlightGoDet = new ArrayList<DataPesawatFlightGoDet>();
    	dataPesawatFlightRetDet = new ArrayList<DataPesawatFlightRetDet>();
    	dataPesawatFlightDepartures = new ArrayList<DataPesawatFlightDepartures>();
    	dataPesawatFlightDepartures1 = new ArrayList<DataPesawatFlightDepartures>();
    	dataPesawatFlightReturns = new ArrayList<DataPesawatFlightDepartures>();
    	dataPesawatFlightNearbyGoDate = new ArrayList<DataPesawatFlightNearbyGoDate>();
    	dataPesawatFlightNearbyRetDate = new ArrayList<DataPesawatFlightNearbyRetDate>();
        
        // CheckDates is true when the departure date is on or before the return date, so the
        // requested return date is never earlier than departure. A later or unparsable pair falls
        // back to the departure date.
        if (CheckDates(GlobalDataStore.berangkatTanggalBerangkat, GlobalDataStore.pesawatFlightTglPulang)) {
        	tglPulang = GlobalDataStore.pesawatFlightTglPulang;
		} else {
			tglPulang = GlobalDataStore.berangkatTanggalBerangkat;
		}
        
        Toast.makeText(this, tglPulang, Toast.LENGTH_LONG).show();
        
        // The query string is built by plain concatenation, so the stored values go into the URL
        // exactly as they are.
        String jsonSearch = ambilDataJSON(GlobalDataStore.urlPesawatSearchFlight+"d="+GlobalDataStore.pesawatFlightAirportCodeDari
				+"&a="+GlobalDataStore.pesawatFlightAirportCodeKe+"&date="+GlobalDataStore.berangkatTanggalBerangkat+"&ret_date="+tglPulang+"&adult="+GlobalDataStore.pesawatFlightJumlahDewasa
				+"&child="+GlobalDataStore.pesawatFlightJumlahAnak+"&infant="+GlobalDataStore.pesawatFlightJumlahBayi
				+"&token="+GlobalDataStore.pesawatTokenTiket, namaParam, nilaiParam);

        // Order matters: the nearby dates and the search query must be parsed before the loop
        // below reads them.
        parsingFlightNearbyRetDate(jsonSearch);
        
        parsingFlightSearchQueries(jsonSearch);
        parsingFlightGoDet(jsonSearch);
		
        // Index of the page to open first. It stays 0 when no nearby date matches the query's
        // ret_date; with three nearby dates where the second matches, it becomes 1.
        int current=0;
        
        nearbyRetDate = new String[dataPesawatFlightNearbyRetDate.size()];
        for (int a = 0; a < dataPesawatFlightNearbyRetDate.size(); a++) {
			nearbyRetDate[a] = dataPesawatFlightNearbyRetDate.get(a).date;
			// Reads the first search query on every pass, so a reply that has nearby dates but no
			// search_queries throws IndexOutOfBoundsException here.
			if (dataPesawatFlightNearbyRetDate.get(a).date.equals(dataPesawatFlightSearchQueries.get(0).ret_date)) {
				current = a;
			}			
		}
        
        // One more request per nearby date, so with n dates onCreate sends n + 1 searches in
        // total.
        flightJson = new String[nearbyRetDate.length];
        for (int a = 0; a < nearbyRetDate.length; a++) {
        	flightJson[a] = ambilDataJSON(GlobalDataStore.urlPesawatSearchFlight+"d="+ GlobalDataStore.pesawatFlightAirportCodeDari
    				+ "&a="+GlobalDataStore.pesawatFlightAirportCodeKe+"&date="+GlobalDataStore.berangkatTanggalBerangkat+"&ret_date="+nearbyRetDate[a]+"&adult="+GlobalDataStore.pesawatFlightJumlahDewasa
    				+"&child="+GlobalDataStore.pesawatFlightJumlahAnak+"&infant="+GlobalDataStore.pesawatFlightJumlahBayi
    				+"&token="+GlobalDataStore.pesawatTokenTiket, namaParam, nilaiParam);
		}
        
        
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);
        
		// One adapter is shared by the pager and the tab strip, so both see the same page count
		// and order.
		final SwipeyTabsPagerAdapter adapter = new SwipeyTabsPagerAdapter(this,getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabs.setAdapter(adapter);
        // mTabs is passed as the page-change listener, which keeps its indicator in step with
        // swipes.
        mViewPager.setOnPageChangeListener(mTabs);
        // Set after the adapter, so the pager opens on the tab of the return date the search
        // reported.
        mViewPager.setCurrentItem(current);
        
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the flight-form menu; returning true lets it be shown.
		getMenuInflater().inflate(R.menu.form_transaksi_tiket_pesawat_flight, menu);
		return true;
	}

	/**
     * Pager adapter showing one {@link SwipeyTabFragmentPulang} per nearby return date,
     * with a tab indicator built in {@link #getTab(int, SwipeyTabs)}.
     */
    private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements SwipeyTabsAdapter {

        /**
         * Used only to get a LayoutInflater for the tab views.
         */
        private final Context mContext;

        public SwipeyTabsPagerAdapter(final Context context, final FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        

        @Override
        public int getCount() {
            // The page count equals the number of nearby return dates, so zero dates gives an
            // empty pager.
            return nearbyRetDate.length;
        }

        @Override
        public Fragment getItem(final int position) {
			// The route label swaps the ends of the outgoing leg, putting arrival first, because
			// these pages are for the trip back: an outgoing A (X) to B (Y) shows as B (Y) -> A
			// (X). Passenger counts come from the parsed search query, and the page's raw search
			// reply is passed along for the fragment to read.
			return SwipeyTabFragmentPulang.newInstance(
					nearbyRetDate[position], position,
					"" + dataPesawatFlightGoDet.get(0).arr_location_name
							+ " ("+dataPesawatFlightGoDet.get(0).arr_airport_code+") " + " -> "+dataPesawatFlightGoDet.get(0).dep_location_name+" ("+dataPesawatFlightGoDet.get(0).dep_airport_code+")",
							dataPesawatFlightSearchQueries.get(0).adult,dataPesawatFlightSearchQueries.get(0).child,dataPesawatFlightSearchQueries.get(0).infant, 
							flightJson[position]);
        }

        @Override
        public TextView getTab(final int position, final SwipeyTabs root) {
        	// Inflated with attachToRoot false, so the tab strip adds the returned view itself.
        	final TextView tab = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.swipeytab_indicator, root, false);
            tab.setText(nearbyRetDate[position]);
            
            // Tapping a tab moves the pager to that tab's position, which was captured when the
            // tab was made.
            tab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				} 
			});
            
            return tab;
        }

    }
	
	/**
	 * Parallel arrays set up in onCreate: entry i of nilaiParam is the value for name i of
	 * namaParam.
	 */
	String[] namaParam, nilaiParam;
	
	/**
	 * Packs the name/value pairs into a JSON object, posts it to URL through HttpClient and
	 * returns whatever SendHttpPost returns. The length of namaParam sets the pair count, so a
	 * shorter nilaiParam throws ArrayIndexOutOfBoundsException. A JSONException stops adding
	 * pairs, and the request is still sent with the pairs already put.
	 */
	public String ambilDataJSON(String URL, String namaParam[],
			String nilaiParam[]) {

		JSONObject parameter = new JSONObject();

		try {
			int jumlahParam = namaParam.length;

			for (int i = 0; i < jumlahParam; i++) {
				parameter.put(namaParam[i], nilaiParam[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return HttpClient.SendHttpPost(URL, parameter);
	}
	
	/**
	 * Reads the search_queries object and adds one DataPesawatFlightSearchQueries built from its
	 * from, to, date, ret_date, adult, child, infant and sort strings. The isEmpty guard means at
	 * most one entry is ever added, however often the loops run or the method is called. A missing
	 * key raises JSONException, which is printed and leaves the list as it was.
	 */
	public void parsingFlightSearchQueries(String data){
		
        try {
            JSONObject jObject = new JSONObject(data);
            
            
        	// Repeats the lookup once per top-level key; after the first add, the inner guard
        	// makes every later pass add nothing.
        	for(int i=0; i<jObject.length(); i++){  
        		
        		JSONObject searchQueries = jObject.getJSONObject("search_queries");
        		        		
        		for (int a = 0; a <searchQueries.length() && dataPesawatFlightSearchQueries.isEmpty(); a++) {
        			dataPesawatFlightSearchQueries.add(new DataPesawatFlightSearchQueries(searchQueries.getString("from"), 
        					searchQueries.getString("to"), searchQueries.getString("date"), searchQueries.getString("ret_date"),
        					searchQueries.getString("adult"),searchQueries.getString("child"), searchQueries.getString("infant"),
        					searchQueries.getString("sort")));
				}
        	}
        	
        }catch(JSONException e1){
           e1.printStackTrace();
        }
    }
	
	/**
	 * Builds one DataPesawatFlightRetDet from the ret_det object. It passes ten fields of
	 * dep_airport, then ten of arr_airport, then the date and formatted date, in that order. As
	 * with the search query, the isEmpty guard keeps the list to one entry.
	 */
	public void parsingFlightRetDet(String data){
		
        try {
            JSONObject jObject = new JSONObject(data);
        	for(int i=0; i<jObject.length(); i++){  
        		JSONObject jsonListData = jObject.getJSONObject("ret_det");
        		        		
        		for (int a = 0; a <jsonListData.length() && dataPesawatFlightRetDet.isEmpty(); a++) {
        			
        			// Slots 0 to 9 follow the field order below and match the constructor's
        			// argument order. An empty airport object skips its loop and leaves all ten
        			// slots null.
        			String[] dep = new String[10];
        			String[] arr = new String[10];
        			
        			JSONObject depAirport = jsonListData.getJSONObject("dep_airport");
        			// Each pass reads the same keys into the same slots, so the result equals a
        			// single pass.
        			for (int x = 0; x < depAirport.length(); x++) {
        				dep[0] = depAirport.getString("airport_code");
                		dep[1] = depAirport.getString("international");
                		dep[2] = depAirport.getString("trans_name_id");
                		dep[3] = depAirport.getString("business_name");
                		dep[4] = depAirport.getString("business_name_trans_id");
                		dep[5] = depAirport.getString("business_id");
                		dep[6] = depAirport.getString("country_name");
                		dep[7] = depAirport.getString("city_name");
                		dep[8] = depAirport.getString("province_name");
                		dep[9] = depAirport.getString("location_name");
					}
        			
        			JSONObject arrAirport = jsonListData.getJSONObject("arr_airport");
        			for (int x = 0; x < arrAirport.length(); x++) {
        				arr[0] = arrAirport.getString("airport_code");
                		arr[1] = arrAirport.getString("international");
                		arr[2] = arrAirport.getString("trans_name_id");
                		arr[3] = arrAirport.getString("business_name");
                		arr[4] = arrAirport.getString("business_name_trans_id");
                		arr[5] = arrAirport.getString("business_id");
                		arr[6] = arrAirport.getString("country_name");
                		arr[7] = arrAirport.getString("city_name");
                		arr[8] = arrAirport.getString("province_name");
                		arr[9] = arrAirport.getString("location_name");
					}
        			
                	String retDate_date = jsonListData.getString("date");
                	String retDate_formatted_date = jsonListData.getString("formatted_date");
        			
        			dataPesawatFlightRetDet.add(new DataPesawatFlightRetDet(dep[0], 
        					dep[1], dep[2], dep[3], dep[4], dep[5], dep[6], dep[7], dep[8], dep[9], 
        					arr[0], arr[1], arr[2], arr[3], arr[4], arr[5], arr[6], arr[7], arr[8], arr[9], retDate_date, retDate_formatted_date));
        			
				}
        	}
        	
        }catch(JSONException e1){
           e1.printStackTrace();
        }
    }
	
	/**
	 * Same steps as parsingFlightRetDet, reading go_det into dataPesawatFlightGoDet. The adapter
	 * uses the first entry for the route label, so a reply without go_det leaves the list empty
	 * and getItem throws when a page is built.
	 */
	public void parsingFlightGoDet(String data){
		
        try {
            JSONObject jObject = new JSONObject(data);
        	for(int i=0; i<jObject.length(); i++){  
        		JSONObject jsonListData = jObject.getJSONObject("go_det");
        		        		
        		for (int a = 0; a <jsonListData.length() && dataPesawatFlightGoDet.isEmpty(); a++) {
        			
        			String[] dep = new String[10];
        			String[] arr = new String[10];
        			
        			JSONObject depAirport = jsonListData.getJSONObject("dep_airport");
        			for (int x = 0; x < depAirport.length(); x++) {
        				dep[0] = depAirport.getString("airport_code");
                		dep[1] = depAirport.getString("international");
                		dep[2] = depAirport.getString("trans_name_id");
                		dep[3] = depAirport.getString("business_name");
                		dep[4] = depAirport.getString("business_name_trans_id");
                		dep[5] = depAirport.getString("business_id");
                		dep[6] = depAirport.getString("country_name");
                		dep[7] = depAirport.getString("city_name");
                		dep[8] = depAirport.getString("province_name");
                		dep[9] = depAirport.getString("location_name");
					}
        			
        			JSONObject arrAirport = jsonListData.getJSONObject("arr_airport");
        			for (int x = 0; x < arrAirport.length(); x++) {
        				arr[0] = arrAirport.getString("airport_code");
                		arr[1] = arrAirport.getString("international");
                		arr[2] = arrAirport.getString("trans_name_id");
                		arr[3] = arrAirport.getString("business_name");
                		arr[4] = arrAirport.getString("business_name_trans_id");
                		arr[5] = arrAirport.getString("business_id");
                		arr[6] = arrAirport.getString("country_name");
                		arr[7] = arrAirport.getString("city_name");
                		arr[8] = arrAirport.getString("province_name");
                		arr[9] = arrAirport.getString("location_name");
					}
        			
                	String goDate_date = jsonListData.getString("date");
                	String goDate_formatted_date = jsonListData.getString("formatted_date");
        			
        			dataPesawatFlightGoDet.add(new DataPesawatFlightGoDet(dep[0], 
        					dep[1], dep[2], dep[3], dep[4], dep[5], dep[6], dep[7], dep[8], dep[9], 
        					arr[0], arr[1], arr[2], arr[3], arr[4], arr[5], arr[6], arr[7], arr[8], arr[9], goDate_date, goDate_formatted_date));
        			
				}
        	}
        	
        }catch(JSONException e1){
           e1.printStackTrace();
        }
    }
	
	/**
	 * Turns each object in departures.result into a DataPesawatFlightDepartures with sixteen
	 * string fields plus its list of flight legs from flight_infos.flight_info. The outer guard
	 * stops further top-level passes once the list holds entries.
	 */
	public void parsingFlightDepartures(String data){
		
        try {
            JSONObject jObject = new JSONObject(data);
            
        	for(int i=0; i<jObject.length() && dataPesawatFlightDepartures.isEmpty(); i++){  
        		
        		JSONObject departures = jObject.getJSONObject("departures");
        		        		
        		for (int a = 0; a <departures.length(); a++) {
        			
        			JSONArray resultArr = departures.getJSONArray("result");
        			
        			for (int b = 0; b < resultArr.length(); b++) {
        				
        				 JSONObject returnFlightJson = resultArr.getJSONObject(b); 
                         
        				 JSONObject flightInfos = returnFlightJson.getJSONObject("flight_infos");
                			
                			for (int c = 0; c < flightInfos.length(); c++) {
                				
                				// A new leg list is made for each result, so entries do not share
                				// legs. If flight_infos is empty this loop is skipped, and the
                				// field still holds the list built for the previous result, or
                				// null for the first.
                				dataPesawatFlightDeparturesFlightInfo = new ArrayList<DataPesawatFlightDeparturesFlightInfo>();
                				
                				
                				JSONArray ArrflightInfo = flightInfos.getJSONArray("flight_info");
                				
                				for (int d = 0; d < ArrflightInfo.length(); d++) {
                					JSONObject flightInfo = ArrflightInfo.getJSONObject(d); 
                					dataPesawatFlightDeparturesFlightInfo.add(new DataPesawatFlightDeparturesFlightInfo(
                							flightInfo.getString("flight_number"), 
                							flightInfo.getString("departure_city"), 
                							flightInfo.getString("arrival_city"), 
                							flightInfo.getString("simple_departure_time"), 
                							flightInfo.getString("simple_arrival_time")));
            					}
                				
                				
        					}
                			
                			// Added after the leg loop, so the entry takes the list just built.
                			dataPesawatFlightDepartures.add(new DataPesawatFlightDepartures(
        							returnFlightJson.getString("flight_id"),
        							returnFlightJson.getString("airlines_name"), 
        							returnFlightJson.getString("flight_number"), 
        							returnFlightJson.getString("price_value"), 
        							returnFlightJson.getString("timestamp"),
        							returnFlightJson.getString("price_adult"), 
        							returnFlightJson.getString("price_child"), 
        							returnFlightJson.getString("price_infant"), 
        							returnFlightJson.getString("simple_departure_time"),
        							returnFlightJson.getString("simple_arrival_time"), 
        							returnFlightJson.getString("stop"), 
        							returnFlightJson.getString("long_via"), 
        							returnFlightJson.getString("full_via"), 
        							returnFlightJson.getString("need_baggage"),
        							returnFlightJson.getString("duration"), 
        							returnFlightJson.getString("image"), 
        							dataPesawatFlightDeparturesFlightInfo));
        			}
        			
        			
				}
        	}
        	
        }catch(JSONException e1){
           e1.printStackTrace();
        }
    }
	
	/**
	 * Mirrors parsingFlightDepartures for the returns object and fills dataPesawatFlightReturns.
	 * It builds its legs in a separate field, so the two parsers do not replace each other's
	 * lists.
	 */
	public void parsingFlightReturns(String data){
		
        try {
            JSONObject jObject = new JSONObject(data);
            
        	for(int i=0; i<jObject.length() && dataPesawatFlightReturns.isEmpty(); i++){  
        		
        		JSONObject returns = jObject.getJSONObject("returns");
        		        		
        		for (int a = 0; a <returns.length(); a++) {
        			
        			JSONArray resultArr = returns.getJSONArray("result");
        			
        			for (int b = 0; b < resultArr.length(); b++) {
        				
        				 JSONObject returnFlightJson = resultArr.getJSONObject(b); 
                         
        				 JSONObject flightInfos = returnFlightJson.getJSONObject("flight_infos");
                			
                			for (int c = 0; c < flightInfos.length(); c++) {
                				
                				dataPesawatFlightDeparturesFlightInfoReturns = new ArrayList<DataPesawatFlightDeparturesFlightInfo>();
                				
                				
                				JSONArray ArrflightInfo = flightInfos.getJSONArray("flight_info");
                				
                				for (int d = 0; d < ArrflightInfo.length(); d++) {
                					JSONObject flightInfo = ArrflightInfo.getJSONObject(d); 
                					dataPesawatFlightDeparturesFlightInfoReturns.add(new DataPesawatFlightDeparturesFlightInfo(
                							flightInfo.getString("flight_number"), 
                							flightInfo.getString("departure_city"), 
                							flightInfo.getString("arrival_city"), 
                							flightInfo.getString("simple_departure_time"), 
                							flightInfo.getString("simple_arrival_time")));
            					}
                				
                				
        					}
                			
                			dataPesawatFlightReturns.add(new DataPesawatFlightDepartures(
                					returnFlightJson.getString("flight_id"),
        							returnFlightJson.getString("airlines_name"), 
        							returnFlightJson.getString("flight_number"), 
        							returnFlightJson.getString("price_value"), 
        							returnFlightJson.getString("timestamp"),
        							returnFlightJson.getString("price_adult"), 
        							returnFlightJson.getString("price_child"), 
        							returnFlightJson.getString("price_infant"), 
        							returnFlightJson.getString("simple_departure_time"),
        							returnFlightJson.getString("simple_arrival_time"), 
        							returnFlightJson.getString("stop"), 
        							returnFlightJson.getString("long_via"), 
        							returnFlightJson.getString("full_via"), 
        							returnFlightJson.getString("need_baggage"),
        							returnFlightJson.getString("duration"), 
        							returnFlightJson.getString("image"), 
        							dataPesawatFlightDeparturesFlightInfoReturns));
        			}
        			
        			
				}
        	}
        	
        }catch(JSONException e1){
           e1.printStackTrace();
        }
    }
	
	/**
	 * Appends one DataPesawatFlightNearbyGoDate for each element of nearby_go_date.nearby, keeping
	 * the reply's order. There is no isEmpty guard, so calling it again adds to what the list
	 * already holds. A missing key prints the exception and stops the parse.
	 */
	public void parsingFlightNearbyGoDate(String data){
		
        try {
            JSONObject jsonListData = new JSONObject(data).getJSONObject("nearby_go_date");
        		        		
        	for (int a = 0; a <jsonListData.length(); a++) {
        			
        		JSONArray nearby = jsonListData.getJSONArray("nearby");
        		for (int b = 0; b < nearby.length(); b++) {
        			JSONObject nearbyGoDate = nearby.getJSONObject(b);
        				
        			dataPesawatFlightNearbyGoDate.add(new DataPesawatFlightNearbyGoDate(nearbyGoDate.getString("date")));
    			}
					
			}
        	
        }catch(JSONException e1){
           e1.printStackTrace();
        }
    }
	
	/**
	 * Same as parsingFlightNearbyGoDate but for nearby_ret_date, also keeping each date's price.
	 * onCreate turns these dates into the pager pages, so an empty or missing array gives no
	 * pages.
	 */
	public void parsingFlightNearbyRetDate(String data){
		
        try {
            JSONObject jsonListData = new JSONObject(data).getJSONObject("nearby_ret_date");
        		        		
        	for (int a = 0; a <jsonListData.length(); a++) {
        			
        		JSONArray nearby = jsonListData.getJSONArray("nearby");
        		for (int b = 0; b < nearby.length(); b++) {
        			JSONObject nearbyRetDate = nearby.getJSONObject(b);
        				
        			dataPesawatFlightNearbyRetDate.add(new DataPesawatFlightNearbyRetDate(nearbyRetDate.getString("date"),
        					nearbyRetDate.getString("price")));
    			}
					
			}
        	
        }catch(JSONException e1){
           e1.printStackTrace();
        }
    }
	
	/**
	 * Returns true when startDate is on or before endDate, both read as yyyy-MM-dd: a start one
	 * day before the end gives true, equal dates give true, and a start one day later gives false.
	 * A string that fails to parse prints the exception and returns false.
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean CheckDates(String startDate, String endDate) {

		SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
		boolean inOrder = false;
		try {
			if (dfDate.parse(startDate).before(dfDate.parse(endDate))) {
				inOrder = true;
			}    // If start date is before end date.
			else if (dfDate.parse(startDate).equals(dfDate.parse(endDate))) {
				inOrder = true;
			} // If two dates are equal.
			else {
				inOrder = false;
			}    // If start date is after the end date.

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return inOrder;
	}

}
