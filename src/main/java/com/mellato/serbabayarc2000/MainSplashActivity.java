/*
 * On first launch, while GlobalDataStore.running is false, this activity probes the server and
 * then posts {"KODE_PROVIDER":"2"} to four endpoints one after another. Each response is parsed
 * into its own shared GlobalDataStore list. It then sets running and hands over to MainActivity.
 * If the probe fails, it shows the popup overlay instead, and its OK button clears running and
 * opens SplashActivity. When running is already true, no fetching happens and it forwards straight
 * to MainActivity.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dataarray.DataJenisProduk;
import com.mellato.serbabayarc2000.dataarray.DataProduk;
import com.mellato.serbabayarc2000.dataarray.DataProviderProduk;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSplashActivity extends Activity {
	private Animation animShow, animHide;
	private String urlProduk, urlJenisProduk, urlProviderProduk, urlBank;
	String[] namaParam;
	String[] nilaiParam;
	
	/**
	 * Set only when the probe fails; the OK button reads it to choose between restarting the
	 * splash and just hiding the popup.
	 */
	boolean gaKonek = false;
	
	String noConnectionJudul = "No Server Connection";
	String	noConnectionKeterangan = "Tidak dapat terhubung ke internet. Mohon cek koneksi internet.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_splash);
		
		// urlJenisProduk also serves as the reachability probe target.
		urlProduk				= "https://www.billpay.example/api/getProduct";
		urlJenisProduk		= "https://www.billpay.example/api/getJenisProduct";
		urlProviderProduk	= "https://www.billpay.example/api/getProviderProduct";
		urlBank					= "https://www.billpay.example/api/getBank";
		
		// These are parallel one-element arrays: ambilDataJSON pairs name i with value i, so each
		// of the four requests carries the body {"KODE_PROVIDER":"2"}.
		namaParam	= new String[1];
		nilaiParam	= new String[1];
		
		namaParam[0]	= "KODE_PROVIDER";
		nilaiParam[0]	= "2";

		// The parsers only append to the shared lists, so this flag is what stops a second pass
		// through here from adding every entry twice.
		if(!GlobalDataStore.running){
			// The timeout is given in seconds: 10 becomes a 10000 ms connect timeout.
			if(isConnectedToServer(urlJenisProduk, 10)){
				parsingDataProduk(ambilDataJSON(urlProduk, namaParam, nilaiParam));
				parsingDataJenisProduk(ambilDataJSON(urlJenisProduk, namaParam, nilaiParam));
				parsingDataProviderProduk(ambilDataJSON(urlProviderProduk, namaParam, nilaiParam));
				parsingDataBank(ambilDataJSON(urlBank, namaParam, nilaiParam));
	
				// This is reached even when some parser added nothing, because each parser catches
				// its own JSON errors.
				GlobalDataStore.running = true;
	
				Intent i = new Intent(MainSplashActivity.this, MainActivity.class);
				startActivity(i);
	
				// Finishing keeps the splash off the back stack, so Back from MainActivity does
				// not return here.
				finish();
			} else {
				gaKonek = true;
				initPopup(noConnectionJudul, noConnectionKeterangan);
			}
		} else {
			startActivity(new Intent(MainSplashActivity.this, MainActivity.class));
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_splash, menu);
		return true;
	}

//--------- Fungsi Cek Koneksi ------------	
	
	public boolean isConnectedToServer(String url, int timeout) {
		// Any exception leaves false: a malformed URL, a timeout or I/O failure on connect, or a
		// connection that is not an HttpURLConnection. Only the connect timeout is set.
		boolean	isConnected = false;
		try {
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout * 1000);
			connection.connect();
			((HttpURLConnection) connection).disconnect();
			isConnected = true;
		} catch (Exception e) {
		}
		return isConnected;
	}
	
	
