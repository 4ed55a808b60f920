/*
 * Shows the departure-flight options for one date as a vertical list of tappable rows, built from
 * a JSON search response passed in through the fragment arguments. onCreateView reads the
 * arguments, parses the search query and the departure results into lists, fills the header with
 * city, date and passenger counts, then builds one row per departure with a logo column and a
 * details column. Tapping a row copies that flight's airline, times, prices, per-passenger
 * subtotals and the passenger counts into static GlobalDataStore fields. It then opens either the
 * return-flight screen or the identity form, depending on GlobalDataStore.pesawatPulangPergi.
 */
package com.mellato.serbabayarc2000;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightDepartures;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightDeparturesFlightInfo;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightSearchQueries;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeyTabFragmentBerangkat extends Fragment {
	String json;
	/**
	 * Filled by parsingFlightSearchQueries with at most one entry; the click handler reads its
	 * date through get(0).
	 */
	List<DataPesawatFlightSearchQueries> dataPesawatFlightSearchQueries;
	/**
	 * One entry per departure result, in response order; row i on screen and imageId[i] both match
	 * entry i here.
	 */
	List<DataPesawatFlightDepartures> dataPesawatFlightDepartures;
	/**
	 * Replaced with a new list for each flight_infos pass, and handed to the departure built right
	 * after it.
	 */
	List<DataPesawatFlightDeparturesFlightInfo> dataPesawatFlightDeparturesFlightInfo;
	ListView listFlight;
	String[] namaParam, nilaiParam;
	String kota, dewasa, anak, bayi;
	int posisi;
	/**
	 * These row views are reassigned on every loop pass, so after onCreateView they hold only the
	 * last row's views; the click handlers do not use them.
	 */
	LinearLayout llFlightParent, llFlightChild, llFlightLogo, llFlightContent;
	ImageView flight_iv_logo_maskapai;
	TextView flight_tv_maskapai_name, flight_tv_harga, flight_tv_waktu,
			flight_tv_bagasi, flight_tv_jumlah_transit, flight_tv_tempat_transit;

	/**
	 * Passenger counts default to "0" until onCreateView overwrites them from the arguments.
	 */
	public SwipeyTabFragmentBerangkat() {
		dewasa = "0";
		anak = "0";
		bayi = "0";
	}

	/**
	 * The bundle keys set here must match the keys read in onCreateView, or those values come back
	 * null.
	 */
	public static Fragment newInstance(String nearbyGoDate, int posisi,
			String kota, String dewasa, String anak, String bayi, String json) {
		SwipeyTabFragmentBerangkat swipeyTabFragment = new SwipeyTabFragmentBerangkat();
		Bundle bundle = new Bundle();
		bundle.putString("nearbyGoDate", nearbyGoDate);
		bundle.putInt("posisi", posisi);
		bundle.putString("kota", kota);
		bundle.putString("dewasa", dewasa);
		bundle.putString("anak", anak);
		bundle.putString("bayi", bayi);
		bundle.putString("json", json);
		swipeyTabFragment.setArguments(bundle);
		return swipeyTabFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.swipeytab_fragment_berangkat, null);

		dataPesawatFlightSearchQueries = new ArrayList<DataPesawatFlightSearchQueries>();

		dataPesawatFlightDepartures = new ArrayList<DataPesawatFlightDepartures>();

		// The json, date and passenger counts all come from the arguments; a fragment made without
		// newInstance has none, and getArguments() would return null here.
		String nearbyGoDate = getArguments().getString("nearbyGoDate");
		posisi = getArguments().getInt("posisi");
		kota = getArguments().getString("kota");
		dewasa = getArguments().getString("dewasa");
		anak = getArguments().getString("anak");
		bayi = getArguments().getString("bayi");
		String json = getArguments().getString("json");

		llFlightParent = (LinearLayout) root.findViewById(R.id.ll_flight);

		namaParam = new String[1];
		nilaiParam = new String[1];
		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";

		// Both parse calls must run before the row loop below, which reads
		// dataPesawatFlightDepartures and captures dataPesawatFlightSearchQueries for the click
		// handlers.
		parsingFlightSearchQueries(json);
		parsingFlightDepartures(json);

		((TextView) root.findViewById(R.id.flight_sq_tv_kota)).setText(kota);
		((TextView) root.findViewById(R.id.flight_sq_tv_tanggal))
				.setText(nearbyGoDate + " (Pergi)");
		((TextView) root.findViewById(R.id.flight_sq_tv_passengers))
				.setText(dewasa + " Dewasa, " + anak + " Anak, " + bayi
						+ " Bayi");

		// Shared by every row: full width, content height, and a 5-pixel gap below each row.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 0, 5);

		// With a width of 0, the 0.8 and 0.2 weights split the row width 80/20 between the details
		// column and the logo column.
		LinearLayout.LayoutParams paramLLFlightContent = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);
		LinearLayout.LayoutParams paramLLFlightLogo = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);

		LinearLayout.LayoutParams paramIV = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Holds the drawable id chosen for each row, so a click can pass the logo of that row to
		// GlobalDataStore.
		final int[] imageId = new int[dataPesawatFlightDepartures.size()];

		for (int i = 0; i < dataPesawatFlightDepartures.size(); i++) {
			// Copied into a final local because the click listener must capture the index of its
			// own row, not the changing loop variable.
			final int pos = i;
			llFlightChild = new LinearLayout(getActivity());
			// The view id is the numeric flight_id; the first Toast in onClick shows this id, and
			// a non-numeric flight_id throws NumberFormatException here.
			llFlightChild.setId(Integer.parseInt(dataPesawatFlightDepartures
					.get(i).flight_id));
			llFlightChild.setBackgroundResource(R.drawable.bg_white_shape_rounded);
			llFlightChild.setPadding(0, 0, 0, 5);
			llFlightChild.setOrientation(LinearLayout.HORIZONTAL);

			llFlightLogo = new LinearLayout(getActivity());
			llFlightLogo.setOrientation(LinearLayout.VERTICAL);
			llFlightLogo.setLayoutParams(paramLLFlightLogo);
			llFlightLogo.setGravity(Gravity.CENTER);

			llFlightContent = new LinearLayout(getActivity());
			llFlightContent.setOrientation(LinearLayout.VERTICAL);
			llFlightContent.setLayoutParams(paramLLFlightContent);

			flight_iv_logo_maskapai = new ImageView(getActivity());
			flight_tv_maskapai_name = new TextView(getActivity());
			flight_tv_harga = new TextView(getActivity());
			flight_tv_waktu = new TextView(getActivity());
			flight_tv_bagasi = new TextView(getActivity());
			flight_tv_jumlah_transit = new TextView(getActivity());
			flight_tv_tempat_transit = new TextView(getActivity());

			flight_tv_maskapai_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			flight_tv_harga.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			flight_tv_waktu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			flight_tv_bagasi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			flight_tv_jumlah_transit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			flight_tv_tempat_transit
					.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

			flight_tv_maskapai_name.setTextColor(Color.BLACK);
			flight_tv_maskapai_name.setTypeface(null, Typeface.BOLD);
			flight_tv_harga.setTextColor(Color.BLACK);
			flight_tv_harga.setTypeface(null, Typeface.BOLD);
			flight_tv_waktu.setTextColor(Color.BLACK);
			flight_tv_bagasi.setTextColor(Color.BLACK);
			flight_tv_jumlah_transit.setTextColor(Color.BLACK);
			flight_tv_tempat_transit.setTextColor(Color.BLACK);

			flight_iv_logo_maskapai.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			flight_iv_logo_maskapai.setLayoutParams(paramIV);

			flight_tv_maskapai_name.setText(dataPesawatFlightDepartures.get(i).airlines_name
					+ " ("
					+ dataPesawatFlightDepartures.get(i).flight_number
					+ ")");
			flight_tv_harga.setText(formatRupiah(dataPesawatFlightDepartures.get(i).price_value));
			flight_tv_waktu.setText(dataPesawatFlightDepartures.get(i).simple_departure_time + "->"
					+ dataPesawatFlightDepartures.get(i).simple_arrival_time
					+ " ("
					+ dataPesawatFlightDepartures.get(i).duration
					+ ")");

			// Only the exact string "0" counts as no baggage; any other value, including an empty
			// one, shows "Ya".
			if (dataPesawatFlightDepartures.get(i).need_baggage.equals("0")) {
				flight_tv_bagasi.setText("Bagasi: Tidak");
			} else {
				flight_tv_bagasi.setText("Bagasi: Ya");
			}

			// Any stop value other than "Langsung" is treated as a transit flight: its text
			// becomes the label, and full_via is split on runs of commas, one indented line per
			// place, e.g. "CGK,SUB" gives "\tCGK\n\tSUB\n". Direct flights hide both transit
			// views.
			if (!dataPesawatFlightDepartures.get(i).stop.equals("Langsung")) {
				flight_tv_jumlah_transit.setText(dataPesawatFlightDepartures.get(i).stop + ":");
				String delims = "[,]+";
				String tempatTransit = dataPesawatFlightDepartures.get(i).full_via;
				String tempatTransits[] = tempatTransit.split(delims);
				for (int j = 0; j < tempatTransits.length; j++) {
					flight_tv_tempat_transit.append("\t" + tempatTransits[j]
							+ "\n");
				}
			} else {
				flight_tv_jumlah_transit.setVisibility(View.GONE);
				flight_tv_tempat_transit.setVisibility(View.GONE);
			}

			// The tag holds the chosen drawable id so it can be read back below; it stays 0 when
			// no airline name matches, and that row shows no image.
			flight_iv_logo_maskapai.setTag(0); // maskapai lain: tanpa logo
			if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("SRIWIJAYA")) {
				flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_sriwijaya);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_sriwijaya);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("LION")) {
				flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_lion);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_lion);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("CITILINK")) {
				flight_iv_logo_maskapai
						.setImageResource(R.drawable.pesawat_citilink);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_citilink);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("BATIK")) {
				flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_batik);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_batik);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("WINGS")) {
				flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_wings);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_wings);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("MALINDO")) {
				flight_iv_logo_maskapai
						.setImageResource(R.drawable.pesawat_malindo);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_malindo);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("AIRASIA")) {
				flight_iv_logo_maskapai
						.setImageResource(R.drawable.pesawat_airasia);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_airasia);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("TIGER")) {
				flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_tiger);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_tiger);
			} else if (dataPesawatFlightDepartures.get(i).airlines_name
					.equals("MANDALA")) {
				flight_iv_logo_maskapai
						.setImageResource(R.drawable.pesawat_mandala);
				flight_iv_logo_maskapai.setTag(R.drawable.pesawat_mandala);
			}

			// Records this row's drawable id (or 0) under the same index as the departure list.
			imageId[i] = (Integer) flight_iv_logo_maskapai.getTag();

			llFlightLogo.addView(flight_iv_logo_maskapai);
			llFlightContent.addView(flight_tv_maskapai_name);
			llFlightContent.addView(flight_tv_harga);
			llFlightContent.addView(flight_tv_waktu);
			llFlightContent.addView(flight_tv_bagasi);
			llFlightContent.addView(flight_tv_jumlah_transit);
			llFlightContent.addView(flight_tv_tempat_transit);

			// The logo column is added first, so it sits on the left of the details column.
			llFlightChild.addView(llFlightLogo);
			llFlightChild.addView(llFlightContent);

			// Not read by the click handler below, which looks the flight number up again through
			// pos.
			final String flight_number = dataPesawatFlightDepartures.get(i).flight_number;

			llFlightChild.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Shows the clicked row's view id, which was set to the flight_id above.
					Toast.makeText(getActivity(), Integer.toString(v.getId()),
							Toast.LENGTH_SHORT).show();

					// Every selection value is taken from the departure at pos, the row that was
					// tapped, together with the passenger counts read from the arguments.
					GlobalDataStore.berangkatImageSource = imageId[pos];
					GlobalDataStore.berangkatNamaMaskapai = dataPesawatFlightDepartures
							.get(pos).airlines_name;
					GlobalDataStore.berangkatTanggalBerangkat = dataPesawatFlightSearchQueries
							.get(0).date;
					GlobalDataStore.berangkatNoPenerbangan = dataPesawatFlightDepartures
							.get(pos).flight_number;
					GlobalDataStore.berangkatRuteCode = kota;
					GlobalDataStore.berangkatJamBerangkatTiba = dataPesawatFlightDepartures
							.get(pos).simple_departure_time
							+ " -> "
							+ dataPesawatFlightDepartures.get(pos).simple_arrival_time
							+ "("
							+ dataPesawatFlightDepartures.get(pos).duration
							+ ")";
					GlobalDataStore.berangkatJumlahDewasa = dewasa;
					GlobalDataStore.berangkatJumlahAnak = anak;
					GlobalDataStore.berangkatJumlahBayi = bayi;
					GlobalDataStore.berangkatHargaDewasa = formatRupiah(dataPesawatFlightDepartures
							.get(pos).price_adult);
					GlobalDataStore.berangkatHargaAnak = formatRupiah(dataPesawatFlightDepartures
							.get(pos).price_child);
					GlobalDataStore.berangkatHargaBayi = formatRupiah(dataPesawatFlightDepartures
							.get(pos).price_infant);
					// Subtotal = unit price times passenger count, e.g. price_adult "500000" with
					// dewasa "2" gives 1000000.0f, Float.toString gives "1000000.0", and
					// formatRupiah parses that back to a double; larger products print in exponent
					// form such as "1.0E7", which Double.parseDouble also accepts.
					GlobalDataStore.berangkatSubTotalDewasa = formatRupiah(Float.toString((Float.parseFloat(dataPesawatFlightDepartures
							.get(pos).price_adult)) * Integer.parseInt(dewasa)));
					GlobalDataStore.berangkatSubTotalAnak = formatRupiah(Float.toString((Float.parseFloat(dataPesawatFlightDepartures
							.get(pos).price_child)) * Integer.parseInt(anak)));
					GlobalDataStore.berangkatSubTotalBayi = formatRupiah(Float.toString((Float.parseFloat(dataPesawatFlightDepartures
							.get(pos).price_infant)) * Integer.parseInt(bayi)));
					// The total shown is the response's price_value for the flight; it is not
					// summed from the three subtotals above.
					GlobalDataStore.berangkatTotal = formatRupiah(dataPesawatFlightDepartures
							.get(pos).price_value);

					// Shows every stored selection value, one per line, in the order they were
					// written.
					Toast.makeText(
							getActivity(),
							"\n" + GlobalDataStore.berangkatNamaMaskapai + "\n"
									+ GlobalDataStore.berangkatTanggalBerangkat
									+ "\n"
									+ GlobalDataStore.berangkatNoPenerbangan
									+ "\n" + GlobalDataStore.berangkatRuteCode
									+ "\n"
									+ GlobalDataStore.berangkatJamBerangkatTiba
									+ "\n"
									+ GlobalDataStore.berangkatJumlahDewasa
									+ "\n"
									+ GlobalDataStore.berangkatJumlahAnak
									+ "\n"
									+ GlobalDataStore.berangkatJumlahBayi
									+ "\n"
									+ GlobalDataStore.berangkatHargaDewasa
									+ "\n"
									+ GlobalDataStore.berangkatHargaAnak
									+ "\n"
									+ GlobalDataStore.berangkatHargaBayi
									+ "\n"
									+ GlobalDataStore.berangkatSubTotalDewasa
									+ "\n"
									+ GlobalDataStore.berangkatSubTotalAnak
									+ "\n"
									+ GlobalDataStore.berangkatSubTotalBayi
									+ "\n"
									+ GlobalDataStore.berangkatTotal,
							Toast.LENGTH_LONG).show();

					// These two fields are set before the next screen is started.
					GlobalDataStore.pesawatGetFlightDataDate = GlobalDataStore.berangkatTanggalBerangkat;
					GlobalDataStore.pesawatGetFlightDataFlightId = dataPesawatFlightDepartures.get(pos).flight_id;

					// When pesawatPulangPergi is true the return-flight screen opens next;
					// otherwise the flow goes straight to the identity form.
					if (GlobalDataStore.pesawatPulangPergi) {
						Intent i = new Intent(getActivity(),
								FormTransaksiTiketPesawatFlightPulangActivity.class);
						startActivity(i);
					} else {
						Intent i = new Intent(getActivity(),
								FormTransaksiTiketPesawatIdentitasActivity.class);
						startActivity(i);
					}
				}
			});

			// Rows are appended in response order, each using the shared layout params with the
			// bottom margin.
			llFlightParent.addView(llFlightChild, param);
		}

		return root;
	}

	/**** AMBIL DATA JSON ****/
	public String ambilDataJSON(String URL, String[] indexParameter,
			String[] nilaiParameter) {
		// Pairs indexParameter[i] with nilaiParameter[i] as JSON keys and values; the loop runs
		// over indexParameter's length, so nilaiParameter must be at least as long, and a repeated
		// key keeps only its last value.
		JSONObject object = new JSONObject();

		try {
			for (int i = 0; i < indexParameter.length; i++) {
				object.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch (JSONException e1) {
			// A put failure is only printed, and whatever pairs were added before it are still
			// posted.
			e1.printStackTrace();
		}
		// Returns the result of HttpClient.SendHttpPost for the built object unchanged.
		return HttpClient.SendHttpPost(URL, object);
	}

	/**** PARSING DATA JSON ***/
	public void parsingFlightSearchQueries(String json) {
		JSONObject jsonObj = null;

		try {
			// The top-level loop re-reads the same "search_queries" object on each pass, but the
			// isEmpty guard in the inner loop stops after the first entry is added, so the list
			// ends with at most one item.
			jsonObj = new JSONObject(json);
			for (int i = 0; i < jsonObj.length(); i++) {
				JSONObject search_queries = jsonObj
						.getJSONObject("search_queries");
				for (int j = 0; j < search_queries.length() && dataPesawatFlightSearchQueries.isEmpty(); j++) {
					// Every field is read with getString, so a missing key throws JSONException
					// and leaves the list empty.
					dataPesawatFlightSearchQueries
							.add(new DataPesawatFlightSearchQueries(
									search_queries.getString("from"),
									search_queries.getString("to"),
									search_queries.getString("date"),
									search_queries.getString("ret_date"),
									search_queries.getString("adult"),
									search_queries.getString("child"),
									search_queries.getString("infant"),
									search_queries.getString("sort")));
				}
			}

		} catch (JSONException e) {
			// Parse errors are only printed; the list keeps whatever was added before the error,
			// and may stay empty.
			e.printStackTrace();
		}
	}

	public void parsingFlightDepartures(String json) {
		JSONObject jsonObj = null;

		try {
			jsonObj = new JSONObject(json);

			// Expects the response shape departures → result[] → each result with a flight_infos
			// object that holds a flight_info array.
			JSONObject departures = jsonObj.getJSONObject("departures");

			for (int j = 0; j < departures.length(); j++) {
				JSONArray result = departures.getJSONArray("result");
				for (int k = 0; k < result.length(); k++) {
					// Each element of result becomes one DataPesawatFlightDepartures, carrying the
					// flight_info list built just before it.
					JSONObject obj = result.getJSONObject(k);

					JSONObject flight_infos = obj
							.getJSONObject("flight_infos");
					JSONArray flight_info;
					for (int l = 0; l < flight_infos.length(); l++) {
						// A new list is made for each pass, so a departure never shares its
						// flight_info list with the previous result.
						dataPesawatFlightDeparturesFlightInfo = new ArrayList<DataPesawatFlightDeparturesFlightInfo>();
						flight_info = flight_infos
								.getJSONArray("flight_info");
						for (int m = 0; m < flight_info.length(); m++) {
							JSONObject obj_flight_info = flight_info
									.getJSONObject(m);
							dataPesawatFlightDeparturesFlightInfo
									.add(new DataPesawatFlightDeparturesFlightInfo(
											obj_flight_info
													.getString("flight_number"),
											obj_flight_info
													.getString("departure_city"),
											obj_flight_info
													.getString("arrival_city"),
											obj_flight_info
													.getString("simple_departure_time"),
											obj_flight_info
													.getString("simple_arrival_time")));
						}

					}

					// All sixteen fields are read as strings; a missing key throws and ends
					// parsing, keeping the departures added so far.
					dataPesawatFlightDepartures
							.add(new DataPesawatFlightDepartures(obj
									.getString("flight_id"), obj
									.getString("airlines_name"), obj
									.getString("flight_number"), obj
									.getString("price_value"), obj
									.getString("timestamp"), obj
									.getString("price_adult"), obj
									.getString("price_child"), obj
									.getString("price_infant"), obj
									.getString("simple_departure_time"),
									obj.getString("simple_arrival_time"),
									obj.getString("stop"), obj
											.getString("long_via"), obj
											.getString("full_via"), obj
											.getString("need_baggage"), obj
											.getString("duration"), obj
											.getString("image"),
									dataPesawatFlightDeparturesFlightInfo));

				}
			}

		} catch (JSONException e) {
			// On failure the departures list keeps the results parsed so far, and onCreateView
			// builds rows only for those.
			e.printStackTrace();
		}
	}

	/**
	 * Turns a numeric string into an "Rp. " prefixed amount, using '.' to group thousands and ','
	 * for decimals, e.g. "1250000" becomes roughly "Rp. 1.250.000,00" when the locale's currency
	 * pattern shows two fraction digits; a non-numeric string throws NumberFormatException.
	 */
	public String formatRupiah(String nilaiUang) {
		// Format a currency according to the Default locale.
		Double harga = Double.parseDouble(nilaiUang);

		// Starts from the default locale's currency pattern, then replaces its symbols so the
		// locale's own currency sign is blanked and the "Rp. " prefix stands in for it.
		DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setMonetaryDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		df.setDecimalFormatSymbols(dfs);

		return "Rp. " + df.format(harga);
	}
}
