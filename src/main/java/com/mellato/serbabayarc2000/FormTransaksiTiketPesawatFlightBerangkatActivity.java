/*
 * Shows departure flight results as swipeable pages, one per nearby departure date in a flight
 * search reply. onCreate sends a round-trip search built from GlobalDataStore values. It parses
 * the nearby go dates, nearby return dates, the search_queries object and the outbound route
 * details from that reply. It then sends one one-way search per nearby date and keeps each raw
 * reply. A FragmentPagerAdapter shared by the ViewPager and the SwipeyTabs strip turns each date
 * and its reply into a SwipeyTabFragmentBerangkat page and a clickable date tab, while the parsers
 * all parse with org.json, append to a list field, and print and swallow any JSONException.
 */
package com.mellato.serbabayarc2000;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity because the pager adapter is built on getSupportFragmentManager().
 */
public class FormTransaksiTiketPesawatFlightBerangkatActivity extends
		FragmentActivity {
	
	/**
	 * Holds at most one entry, the search_queries object from the first reply; onCreate and
	 * getItem read index 0 for the searched date and passenger counts.
	 */
	List<DataPesawatFlightSearchQueries> dataPesawatFlightSearchQueries;
	/**
	 * Filled by parsingFlightDepartures from the objects in departures.result.
	 */
	List<DataPesawatFlightDepartures> dataPesawatFlightDepartures;
	/**
	 * Reassigned to a new list for each departure flight inside parsingFlightDepartures and handed
	 * to that flight's constructor, so after parsing it holds the list built for the last flight
	 * whose flight_infos had any keys.
	 */
	List<DataPesawatFlightDeparturesFlightInfo> dataPesawatFlightDeparturesFlightInfo;
	List<DataPesawatFlightDepartures> dataPesawatFlightDepartures1;
	/**
	 * Plays the same role as dataPesawatFlightDeparturesFlightInfo, but for flights parsed by
	 * parsingFlightReturns.
	 */
	List<DataPesawatFlightDeparturesFlightInfo> dataPesawatFlightDeparturesFlightInfoReturns;
	/**
	 * Return flights, stored with the same type as departures because both JSON shapes carry the
	 * same fields.
	 */
	List<DataPesawatFlightDepartures> dataPesawatFlightReturns;
	/**
	 * Dates from nearby_go_date.nearby in array order; this order fixes page and tab order.
	 */
	List<DataPesawatFlightNearbyGoDate> dataPesawatFlightNearbyGoDate;
	/**
	 * Date and price pairs from nearby_ret_date.nearby.
	 */
	List<DataPesawatFlightNearbyRetDate> dataPesawatFlightNearbyRetDate;
	/**
	 * At most one entry describing the outbound airports; getItem reads index 0 for the route
	 * label.
	 */
	List<DataPesawatFlightGoDet> dataPesawatFlightGoDet;
	/**
	 * At most one entry describing the return airports, filled by parsingFlightRetDet.
	 */
	List<DataPesawatFlightRetDet> dataPesawatFlightRetDet;
	
	/**
	 * Parallel name/value arrays that ambilDataJSON turns into the POST body, pairing index i of
	 * one with index i of the other; set once in onCreate and reused for every request.
	 */
	String namaParam [];
	String nilaiParam [];
	
	/**
	 * Static, so it is shared by all instances of this activity; the adapter sizes itself from it,
	 * so it must be assigned before setAdapter.
	 */
	private static String [] nearbyGoDate;
	/**
	 * Raw reply of the one-way search for nearbyGoDate[i], stored at the same index and passed
	 * unparsed to page i.
	 */
	String flightJson [];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_tiket_pesawat_flight_berangkat);
		
		namaParam = new String [1];
		nilaiParam = new String [1];
		
		// The only POST field sent with every search; the URL query string carries the route,
		// dates, passenger counts and token.
		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";	
		
		// The two flight info lists are not created here; the departure and return parsers
		// allocate them per flight.
		dataPesawatFlightSearchQueries = new ArrayList<DataPesawatFlightSearchQueries>();
		dataPesawatFlightGoDet = new ArrayList<DataPesawatFlightGoDet>();
		dataPesawatFlightRetDet = new ArrayList<DataPesawatFlightRetDet>();
		dataPesawatFlightDepartures = new ArrayList<DataPesawatFlightDepartures>();
		dataPesawatFlightDepartures1 = new ArrayList<DataPesawatFlightDepartures>();
		dataPesawatFlightReturns = new ArrayList<DataPesawatFlightDepartures>();
		dataPesawatFlightNearbyGoDate = new ArrayList<DataPesawatFlightNearbyGoDate>();
		dataPesawatFlightNearbyRetDate = new ArrayList<DataPesawatFlightNearbyRetDate>();
		
		// The first request is a round-trip search using the return date from GlobalDataStore.
		// onCreate waits for its reply string before parsing, and everything below depends on it.
		String jsonhasilSearch = ambilDataJSON(GlobalDataStore.urlPesawatSearchFlight
				+ "d="
				+ GlobalDataStore.pesawatFlightAirportCodeDari
				+ "&a="
				+ GlobalDataStore.pesawatFlightAirportCodeKe
				+ "&date="
				+ GlobalDataStore.pesawatFlightTglBerangkat
				+ "&ret_date="
				+ GlobalDataStore.pesawatFlightTglPulang
				+ "&adult="
				+ GlobalDataStore.pesawatFlightJumlahDewasa
				+ "&child="
				+ GlobalDataStore.pesawatFlightJumlahAnak
				+ "&infant="
				+ GlobalDataStore.pesawatFlightJumlahBayi
				+ "&token="
				+ GlobalDataStore.pesawatTokenTiket,
				
				namaParam, nilaiParam);
		
		// Each parser reads the same reply on its own; a missing key leaves only that parser's
		// list short, since each catches its own JSONException.
		parsingFlightNearbyGoDate(jsonhasilSearch);
		parsingFlightNearbyRetDate(jsonhasilSearch);
		parsingFlightSearchQueries(jsonhasilSearch);
		parsingFlightGoDet(jsonhasilSearch);
		
		nearbyGoDate = new String[dataPesawatFlightNearbyGoDate.size()];
		// Needs the nearby dates and the search_queries entry parsed above. With nearby dates [A,
		// B, C] and searched date B, currentitem becomes 1 and the pager opens on the second page;
		// with no match it stays 0, and with duplicate matches the last wins. If the
		// search_queries list is empty while nearby dates exist, get(0) throws
		// IndexOutOfBoundsException.
		int currentitem = 0;
		for (int i = 0; i < dataPesawatFlightNearbyGoDate.size(); i++) {
			nearbyGoDate[i] = dataPesawatFlightNearbyGoDate.get(i).date;
			if (dataPesawatFlightNearbyGoDate.get(i).date.equals(dataPesawatFlightSearchQueries.get(0).date)) {
				currentitem = i;
			}
		}
		
		// satu pencarian sekali jalan untuk setiap tanggal terdekat
		flightJson = new String [nearbyGoDate.length];
		for (int i = 0; i < nearbyGoDate.length; i++) {
			// ret_date is given no value, making each request one-way. The requests run one after
			// another, so the pager is set up only after every reply has returned.
			flightJson[i] = ambilDataJSON(GlobalDataStore.urlPesawatSearchFlight
					+ "d="
					+ GlobalDataStore.pesawatFlightAirportCodeDari
					+ "&a="
					+ GlobalDataStore.pesawatFlightAirportCodeKe
					+ "&date="
					+ nearbyGoDate[i]
					+ "&ret_date="
					+ "&adult="
					+ GlobalDataStore.pesawatFlightJumlahDewasa
					+ "&child="
					+ GlobalDataStore.pesawatFlightJumlahAnak
					+ "&infant="
					+ GlobalDataStore.pesawatFlightJumlahBayi
					+ "&token="
					+ GlobalDataStore.pesawatTokenTiket,
					
					namaParam, nilaiParam);
		}
		
		//Set up the ViewPager with the swipeytabs adapter.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// SwipeyTabs is cast here because it serves both as the tab strip and as the pager's page
		// change listener.
		mTabs = (SwipeyTabs) findViewById(R.id.swipeytabs);
		SwipeyTabsPagerAdapter adapter = new SwipeyTabsPagerAdapter(this,
				getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// Don't forget to set the adapter on the indicator, too.
		mTabs.setAdapter(adapter);
		// Lets the tab strip react to swipes; taps travel the other way through the click handlers
		// made in getTab.
		mViewPager.setOnPageChangeListener(mTabs);
		// Called after setAdapter so the index refers to a page that exists.
		mViewPager.setCurrentItem(currentitem);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(
				R.menu.form_transaksi_tiket_pesawat_flight, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	private SwipeyTabs mTabs;
	/**
	 * Also read by the tab click listeners created in getTab.
	 */
	private ViewPager mViewPager;

	/**
	 * Serves both the ViewPager (fragments) and SwipeyTabs (tab views) from the same outer fields,
	 * so pages and tabs always share count and order.
	 */
	private class SwipeyTabsPagerAdapter extends FragmentPagerAdapter implements
			SwipeyTabsAdapter {
		private final Context mContext;

		public SwipeyTabsPagerAdapter(Context context, FragmentManager fm) {
			super(fm);
			// Kept only to inflate tab views in getTab.
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this when a page must be created. Each page gets its date
			// and position, a route label from the first outbound detail, the passenger counts
			// from the first search_queries entry and the raw one-way reply for that date. The
			// label reads "name (code)  -> name (code)", with two spaces before the arrow because
			// ") " is followed by " -> ". Both lists need an element or get(0) throws.
			return SwipeyTabFragmentBerangkat
					.newInstance(nearbyGoDate[position],position,
							dataPesawatFlightGoDet.get(0).dep_location_name
							+ " ("
							+ dataPesawatFlightGoDet.get(0).dep_airport_code
							+ ") "
							+ " -> "
							+ dataPesawatFlightGoDet.get(0).arr_location_name
							+ " ("
							+ dataPesawatFlightGoDet.get(0).arr_airport_code
							+ ")",
							dataPesawatFlightSearchQueries.get(0).adult,
							dataPesawatFlightSearchQueries.get(0).child,
							dataPesawatFlightSearchQueries.get(0).infant,
							flightJson [position]);
		}

		@Override
		public int getCount() {
			// Page count equals the number of nearby go dates; with zero dates the pager is empty.
			return nearbyGoDate.length;
		}

		@Override
		public TextView getTab(final int position, SwipeyTabs root) {
			// attachToRoot is false because the view is returned to SwipeyTabs, which places it
			// itself.
			TextView view = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.swipeytab_indicator, root, false);
			view.setText(nearbyGoDate[position]);
			// position is final so the anonymous listener can capture it; tapping a tab moves the
			// pager to the matching page.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			return view;
		}
	}
	
	//ambil data dengan metode HTTP POST
	public String ambilDataJSON(String URL,
			String[] indexParameter, String[] nilaiParameter) {
				// Each name indexParameter[i] maps to nilaiParameter[i], so nilaiParameter must be
				// at least as long or the loop throws ArrayIndexOutOfBoundsException. A repeated
				// name keeps the later value because put replaces it. On JSONException the trace
				// is printed and whatever was put so far is still sent.
				JSONObject parameter = new JSONObject();
				try {
				for (int i = 0; i < indexParameter.length; i++) {
				parameter.put(indexParameter[i], nilaiParameter[i]);
				}
				} catch (JSONException e) {
				e.printStackTrace();
				}
				// The reply string is handed straight back; every caller here parses it as a JSON
				// object.
				return HttpClient.SendHttpPost(URL,parameter);
				}
	
	public void parsingFlightSearchQueries (String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			
			// Each outer pass fetches the same search_queries object, and the isEmpty check in the
			// inner loop lets only the first pass add, so the list ends with at most one element.
			for (int r = 0; r <jsonObj.length(); r++){
				JSONObject search_queries = jsonObj.getJSONObject("search_queries");
				for (int i = 0; i <search_queries.length() && dataPesawatFlightSearchQueries.isEmpty(); i++){
					DataPesawatFlightSearchQueries objData = new DataPesawatFlightSearchQueries(
							search_queries.getString("from"),
							search_queries.getString("to"),
							search_queries.getString("date"),
							search_queries.getString("ret_date"),
							search_queries.getString("adult"),
							search_queries.getString("child"),
							search_queries.getString("infant"),
							search_queries.getString("sort"));
					dataPesawatFlightSearchQueries.add(objData);
					
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds at most one return-route entry from ret_det, using the same isEmpty check as
	 * parsingFlightSearchQueries to stop after the first add.
	 */
	public void parsingFlightRetDet (String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			
			for (int r = 0; r <jsonObj.length(); r++){
				JSONObject ret_det = jsonObj.getJSONObject("ret_det");
				for (int i = 0; i <ret_det.length() && dataPesawatFlightRetDet.isEmpty(); i++){
					String [] dep_airport = new String [10];
					String [] arr_airport = new String [10];
					
					JSONObject jsonDep_airport = ret_det.getJSONObject("dep_airport");
					// The body repeats identical reads once per key in dep_airport, so the slots
					// end the same as after one pass. If dep_airport has no keys the body never
					// runs and all ten slots stay null. Slot order must match the constructor's
					// parameter order below, and a missing key throws and ends the whole parse.
					for (int j = 0; j < jsonDep_airport.length(); j++) {
						dep_airport [0] = jsonDep_airport.getString("airport_code");
						dep_airport [1] = jsonDep_airport.getString("international");
						dep_airport [2] = jsonDep_airport.getString("trans_name_id");
						dep_airport [3] = jsonDep_airport.getString("business_name");
						dep_airport [4] = jsonDep_airport.getString("business_name_trans_id");
						dep_airport [5] = jsonDep_airport.getString("business_id");
						dep_airport [6] = jsonDep_airport.getString("country_name");
						dep_airport [7] = jsonDep_airport.getString("city_name");
						dep_airport [8] = jsonDep_airport.getString("province_name");
						dep_airport [9] = jsonDep_airport.getString("location_name");
						
					}
					JSONObject jsonArr_airport = ret_det.getJSONObject("arr_airport");
					for (int k = 0; k < jsonArr_airport.length(); k++) {
						arr_airport [0] = jsonArr_airport.getString("airport_code");
						arr_airport [1] = jsonArr_airport.getString("international");
						arr_airport [2] = jsonArr_airport.getString("trans_name_id");
						arr_airport [3] = jsonArr_airport.getString("business_name");
						arr_airport [4] = jsonArr_airport.getString("business_name_trans_id");
						arr_airport [5] = jsonArr_airport.getString("business_id");
						arr_airport [6] = jsonArr_airport.getString("country_name");
						arr_airport [7] = jsonArr_airport.getString("city_name");
						arr_airport [8] = jsonArr_airport.getString("province_name");
						arr_airport [9] = jsonArr_airport.getString("location_name");
						
					}
					
					// date and formatted_date come from ret_det itself, not from the airport
					// objects.
					String retDate_date = ret_det.getString("date");
					String retDate_formatted_date = ret_det.getString("formatted_date");
					
					//tambah DataPesawatFlightRetDet ke dalam List Array
					DataPesawatFlightRetDet objData = new DataPesawatFlightRetDet (
							//dep airport
							dep_airport[0],
							dep_airport[1],
							dep_airport[2],
							dep_airport[3],
							dep_airport[4],
							dep_airport[5],
							dep_airport[6],
							dep_airport[7],
							dep_airport[8],
							dep_airport[9], 
							//arr airport
							arr_airport[0],
							arr_airport[1],
							arr_airport[2],
							arr_airport[3],
							arr_airport[4],
							arr_airport[5],
							arr_airport[6],
							arr_airport[7],
							arr_airport[8],
							arr_airport[9],
							retDate_date,
							retDate_formatted_date);
					
					dataPesawatFlightRetDet.add(objData);
					
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like parsingFlightRetDet but reads go_det into dataPesawatFlightGoDet; onCreate calls
	 * it so getItem can build the route label.
	 */
	public void parsingFlightGoDet (String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			
			for (int r = 0; r <jsonObj.length(); r++){
				JSONObject go_det = jsonObj.getJSONObject("go_det");
				for (int i = 0; i <go_det.length() && dataPesawatFlightGoDet.isEmpty(); i++){
					String [] dep_airport = new String [10];
					String [] arr_airport = new String [10];
					
					JSONObject jsonDep_airport = go_det.getJSONObject("dep_airport");
					// Same repeated-read pattern as in parsingFlightRetDet; the slot order matches
					// the DataPesawatFlightGoDet constructor.
					for (int j = 0; j < jsonDep_airport.length(); j++) {
						dep_airport [0] = jsonDep_airport.getString("airport_code");
						dep_airport [1] = jsonDep_airport.getString("international");
						dep_airport [2] = jsonDep_airport.getString("trans_name_id");
						dep_airport [3] = jsonDep_airport.getString("business_name");
						dep_airport [4] = jsonDep_airport.getString("business_name_trans_id");
						dep_airport [5] = jsonDep_airport.getString("business_id");
						dep_airport [6] = jsonDep_airport.getString("country_name");
						dep_airport [7] = jsonDep_airport.getString("city_name");
						dep_airport [8] = jsonDep_airport.getString("province_name");
						dep_airport [9] = jsonDep_airport.getString("location_name");
						
					}
					JSONObject jsonArr_airport = go_det.getJSONObject("arr_airport");
					for (int k = 0; k < jsonArr_airport.length(); k++) {
						arr_airport [0] = jsonArr_airport.getString("airport_code");
						arr_airport [1] = jsonArr_airport.getString("international");
						arr_airport [2] = jsonArr_airport.getString("trans_name_id");
						arr_airport [3] = jsonArr_airport.getString("business_name");
						arr_airport [4] = jsonArr_airport.getString("business_name_trans_id");
						arr_airport [5] = jsonArr_airport.getString("business_id");
						arr_airport [6] = jsonArr_airport.getString("country_name");
						arr_airport [7] = jsonArr_airport.getString("city_name");
						arr_airport [8] = jsonArr_airport.getString("province_name");
						arr_airport [9] = jsonArr_airport.getString("location_name");
						
					}
					
					String goDate_date = go_det.getString("date");
					String goDate_formatted_date = go_det.getString("formatted_date");
					
					//tambah DataPesawatFlightGoDet ke dalam List Array
					DataPesawatFlightGoDet objData = new DataPesawatFlightGoDet (
							//dep airport
							dep_airport[0],
							dep_airport[1],
							dep_airport[2],
							dep_airport[3],
							dep_airport[4],
							dep_airport[5],
							dep_airport[6],
							dep_airport[7],
							dep_airport[8],
							dep_airport[9], 
							//arr airport
							arr_airport[0],
							arr_airport[1],
							arr_airport[2],
							arr_airport[3],
							arr_airport[4],
							arr_airport[5],
							arr_airport[6],
							arr_airport[7],
							arr_airport[8],
							arr_airport[9],
							goDate_date,
							goDate_formatted_date);
					
					dataPesawatFlightGoDet.add(objData);
					
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void parsingFlightDepartures (String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			
			// Reads departures.result, an array of flight objects. The isEmpty check stops the
			// outer loop after the first pass that adds anything; if result is empty, further
			// passes add nothing.
			for (int r = 0; r <jsonObj.length() && dataPesawatFlightDepartures.isEmpty(); r++){
				JSONObject departures = jsonObj.getJSONObject("departures");
				for (int i = 0; i <departures.length(); i++){
					JSONArray result = departures.getJSONArray("result");
					for (int j = 0; j < result.length(); j++) {
						JSONObject data_flight = result.getJSONObject(j);
						
						JSONObject flight_infos = data_flight.getJSONObject("flight_infos");
						for (int k = 0; k < flight_infos.length(); k++) {
							// A fresh list is made per flight so flights do not share segments. It
							// lives in the field, not a local, so the constructor below receives
							// whatever list the field holds at that moment.
							dataPesawatFlightDeparturesFlightInfo = new ArrayList<DataPesawatFlightDeparturesFlightInfo>();
							JSONArray flight_info = flight_infos.getJSONArray("flight_info");
							for (int l = 0; l < flight_info.length(); l++) {
								JSONObject flight_info1 = flight_info.getJSONObject(l);
								// Each element of flight_info becomes one segment with its number,
								// cities and simple times.
								DataPesawatFlightDeparturesFlightInfo objData1 = new DataPesawatFlightDeparturesFlightInfo (
										flight_info1.getString("flight_number"),
										flight_info1.getString("departure_city"),
										flight_info1.getString("arrival_city"),
										flight_info1.getString("simple_departure_time"),
										flight_info1.getString("simple_arrival_time")
										);
								dataPesawatFlightDeparturesFlightInfo.add(objData1);
							}
						}
						
						//tambah DataPesawatFlightDepartures ke dalam List Array
						DataPesawatFlightDepartures objData = new DataPesawatFlightDepartures (
								data_flight.getString("flight_id"),
								data_flight.getString("airlines_name"),
								data_flight.getString("flight_number"),
								data_flight.getString("price_value"),
								data_flight.getString("timestamp"),
								data_flight.getString("price_adult"),
								data_flight.getString("price_child"),
								data_flight.getString("price_infant"),
								data_flight.getString("simple_departure_time"),
								data_flight.getString("simple_arrival_time"),
								data_flight.getString("stop"),
								data_flight.getString("long_via"),
								data_flight.getString("full_via"),
								data_flight.getString("need_baggage"),
								data_flight.getString("duration"),
								data_flight.getString("image"),
								dataPesawatFlightDeparturesFlightInfo);
						
						dataPesawatFlightDepartures.add(objData);
						
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void parsingFlightReturns (String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			
			// Mirrors parsingFlightDepartures for the returns key, keeping segments in their own
			// field and results in dataPesawatFlightReturns.
			for (int r = 0; r <jsonObj.length() && dataPesawatFlightReturns.isEmpty(); r++){
				JSONObject returns = jsonObj.getJSONObject("returns");
				for (int i = 0; i <returns.length(); i++){
					JSONArray result = returns.getJSONArray("result");
					for (int j = 0; j < result.length(); j++) {
						JSONObject data_flight = result.getJSONObject(j);
						
						JSONObject flight_infos = data_flight.getJSONObject("flight_infos");
						for (int k = 0; k < flight_infos.length(); k++) {
							dataPesawatFlightDeparturesFlightInfoReturns = new ArrayList<DataPesawatFlightDeparturesFlightInfo>();
							JSONArray flight_info = flight_infos.getJSONArray("flight_info");
							for (int l = 0; l < flight_info.length(); l++) {
								JSONObject flight_info1 = flight_info.getJSONObject(l);
								DataPesawatFlightDeparturesFlightInfo objData1 = new DataPesawatFlightDeparturesFlightInfo (
										flight_info1.getString("flight_number"),
										flight_info1.getString("departure_city"),
										flight_info1.getString("arrival_city"),
										flight_info1.getString("simple_departure_time"),
										flight_info1.getString("simple_arrival_time")
										);
								dataPesawatFlightDeparturesFlightInfoReturns.add(objData1);
							}
						}
						
						//tambah DataPesawatFlightDepartures ke dalam List Array
						DataPesawatFlightDepartures objData = new DataPesawatFlightDepartures (
								data_flight.getString("flight_id"),
								data_flight.getString("airlines_name"),
								data_flight.getString("flight_number"),
								data_flight.getString("price_value"),
								data_flight.getString("timestamp"),
								data_flight.getString("price_adult"),
								data_flight.getString("price_child"),
								data_flight.getString("price_infant"),
								data_flight.getString("simple_departure_time"),
								data_flight.getString("simple_arrival_time"),
								data_flight.getString("stop"),
								data_flight.getString("long_via"),
								data_flight.getString("full_via"),
								data_flight.getString("need_baggage"),
								data_flight.getString("duration"),
								data_flight.getString("image"),
								dataPesawatFlightDeparturesFlightInfoReturns);
						
						dataPesawatFlightReturns.add(objData);
						
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Has no isEmpty guard, so calling it again appends to the existing list. Each element of
	 * nearby_go_date.nearby adds its date in array order, and that order becomes the page order in
	 * onCreate.
	 */
	public void parsingFlightNearbyGoDate (String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			
			JSONObject nearby_go_date = jsonObj.getJSONObject("nearby_go_date");
				for (int j = 0; j < nearby_go_date.length(); j++) {
					JSONArray nearby = nearby_go_date.getJSONArray("nearby");
					for (int k = 0; k < nearby.length(); k++) {
						JSONObject nearby_date = nearby.getJSONObject(k);
						DataPesawatFlightNearbyGoDate objData = new DataPesawatFlightNearbyGoDate(
								nearby_date.getString("date")
								);
						dataPesawatFlightNearbyGoDate.add(objData);
					}
				}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void parsingFlightNearbyRetDate (String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			
			// Stores the date and price of each element of nearby_ret_date.nearby; the isEmpty
			// check stops further outer passes once anything was added.
			for (int i = 0; i < jsonObj.length() && dataPesawatFlightNearbyRetDate.isEmpty(); i++) {
				JSONObject nearby_ret_date = jsonObj.getJSONObject("nearby_ret_date");
				for (int j = 0; j < nearby_ret_date.length(); j++) {
					JSONArray nearby = nearby_ret_date.getJSONArray("nearby");
					for (int k = 0; k < nearby.length(); k++) {
						JSONObject nearby_date = nearby.getJSONObject(k);
						DataPesawatFlightNearbyRetDate objData = new DataPesawatFlightNearbyRetDate(
								nearby_date.getString("date"),
								nearby_date.getString("price")
								);
						dataPesawatFlightNearbyRetDate.add(objData);
					}
				}
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
