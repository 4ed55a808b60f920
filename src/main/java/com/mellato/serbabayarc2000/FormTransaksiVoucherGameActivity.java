/*
 * Runs the screen for buying a game voucher. At start it fills a bank spinner and a provider
 * spinner from the shared GlobalDataStore lists. Choosing a provider refills the nominal spinner,
 * and every choice is written back into GlobalDataStore static fields. The buy button checks those
 * fields and shows a confirmation panel, whose "Ya" starts MyTask. MyTask posts the order, reads
 * the reply and the transaction details into GlobalDataStore, then opens checkout or captcha or
 * shows an alert. The navigation icons set flagAlert before showing a confirm panel, and that
 * panel's "Ya" reads it to pick the next screen.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the item listener of all three spinners; onItemSelected tells them apart by view
 * id.
 */
public class FormTransaksiVoucherGameActivity extends Activity implements OnItemSelectedListener{
	
	private Spinner spVoucherGame, spNominalGame;
	
	/**
	 * A new product adapter is built on each provider change; the bank and provider adapters are
	 * built once in onCreate.
	 */
	private ArrayAdapter<String> dataBankAdapter;
	private ArrayAdapter<String> dataProviderAdapter;
	private ArrayAdapter<String> dataProdukAdapter;
	
	/**
	 * listNamaBank and listKodeBank run in parallel: index i of one matches index i of the other
	 * and spinner position i.
	 */
	ArrayList<String> listNamaBank = new ArrayList<String>();
	ArrayList<String> listKodeBank = new ArrayList<String>();
	
	/**
	 * Provider lists have no placeholder entry, so spinner position 0 is already a real provider.
	 */
	ArrayList<String> listNamaProvider = new ArrayList<String>();
	ArrayList<String> listKodeProvider = new ArrayList<String>();
	
	/**
	 * Three parallel product lists for the chosen provider, rebuilt on each provider selection and
	 * indexed by nominal spinner position.
	 */
	ArrayList<String>listNamaProduk = new ArrayList<String>();
	ArrayList<String>listKodeProduk = new ArrayList<String>();
	ArrayList<String>listHargaProduk = new ArrayList<String>();
	
	/**
	 * Shows the chosen nominal's price after formatRupiah.
	 */
	TextView edHarga;
	EditText noHP;
	RelativeLayout rlUtama;
	/**
	 * Screen position of tv_merah, refreshed on every window focus change.
	 */
	Point p;
	
	List<DataBank> dataBank;
	List<DataProviderProduk> dataProviderProduk;
	List<DataProduk> dataProduk;
	
	MyTask objMyTask;
	/**
	 * Field arrays used only for the detail request in MyTask; doInBackground also declares locals
	 * of the same names for the first request.
	 */
	String namaParam[];
	String nilaiParam[];
	/**
	 * Holds "quit", "search", "home" or "panduan"; the alert's "Ya" handler reads it at click
	 * time, and the empty start value matches no branch.
	 */
	String flagAlert = "";
	
