/*
 * The activity collects a phone number, a bank and a product for a top-up purchase, and submits
 * the order to a server. As digits are typed, the watcher sends the first four to a lookup
 * endpoint. parsingDataNominalPulsa stores the returned provider code in kodePovider, and the
 * product spinner is refilled from GlobalDataStore.dataProduk filtered by that code. Spinner
 * selections write the chosen bank and product into GlobalDataStore static fields, which the buy
 * button checks and the confirmation popup shows. Confirming starts MyTask, which posts the order,
 * reads the nota, fetches transaction details and routes to checkout, captcha or an error popup.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dataarray.DataProduk;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormTransaksiPulsaVoucherElektrikActivity extends Activity implements OnItemSelectedListener {
	
	/**
	 * Both point at the shared lists in GlobalDataStore, not copies. Those lists must be non-null
	 * before onCreate runs, because the bank loop and the number watcher call size() on them.
	 */
	List<DataBank> dataBank;
	List<DataProduk> dataProduk;
	
	/**
	 * Parallel name/value arrays that ambilDataJSON turns into the JSON request body. onCreate
	 * fills them for the provider lookup; MyTask.doInBackground later replaces them with the pair
	 * for the detail request.
	 */
	String [] namaParam;
	String [] nilaiParam;
	/**
	 * Three parallel lists indexed by bank spinner position. Index 0 of each holds the "Pilih
	 * Bank" placeholder, so spinner position i matches dataBank index i-1.
	 */
	ArrayList<String> listNamaBank = new ArrayList<String>();
	ArrayList<String> listKodeBank = new ArrayList<String>();
	ArrayList<String> listUrlBank = new ArrayList<String>();
	
	/**
	 * Parallel lists indexed by product spinner position. They are rebuilt after every successful
	 * provider lookup and emptied when the number drops below four characters.
	 */
	ArrayList<String> listNamaProduk = new ArrayList<String>();
	ArrayList<String> listKodeProduk = new ArrayList<String>();
	ArrayList<String> listHargaProduk = new ArrayList<String>();
 
	RelativeLayout rlUtama;
	
	TextView edHarga;
	
	private ArrayAdapter<String> dataBankAdapter;
	private ArrayAdapter<String> dataProdukAdapter;
	
	Spinner spinnerProduk;
	EditText noHP;
	
	private static final int DIALOG_PULSA = 1;
    /**
     * Screen position of tv_merah, refreshed in onWindowFocusChanged.
     */
    Point p;
    
    private Animation animShow, animHide;
    MyTask objMyTask;
    
    /**
     * Provider code from the last lookup with status "200". It is used to filter products and
     * copied into GlobalDataStore.kodeProviderProduk when a nominal is picked.
     */
    String kodePovider;
    
    String nomorProvider;
    
    /**
     * Current length of the phone text, updated on every change.
     */
    int jumlahNomor = 0;
    
    /**
     * Cleared whenever an edit starts before index 4, and set once a lookup request has completed,
     * even if that lookup found no provider.
     */
    boolean lewat = false;
    
    /**
     * Records which navigation control opened the yes/no popup ("quit", "search", "home" or
     * "panduan"), so the shared Yes button knows where to go.
     */
    String flagAlert = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_pulsa_voucher_elektrik);
		
		rlUtama = (RelativeLayout) findViewById(R.id.rl_utama);
		
		// The lookup body is always the single pair {"KODE_PROVIDER":"2"}; the typed prefix
		// travels only in the URL query.
		namaParam = new String[1];
		nilaiParam = new String[1];
		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";
		
		dataBank = new ArrayList<DataBank>();
		dataBank = GlobalDataStore.dataBank;
		
		dataProduk = new ArrayList<DataProduk>();
		dataProduk = GlobalDataStore.dataProduk;
		
		edHarga = (TextView) findViewById(R.id.ed_harga);
		
		Spinner spinnerBank = (Spinner) findViewById(R.id.sp_bank);
		spinnerProduk = (Spinner) findViewById(R.id.sp_nominal_pulsa);
		Button btBeli = (Button) findViewById(R.id.bt_beli);
		noHP = (EditText) findViewById(R.id.ed_no_hp);
		
		noHP.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once the first four digits are typed, look up the provider and fill the nominal list
				// The text length, also for a pasted or edited number; a change before index 4 alters the prefix
				jumlahNomor = s.length();
				
				if(start < 4){
					
					lewat = false;
				}
				
				// Example: typing "0812" one key at a time makes the fourth keystroke arrive with
				// length 4 and start 3, so the lookup runs with "0812". A fifth digit arrives with
				// start 4 and skips it. Pasting "081234567890" at start 0 also looks up "0812".
				if(jumlahNomor >= 4 && start < 4){
					
					CharSequence kodeProvider = s.subSequence(0, 4);
					nomorProvider = kodeProvider.toString();
					
					if(!lewat){
						
						// A reachability probe to the same URL with a 10 second connect timeout.
						// Only if it succeeds does the POST follow.
						boolean connection = isConnectedToServer("https://www.app-server.example/api/getNominal?nohp="+nomorProvider, 10);
						
				        if(connection){
							// The reply is reduced to the provider code, which is also stored in
							// kodePovider, or to the sentinel "kosong" for a non-200 status or an
							// unparsable reply.
							String dataJSON = ambilDataJSON("https://www.app-server.example/api/getNominal?nohp="+nomorProvider, namaParam, nilaiParam);
							String dataKeluaran = parsingDataNominalPulsa(dataJSON);
					        
							lewat = true;
							if(!dataKeluaran.equals("kosong")){
								
								listNamaProduk = new ArrayList<String>();
								listKodeProduk = new ArrayList<String>();
								listHargaProduk = new ArrayList<String>();
								
								// Prefixes starting with "08" filter by kodePovider alone. Any
								// other prefix treats the returned code string as '#'-separated
								// groups.
								String awalan = nomorProvider.substring(0, 2);
								
								if(awalan.equals("08")){
							        
							        for(int i=0;i<dataProduk.size();i++){
							        	
							        	// A product is listed only if it is not blocked and its
							        	// K_PROVIDER equals the looked-up code. Catalogue order is
							        	// kept, so list index matches spinner position.
							        	if(!dataProduk.get(i).IS_BLOKIR.equals("Y")){
							        		
							        		if(kodePovider.equals(dataProduk.get(i).K_PROVIDER)){
							        			
							        			listNamaProduk.add(dataProduk.get(i).NAMA);
							        			listKodeProduk.add(dataProduk.get(i).PRODUK_ID);
							        			listHargaProduk.add(dataProduk.get(i).HARGA_JUAL);
							        		}
							        	}
							        }
								}else{
									
									// Provider groups are separated by '#', each as "provider|blocked"
									String kelompokData = dataKeluaran;
									String delim = "[#]+";
									String delimIsi = "[|]+";
									
									// Example: "11|N#12|Y" splits into ["11|N", "12|Y"]. Products
									// of provider "11" are added, and group "12" is skipped
									// because its second field is "Y". Every group must contain a
									// '|' and a value after it, since index 1 is read.
									String [] kelompok = kelompokData.split(delim);
									for(int i=0;i<kelompok.length;i++){
										
										String [] perangkai = kelompok[i].split(delimIsi);
										
										for(int j=0;j<dataProduk.size();j++){
								        	
								        	if(!perangkai[1].equals("Y")){
								        		
								        		if(perangkai[0].equals(dataProduk.get(j).K_PROVIDER)){
								        			
								        			listNamaProduk.add(dataProduk.get(j).NAMA);
								        			listKodeProduk.add(dataProduk.get(j).PRODUK_ID);
								        			listHargaProduk.add(dataProduk.get(j).HARGA_JUAL);					        			
								        		}
								        	}
								        }
									}
								}
						        
								// Setting a non-empty adapter normally makes the spinner report
								// position 0 to onItemSelected, so the first nominal and its price
								// become the default choice.
								spinnerProduk.setOnItemSelectedListener(FormTransaksiPulsaVoucherElektrikActivity.this);
								dataProdukAdapter = new ArrayAdapter<String>(FormTransaksiPulsaVoucherElektrikActivity.this, android.R.layout.simple_spinner_item, listNamaProduk);
								dataProdukAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spinnerProduk.setAdapter(dataProdukAdapter);
							}else{
								// Unknown prefix: the previous prefix's nominals no longer apply
								spinnerProduk.setAdapter(new ArrayAdapter<String>(FormTransaksiPulsaVoucherElektrikActivity.this, android.R.layout.simple_spinner_item, new ArrayList<String>()));
								// With the code cleared, the buy button refuses to proceed until a
								// nominal from a known prefix is selected.
								GlobalDataStore.kodeProduk = "";
							}
						}else{
							// lewat is left unchanged on a failed probe; a fresh lookup happens
							// only after an edit that touches the first four characters.
							initPopup("No Server Connection", "Tidak dapat terhubung ke server. Coba beberapa saat lagi.");
						}
					}
				}else if(jumlahNomor < 4){
					
					// removeAll with the list itself empties each list in place. The empty adapter
					// then clears the spinner, and the cleared kodeProduk makes the buy check ask
					// for a nominal.
					listNamaProduk.removeAll(listNamaProduk);
					listKodeProduk.removeAll(listKodeProduk);
					listHargaProduk.removeAll(listHargaProduk);
					
					dataProdukAdapter = new ArrayAdapter<String>(FormTransaksiPulsaVoucherElektrikActivity.this, android.R.layout.simple_spinner_item, listNamaProduk);
					dataProdukAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerProduk.setAdapter(dataProdukAdapter);
					
					GlobalDataStore.kodeProduk = "";
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        // The bank lists are rebuilt with the placeholder first, keeping all three aligned with
        // the spinner positions.
        listNamaBank = new ArrayList<String>();
        listNamaBank.add("Pilih Bank");
        listKodeBank = new ArrayList<String>();
        listKodeBank.add("Pilih Bank");
        listUrlBank = new ArrayList<String>();
        listUrlBank.add("Pilih Bank");
        
        for(int i=0;i<dataBank.size();i++){
        	
        	listNamaBank.add(dataBank.get(i).BANK_NAMA);
        	listKodeBank.add(dataBank.get(i).K_BANK);
        	listUrlBank.add(dataBank.get(i).BANK_URL);
        }
        
        
        // This activity is the listener for both spinners; onItemSelected tells them apart by view
        // id.
        spinnerBank.setOnItemSelectedListener(this);
        dataBankAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listNamaBank);
        dataBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBank.setAdapter(dataBankAdapter);
        
        btBeli.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The trimmed number is stored both as the purchase target and as the number used
				// for the transaction log.
				GlobalDataStore.noHP = noHP.getText().toString().trim();
				GlobalDataStore.nomorLog = GlobalDataStore.noHP;
				
				// All three must hold. kodeBank is "kosong" when the placeholder bank is selected.
				if(!GlobalDataStore.kodeBank.equals("kosong") && !GlobalDataStore.noHP.equals("") && !GlobalDataStore.kodeProduk.equals("")){
				
					// hargaJual is parsed as a number. Example: a "5000" product with bank "BCA"
					// shows the minimum-transfer popup instead of the confirmation.
					if(GlobalDataStore.namaBank.equals("BCA") && Double.parseDouble(GlobalDataStore.hargaJual) < 10000){
						
						initPopup("Mohon Ma\'af...", "Bank BCA tidak dapat melakukan transfer nominal di bawah Rp. 10.000,-");
					}else{
						
						initPopupTransaksiPulsa();
					}
				}else{
					
					// Checked in the order phone, nominal, bank, so only the first missing item is
					// reported.
					if(GlobalDataStore.noHP.equals("")){
						
						initPopup("Peringatan...", "Silahkan isi nomor HP terlebih dahulu.");
					}else if(GlobalDataStore.kodeProduk.equals("")){
						
						initPopup("Peringatan...", "Silahkan pilih nominal terlebih dahulu. \nIsi nomor HP secara lengkap.");
					}else if(GlobalDataStore.kodeBank.equals("kosong")){
						
						initPopup("Peringatan...", "Silahkan pilih bank terlebih dahulu.");
					}
				}
			}
		});
        
        
        
        // The root layout's tag selects which set of navigation views to wire: icons for "ver",
        // side-menu rows for "hor". Each set uses different view ids.
        if(rlUtama.getTag().equals("ver")){
        	
        	ImageView btQuit = (ImageView) findViewById(R.id.iv_quit);
			btQuit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The flag must be set before the popup opens, because btAlertYa reads it only
					// when pressed.
					flagAlert = "quit";
					initPopupAlert("", "Apakah Anda ingin keluar dari aplikasi?");
				}
			});
			
			ImageView btSearch = (ImageView) findViewById(R.id.iv_search);
			btSearch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					flagAlert = "search";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");
				}
			});
			
			ImageView btHome = (ImageView) findViewById(R.id.iv_home);
			btHome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					flagAlert = "home";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");
				}
			});
			
			ImageView btPanduan = (ImageView) findViewById(R.id.iv_panduan);
			btPanduan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					flagAlert = "panduan";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");
				}
			});
        }else if(rlUtama.getTag().equals("hor")){
        	
        	LinearLayout llMenuSideHome = (LinearLayout) findViewById(R.id.ll_menu_side_home);
        	LinearLayout llMenuSidePanduan = (LinearLayout) findViewById(R.id.ll_menu_side_panduan);
        	LinearLayout llMenuSideSearch = (LinearLayout) findViewById(R.id.ll_menu_side_search);
        	LinearLayout llMenuSideQuit = (LinearLayout) findViewById(R.id.ll_menu_side_quit);
        	
        	llMenuSideQuit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					flagAlert = "quit";
					initPopupAlert("", "Apakah Anda ingin keluar dari aplikasi?");
				}
			});
        	
        	llMenuSideSearch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					flagAlert = "search";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");
				}
			});
        	
        	llMenuSideHome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					flagAlert = "home";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");
				}
			});
        	
        	llMenuSidePanduan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					flagAlert = "panduan";
					initPopupAlert("", "Apakah Anda ingin membatalkan transaksi?");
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
		// Bank placeholder at position 0 resets name and code to "kosong" and the logo index to 0.
		// Any other position stores that position as logoBank, which is one more than the dataBank
		// index.
		if(parent.getId() == R.id.sp_bank){
			
			if(!listNamaBank.get(position).equals("Pilih Bank")){
				
				GlobalDataStore.namaBank = listNamaBank.get(position);
				GlobalDataStore.kodeBank = listKodeBank.get(position);
				GlobalDataStore.logoBank = position;
			}else{
				
				GlobalDataStore.namaBank = "kosong";
				GlobalDataStore.kodeBank = "kosong";
				GlobalDataStore.logoBank = 0;
			}
		}else if(parent.getId() == R.id.sp_nominal_pulsa){
			
			// Copies the chosen product's name, code, price and the current kodePovider into
			// GlobalDataStore, where the buy check and MyTask read them.
			GlobalDataStore.produk = listNamaProduk.get(position);
			GlobalDataStore.kodeProduk = listKodeProduk.get(position);
			GlobalDataStore.kodeProviderProduk = kodePovider;
			GlobalDataStore.hargaJual = listHargaProduk.get(position);
			
			edHarga.setText(formatRupiah(listHargaProduk.get(position)));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Pairs indexParameter[i] with nilaiParameter[i] into one JSON object, so nilaiParameter must
	 * be at least as long. The object is posted with HttpClient.SendHttpPost and the response text
	 * is returned unchanged. A JSONException only prints a stack trace, and whatever was built so
	 * far is still sent.
	 */
	public String ambilDataJSON(String URL, String [] indexParameter, String [] nilaiParameter){
		
		String outputDataJSON="";
		JSONObject json = new JSONObject();
        try {
        	for(int i=0;i<indexParameter.length;i++){
        		
				json.put(indexParameter[i], nilaiParameter[i]);
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}        
        outputDataJSON = HttpClient.SendHttpPost(URL, json);
		
		return outputDataJSON;
	}
	
	/**
	 * Expects {"status":"200","data":{"K_PROVIDER":...}}. On that status, it returns the provider
	 * code and also writes it to kodePovider. Any other status, a missing key or invalid JSON
	 * returns "kosong" and leaves kodePovider unchanged.
	 */
	public String parsingDataNominalPulsa(String dataJSON){
		
		String dataKeluar="";
		JSONObject jsonResp = null;
		try {
			jsonResp = new JSONObject(dataJSON);
		
			if(jsonResp != null){
				
				if(jsonResp.getString("status").equals("200")){
					kodePovider = jsonResp.getJSONObject("data").getString("K_PROVIDER");
					dataKeluar = kodePovider;
				}else{
					dataKeluar = "kosong";
				}
			}else{
				
				dataKeluar = "kosong";
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			dataKeluar = "kosong";
		}
			
		return dataKeluar;		
	}
	
	/**
	 * Copies no_nota, status, captcha and pesan into GlobalDataStore in that order. A missing key
	 * throws partway through, so fields read before it keep their new values while status is
	 * reset.
	 */
	public void parsingDataNota(String hasil){
		
		JSONObject jsonResp = null;
		 
		try {
			jsonResp = new JSONObject(hasil);
			if(jsonResp != null){
				
				for(int i=0;i<jsonResp.length();i++){
					
					GlobalDataStore.noNota	= jsonResp.getString("no_nota");
					GlobalDataStore.status = jsonResp.getString("status");
					GlobalDataStore.captcha = jsonResp.getString("captcha");
					GlobalDataStore.pesan = jsonResp.getString("pesan");
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Malformed reply: do not act on the previous transaction's status
			GlobalDataStore.status = "kosong";
		}
	}
	
	/**
	 * Expects a JSON array of objects. Each object overwrites the same GlobalDataStore fields, so
	 * the last element wins. A missing key stops processing with earlier fields already written,
	 * and MyTask detects an unusable reply by comparing NOTA_JUAL with noNota.
	 */
	public void parsingDataDetailTransaksi(String hasil){
		
		JSONArray jsonResp = null;
		JSONObject jsonResp2 = null;
		try {
			jsonResp = new JSONArray(hasil);
			for(int i=0;i<jsonResp.length();i++){
				
				jsonResp2 = jsonResp.getJSONObject(i);
				GlobalDataStore.NOTA_JUAL = jsonResp2.getString("NOTA_JUAL");
				GlobalDataStore.PRODUK_ID = jsonResp2.getString("PRODUK_ID");
				GlobalDataStore.TGL_JUAL = jsonResp2.getString("TGL_JUAL");
				GlobalDataStore.NO_HP = jsonResp2.getString("NO_HP");
				GlobalDataStore.NO_PELANGGAN = jsonResp2.getString("NO_PELANGGAN");
				GlobalDataStore.HARGA_JUAL = jsonResp2.getString("HARGA_JUAL");
				GlobalDataStore.NILAI_TRANSFER = jsonResp2.getString("NILAI_TRANSFER");
				GlobalDataStore.WAKTU_TRANSFER = jsonResp2.getString("WAKTU_TRANSFER");
				GlobalDataStore.K_BANK = jsonResp2.getString("K_BANK");
				GlobalDataStore.K_STATUS = jsonResp2.getString("K_STATUS");
				GlobalDataStore.WAKTU_STATUS = jsonResp2.getString("WAKTU_STATUS");
				GlobalDataStore.NO_SN_BELI = jsonResp2.getString("NO_SN_BELI");
				GlobalDataStore.USER_ID = jsonResp2.getString("USER_ID");
				GlobalDataStore.FROM_IP = jsonResp2.getString("FROM_IP");
				GlobalDataStore.HARGA_BELI = jsonResp2.getString("HARGA_BELI");
				GlobalDataStore.BIAYA_TRX = jsonResp2.getString("BIAYA_TRX");
				GlobalDataStore.NAMA_JENIS_PRODUK = jsonResp2.getString("NAMA_JENIS_PRODUK");
				GlobalDataStore.NAMA_PROVIDER = jsonResp2.getString("NAMA_PROVIDER");
				GlobalDataStore.NAMA_PRODUK = jsonResp2.getString("NAMA_PRODUK");
				GlobalDataStore.NAMA_STATUS = jsonResp2.getString("NAMA_STATUS");
				GlobalDataStore.JENIS_PRODUK = jsonResp2.getString("JENIS_PRODUK");
				GlobalDataStore.BANK_NAMA = jsonResp2.getString("BANK_NAMA");
				GlobalDataStore.BANK_NO_REKENING = jsonResp2.getString("BANK_NO_REKENING");
				GlobalDataStore.BANK_CABANG = jsonResp2.getString("BANK_CABANG");
				GlobalDataStore.BANK_NAMA_REK = jsonResp2.getString("BANK_NAMA_REK");
				GlobalDataStore.IS_BLOKIR = jsonResp2.getString("IS_BLOKIR");
				GlobalDataStore.BANK_LOGO = jsonResp2.getString("BANK_LOGO");
				GlobalDataStore.BANK_URL = jsonResp2.getString("BANK_URL");
				GlobalDataStore.LAST_UPDATE = jsonResp2.getString("LAST_UPDATE");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Returns true only if connect() finishes within timeout seconds; for example, 10 becomes a
	 * 10000 ms connect timeout. Any exception, including a malformed URL, returns false. Only the
	 * connect step is timed; no request body is sent.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		boolean connected = false;
		
	    try {
	        URL myUrl = new URL(url);
	        URLConnection connection = myUrl.openConnection();
	        connection.setConnectTimeout(timeout * 1000);
	        connection.connect();
	        ((HttpURLConnection) connection).disconnect();
	        
	        connected = true;
	    } catch (Exception e) {
	    }
	    
	    return connected;
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// Runs on both gaining and losing focus, so p always holds the latest on-screen
    	// coordinates of tv_merah.
    	int[] location = new int[2];
		TextView tvMerah = (TextView) findViewById(R.id.tv_merah);
	    tvMerah.getLocationOnScreen(location);
    	//Initialize the Point with x, and y positions
	    p = new Point();
	    p.x = location[0];
	    p.y = location[1];
    }
	 
	/**
	 * The grouping and decimal marks are fixed to '.' and ',', and the fraction digits follow the
	 * default locale's currency pattern. Under a two-decimal pattern, "10000" becomes "Rp.
	 * 10.000,00". Non-numeric input throws from parseDouble.
	 */
	@SuppressWarnings("deprecation")
	public String formatRupiah(String nilaiUang){
		
		String hasilFormat = "Rp.0";
		
		Double harga = Double.parseDouble(nilaiUang);
		
		 DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();
		    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		    dfs.setCurrencySymbol("");
		    dfs.setMonetaryDecimalSeparator(',');
		    dfs.setGroupingSeparator('.');
		    df.setDecimalFormatSymbols(dfs);
		    
		    hasilFormat = "Rp. "+df.format(harga);
		
		return hasilFormat;
	}
    
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}
	
	/**
	 * Without a call to super, the back key does nothing, so leaving the screen goes through the
	 * navigation popups.
	 */
	@Override
    public void onBackPressed() {
		
	}
    
    /**
     * Shows the shared popup_window panel with the given title and text. Each call reloads the
     * animations into the activity-wide animShow/animHide fields and replaces the hide button
     * listener.
     */
    private void initPopup(String judul, String isi){
		// Initialize the popup panel
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_window);

		// Initialize the hide button
		final Button hideButton = (Button) findViewById(R.id.hide_popup_button);

		// Load the show and hide animations
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		
		TextView locationName = (TextView) findViewById(R.id.location_name);
		TextView locationDescription = (TextView) findViewById(R.id.location_description);
		
		locationName.setText(judul);
		locationDescription.setText(isi);

		// Set the popup visibility to visible
		popup.setVisibility(View.VISIBLE);

		// Start the show animation for the popup
		popup.startAnimation(animShow);

		// Enable the hide button
		hideButton.setEnabled(true);

		// Set an OnClickListener to the hide button
		hideButton.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Start the hide animation for the popup
					popup.startAnimation(animHide);

					// Disable the hide button
					hideButton.setEnabled(false);

					// Set the popup visibility to gone
					popup.setVisibility(View.GONE);
				}
			}
		);
	}
      
    /**
     * Fills the confirmation panel from the GlobalDataStore values written by the spinners and the
     * buy button. Yes submits the order; No or hide only closes the panel.
     */
    private void initPopupTransaksiPulsa(){
  		// Initialize the transaction confirmation popup
  		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_transaksi_pulsa);

  		// Initialize the hide button
  		final Button hideButton = (Button) findViewById(R.id.hide_popup_button_transaksi_pulsa);
  		
  		// Load the show and hide animations
  		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
  		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
  		
  		Button btYa = (Button) findViewById(R.id.btDialogYa);
  		Button btTidak = (Button) findViewById(R.id.btDialogTidak);
  		
  		TextView tvProduk = (TextView) findViewById(R.id.tvDialogProduk);
  		TextView tvNoTujuan = (TextView) findViewById(R.id.tvDialogNoTujuan);
  		TextView tvHarga = (TextView) findViewById(R.id.tvDialogHarga);
  		TextView tvBank = (TextView) findViewById(R.id.tvDialogBank);
  		
  		try {
  			// Insert " - " separators after the 4th and 8th digit
  			String nomorFormatted = GlobalDataStore.noHP.substring(0, 1);
  			
			for(int i=1;i<GlobalDataStore.noHP.length();i++){
				
				if(i == 3 || i == 7){
					
					nomorFormatted = nomorFormatted + GlobalDataStore.noHP.substring(i, i+1) + " - ";
				}else{
					
					nomorFormatted = nomorFormatted + GlobalDataStore.noHP.substring(i, i+1);
				}
				
			}
			
			tvProduk.setText(GlobalDataStore.produk);
			tvNoTujuan.setText(nomorFormatted);
	  		tvHarga.setText(formatRupiah(GlobalDataStore.hargaJual));
	  		tvBank.setText(GlobalDataStore.namaBank);
		} catch (Exception e) {
			Toast.makeText(FormTransaksiPulsaVoucherElektrikActivity.this, e.toString(), Toast.LENGTH_LONG).show();
		}
  		
  		btYa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The panel is hidden whether or not the probe succeeds; on failure a separate
				// popup reports it.
				boolean connection = isConnectedToServer("https://www.app-server.example/api/createNota", 10);
		        
		        if(connection){
		        	
		        	// A fresh task is created on each press, because an AsyncTask instance can run
		        	// execute() only once.
		        	objMyTask = new MyTask();
			        objMyTask.execute();
		        }else{
		        	
		        	initPopup("", "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
				}
		        
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
  		
  		btTidak.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

  		// Set the popup visibility to visible
  		popup.setVisibility(View.VISIBLE);

  		// Start the show animation for the popup
  		popup.startAnimation(animShow);

  		// Enable the hide button
  		hideButton.setEnabled(true);

  		// Set an OnClickListener to the hide button
  		hideButton.setOnClickListener(
  			new OnClickListener() {
  				@Override
  				public void onClick(View view) {
  					// Start the hide animation for the popup
  					popup.startAnimation(animHide);

  					// Disable the hide button
  					hideButton.setEnabled(false);

  					// Set the popup visibility to gone
  					popup.setVisibility(View.GONE);
  				}
  			}
  		);
  	}
      
    /**
     * Opens the two-button alert panel. Yes dispatches on flagAlert, and No or hide just closes
     * it.
     */
    private void initPopupAlert(String judul, String isi){
  		// Initialize the alert popup
  		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_alert_2_button);
  		// Initialize the hide button
  		final Button hideButton = (Button) findViewById(R.id.hide_popup_button_1);
  		
  		final Button btAlertYa = (Button) findViewById(R.id.btAlertYa);
  		Button btAlertTidak = (Button) findViewById(R.id.btAlertTidak);
  		
  		TextView tvJudulAlert = (TextView) findViewById(R.id.tv_judul_alert);
  		TextView tvKeteranganAlert = (TextView) findViewById(R.id.tv_keterangan_alert);

  		// Load the show and hide animations
  		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
  		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
  		
  		tvJudulAlert.setText(judul);
  		tvKeteranganAlert.setText(isi);
  		
  		// Set the popup visibility to visible
  		popup.setVisibility(View.VISIBLE);

  		// Start the show animation for the popup
  		popup.startAnimation(animShow);

  		// Enable the hide button
  		hideButton.setEnabled(true);

  		// Set an OnClickListener to the hide button
  		hideButton.setOnClickListener(
  			new OnClickListener() {
  				@Override
  				public void onClick(View view) {
  					// Start the hide animation for the popup
  					popup.startAnimation(animHide);

  					// Disable the hide button
  					hideButton.setEnabled(false);

  					// Set the popup visibility to gone
  					popup.setVisibility(View.GONE);
  				}
  			}
  		);
  		
  		btAlertTidak.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
  		
  		btAlertYa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each known flag starts its screen and finishes this activity. Any other value
				// only hides the panel.
				if(flagAlert.equals("quit")){
					
					Intent i = new Intent(FormTransaksiPulsaVoucherElektrikActivity.this, SplashActivity.class);
					startActivity(i);
					finish();
				}else if(flagAlert.equals("search")){
					
					Intent i = new Intent(FormTransaksiPulsaVoucherElektrikActivity.this, LogTransaksiActivity.class);
					startActivity(i);
					finish();
				}else if(flagAlert.equals("home")){
					
					Intent i = new Intent(FormTransaksiPulsaVoucherElektrikActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				}else if(flagAlert.equals("panduan")){
					
					Intent i = new Intent(FormTransaksiPulsaVoucherElektrikActivity.this, FormPanduanBaruActivity.class);
					startActivity(i);
					finish();
				}
				
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
  	}
    
  	/**
  	 * Reuses the same alert panel and Yes button as initPopupAlert, but here Yes always returns to
  	 * MainActivity.
  	 */
  	private void initPopupAlert1Button(String judul, String isi){
  		// Initialize the alert popup
  		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_alert_2_button);
  		// Initialize the hide button
  		final Button hideButton = (Button) findViewById(R.id.hide_popup_button_1);
  		
  		final Button btAlertYa = (Button) findViewById(R.id.btAlertYa);
  		Button btAlertTidak = (Button) findViewById(R.id.btAlertTidak);
  		
  		TextView tvJudulAlert = (TextView) findViewById(R.id.tv_judul_alert);
  		TextView tvKeteranganAlert = (TextView) findViewById(R.id.tv_keterangan_alert);

  		// Load the show and hide animations
  		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
  		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
  		
  		tvJudulAlert.setText(judul);
  		tvKeteranganAlert.setText(isi);
  		
  		// Set the popup visibility to visible
  		popup.setVisibility(View.VISIBLE);

  		// Start the show animation for the popup
  		popup.startAnimation(animShow);

  		// Enable the hide button
  		hideButton.setEnabled(true);

  		// Set an OnClickListener to the hide button
  		hideButton.setOnClickListener(
  			new OnClickListener() {
  				@Override
  				public void onClick(View view) {
  					// Start the hide animation for the popup
  					popup.startAnimation(animHide);

  					// Disable the hide button
  					hideButton.setEnabled(false);

  					// Set the popup visibility to gone
  					popup.setVisibility(View.GONE);
  				}
  			}
  		);
  		
  		btAlertYa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FormTransaksiPulsaVoucherElektrikActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
  	}
  	
	/**
	 * Runs the purchase off the UI thread behind a non-cancelable progress dialog. doInBackground
	 * leaves its outcome in status and GlobalDataStore, and onPostExecute reads both on the UI
	 * thread to choose the next screen.
	 */
	class MyTask extends AsyncTask<Void, Integer, Void>{

		ProgressBar progressBar;
		Dialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(FormTransaksiPulsaVoucherElektrikActivity.this, R.style.NewDialog);
			dialog.setCancelable(false);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.progressdialog_transaksi);
	        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
	        dialog.show();
		}
		/**
		 * Raw createNota response, or "" on any failure. It is written in doInBackground and read
		 * in onPostExecute.
		 */
		String status = "";
		@Override
		protected Void doInBackground(Void... arg0) {
						
			// Six order fields, all from GlobalDataStore except captcha, which is always sent
			// empty from this screen.
			String [] namaParamBeli = new String[6];
			String [] nilaiParamBeli = new String[6];
			
			namaParamBeli[0] = "KODE_PROVIDER";
			nilaiParamBeli[0] = GlobalDataStore.kodeProviderProduk;
			namaParamBeli[1] = "KODE_PRODUK";
			nilaiParamBeli[1] = GlobalDataStore.kodeProduk;
			namaParamBeli[2] = "NO_HP";
			nilaiParamBeli[2] = GlobalDataStore.noHP;
			namaParamBeli[3] = "KODE_BANK";
			nilaiParamBeli[3] = GlobalDataStore.kodeBank;
			namaParamBeli[4] = "KODE_JENIS_PRODUK";
			nilaiParamBeli[4] = GlobalDataStore.kodeJenisProduk;
			namaParamBeli[5] = "captcha";
			nilaiParamBeli[5] = "";
	       
			boolean connection = isConnectedToServer("https://www.app-server.example/api/createNota", 10);
	        if(connection){
	            
				status = ambilDataJSON("https://www.app-server.example/api/createNota", namaParamBeli, nilaiParamBeli);
				if(!status.equals("")){
					
					parsingDataNota(status);
					// Only a "Sukses" status together with the "Trx berhasil" message triggers the
					// detail request, keyed by "no" with the new nota number.
					if(GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")){
						
						namaParam = new String[1];
						nilaiParam = new String[1];
						namaParam[0] = "no";
						nilaiParam[0] = GlobalDataStore.noNota;
						
						String dataJSON = ambilDataJSON("https://www.app-server.example/api/getDetailTransaksi", namaParam, nilaiParam);
						parsingDataDetailTransaksi(dataJSON);
						// No details for this nota: a failure, not the previous transaction's details
						if(!GlobalDataStore.NOTA_JUAL.equals(GlobalDataStore.noNota)){
							status = "";
						}
					}
				}
	        }else{
	        	
	        	status = "";
	        }
	        
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// An empty status means the probe failed, the reply was empty or the details did not
			// match, and this shows the generic failure popup. If the nota reply could not be
			// parsed, GlobalDataStore.status is "kosong" and falls through to the one-button
			// alert.
			if(!status.equals("")){
				
				if(GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")){
					
					Intent i = new Intent(FormTransaksiPulsaVoucherElektrikActivity.this, CheckoutActivity.class);
					startActivity(i);
					finish();
				}else if(GlobalDataStore.status.equals("Gagal") && GlobalDataStore.pesan.equals("Isi captcha.")){
					
					Intent i = new Intent(FormTransaksiPulsaVoucherElektrikActivity.this, CaptchatestActivity.class);
					startActivity(i);
					finish();
				}else{
					
					initPopupAlert1Button("", "Saat ini tidak bisa melakukan transaksi, coba beberapa saat lagi.");
				}
			}else{
				
				initPopup("", "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
			}
			
			// The dialog is dismissed on every path, after any follow-up activity has been
			// started.
			dialog.dismiss();
		}
	}
}