//--------- Fungsi ambil data JSON ------------	
	
	public String ambilDataJSON(String URL, String[] indexParameter, String[] nilaiParameter) {
		JSONObject	jObject		= new JSONObject();
		
		try{
			// nilaiParameter must be at least as long as indexParameter, or the loop throws
			// ArrayIndexOutOfBoundsException.
			for(int i=0;i<indexParameter.length;++i){
				// Because the try wraps the whole loop, a failed put skips the remaining pairs,
				// and the request is still sent with the pairs added so far.
				jObject.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch(JSONException e){
			e.printStackTrace();
		}

		// The returned text is handed to a parser, which expects a JSON object.
		return HttpClient.SendHttpPost(URL, jObject);
	}
	
//------------- OLAH DATA JSON ----------------
	//---ambil data Produk---
	public void parsingDataProduk(String json) { 
		try {
			// A response that is not a JSON object lands in the outer catch, and nothing is added.
			JSONObject jObj				= new JSONObject(json); 

			if(jObj!=null){
				// optJSONArray gives null when "produk" is absent or not an array, so such a
				// response adds nothing without any error.
				JSONArray jArray1			= jObj.optJSONArray("produk");
				
				if(jArray1!=null){//jika RESPONSE berisi nilai
					try {
						jArray1 = jObj.getJSONArray("produk");
						JSONObject			job;
					  
						// Each element needs all eight keys. If element 3 lacks NOMINAL, getString
						// throws, elements 0 to 2 stay in the list, and the rest are skipped.
						for (int i = 0; i < jArray1.length(); i++) { 
							job	=	jArray1.getJSONObject(i);
							// This appends without clearing first, so the list keeps entries from
							// any earlier call.
							GlobalDataStore.dataProduk.add(new DataProduk(
							job.getString("PRODUK_ID"),
							job.getString("K_JNS_PRODUK"),
							job.getString("K_PROVIDER"),
							job.getString("NAMA"),
							job.getString("NOMINAL"),
							job.getString("HARGA_JUAL"),
							job.getString("KODE_ORDER"),
							job.getString("IS_BLOKIR")
							));
						}
					} catch (JSONException j) { 
						j.printStackTrace(); 
					}
				}
			}
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 

	}
	
	//---ambil data Jenis Produk---
	public void parsingDataJenisProduk(String json) { 
		try {
			JSONObject jObj						= new JSONObject(json); 

			if(jObj!=null){
				// This follows the same pattern as parsingDataProduk, for the "jenisProduk" array
				// with four keys per element.
				JSONArray jArray1			= jObj.optJSONArray("jenisProduk");
				
				if(jArray1!=null){//jika RESPONSE berisi nilai
					try {
						jArray1 = jObj.getJSONArray("jenisProduk");
						JSONObject			job;
					  
						for (int i = 0; i < jArray1.length(); i++) { 
							job	=	jArray1.getJSONObject(i);
							GlobalDataStore.dataJenisProduk.add(new DataJenisProduk(
									job.getString("K_JNS_PRODUK"),
									job.getString("SINGKAT"),
									job.getString("DESKRIPSI"),
									job.getString("IS_BLOKIR")
									));
						}
					} catch (JSONException j) { 
						j.printStackTrace(); 
					}
				}
			}
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 

	}
	
	//---ambil data Provider Produk---
	public void parsingDataProviderProduk(String json) { 
		try {
			JSONObject jObj		= new JSONObject(json);
			
			if(jObj!=null){
				// This follows the same pattern for "providerProduk", with six required keys per
				// element.
				JSONArray jArray1	= jObj.optJSONArray("providerProduk");
				
				if(jArray1!=null){//jika RESPONSE berisi nilai
					try {
						jArray1 = jObj.getJSONArray("providerProduk");
						JSONObject job;
						
						for (int i = 0; i < jArray1.length(); i++) { 
							job	=	jArray1.getJSONObject(i);
							GlobalDataStore.dataProviderProduk.add(new DataProviderProduk(
									job.getString("K_PROVIDER"),
									job.getString("K_JNS_PRODUK"),
									job.getString("SINGKAT"),
									job.getString("DESKRIPSI"),
									job.getString("IS_BLOKIR"),
									job.getString("IS_MOBILE")
									));
						}
					} catch (JSONException j) { 
						j.printStackTrace(); 
					}
				}
			}
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 

	}
	
	//---ambil data Bank---
	public void parsingDataBank(String json) { 
		try {
			JSONObject jObj		= new JSONObject(json);
			
			if(jObj!=null){
				// This follows the same pattern for "bank", with eight required keys per element.
				// A missing key stops the loop at that element.
				JSONArray jArray1	= jObj.optJSONArray("bank");
				
				if(jArray1!=null){//jika RESPONSE berisi nilai
					try {
						jArray1 = jObj.getJSONArray("bank");
						JSONObject job;
						
						for (int i = 0; i < jArray1.length(); i++) { 
							job	=	jArray1.getJSONObject(i);
							GlobalDataStore.dataBank.add(new DataBank(
									job.getString("K_BANK"),
									job.getString("BANK_NAMA"),
									job.getString("BANK_NO_REKENING"),
									job.getString("BANK_CABANG"),
									job.getString("BANK_NAMA_REK"),
									job.getString("IS_BLOKIR"),
									job.getString("BANK_LOGO"),
									job.getString("BANK_URL")
									));
						}
					} catch (JSONException j) { 
						j.printStackTrace(); 
					}
				}
			}
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 

	}
	
//--------- FUNGSI POP-UP ---------	
	
	private void initPopup(String judul, String isi){
		// These views come from activity_main_splash, so this must run after setContentView.
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_window);
		final Button hideButton			= (Button) findViewById(R.id.hide_popup_button);
		Button btOK									= (Button) findViewById(R.id.btDialogYa);
		
		animShow	= AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide	= AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		TextView locationName = (TextView) findViewById(R.id.location_name);
		TextView locationDescription = (TextView) findViewById(R.id.location_description);
		
		locationName.setText(judul);
		locationDescription.setText(isi);
		
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);

		hideButton.setEnabled(true);
		hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visibility goes to GONE in the same click, right after the hide animation
				// starts.
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
		
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the shown code, initPopup is only called after gaKonek is set, so this branch
				// is the one that runs.
				if(gaKonek){
					// Clearing the flag means a later MainSplashActivity start will fetch again
					// instead of skipping to MainActivity.
					GlobalDataStore.running = false;
					
					// SplashActivity's timer ends the whole process after about three seconds.
					Intent i = new Intent(MainSplashActivity.this, SplashActivity.class);
					startActivity(i);
					finish();
									
					popup.startAnimation(animHide);
					hideButton.setEnabled(false);
					popup.setVisibility(View.GONE);
				} else {
					popup.startAnimation(animHide);
					hideButton.setEnabled(false);
					popup.setVisibility(View.GONE);
				}
			}
		});
	}
}