	/**
	 * Reloaded by every popup method before use.
	 */
	private Animation animShow, animHide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_voucher_game);
		
		rlUtama=(RelativeLayout)findViewById(R.id.rl_utama);

		/////////////DATA BANK//////////////////////////
		dataBank=new ArrayList<DataBank>();
		// The field now points at the same list object as GlobalDataStore.dataBank, so the loop
		// below reads the shared data directly.
		dataBank=GlobalDataStore.dataBank;
		
		/////////////DATA PROVIDER PRODUK///////////
		dataProviderProduk=new ArrayList<DataProviderProduk>();
		dataProviderProduk=GlobalDataStore.dataProviderProduk;
		
		/////////////DATA PRODUK /////////////
		dataProduk=new ArrayList<DataProduk>();
		dataProduk=GlobalDataStore.dataProduk;
		
		edHarga=(TextView)findViewById(R.id.ed_harga);
		Spinner spinnerBank=(Spinner)findViewById(R.id.sp_bank);
		spVoucherGame=(Spinner)findViewById(R.id.sp_voucher_game);
		spNominalGame=(Spinner)findViewById(R.id.sp_nominal_game);
		Button btBeli=(Button)findViewById(R.id.bt_beli);
		noHP=(EditText)findViewById(R.id.ed_no_hp);
		
		/////////////LIST NAMA BANK///////////////
		listNamaBank = new ArrayList<String>();
		// The placeholder sits at index 0 of both bank lists so they stay aligned with spinner
		// positions; onItemSelected recognises it by this exact text.
		listNamaBank.add("Pilih Bank");
		
		//////////////LIST KODE BANK/////
		listKodeBank = new ArrayList<String>();
		listKodeBank.add("Pilih Bank");
		
		// Example: two banks give lists of size 3, and spinner position 2 maps to the second
		// bank's name and K_BANK.
		for(int i=0;i<dataBank.size();i++){
			listNamaBank.add(dataBank.get(i).BANK_NAMA);
			listKodeBank.add(dataBank.get(i).K_BANK);
		}

		// Once the adapter is set, the spinner reports its first item, the placeholder, which
		// makes onItemSelected store "kosong" as the bank.
		spinnerBank.setOnItemSelectedListener(this);

		dataBankAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listNamaBank);

		dataBankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerBank.setAdapter(dataBankAdapter);
		
		///////////PROVIDER PRODUK///////////
		listNamaProvider = new ArrayList<String>();
		listKodeProvider=new ArrayList<String>();
		
		// Keeps providers that are not blocked (IS_BLOKIR other than "Y") and whose product type
		// equals GlobalDataStore.kodeJenisProduk; if none match, the spinner is empty.
		for(int i=0;i<dataProviderProduk.size();i++){
			if(!dataProviderProduk.get(i).IS_BLOKIR.equals("Y")){
				if(dataProviderProduk.get(i).K_JNS_PRODUK.equals(GlobalDataStore.kodeJenisProduk)){
					listNamaProvider.add(dataProviderProduk.get(i).SINGKAT);
					listKodeProvider.add(dataProviderProduk.get(i).K_PROVIDER);
				}
			}
		}
		
		// Setting the adapter makes the first provider count as selected, which in turn fills the
		// nominal spinner.
		spVoucherGame.setOnItemSelectedListener(this);
		
		dataProviderAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listNamaProvider);
		dataProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spVoucherGame.setAdapter(dataProviderAdapter);
		
		////////////CEK BUTTON BELI///////////
		
		btBeli.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed number goes into GlobalDataStore before the checks, because the
				// confirmation panel and MyTask read it from there.
				GlobalDataStore.noHP = noHP.getText().toString().trim();
				
				// Only one warning is shown, checked in this order: phone, then bank, then
				// nominal. Example: an empty phone with no bank chosen shows only the phone
				// warning.
				if(GlobalDataStore.kodeBank.equals("kosong") || GlobalDataStore.noHP.equals("") || GlobalDataStore.kodeProduk.equals("")){
					if(GlobalDataStore.noHP.equals("")){
						initPopup("Peringatan...","Silahkan isi nomor HP terlebih dahulu.");
					}
					else if(GlobalDataStore.kodeBank.equals("kosong")){
						initPopup("Peringatan...","Silahkan pilih Bank terlebih dahulu.");
					}
					else if(GlobalDataStore.kodeProduk.equals("")){
						initPopup("Peringatan...","Silahkan pilih nominal terlebih dahulu.");
					}
				}
				else{
					initPopupTransaksiGame();
				}
			}
		});
		
		////////CHECK SCREEN HORIZONTAL OR VERTICAL///////////
		if(rlUtama.getTag().equals("ver")){
			ImageView btQuit=(ImageView)findViewById(R.id.iv_quit);
			btQuit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is set before the panel opens because the panel's "Ya" button
					// decides where to go from it.
					flagAlert="quit";
					initPopupAlert("","Apakah Anda ingin keluar dari aplikasi?");
				}
			});
			
			ImageView btSearch=(ImageView)findViewById(R.id.iv_search);
			btSearch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flagAlert="search";
					// Search, home and guide all ask about cancelling the transaction; only quit
					// asks about leaving the app.
					initPopupAlert("","Apakah Anda ingin membatalkan transaksi?");
				}
			});
			
			ImageView btHome=(ImageView)findViewById(R.id.iv_home);
			btHome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flagAlert="home";
					initPopupAlert("","Apakah Anda ingin membatalkan transaksi?");
				}
			});
			
			ImageView btPanduan=(ImageView)findViewById(R.id.iv_panduan);
			btPanduan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flagAlert="panduan";
					initPopupAlert("","Apakah Anda ingin membatalkan transaksi?");
				}
			});
		}else if(rlUtama.getTag().equals("hor")){
			LinearLayout llMenuSideHome=(LinearLayout)findViewById(R.id.ll_menu_side_home);
			LinearLayout llMenuSidePanduan=(LinearLayout)findViewById(R.id.ll_menu_side_panduan);
			LinearLayout llMenuSideSearch=(LinearLayout)findViewById(R.id.ll_menu_side_search);
			LinearLayout llMenuSideQuit=(LinearLayout)findViewById(R.id.ll_menu_side_quit);
			
			llMenuSideQuit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same four flags as in the portrait layout, here attached to the side menu
					// rows.
					flagAlert="quit";
					initPopupAlert("","Apakah Anda ingin keluar dari aplikasi?");
				}
			});
			
			llMenuSideSearch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flagAlert="search";
					initPopupAlert("","Apakah Anda ingin membatalkan transaksi?");
				}
			});
			
			llMenuSideHome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flagAlert="home";
					initPopupAlert("","Apakah Anda ingin membatalkan transaksi?");
				}
			});
			
			llMenuSidePanduan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flagAlert="panduan";
					initPopupAlert("","Apakah Anda ingin membatalkan transaksi?");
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
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// The bank branch stores name, code and position, or "kosong" for the placeholder, which
		// the buy button treats as no bank chosen.
		if (parent.getId() == R.id.sp_bank) {
			if(!listNamaBank.get(position).equals("Pilih Bank")){
				GlobalDataStore.namaBank = listNamaBank.get(position);
				GlobalDataStore.kodeBank = listKodeBank.get(position);
				// Stores the spinner position, not a bank code, so index 0 stands for the
				// placeholder.
				GlobalDataStore.logoBank = position;
			}else{
				GlobalDataStore.namaBank = "kosong";
				GlobalDataStore.kodeBank = "kosong";
				GlobalDataStore.logoBank = 0;
			}
		}else if(parent.getId()==R.id.sp_voucher_game){
			// No placeholder, so position indexes listKodeProvider directly.
			GlobalDataStore.kodeProviderProduk=listKodeProvider.get(position);
			// no product of an earlier provider stays chosen (this one may have none)
			GlobalDataStore.kodeProduk="";
			
			////////PRODUK//////////////////
			listNamaProduk = new ArrayList<String>();
			listKodeProduk=new ArrayList<String>();
			listHargaProduk=new ArrayList<String>();
			
			// Same filter as for providers: unblocked products of the chosen provider, added to
			// the three lists in step.
			for(int i=0; i<dataProduk.size(); i++){
				if(!dataProduk.get(i).IS_BLOKIR.equals("Y")){
					if(dataProduk.get(i).K_PROVIDER.equals(GlobalDataStore.kodeProviderProduk)){
						listNamaProduk.add(dataProduk.get(i).NAMA);
						listKodeProduk.add(dataProduk.get(i).PRODUK_ID);
						listHargaProduk.add(dataProduk.get(i).HARGA_JUAL);
					}
				}
			}
			
			// The nominal listener is first attached here. Its adapter then reports item 0, which
			// fills product, price and kodeProduk. If the provider has no products, kodeProduk
			// stays "" and the buy button asks for a nominal.
			spNominalGame.setOnItemSelectedListener(this);
			
			dataProdukAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listNamaProduk);
			dataProdukAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spNominalGame.setAdapter(dataProdukAdapter);
		}else if(parent.getId()==R.id.sp_nominal_game){
			// Copies the chosen nominal's name, ID and price into GlobalDataStore and shows the
			// formatted price; all four reads use the same position, so the lists must stay in
			// step.
			GlobalDataStore.produk=listNamaProduk.get(position);
			GlobalDataStore.kodeProduk=listKodeProduk.get(position);
			GlobalDataStore.hargaJual=listHargaProduk.get(position);
			edHarga.setText(formatRupiah(listHargaProduk.get(position)));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * The background task for one purchase: a blocking progress dialog, then the order and detail
	 * requests, then routing on the reply. A new instance is needed per run because an AsyncTask
	 * executes only once.
	 */
	class MyTask extends AsyncTask<Void,Integer, Void> { 
		   /**
		    * The raw createNota reply. It is written in the background and read in onPostExecute,
		    * and "" means the order failed: no server, an empty reply, or details that do not
		    * match the nota.
		    */
		   String status="";
		   ProgressBar progressBar;
		   Dialog dialog;

		   @Override
		   protected void onPreExecute() { 
			   // -- Things to be done before execution of long running operation. For
			   // example showing ProgessDialog
			   super.onPreExecute();
			   dialog = new Dialog(FormTransaksiVoucherGameActivity.this,R.style.NewDialog);
			   // Not cancelable, so the user cannot act until onPostExecute dismisses it.
			   dialog.setCancelable(false);   
			   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			   dialog.setContentView(R.layout.progressdialog_transaksi);
			   progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
			   dialog.show();

		   }

		   @Override
		   protected Void doInBackground(Void... params) { 
			   // -- Things to be done while execution of long running operation is in
			   // progress. For example updating ProgessDialog

			   String[] namaParam=new String[6];
			   String[] nilaiParam=new String[6];
			   
			   namaParam[0]="KODE_PROVIDER";
			   nilaiParam[0]=GlobalDataStore.kodeProviderProduk;
			   
			   namaParam[1]="KODE_PRODUK";
			   nilaiParam[1]=GlobalDataStore.kodeProduk;
			   
			   namaParam[2]="NO_HP";
			   nilaiParam[2]=GlobalDataStore.noHP;
			   
			   namaParam[3]="KODE_BANK";
			   nilaiParam[3]=GlobalDataStore.kodeBank;

			   namaParam[4]="KODE_JENIS_PRODUK";
			   nilaiParam[4]=GlobalDataStore.kodeJenisProduk;
			   
			   namaParam[5]="captcha";
			   nilaiParam[5]="";

			   // If the probe fails, status is set to "" and the post is skipped.
			   if(isConnectedToServer("https://www.vendorpay.example/api/createNota",10)){			   
			   status=ambilDataJSON("https://www.vendorpay.example/api/createNota",namaParam,nilaiParam);
			   if(!status.equals("")){
			   // Sets GlobalDataStore.noNota, status, captcha and pesan, which the checks below
			   // and onPostExecute read.
			   parsingDataNota(status);

			   // Details are fetched only on this exact status and message pair, using the new
			   // nota number under the key "no".
			   if(GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")){
				   // Uses the activity's field arrays, not the locals built above.
				   FormTransaksiVoucherGameActivity.this.namaParam=new String[1];
				   FormTransaksiVoucherGameActivity.this.nilaiParam=new String[1];
				   FormTransaksiVoucherGameActivity.this.namaParam[0]="no";
				   FormTransaksiVoucherGameActivity.this.nilaiParam[0]=GlobalDataStore.noNota;

				   parsingDataDetailTransaksi(ambilDataJSON("https://www.vendorpay.example/api/getDetailTransaksi",FormTransaksiVoucherGameActivity.this.namaParam,FormTransaksiVoucherGameActivity.this.nilaiParam));
				   // No details for this nota: a failure, not the previous transaction's details
				   if(!GlobalDataStore.NOTA_JUAL.equals(GlobalDataStore.noNota)){
					   status="";
				   }
			   }	   				   

			   }
			   }else{
				   status="";
			   }
			   return null;

		   }

		   @Override 
		   protected void onProgressUpdate(Integer... values) {
			   //-- update your UI here
			   super.onProgressUpdate(values);
			   progressBar.setProgress(values[0]);

		   }

		   @Override 
		   protected void onPostExecute(Void result) { 
			   // -- this method is called once background operation is over
			   super.onPostExecute(result);   

			   // Routing: a success reply whose details match goes to checkout, and "Gagal" with
			   // "Isi captcha." goes to the captcha screen. Any other reply gets the one-button
			   // alert. An empty status, including a detail mismatch that blanked it, shows the
			   // failure popup.
			   if(!status.equals("")){
				   if(GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")){
					   Intent i = new Intent(FormTransaksiVoucherGameActivity.this,CheckoutActivity.class);
					   startActivity(i);
					   finish();
				   }
				   else if(GlobalDataStore.status.equals("Gagal") && GlobalDataStore.pesan.equals("Isi captcha.")){
					   Intent i = new Intent(FormTransaksiVoucherGameActivity.this,CaptchatestActivity.class);
					   startActivity(i);
					   finish();
				   }
				   else{
					   initPopupAlert1Button("","Saat ini tidak bisa melakukan transaksi, coba beberapa saat lagi.");
				   }
			   }
			   else{
				   initPopup("","Transaksi Gagal, Silahkan ulangi beberapa saat lagi."); 
			   }
			   
			   // Dismissed in every case, after any navigation has been started.
			   dialog.dismiss();
			   
			   
		   }

		}
	
	/**
	 * Builds a JSON object from two parallel arrays (names by index, values by the same index),
	 * posts it with HttpClient.SendHttpPost, and returns that call's result. A repeated name keeps
	 * the later value, since JSONObject.put replaces it. A JSONException is only printed, and the
	 * object built so far is still sent.
	 */
	public String ambilDataJSON(String URL,String[] indexParameter,String[] nilaiParameter) {
		JSONObject json = new JSONObject();
		String hasil="";

		try {
			// add the name and value to our JSONObject
			for(int i=0; i<indexParameter.length;i++){
				json.put(indexParameter[i], nilaiParameter[i]);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		hasil=HttpClient.SendHttpPost(URL, json);
		return hasil;
	}

	/**
	 * Reads no_nota, status, captcha and pesan in that order. The loop repeats the same four reads
	 * object.length() times, so the result is the same as one pass.
	 */
	public void parsingDataNota(String hasil){
		try {
			JSONObject object = new JSONObject(hasil);
			if (object != null){
				for(int i=0; i<object.length();i++){
					// If a later key is missing, the fields read before it keep their new values
					// and status becomes "kosong".
					GlobalDataStore.noNota=object.getString("no_nota");
					GlobalDataStore.status=object.getString("status");
					GlobalDataStore.captcha=object.getString("captcha");
					GlobalDataStore.pesan=object.getString("pesan");

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed reply: do not act on the previous transaction's status
			GlobalDataStore.status="kosong";
		}
	}
	
	/**
	 * Expects a JSON array; every element overwrites the same GlobalDataStore fields, so the last
	 * element wins. An empty array changes nothing, which is why MyTask compares NOTA_JUAL with
	 * the new nota. A missing key stops at that key and keeps the fields already read.
	 */
	public void parsingDataDetailTransaksi(String hasil){
		try {
			JSONArray array = new JSONArray(hasil);
			JSONObject jsonChildNode=null;
			for (int i = 0; i < array.length(); i++) {
				jsonChildNode = array.getJSONObject(i);

				GlobalDataStore.NOTA_JUAL=jsonChildNode.getString("NOTA_JUAL"); 
				GlobalDataStore.PRODUK_ID=jsonChildNode.getString("PRODUK_ID"); 
				GlobalDataStore.TGL_JUAL=jsonChildNode.getString("TGL_JUAL"); 
				GlobalDataStore.NO_HP=jsonChildNode.getString("NO_HP"); 
				GlobalDataStore.NO_PELANGGAN=jsonChildNode.getString("NO_PELANGGAN"); 
				GlobalDataStore.HARGA_JUAL=jsonChildNode.getString("HARGA_JUAL"); 
				GlobalDataStore.NILAI_TRANSFER=jsonChildNode.getString("NILAI_TRANSFER"); 
				GlobalDataStore.WAKTU_TRANSFER=jsonChildNode.getString("WAKTU_TRANSFER"); 
				GlobalDataStore.K_BANK=jsonChildNode.getString("K_BANK"); 
				GlobalDataStore.K_STATUS=jsonChildNode.getString("K_STATUS");
				GlobalDataStore.WAKTU_STATUS=jsonChildNode.getString("WAKTU_STATUS"); 
				GlobalDataStore.NO_SN_BELI=jsonChildNode.getString("NO_SN_BELI"); 
				GlobalDataStore.USER_ID=jsonChildNode.getString("USER_ID"); 
				GlobalDataStore.FROM_IP=jsonChildNode.getString("FROM_IP"); 
				GlobalDataStore.HARGA_BELI=jsonChildNode.getString("HARGA_BELI"); 
				GlobalDataStore.BIAYA_TRX=jsonChildNode.getString("BIAYA_TRX");
				GlobalDataStore.NAMA_JENIS_PRODUK=jsonChildNode.getString("NAMA_JENIS_PRODUK");
				GlobalDataStore.NAMA_PROVIDER=jsonChildNode.getString("NAMA_PROVIDER");
				GlobalDataStore.NAMA_PRODUK=jsonChildNode.getString("NAMA_PRODUK");
				GlobalDataStore.NAMA_STATUS=jsonChildNode.getString("NAMA_STATUS");
				GlobalDataStore.JENIS_PRODUK=jsonChildNode.getString("JENIS_PRODUK");
				GlobalDataStore.BANK_NAMA=jsonChildNode.getString("BANK_NAMA");
				GlobalDataStore.BANK_NO_REKENING=jsonChildNode.getString("BANK_NO_REKENING");
				GlobalDataStore.BANK_CABANG=jsonChildNode.getString("BANK_CABANG");
				GlobalDataStore.BANK_NAMA_REK=jsonChildNode.getString("BANK_NAMA_REK");
				GlobalDataStore.IS_BLOKIR=jsonChildNode.getString("IS_BLOKIR");
				GlobalDataStore.BANK_LOGO=jsonChildNode.getString("BANK_LOGO");
				GlobalDataStore.BANK_URL=jsonChildNode.getString("BANK_URL");
				GlobalDataStore.LAST_UPDATE=jsonChildNode.getString("LAST_UPDATE");

			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens and closes a connection to the URL, with the timeout given in seconds (10 becomes
	 * 10000 ms); any exception gives false. Only the connect timeout is set.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
	    try{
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
	 * Runs on both gaining and losing focus, and each time replaces p with tv_merah's current
	 * screen position.
	 */
	@Override 
	public void onWindowFocusChanged(boolean hasFocus)
	{

	   int[] location = new int[2];
	   TextView tvMerah=(TextView)findViewById(R.id.tv_merah);

	   // Get the x, y location and store it in the location[] array
	   // location[0] = x, location[1] = y.
	   tvMerah.getLocationOnScreen(location);

	   //Initialize the Point with x, and y positions
	   p = new Point();
	   p.x = location[0];
	   p.y = location[1];
	}
	
	public String formatRupiah(String nilaiUang){
		// A price that is not numeric throws NumberFormatException here, and nothing in this
		// method catches it.
		Double harga=Double.parseDouble(nilaiUang);
		// The currency format's digits and pattern come from the default locale, and the new
		// symbols also use the default locale. The currency sign is blanked, ',' marks decimals
		// and '.' groups thousands. Example: "25000" under a locale whose pattern is ¤#,##0.00
		// gives "Rp. 25.000,00".
		DecimalFormat df = (DecimalFormat)DecimalFormat.getCurrencyInstance(); 
		DecimalFormatSymbols dfs=new DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setMonetaryDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		return "Rp. "+df.format(harga); 
	}

	/**
	 * Back does nothing, so this screen is left only through the navigation alerts or a finished
	 * transaction.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Shows the in-layout message panel with a title and text, and the hide button closes it. Its
	 * listener is replaced on each call, so only one handler is ever attached.
	 */
	private void initPopup(String judul,String isi) {

		TransparentPanel popup = (TransparentPanel)findViewById(R.id.popup_window);
		Button hideButton = (Button)findViewById(R.id.hide_popup_button);
		animShow = AnimationUtils.loadAnimation( this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation( this, R.anim.popup_hide);
		
		TextView locationName = (TextView)findViewById(R.id.location_name);
		TextView locationDescription = (TextView)findViewById(R.id.location_description);
		

		locationName.setText(judul);
		locationDescription.setText(isi);
		
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);   
		hideButton.setEnabled(true);

		hideButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) { 
				popup.startAnimation(animHide);   
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
				
			}
		});
	}
	
	/**
	 * Fills the confirmation panel from the GlobalDataStore values chosen on the form. "Ya" starts
	 * the purchase, while "Tidak" and the hide button only close the panel.
	 */
	private void initPopupTransaksiGame() {
		TransparentPanel popup = (TransparentPanel)findViewById(R.id.popup_transaksi_game);
		Button hideButton = (Button)findViewById(R.id.hide_popup_button_transaksi_game);
		animShow = AnimationUtils.loadAnimation( this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation( this, R.anim.popup_hide);
		Button btYa=(Button)findViewById(R.id.btDialogYa);
		Button btTidak=(Button)findViewById(R.id.btDialogTidak);
		TextView tvVoucher=(TextView)findViewById(R.id.tvDialogVoucher);
		TextView tvNoHP=(TextView)findViewById(R.id.tvDialogNoHP);
		TextView tvHarga=(TextView)findViewById(R.id.tvDialogHarga);
		TextView tvBank=(TextView)findViewById(R.id.tvDialogBank);
		
		// noHP is non-empty here because the buy button checks it first. The loop adds " - " after
		// the 4th and 8th digits. Example: "081234567890" becomes "0812 - 3456 - 7890".
		String newNoHP=GlobalDataStore.noHP.substring(0,1);
		//////FORMAT NO HP XXXX - XXXX - XXXX ////////////////
		for(int i=1;i<GlobalDataStore.noHP.length();i++){
			if(i==3||i==7){
				newNoHP=newNoHP+GlobalDataStore.noHP.substring(i,i+1)+" - ";
			}else{
				newNoHP=newNoHP+GlobalDataStore.noHP.substring(i,i+1);
			}
		}
		
		tvVoucher.setText(GlobalDataStore.produk);
		tvNoHP.setText(newNoHP);
		tvHarga.setText(formatRupiah(GlobalDataStore.hargaJual));
		tvBank.setText(GlobalDataStore.namaBank);
		
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);   
		hideButton.setEnabled(true);

		
		// Probes the server first and starts a new MyTask only if it answers, otherwise shows the
		// failure popup; either way the panel is closed.
		btYa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//////CEK KONEKSI INTERNET///////////
				if(isConnectedToServer("https://www.vendorpay.example/api/createNota",10)){		
					objMyTask = new MyTask();
					objMyTask.execute();
				}else{
					initPopup("","Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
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
		
		hideButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) { 
				popup.startAnimation(animHide);   
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
				
			}
		});
		
	}
	
	/**
	 * A two-button confirm panel. "Tidak" and the hide button just close it, and "Ya" opens the
	 * screen chosen by flagAlert and finishes this activity. Its views are shared with
	 * initPopupAlert1Button, so whichever method ran last owns the listeners.
	 */
	private void initPopupAlert(String judul,String isi) {
		TransparentPanel popup = (TransparentPanel)findViewById(R.id.popup_alert_2_button);
		Button hideButton = (Button)findViewById(R.id.hide_popup_button_1);
		Button btAlertYa=(Button)findViewById(R.id.btAlertYa);
		Button btAlertTidak=(Button)findViewById(R.id.btAlertTidak);
		TextView tvJudulAlert=(TextView)findViewById(R.id.tv_judul_alert);
		TextView tvKeteranganAlert=(TextView)findViewById(R.id.tv_keterangan_alert);
		animShow = AnimationUtils.loadAnimation( this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation( this, R.anim.popup_hide);
		
		tvJudulAlert.setText(judul);
		tvKeteranganAlert.setText(isi);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);   
		hideButton.setEnabled(true);

		hideButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) { 
				popup.startAnimation(animHide);   
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
				
			}
		});
		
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
				// Quit goes to the splash screen, search to the transaction log, home to the main
				// screen and panduan to the guide; any other value only closes the panel.
				if(flagAlert.equals("quit")){
					Intent i = new Intent(FormTransaksiVoucherGameActivity.this,SplashActivity.class);
					startActivity(i);
					finish();
				}else if(flagAlert.equals("search")){
					Intent i = new Intent(FormTransaksiVoucherGameActivity.this,LogTransaksiActivity.class);
					startActivity(i);
					finish();
				}else if(flagAlert.equals("home")){
					Intent i = new Intent(FormTransaksiVoucherGameActivity.this,MainActivity.class);
					startActivity(i);
					finish();
				}else if(flagAlert.equals("panduan")){
					Intent i = new Intent(FormTransaksiVoucherGameActivity.this,FormPanduanBaruActivity.class);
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
	 * Reuses the two-button panel's views for a post-transaction alert, replacing the "Ya"
	 * listener so that it always goes to the main screen and finishes this activity.
	 */
	private void initPopupAlert1Button(String judul,String isi) {
		TransparentPanel popup = (TransparentPanel)findViewById(R.id.popup_alert_2_button);
		Button hideButton = (Button)findViewById(R.id.hide_popup_button_1);
		Button btAlertYa=(Button)findViewById(R.id.btAlertYa);
		Button btAlertTidak=(Button)findViewById(R.id.btAlertTidak);
		TextView tvJudulAlert=(TextView)findViewById(R.id.tv_judul_alert);
		TextView tvKeteranganAlert=(TextView)findViewById(R.id.tv_keterangan_alert);
		animShow = AnimationUtils.loadAnimation( this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation( this, R.anim.popup_hide);
		
		tvJudulAlert.setText(judul);
		tvKeteranganAlert.setText(isi);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);   
		hideButton.setEnabled(true);

		hideButton.setOnClickListener(new OnClickListener() {	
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
					Intent i = new Intent(FormTransaksiVoucherGameActivity.this,MainActivity.class);
					startActivity(i);
					finish();
				popup.startAnimation(animHide);   
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}
	
}
