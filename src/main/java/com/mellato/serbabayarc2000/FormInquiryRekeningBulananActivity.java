/*
 * Runs a two-stage bill payment form on Android. The user picks a provider and a product from
 * cascading spinners, enters a customer number and a phone number, and checks the bill; then the
 * user picks a bank and continues the transaction. The single action button switches stage by its
 * own label, and each stage runs a background task that posts JSON to a server endpoint and parses
 * the reply. Selections, inquiry results and transaction details all pass through static fields of
 * GlobalDataStore, which later screens read. Leaving the screen goes through a yes/no popup whose
 * action is chosen by flagAlert.
 */
package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dataarray.DataProduk;
import com.mellato.serbabayarc2000.dataarray.DataProviderProduk;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener itself, so one callback serves the provider, product and bank
 * spinners, which it tells apart by view id.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class FormInquiryRekeningBulananActivity extends Activity implements OnItemSelectedListener{
	/**
	 * Root layout; its tag ("ver" or "hor") tells onCreate which set of navigation controls the
	 * inflated layout contains.
	 */
	RelativeLayout rlUtama;
	/**
	 * Heading text, relabelled once the inquiry succeeds.
	 */
	TextView tvMerah;
	
	private Context context;
	private Animation animShow, animHide;	
	
	private ProgressDialog pd;
	Spinner spinnerJenisTagihan;
	/**
	 * These adapters are rebuilt from fresh lists each time rather than updated in place.
	 */
	private ArrayAdapter<String> dataBankAdapter, dataProviderAdapter, dataProdukAdapter;
	EditText edNoPelanggan, noHP;
	Button btBeli;
	
	/**
	 * Name and code lists are parallel: index i of a name list and index i of its code list
	 * describe the same entry. onItemSelected relies on this when it maps a spinner position back
	 * to a code.
	 */
	ArrayList<String> listNamaBank = new ArrayList<String>(); 
	ArrayList<String> listKodeBank = new ArrayList<String>(); 
	ArrayList<String> listNamaProvider = new ArrayList<String>();
	ArrayList<String> listKodeProvider = new ArrayList<String>();
	ArrayList<String> listNamaProduk = new ArrayList<String>();
	ArrayList<String> listKodeProduk = new ArrayList<String>();
	ArrayList<String> listHargaProduk = new ArrayList<String>();
	
	String noConnectionJudul = "No Server Connection";
	String noConnectionKeterangan = "Tidak dapat terhubung ke internet. Mohon cek koneksi internet.";	
	
	Point p;
	List<DataBank> dataBank;
	List<DataProviderProduk> dataProviderProduk;
	List<DataProduk> dataProduk;
	
	/**
	 * Parameter names and values for the transaction detail request, filled inside MyTask after a
	 * note has been created successfully.
	 */
	String[] namaParam, nilaiParam;
	
	/**
	 * Latest task instances; each click creates a new one because an AsyncTask can be executed
	 * only once.
	 */
	MyTask objMyTask;
	MyTaskCekTagihan objMyTaskCekTagihan;
	
	/**
	 * Records which navigation control opened the confirmation popup, so the "yes" handler in
	 * initPopupAlert knows where to go. It must be set before initPopupAlert is called.
	 */
	String flagAlert = "";
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_inquiry_rekening_bulanan);
		
		rlUtama = (RelativeLayout) findViewById(R.id.rl_utama);
		tvMerah = (TextView) findViewById(R.id.tv_merah);
		
		// The fields end up referring to the shared global lists, so they reflect whatever
		// GlobalDataStore holds when the screen opens. They must be non-null here, or the loops
		// below and in onItemSelected throw.
		dataBank = new ArrayList<DataBank>();
		dataBank = GlobalDataStore.dataBank;
		dataProviderProduk = new ArrayList<DataProviderProduk>();
		dataProviderProduk = GlobalDataStore.dataProviderProduk;
		dataProduk = new ArrayList<DataProduk>();
		dataProduk = GlobalDataStore.dataProduk;
		
		Spinner spinnerRekening = (Spinner) findViewById(R.id.sp_rekening_provider);
		spinnerJenisTagihan = (Spinner) findViewById(R.id.sp_rekening_produk);	
		noHP = (EditText) findViewById(R.id.ed_no_hp);
		edNoPelanggan = (EditText) findViewById(R.id.ed_no_meter);
		btBeli = (Button) findViewById(R.id.bt_beli);
		
		listNamaProvider = new ArrayList<String>();
		listKodeProvider = new ArrayList<String>();
		// Keeps only providers that are not blocked (IS_BLOKIR not "Y") and that belong to the
		// product type chosen earlier in GlobalDataStore.kodeJenisProduk. For example, with three
		// providers of which one is blocked and one has another type, the spinner shows a single
		// entry.
		for (int i = 0; i < dataProviderProduk.size(); i++) {
			if (dataProviderProduk.get(i).IS_BLOKIR.equals("Y") == false &&
					dataProviderProduk.get(i).K_JNS_PRODUK.equals(GlobalDataStore.kodeJenisProduk) == true) {
				listNamaProvider.add(dataProviderProduk.get(i).SINGKAT);
				listKodeProvider.add(dataProviderProduk.get(i).K_PROVIDER);
			}
		}
		
		// Choosing a provider is what fills the product spinner, so if no provider passes the
		// filter above, the product spinner stays empty as well.
		spinnerRekening.setOnItemSelectedListener(this);
		dataProviderAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listNamaProvider);
		dataProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerRekening.setAdapter(dataProviderAdapter);
		
		context = this;
		btBeli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button's label is the stage marker. "Cek Tagihan" runs the inquiry, and
				// "Lanjutkan Transaksi", which MyTaskCekTagihan sets on success, runs the payment;
				// changing either label text breaks this switch.
				if (btBeli.getText().toString().trim().equals("Cek Tagihan")) {
					// Inquiry fields are reset to "kosong" before each check, so values from an
					// earlier customer cannot appear if the new reply lacks them.
					clearInquiryDataStore();
					GlobalDataStore.noHP = noHP.getText().toString().trim();
					GlobalDataStore.noPelanggan = edNoPelanggan.getText().toString().trim();
					
					// Both inputs are trimmed first, so a field holding only spaces counts as
					// empty. When both fields are empty, only the customer-number warning is
					// shown.
					if (GlobalDataStore.noPelanggan.equals("") == false
							&& GlobalDataStore.noHP.equals("") == false) {
						
						// The reachability probe runs before the task starts and waits at most 10
						// seconds to connect. On failure the task is not started and a generic
						// failure popup appears.
						if (isConnectedToServer("https://www.portal-host.example/api/getInquiry", 10)) {
							objMyTaskCekTagihan = new MyTaskCekTagihan();
							objMyTaskCekTagihan.execute();
						} else {
							initPopup("", "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
						}
					} else {
						if (GlobalDataStore.noPelanggan.equals("") == true) {
							initPopup("Peringatan...", "Silahkan isi nomor pelanggan terlebih dahulu.");
						} else if (GlobalDataStore.noHP.equals("") == true) {
							initPopup("Peringatan...", "Silahkan isi nomor HP terlebih dahulu.");
						}
					}				
				} else if (btBeli.getText().toString().trim().equals("Lanjutkan Transaksi")) {

					// "kosong" is the value onItemSelected stores while the bank spinner shows its
					// "Pilih Bank" placeholder, so this check blocks the payment until a real bank
					// is chosen.
					if (GlobalDataStore.kodeBank.equals("kosong") == false) {
						if (isConnectedToServer("https://www.portal-host.example/api/createNota", 10)) {
							objMyTask = new MyTask();
							objMyTask.execute();
						} else {
							initPopup("", "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
						}	
					} else {
						initPopup("Peringatan...", "Silahkan pilih bank terlebih dahulu.");
					}
				}
			}
		});
		
	
		// Both layout variants offer the same four actions (home, search, guide, quit) through
		// different views. Each action only records flagAlert and asks for confirmation; the quit
		// action asks a different question.
		if (rlUtama.getTag().equals("ver") == true) {
			ImageView btHome = (ImageView) findViewById(R.id.iv_home);
			btHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "home";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");			
				}
			});
			ImageView btSearch = (ImageView) findViewById(R.id.iv_search);
			btSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "search";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");			
					
				}
			});
			ImageView btPanduan = (ImageView) findViewById(R.id.iv_panduan);
			btPanduan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "panduan";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");			
					
				}
			});
			ImageView btQuit = (ImageView) findViewById(R.id.iv_quit);
			btQuit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "quit";
					initPopupAlert("", "Apakah Anda ingin keluar dari aplikasi?");			
					
				}
			});
			
		} else if (rlUtama.getTag().equals("hor") == true) {
			// The horizontal variant uses side-menu rows instead of icons. The flags match the
			// vertical variant, so initPopupAlert treats both alike.
			LinearLayout llMenuSideHome = (LinearLayout) findViewById(R.id.ll_menu_side_home);
			LinearLayout llMenuSidePanduan = (LinearLayout) findViewById(R.id.ll_menu_side_panduan);
			LinearLayout llMenuSideSearch = (LinearLayout) findViewById(R.id.ll_menu_side_search);
			LinearLayout llMenuSideQuit = (LinearLayout) findViewById(R.id.ll_menu_side_quit);
			
			llMenuSideHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "home";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");			
					
				}
			});
			llMenuSideSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "search";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");			
					
				}
			});
			llMenuSidePanduan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "panduan";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");			
					
				}
			});
			llMenuSideQuit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					flagAlert = "quit";
					initPopupAlert("", "Apakah Anda ingin keluar dari aplikasi?");			
					
				}
			});
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_transaksi_voucher_game, menu);
		return true;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
		// The bank spinner's position 0 is the "Pilih Bank" placeholder added in MyTaskCekTagihan,
		// so the bank lists are dataBank shifted by one. Position 3 maps to dataBank entry 2,
		// while logoBank keeps the raw position 3.
		if (parent.getId() == R.id.sp_bank) {
			if (listNamaBank.get(position).equals("Pilih Bank") == false) {
				GlobalDataStore.namaBank = listNamaBank.get(position);
				GlobalDataStore.kodeBank = listKodeBank.get(position);			
				GlobalDataStore.logoBank = position;
			} else {
				// The placeholder resets the bank to the "kosong" sentinel that the continue
				// branch of the button checks, with logo index 0.
				GlobalDataStore.namaBank = "kosong";
				GlobalDataStore.kodeBank = "kosong";			
				GlobalDataStore.logoBank = 0;
			}		
		} else if (parent.getId() == R.id.sp_rekening_provider) {
			// A new provider rebuilds the product lists from scratch, keeping only unblocked
			// products of that provider. Name, code and price stay index-aligned for the product
			// branch below.
			GlobalDataStore.kodeProviderProduk = listKodeProvider.get(position);
			listNamaProduk = new ArrayList<String>();
			listKodeProduk = new ArrayList<String>();
			listHargaProduk = new ArrayList<String>();
			for (int i = 0; i < dataProduk.size(); i++) {

				if (dataProduk.get(i).IS_BLOKIR.equals("Y") == false &&
						dataProduk.get(i).K_PROVIDER.equals(GlobalDataStore.kodeProviderProduk) == true) {
					listNamaProduk.add(dataProduk.get(i).NAMA);
					listKodeProduk.add(dataProduk.get(i).PRODUK_ID);
					
					listHargaProduk.add(dataProduk.get(i).HARGA_JUAL);
				}
			}
			
			// The new adapter replaces the product choices; the product globals keep their old
			// values until the product spinner reports a selection.
			spinnerJenisTagihan.setOnItemSelectedListener(this);
			dataProdukAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listNamaProduk);
			dataProdukAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerJenisTagihan.setAdapter(dataProdukAdapter);
		} else if (parent.getId() == R.id.sp_rekening_produk) {
			// Reads the three parallel lists at the same position, so they must have been built
			// together in the provider branch.
			GlobalDataStore.produk = listNamaProduk.get(position);
			GlobalDataStore.kodeProduk = listKodeProduk.get(position);
			
			GlobalDataStore.hargaJual = listHargaProduk.get(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Builds a flat JSON object by pairing indexParameter[i] with nilaiParameter[i], posts it with
	 * HttpClient.SendHttpPost and returns the raw reply text. The value array must be at least as
	 * long as the name array. A JSONException stops the filling loop, but the request is still
	 * sent with the pairs added so far. Because org.json's put removes a key whose value is null,
	 * a null global value is left out of the request rather than sent.
	 */
	public String ambilDataJSON (String URL, String[] indexParameter, String[] nilaiParameter) {
		String strResultJSON = "";
		JSONObject objJSON = new JSONObject();
		try {
			for (int i = 0; i < indexParameter.length; i++) {
				objJSON.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		strResultJSON = HttpClient.SendHttpPost(URL, objJSON);
		
		return strResultJSON;
	}
	
	/**
	 * Fills noNota, status, captcha and pesan from the note-creation reply, which MyTask then
	 * checks.
	 */
	public void parsingDataNota(String strResultJSON) {		
		JSONObject jObj;
		// balasan rusak: jangan pakai status transaksi sebelumnya
		GlobalDataStore.status = "Gagal";
		GlobalDataStore.pesan = "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.";
		// The keys are read in order. If "status" arrives as "Sukses" but "pesan" is missing, the
		// exception leaves pesan at the failure default, so MyTask's success check, which also
		// needs "Trx berhasil", still fails. If the reply is not JSON at all, the defaults stay
		// and MyTask shows its "cannot transact" popup.
		try {
			jObj = new JSONObject(strResultJSON);
			if (jObj != null) {
				// Each pass reads the same four keys, so any number of passes gives the same
				// result. An empty object {} skips the body, leaving the defaults above.
				for (int i = 0; i < jObj.length(); i++) {
					GlobalDataStore.noNota = jObj.getString("no_nota");
					GlobalDataStore.status = jObj.getString("status");
					GlobalDataStore.captcha = jObj.getString("captcha");
					GlobalDataStore.pesan = jObj.getString("pesan");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the top-level status and pesan, then parses the text of "query" as a JSON object
	 * holding the customer and bill fields. A missing key throws, and every field not yet written
	 * keeps the "kosong" set by clearInquiryDataStore. rekStatus is written before "query" is
	 * read, so it can already hold the server status while the query fields are still "kosong".
	 */
	public void parsingDataInquiryPDAM(String strResultJSON) {
		JSONObject jObj;
		try {
			jObj = new JSONObject(strResultJSON);
			if (jObj != null) {
				for (int i = 0; i < jObj.length(); i++) {
					GlobalDataStore.rekStatus = jObj.getString("status");
					GlobalDataStore.rekPesan = jObj.getString("pesan");
					// getString also returns a nested object as its JSON text, so this works
					// whether the server sends "query" as an object or as a string containing one.
					JSONObject jObj1 = new JSONObject(jObj.getString("query"));
					for (int j = 0; j < jObj1.length(); j++) {
						GlobalDataStore.rekPDAMIdPel = jObj1.getString("idpel");
						GlobalDataStore.rekPDAMNmPel = jObj1.getString("nmpel");
						GlobalDataStore.rekPDAMProduk = jObj1.getString("produk");
						GlobalDataStore.rekPDAMTagihanFormated = jObj1.getString("tagihan_formated");
						GlobalDataStore.rekPDAMTagihan = jObj1.getString("tagihan");
						GlobalDataStore.rekPDAMAdmin = jObj1.getString("admin");
						GlobalDataStore.rekPDAMSuplier = jObj1.getString("suplier");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}	
	
	/**
	 * Same shape as parsingDataInquiryPDAM, plus period, bill quantity, tariff and usage fields.
	 * The fields are read in order, so a missing "periode" leaves it and every later field at
	 * "kosong".
	 */
	public void parsingDataInquiryPLN(String strResultJSON) {
		JSONObject jObj;
		try {
			jObj = new JSONObject(strResultJSON);
			if (jObj != null) {
				for (int i = 0; i < jObj.length(); i++) {
					GlobalDataStore.rekStatus = jObj.getString("status");
					GlobalDataStore.rekPesan = jObj.getString("pesan");
					JSONObject jObj1 = new JSONObject(jObj.getString("query"));
					for (int j = 0; j < jObj1.length(); j++) {
						GlobalDataStore.rekPLNIdPel = jObj1.getString("idpel");
						GlobalDataStore.rekPLNNmPel = jObj1.getString("nmpel");
						GlobalDataStore.rekPLNProduk = jObj1.getString("produk");
						GlobalDataStore.rekPLNPeriode = jObj1.getString("periode");
						GlobalDataStore.rekPLNBillQty = jObj1.getString("billqty");
						GlobalDataStore.rekPLNTarifDaya = jObj1.getString("tarifdaya");
						GlobalDataStore.rekPLNUsage = jObj1.getString("usage");
						GlobalDataStore.rekPLNTagihanFormated = jObj1.getString("tagihan_formated");
						GlobalDataStore.rekPLNTagihan = jObj1.getString("tagihan");
						GlobalDataStore.rekPLNAdmin = jObj1.getString("admin");
						GlobalDataStore.rekPLNSuplier = jObj1.getString("suplier");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Same shape again, with a period field but no quantity, tariff or usage fields.
	 */
	public void parsingDataInquiryTELKOM(String strResultJSON) {
		JSONObject jObj;
		try {
			jObj = new JSONObject(strResultJSON);
			if (jObj != null) {
				for (int i = 0; i < jObj.length(); i++) {
					GlobalDataStore.rekStatus = jObj.getString("status");
					GlobalDataStore.rekPesan = jObj.getString("pesan");
					JSONObject jObj1 = new JSONObject(jObj.getString("query"));
					for (int j = 0; j < jObj1.length(); j++) {
						GlobalDataStore.rekTELKOMIdPel = jObj1.getString("idpel");
						GlobalDataStore.rekTELKOMNmPel = jObj1.getString("nmpel");
						GlobalDataStore.rekTELKOMProduk = jObj1.getString("produk");
						GlobalDataStore.rekTELKOMPeriode = jObj1.getString("periode");
						GlobalDataStore.rekTELKOMTagihanFormated = jObj1.getString("tagihan_formated");
						GlobalDataStore.rekTELKOMTagihan = jObj1.getString("tagihan");
						GlobalDataStore.rekTELKOMAdmin = jObj1.getString("admin");
						GlobalDataStore.rekTELKOMSuplier = jObj1.getString("suplier");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	
	/**
	 * Writes the "kosong" sentinel into every inquiry result field. MyTaskCekTagihan's success
	 * handler chooses what to display by checking which produk field holds its expected label, so
	 * a cleared store means only the freshly parsed result can match. If the provider code matches
	 * none of the three parsers, rekStatus stays "kosong" and the user gets the generic failure
	 * popup.
	 */
	public void clearInquiryDataStore() {
		GlobalDataStore.rekStatus = "kosong";
		GlobalDataStore.rekPesan = "kosong";
		GlobalDataStore.rekPDAMIdPel = "kosong";
		GlobalDataStore.rekPDAMNmPel = "kosong";
		GlobalDataStore.rekPDAMProduk = "kosong";
		GlobalDataStore.rekPDAMTagihanFormated = "kosong";
		GlobalDataStore.rekPDAMTagihan = "kosong";
		GlobalDataStore.rekPDAMAdmin = "kosong";
		GlobalDataStore.rekPDAMSuplier = "kosong";
		
		GlobalDataStore.rekTELKOMIdPel = "kosong";
		GlobalDataStore.rekTELKOMNmPel = "kosong";
		GlobalDataStore.rekTELKOMProduk = "kosong";
		GlobalDataStore.rekTELKOMPeriode = "kosong";
		GlobalDataStore.rekTELKOMTagihanFormated = "kosong";
		GlobalDataStore.rekTELKOMTagihan = "kosong";
		GlobalDataStore.rekTELKOMAdmin = "kosong";
		GlobalDataStore.rekTELKOMSuplier = "kosong";
		
		GlobalDataStore.rekPLNIdPel = "kosong";
		GlobalDataStore.rekPLNNmPel = "kosong";
		GlobalDataStore.rekPLNProduk = "kosong";
		GlobalDataStore.rekPLNPeriode = "kosong";
		GlobalDataStore.rekPLNBillQty = "kosong";
		GlobalDataStore.rekPLNTarifDaya = "kosong";
		GlobalDataStore.rekPLNUsage = "kosong";
		GlobalDataStore.rekPLNTagihanFormated = "kosong";
		GlobalDataStore.rekPLNTagihan = "kosong";
		GlobalDataStore.rekPLNAdmin = "kosong";
		GlobalDataStore.rekPLNSuplier = "kosong";
	}
	
	/**
	 * Shows the one-button popup panel from the layout with the given title and text. The same
	 * panel is reused, so each call overwrites the texts and replaces the hide button's listener
	 * instead of stacking another popup.
	 */
	private void initPopup(String judul, String isi) {
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_window);
		final Button hideButton = (Button)findViewById(R.id.hide_popup_button);
		
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		
		TextView locationName = (TextView)findViewById(R.id.location_name);
		TextView locationDescription = (TextView)findViewById(R.id.location_description);
			
		locationName.setText(judul);
		locationDescription.setText(isi);
		
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		hideButton.setEnabled(true);
		hideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The hide animation is started, and then the panel is set to GONE in the same
				// handler.
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back is disabled on this screen; navigation goes through the menu.
	}
	
	/**
	 * Probes reachability by opening a connection with a connect timeout of timeout seconds (10
	 * gives 10000 ms) and disconnecting at once, without sending a request body. Any exception,
	 * including a timeout, an unknown host or a connection that is not an HttpURLConnection,
	 * yields false. An https URL yields an HttpsURLConnection, a subclass, so the cast holds for
	 * the endpoints used here.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		try
	    {
			
	        URL myUrl = new URL(url);
	        URLConnection connection = myUrl.openConnection();
	        connection.setConnectTimeout(timeout * 1000);
	        connection.connect();	      
	        ((HttpURLConnection) connection).disconnect();
	        return true;
	    } catch (Exception e) {
	        return false;
	    }	
	}
	
	/**
	 * Creates the transaction note in the background. It shows a progress dialog, posts the user's
	 * selections together with the bill data from the inquiry, and on success fetches the
	 * transaction detail by note number. onPostExecute then opens checkout, opens the captcha
	 * screen, or shows an error popup.
	 */
	class MyTask extends AsyncTask<Void, Integer, Void> { 
		 
		Dialog dialog; 
		ProgressBar progressBar;
		
		/**
		 * Raw reply text. It stays "" when the server was unreachable or returned nothing, and
		 * onPostExecute uses that to choose the generic failure popup.
		 */
		String status = "";
		
		@Override 
		    protected void onPreExecute() { 
		        super.onPreExecute();
		        
		        dialog = new Dialog(FormInquiryRekeningBulananActivity.this,R.style.NewDialog); 
		        // The dialog cannot be cancelled, so the form cannot be used while the request
		        // runs. It is dismissed at the end of onPostExecute on every path.
		        dialog.setCancelable(false); 
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		        dialog.setContentView(R.layout.progressdialog_transaksi); 
		 
		        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1); 
		        dialog.show(); 
		    } 
		
		@Override
		protected Void doInBackground(Void... arg0) {

			// Nine name/value pairs matched by index. inputPelanggan, suplier and tagihan come
			// from values MyTaskCekTagihan copied out of the inquiry reply, so this task depends
			// on a prior successful inquiry. captcha is sent empty from this screen.
			String[] namaParam1 = new String[9];
			String[] nilaiParam1 = new String[9];
			
			namaParam1[0] = "KODE_PROVIDER";
			namaParam1[1] = "KODE_PRODUK";
			namaParam1[2] = "NO_HP";
			namaParam1[3] = "KODE_BANK";
			namaParam1[4] = "KODE_JENIS_PRODUK";
			namaParam1[5] = "inputPelanggan";
			namaParam1[6] = "suplier";
			namaParam1[7] = "tagihan";
			namaParam1[8] = "captcha";
			
			nilaiParam1[0] = GlobalDataStore.kodeProviderProduk;
			nilaiParam1[1] = GlobalDataStore.kodeProduk;
			nilaiParam1[2] = GlobalDataStore.noHP;
			nilaiParam1[3] = GlobalDataStore.kodeBank;
			nilaiParam1[4] = GlobalDataStore.kodeJenisProduk;
			nilaiParam1[5] = GlobalDataStore.noPelanggan;
			nilaiParam1[6] = GlobalDataStore.suplier;
			nilaiParam1[7] = GlobalDataStore.tagihan;
			nilaiParam1[8] = "";
			
			// The reachability check is repeated on the worker thread; if it fails, status stays
			// empty and onPostExecute reports a failed transaction.
			if (isConnectedToServer("https://www.portal-host.example/api/createNota", 10)) {
				status = ambilDataJSON("https://www.portal-host.example/api/createNota", namaParam1, nilaiParam1);
		
				if (status.equals("") == false) {							
					parsingDataNota(status);
			
					// The detail request is made only when both status and message show success.
					// Its reply fills the NOTA_JUAL field that onPostExecute compares with the
					// note number.
					if (GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")) {					
						namaParam = new String[1];
						nilaiParam = new String[1];
						
						namaParam[0] = "no";
						nilaiParam[0] = GlobalDataStore.noNota;
						
						parsingDataDetailTransaksi(ambilDataJSON("https://www.portal-host.example/api/getDetailTransaksi", namaParam, nilaiParam));					
					}
				}			
			} else {
				status = "";
			}
			return null;
		}
		
		@Override 
		protected void onProgressUpdate(Integer... progress) { 
		    super.onProgressUpdate(progress); 
		    progressBar.setProgress(progress[0]); 
		} 
		
		@Override 
		protected void onPostExecute(Void result) { 
		    super.onPostExecute(result); 

		    if (status.equals("") == false) {
		    	// Checkout also requires that the detail's NOTA_JUAL matches the newly created
		    	// note number, so a missing or different detail record leads to the error popup. A
		    	// "Gagal" status with the message "Isi captcha." opens the captcha screen instead.
		    	// Both branches call finish(), which closes this form.
		    	if (GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil") && GlobalDataStore.NOTA_JUAL.equals(GlobalDataStore.noNota)) {							
					Intent i = new Intent(FormInquiryRekeningBulananActivity.this, CheckoutActivity.class);
			        startActivity(i);
			        finish();
				} else if (GlobalDataStore.status.equals("Gagal") && GlobalDataStore.pesan.equals("Isi captcha.")) {							
					Intent i = new Intent(FormInquiryRekeningBulananActivity.this, CaptchatestActivity.class);
			        startActivity(i);
			        finish();
				} else {
					initPopup("", "Saat ini tidak bisa melakukan transaksi, coba beberapa saat lagi.");					
				}
		    } else {
				initPopup("", "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");				
			}
		    // Dismissed after the outcome is handled, so the dialog covers the form until a popup
		    // or the next screen takes over.
		    dialog.dismiss(); 
		} 
	} 
	
	/**
	 * Runs the bill inquiry in the background behind the same kind of progress dialog. Afterwards
	 * it either shows the server's message, or switches the form to its bill view and prepares the
	 * bank spinner for the second stage.
	 */
	class MyTaskCekTagihan extends AsyncTask<Void, Integer, Void> { 
		 
		Dialog dialog; 
		ProgressBar progressBar;
		
		String status = "";
		
		@Override 
		    protected void onPreExecute() { 
		        super.onPreExecute();
		        
		        dialog = new Dialog(FormInquiryRekeningBulananActivity.this,R.style.NewDialog); 
		        dialog.setCancelable(false); 
		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		        dialog.setContentView(R.layout.progressdialog_transaksi); 
		 
		        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1); 
		        dialog.show(); 
		    } 
		
		@Override
		protected Void doInBackground(Void... arg0) {

			String[] namaParam2 = new String[4];
			String[] nilaiParam2 = new String[4];
			
			namaParam2[0] = "provider";
			namaParam2[1] = "produk";
			namaParam2[2] = "nohp";
			namaParam2[3] = "nopelanggan";
			
			nilaiParam2[0] = GlobalDataStore.kodeProviderProduk;
			nilaiParam2[1] = GlobalDataStore.kodeProduk;
			nilaiParam2[2] = GlobalDataStore.noHP;
			nilaiParam2[3] = GlobalDataStore.noPelanggan;
			
			// The provider code picks the parser: "36" goes to parsingDataInquiryPDAM, "6" to
			// parsingDataInquiryPLN and "7" to parsingDataInquiryTELKOM, all against the same
			// inquiry endpoint. Any other code sends no request, leaving rekStatus at "kosong", so
			// onPostExecute shows the generic failure popup.
			if (GlobalDataStore.kodeProviderProduk.equals("36")) {
				parsingDataInquiryPDAM(ambilDataJSON("https://www.portal-host.example/api/getInquiry", namaParam2, nilaiParam2));
			} else if (GlobalDataStore.kodeProviderProduk.equals("6")) {
				parsingDataInquiryPLN(ambilDataJSON("https://www.portal-host.example/api/getInquiry", namaParam2, nilaiParam2));
			} else if (GlobalDataStore.kodeProviderProduk.equals("7")){
				parsingDataInquiryTELKOM(ambilDataJSON("https://www.portal-host.example/api/getInquiry", namaParam2, nilaiParam2));
			}	
			
			return null;
		}
		
		@Override 
		protected void onProgressUpdate(Integer... progress) { 
		    super.onProgressUpdate(progress); 
		    progressBar.setProgress(progress[0]); 
		} 
		
		@Override 
		protected void onPostExecute(Void result) { 
		    super.onPostExecute(result); 

		    // A "Gagal" status shows the server's own message. Any status other than "Gagal" or
		    // "Sukses", including the "kosong" sentinel, gets the generic popup.
		    if (GlobalDataStore.rekStatus.equals("Gagal")) {						
				initPopup("", GlobalDataStore.rekPesan);												
			} else if (GlobalDataStore.rekStatus.equals("Sukses") == true) {
				LinearLayout llFormInputRekening = (LinearLayout) findViewById(R.id.ll_form_input_rekening);
				LinearLayout llFormDataRekening = (LinearLayout) findViewById(R.id.ll_form_data_rekening);
				
				// Hides the input fields and shows the bill view. Relabelling the button here is
				// what moves the click handler to its payment stage.
				llFormInputRekening.setVisibility(View.GONE);
				llFormDataRekening.setVisibility(View.VISIBLE);
				btBeli.setText("Lanjutkan Transaksi");
				tvMerah.setText("Tagihan Pelanggan");
				
				Spinner spinnerBank = (Spinner) findViewById(R.id.sp_bank);
				// Both bank lists start with the same placeholder, so spinner positions line up
				// with the bank branch in onItemSelected; dataBank entry i lands at position i +
				// 1.
				listNamaBank = new ArrayList<String>();
				listNamaBank.add("Pilih Bank");
				listKodeBank = new ArrayList<String>();
				listKodeBank.add("Pilih Bank");
				for (int i = 0; i < dataBank.size(); i++) { 			
					listNamaBank.add(dataBank.get(i).BANK_NAMA);
					listKodeBank.add(dataBank.get(i).K_BANK);	
				}
				spinnerBank.setOnItemSelectedListener(FormInquiryRekeningBulananActivity.this);
				dataBankAdapter = new ArrayAdapter<String>
				(FormInquiryRekeningBulananActivity.this, android.R.layout.simple_spinner_item, listNamaBank);
				dataBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerBank.setAdapter(dataBankAdapter);
				
				LinearLayout llPLN = (LinearLayout) findViewById(R.id.ll_pln);
				LinearLayout llTelkom = (LinearLayout) findViewById(R.id.ll_telkom);
				
				TextView tvKode = (TextView) findViewById(R.id.tv_kode);
				TextView tvNama = (TextView) findViewById(R.id.tv_nama);
				TextView edKode = (TextView) findViewById(R.id.ed_kode);
				TextView edNama = (TextView) findViewById(R.id.ed_nama);
				TextView edTotalTagihan = (TextView) findViewById(R.id.ed_total_tagihan);
				
				TextView edPLNPeriode = (TextView) findViewById(R.id.pln_ed_periode);
				TextView edPLNJumlahPembayaran = (TextView) findViewById(R.id.pln_ed_jumlah_pembayaran);
				TextView edPLNTarifDaya = (TextView) findViewById(R.id.pln_ed_tarif_daya);
				TextView edPLNBesarPemakaian = (TextView) findViewById(R.id.pln_ed_besar_pemakaian);
				
				TextView edTELKOMPeriode = (TextView) findViewById(R.id.telkom_ed_periode);
				
				tvKode.setText("Nomor Pelanggan");
				tvNama.setText("Nama Pelanggan");
				
				// After clearInquiryDataStore only the parser that just ran has written a produk
				// field, so at most one branch matches. Each branch also copies the id, supplier
				// and amount into noPelanggan, suplier and tagihan for MyTask. The customer number
				// sent with the note is therefore the id returned by the server, not the typed
				// text.
				if (GlobalDataStore.rekPLNProduk.equals("PLN") == true){
					llPLN.setVisibility(View.VISIBLE);
					llTelkom.setVisibility(View.GONE);
					
					edKode.setText(GlobalDataStore.rekPLNIdPel);
					edNama.setText(GlobalDataStore.rekPLNNmPel);
					edTotalTagihan.setText(GlobalDataStore.rekPLNTagihanFormated);
					
					edPLNPeriode.setText(GlobalDataStore.rekPLNPeriode);
					edPLNJumlahPembayaran.setText(GlobalDataStore.rekPLNBillQty);
					edPLNTarifDaya.setText(GlobalDataStore.rekPLNTarifDaya);
					edPLNBesarPemakaian.setText(GlobalDataStore.rekPLNUsage);
					
					GlobalDataStore.noPelanggan = GlobalDataStore.rekPLNIdPel;
					GlobalDataStore.suplier = GlobalDataStore.rekPLNSuplier;
					GlobalDataStore.tagihan = GlobalDataStore.rekPLNTagihan;		
				} else if (GlobalDataStore.rekTELKOMProduk.equals("TELKOM") == true) {
					llPLN.setVisibility(View.GONE);
					llTelkom.setVisibility(View.VISIBLE);
					
					edKode.setText(GlobalDataStore.rekTELKOMIdPel);
					edNama.setText(GlobalDataStore.rekTELKOMNmPel);
					edTotalTagihan.setText(GlobalDataStore.rekTELKOMTagihanFormated);
					
					edTELKOMPeriode.setText(GlobalDataStore.rekTELKOMPeriode);					
					
					GlobalDataStore.noPelanggan = GlobalDataStore.rekTELKOMIdPel;
					GlobalDataStore.suplier = GlobalDataStore.rekTELKOMSuplier;
					GlobalDataStore.tagihan = GlobalDataStore.rekTELKOMTagihan;	
				} else if (GlobalDataStore.rekPDAMProduk.equals("PDAM") == true) {
					// This branch hides both extra sections, since its parser reads no period or
					// usage fields.
					llPLN.setVisibility(View.GONE);
					llTelkom.setVisibility(View.GONE);
					
					edKode.setText(GlobalDataStore.rekPDAMIdPel);
					edNama.setText(GlobalDataStore.rekPDAMNmPel);
					edTotalTagihan.setText(GlobalDataStore.rekPDAMTagihanFormated);
					
					GlobalDataStore.noPelanggan = GlobalDataStore.rekPDAMIdPel;
					GlobalDataStore.suplier = GlobalDataStore.rekPDAMSuplier;
					GlobalDataStore.tagihan = GlobalDataStore.rekPDAMTagihan;
				}
			} else {
				initPopup("", "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
			}
		    dialog.dismiss(); 
		} 
	} 
	
	/**
	 * Parses a JSON array of detail records into the upper-case GlobalDataStore fields. Each
	 * element overwrites the same fields, so with several records the last one wins. An empty
	 * array or unparsable text leaves the previous values, which is why MyTask compares NOTA_JUAL
	 * with the new note number before using them. A missing key stops the copy partway, leaving
	 * later fields at their earlier values.
	 */
	public void parsingDataDetailTransaksi(String strResultJSON) {
		JSONObject jObj;
		try {
			JSONArray jsonArray = new JSONArray(strResultJSON);
			for (int i = 0; i < jsonArray.length(); i++) {
				jObj = jsonArray.getJSONObject(i);				
				
				GlobalDataStore.NOTA_JUAL = jObj.getString("NOTA_JUAL");
				GlobalDataStore.PRODUK_ID = jObj.getString("PRODUK_ID");
				GlobalDataStore.TGL_JUAL = jObj.getString("TGL_JUAL");
				GlobalDataStore.NO_HP = jObj.getString("NO_HP");
				GlobalDataStore.NO_PELANGGAN = jObj.getString("NO_PELANGGAN");
				GlobalDataStore.HARGA_JUAL = jObj.getString("HARGA_JUAL");
				GlobalDataStore.NILAI_TRANSFER = jObj.getString("NILAI_TRANSFER");
				GlobalDataStore.WAKTU_TRANSFER = jObj.getString("WAKTU_TRANSFER");
				GlobalDataStore.K_BANK = jObj.getString("K_BANK");
				GlobalDataStore.K_STATUS = jObj.getString("K_STATUS");
				GlobalDataStore.WAKTU_STATUS = jObj.getString("WAKTU_STATUS");
				GlobalDataStore.NO_SN_BELI = jObj.getString("NO_SN_BELI");
				GlobalDataStore.USER_ID = jObj.getString("USER_ID");
				GlobalDataStore.FROM_IP = jObj.getString("FROM_IP");
				GlobalDataStore.HARGA_BELI = jObj.getString("HARGA_BELI");
				GlobalDataStore.BIAYA_TRX = jObj.getString("BIAYA_TRX");
				GlobalDataStore.NAMA_JENIS_PRODUK = jObj.getString("NAMA_JENIS_PRODUK");
				GlobalDataStore.NAMA_PROVIDER = jObj.getString("NAMA_PROVIDER");
				GlobalDataStore.NAMA_PRODUK = jObj.getString("NAMA_PRODUK");
				GlobalDataStore.NAMA_STATUS = jObj.getString("NAMA_STATUS");
				GlobalDataStore.JENIS_PRODUK = jObj.getString("JENIS_PRODUK");
				GlobalDataStore.BANK_NAMA = jObj.getString("BANK_NAMA");
				GlobalDataStore.BANK_NO_REKENING = jObj.getString("BANK_NO_REKENING");
				GlobalDataStore.BANK_CABANG = jObj.getString("BANK_CABANG");
				GlobalDataStore.BANK_NAMA_REK = jObj.getString("BANK_NAMA_REK");
				GlobalDataStore.IS_BLOKIR = jObj.getString("IS_BLOKIR");
				GlobalDataStore.BANK_LOGO = jObj.getString("BANK_LOGO");
				GlobalDataStore.BANK_URL = jObj.getString("BANK_URL");
				GlobalDataStore.LAST_UPDATE = jObj.getString("LAST_UPDATE");
			}										
					
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}	
	
	
	/**
	 * Shows the two-button confirmation panel and rebinds its listeners on every call. The "yes"
	 * handler reads flagAlert only when clicked, so the flag set by the navigation control just
	 * before this call decides the destination.
	 */
	private void initPopupAlert(String judul, String isi) {
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_alert_2_button);
		final Button hideButton = (Button)findViewById(R.id.hide_popup_button_1);
		Button btAlertYa = (Button) findViewById(R.id.btAlertYa);
		Button btAlertTidak = (Button) findViewById(R.id.btAlertTidak);
		TextView tvJudulAlert = (TextView) findViewById(R.id.tv_judul_alert);
		TextView tvKeteranganAlert = (TextView) findViewById(R.id.tv_keterangan_alert);
		
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		
		tvJudulAlert.setText(judul);
		tvKeteranganAlert.setText(isi);
		
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		hideButton.setEnabled(true);
		hideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);				
			}
		});
		// "No" behaves like the hide button: the panel is hidden and flagAlert is left as it is,
		// to be overwritten by the next navigation click.
		btAlertTidak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);			
			}
		});
		btAlertYa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each of the four known flags starts its screen and closes this form. Any other
				// flag value only hides the panel.
				if (flagAlert.equals("quit") == true) {
					Intent i = new Intent (FormInquiryRekeningBulananActivity.this, SplashActivity.class);
			        startActivity(i);
			        finish();
				} else if (flagAlert.equals("search") == true) {
					Intent i = new Intent (FormInquiryRekeningBulananActivity.this, LogTransaksiActivity.class);
			        startActivity(i);
			        finish();
				} else if (flagAlert.equals("home") == true) {
					Intent i = new Intent (FormInquiryRekeningBulananActivity.this, MainActivity.class);
			        startActivity(i);
			        finish();
				} else if (flagAlert.equals("panduan") == true) {
					Intent i = new Intent (FormInquiryRekeningBulananActivity.this, FormPanduanBaruActivity.class);
			        startActivity(i);
			        finish();
				}
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);	
			}
		});
	}
}
