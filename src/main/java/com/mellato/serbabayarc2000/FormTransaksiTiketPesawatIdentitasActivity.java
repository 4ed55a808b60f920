/*
 * On creation, the activity posts a JSON body to a flight-data URL built from GlobalDataStore
 * values, then walks the "required" object of the reply and writes one label per combobox field
 * into a result string and the bank-name list. It then binds the bank spinner to fresh name and
 * code lists. A spinner selection copies the chosen bank name, code and position into
 * GlobalDataStore, and the next button opens the second identity form. getDBBank separately loads
 * every bank row from the local database into dataBank.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dbadapter.DbAdapter;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormTransaksiTiketPesawatIdentitasActivity extends Activity implements AdapterView.OnItemSelectedListener {
	ImageView ivBerangkat, ivPulang;
	TextView berangkat_nama_maskapai, berangkat_tanggal, tv_berangkat_rute, tv_berangkat_no_Penerbangan, tv_berangkat_jam_berangkat_tiba,tv_berangkat_jumlah_dewasa, tv_berangkat_jumlah_anak, tv_berangkat_jumlah_bayi, tv_berangkat_total;
	TextView pulang_nama_maskapai, pulang_tanggal, tv_pulang_rute, tv_pulang_no_Penerbangan, tv_pulang_jam_berangkat_tiba,	tv_pulang_jumlah_dewasa, tv_pulang_jumlah_anak, tv_pulang_jumlah_bayi, tv_pulang_total;
	Button btNext;
	Spinner spinnerBank;
	String[] namaParam; 
	String[] nilaiParam;
	List<DataBank> dataBank = new ArrayList<DataBank>();
	private ArrayAdapter<String> dataBankAdapter;
	
	ArrayList<String> listNamaBank = new ArrayList<String>();
	ArrayList<String> listKodeBank = new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_tiket_pesawat_identitas);

		// One-element parallel arrays; ambilDataJSON pairs them by index, so the POST body is just
		// KODE_PROVIDER set to "2".
		namaParam = new String[1]; nilaiParam = new String[1];
		namaParam[0] = "KODE_PROVIDER"; nilaiParam[0] = "2";

		// The flight ids, dates and token go in the query string, while the JSON body carries only
		// the provider code.
		String ambil = ambilDataJSON(GlobalDataStore.urlPesawatGetFlightData + 
						"flight_id="+ GlobalDataStore.pesawatGetFlightDataFlightId + "&" +
						"date="		+ GlobalDataStore.pesawatGetFlightDataDate + "&" +
						"ret_flight_id="+ GlobalDataStore.pesawatGetFlightDataRetFlightId +"&"+
						"ret_date=" + GlobalDataStore.pesawatGetFlightDataRetDate +"&"+
						"token=" + GlobalDataStore.pesawatTokenTiket, 
						namaParam, nilaiParam);
		// The returned text has one "array" or "string" line per combobox field, so the toast
		// lists the field kinds.
		String jumlahfield = parsingGetFlightData (ambil);
		Toast.makeText(FormTransaksiTiketPesawatIdentitasActivity.this, "Jumlah Field " + jumlahfield, Toast.LENGTH_LONG).show();
		
		spinnerBank = (Spinner) findViewById(R.id.sp_bank);
		// These new empty lists replace the ones filled during parsing, so the adapter below is
		// bound to these objects. Items must be added here, and the adapter notified, to appear in
		// the spinner.
		listNamaBank = new ArrayList<String>();
		listKodeBank = new ArrayList<String>();

		spinnerBank.setOnItemSelectedListener(this);
		dataBankAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listNamaBank);
		dataBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		spinnerBank.setAdapter(dataBankAdapter);

		btNext = (Button) findViewById(R.id.bt_next);
		btNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No extras are passed, so the bank choice reaches the next screen only through
				// the GlobalDataStore fields.
				startActivity(new Intent(FormTransaksiTiketPesawatIdentitasActivity.this, FormTransaksiTiketPesawatIdentitas2Activity.class));
			}
		});
	}
	

	/**
	 * Puts indexParameter[i] to nilaiParameter[i], so the value array must be at least as long as
	 * the key array. A JSONException is only printed, and whatever was put before it is still
	 * sent.
	 */
	public String ambilDataJSON(String URL, String []indexParameter, String []nilaiParameter){
		JSONObject kirim = new JSONObject();	
		try {
			for(int i=0; i<indexParameter.length; i++)
			kirim.put(indexParameter[i], nilaiParameter[i]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return HttpClient.SendHttpPost(URL, kirim);
	}


	/*==========================================================
	 * Function parsingGetFlightData()
	 * Mengurai data get flight data
	 ===========================================================*/
	public String parsingGetFlightData(String hasil){
		// Example: required {a:{type:"combobox",resource:[...]}, b:{type:"combobox",resource:"x"},
		// c:{type:"text"}} gives "array \nstring \n", in the order keys() yields them.
		String jumlahField1 = "";
		// Any JSONException, such as an unparsable reply, no "required" key, or a field without
		// "type", ends the walk. Labels added before it are kept and returned.
		try {
			JSONObject respObject1 = new JSONObject(hasil);
			JSONObject required = respObject1.getJSONObject("required");
			String currentDynamicKey1;
			JSONObject currentDynamicValue1;
			
			Iterator<String> keys1 = required.keys();
			while (keys1.hasNext()) {
				currentDynamicKey1 = keys1.next();
				currentDynamicValue1 = required.getJSONObject(currentDynamicKey1);
				// Fields of any other type add nothing to the result or the list.
				if (currentDynamicValue1.getString("type").equals("combobox")){
						// Only a JSON array counts as an array resource; a string, object or
						// number takes the else branch.
						if (currentDynamicValue1.get("resource") instanceof JSONArray){
								Toast.makeText(FormTransaksiTiketPesawatIdentitasActivity.this, "Ini Array...", Toast.LENGTH_LONG).show();
								jumlahField1 += "array \n"; 
								listNamaBank.add("array");							
								JSONArray jRes =currentDynamicValue1.getJSONArray("resource");
								// Every element must be a JSON object, or getJSONObject throws and
								// ends the whole parse.
								for(int i = 0; i < jRes.length(); i++){
									
									JSONObject reources = jRes.getJSONObject(i);
									
									Iterator<String> keys = reources.keys();
									String currentDynamicKey;
									
									while (keys.hasNext()) {
										currentDynamicKey = keys.next();
										
										if(currentDynamicKey.equals("id")) {
											reources.getString(currentDynamicKey);
										} else {
											reources.getString(currentDynamicKey);											
										}
										
									} //akhir dari while kedua
									
								}
						} else {
								jumlahField1 += "string \n"; listNamaBank.add("string"); 
								Toast.makeText(FormTransaksiTiketPesawatIdentitasActivity.this, "Ini String...", Toast.LENGTH_LONG).show();
						}	
				}
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(FormTransaksiTiketPesawatIdentitasActivity.this, jumlahField1, Toast.LENGTH_LONG).show();
		
		return jumlahField1;
	}

	/*==========================================================
	 * Function getDBBank()
	 * Melakukan pengambilan data Bank
	 ===========================================================*/
	public void getDBBank(){
		/* PROSES UNTUK MENGAMBIL DATA BANK */
		DbAdapter db = new DbAdapter(this);
		try{
			db.open();
			// Each row becomes a DataBank built from the named columns. A null or empty cursor
			// leaves dataBank unchanged, and rows are appended, so a second call adds them again.
			Cursor dataCursor = db.getAllBank();
			if (dataCursor != null ){
				if  (dataCursor.moveToFirst()){
					do{
						dataBank.add(new DataBank(
								dataCursor.getString(dataCursor.getColumnIndex("K_BANK")),
								dataCursor.getString(dataCursor.getColumnIndex("BANK_NAMA")),
								dataCursor.getString(dataCursor.getColumnIndex("BANK_NO_REKENING")),
								dataCursor.getString(dataCursor.getColumnIndex("BANK_CABANG")),
								dataCursor.getString(dataCursor.getColumnIndex("BANK_NAMA_REK")),
								dataCursor.getString(dataCursor.getColumnIndex("IS_BLOKIR")),
								dataCursor.getString(dataCursor.getColumnIndex("BANK_LOGO")),
								dataCursor.getString(dataCursor.getColumnIndex("BANK_URL"))
								));
					}while (dataCursor.moveToNext());
				} 
			}
		} finally {
			// Runs even when the query or a column read throws, so the database is always closed.
			db.close();
		}
	}//end of getDBBank() 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_transaksi_tiket_pesawat_identitas, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The activity is the listener only for sp_bank, but the check keeps other spinners from
		// touching the bank fields.
		if (parent.getId() == R.id.sp_bank) {
			// "Pilih Bank" acts as a no-choice entry and resets the fields to "kosong" and 0.
			// Otherwise name and code are read at the same position, so listKodeBank must hold an
			// entry for every index of listNamaBank.
			if (!listNamaBank.get(position).equals("Pilih Bank")) {
				GlobalDataStore.pesawatBankNama = listNamaBank.get(position);
				GlobalDataStore.pesawatBankKode = listKodeBank.get(position);
				// The logo field stores the spinner position, not a value from the bank data.
				GlobalDataStore.pesawatBankLogo = position;
			} else {
				GlobalDataStore.pesawatBankNama = "kosong";
				GlobalDataStore.pesawatBankKode = "kosong";
				GlobalDataStore.pesawatBankLogo = 0;
			}
		}
		// Shown after every selection, including the reset case.
		Toast.makeText(FormTransaksiTiketPesawatIdentitasActivity.this, GlobalDataStore.pesawatBankNama + "||" + GlobalDataStore.pesawatBankKode, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
