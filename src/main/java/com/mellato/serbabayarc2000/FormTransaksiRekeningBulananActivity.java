/*
 * Shows a payment form for a monthly utility bill (PLN, TELKOM or PDAM), lets the user pick a bank
 * from a local database, and submits the purchase to a remote API. Most state passes through
 * static fields of GlobalDataStore. onCreate copies the chosen product's customer id, supplier and
 * bill into the shared noPelanggan, suplier and tagihan, and the spinner listener writes the bank
 * fields. The parse methods write the server's answers. The buy button runs a reachability check,
 * a createNota post, parsingDataNota, a getDetailTransaksi post and parsingDataDetailTransaksi,
 * then opens checkout, the captcha screen or a popup depending on what those parses left behind.
 * Popups are anchored at the point recorded in onWindowFocusChanged.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dbadapter.DbAdapter;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner selection listener, registered on sp_bank in onCreate.
 */
public class FormTransaksiRekeningBulananActivity extends Activity implements AdapterView.OnItemSelectedListener{

	/**
	 * Bank rows read by getDBBank; that method only appends, so the list must exist before it is
	 * called.
	 */
	List<DataBank> dataBank;
	/**
	 * Display names for the spinner, with index 0 holding the "Pilih Bank" placeholder, so spinner
	 * position n matches index n here and in listKodeBank and bank row n-1.
	 */
	ArrayList<String> listNamaBank = new ArrayList<String>();
	ArrayList<String>  listKodeBank = new ArrayList<String>();
	private ArrayAdapter<String> dataBankAdapter;
	/**
	 * Screen position of tv_merah, set only in onWindowFocusChanged and used as the anchor for
	 * every popup; it is null until the window first reports a focus change.
	 */
	Point p;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_rekening_bulanan);
		
		// Created before getDBBank runs, since that method adds to this list.
		dataBank = new ArrayList<DataBank>();
		getDBBank();
		
		Spinner spinnerBank = (Spinner) findViewById(R.id.sp_bank);
		Button btBeli = (Button) findViewById(R.id.bt_beli);
		
		// Both lists get the same placeholder first and then one entry per bank in the same order,
		// keeping them index-aligned for onItemSelected.
		listNamaBank = new ArrayList<String>();
		listNamaBank.add("Pilih Bank");
		listKodeBank = new ArrayList<String>();
		listKodeBank.add("Pilih Bank");
	    for (int i = 0; i < dataBank.size(); i++){
	    	listNamaBank.add(dataBank.get(i).BANK_NAMA);
	    	listKodeBank.add(dataBank.get(i).K_BANK);
	    }
	    spinnerBank.setOnItemSelectedListener(this);
	    dataBankAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listNamaBank);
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

		// Products are checked in the order PLN, TELKOM, PDAM, so the first matching field wins.
		// If none matches, neither layout's visibility is changed and noPelanggan, suplier and
		// tagihan keep whatever they held before.
		if (GlobalDataStore.rekPLNProduk.equals("PLN")) {
			llPLN.setVisibility(LinearLayout.VISIBLE);
			llTelkom.setVisibility(LinearLayout.GONE);
			
			edKode.setText(GlobalDataStore.rekPLNIdPel);
			edNama.setText(GlobalDataStore.rekPLNNmPel);
			edTotalTagihan.setText(GlobalDataStore.rekPLNTagihanFormated);
			edPLNPeriode.setText(GlobalDataStore.rekPLNPeriode);
			edPLNJumlahPembayaran.setText(GlobalDataStore.rekPLNBillQty);
			edPLNTarifDaya.setText(GlobalDataStore.rekPLNTarifDaya);
			edPLNBesarPemakaian.setText(GlobalDataStore.rekPLNUsage);
			
			// These three shared fields are what the buy button sends as inputPelanggan, suplier
			// and tagihan.
			GlobalDataStore.noPelanggan = GlobalDataStore.rekPLNIdPel;
			GlobalDataStore.suplier = GlobalDataStore.rekPLNSuplier;
			GlobalDataStore.tagihan = GlobalDataStore.rekPLNTagihan;
		}else if (GlobalDataStore.rekTELKOMProduk.equals("TELKOM")) {
			llPLN.setVisibility(LinearLayout.GONE);
			llTelkom.setVisibility(LinearLayout.VISIBLE);
			
			edKode.setText(GlobalDataStore.rekTELKOMIdPel);
			edNama.setText(GlobalDataStore.rekTELKOMNmPel);
			edTotalTagihan.setText(GlobalDataStore.rekTELKOMTagihanFormated);
			
			edTELKOMPeriode.setText(GlobalDataStore.rekTELKOMPeriode);
			
			GlobalDataStore.noPelanggan = GlobalDataStore.rekTELKOMIdPel;
			GlobalDataStore.suplier = GlobalDataStore.rekTELKOMSuplier;
			GlobalDataStore.tagihan = GlobalDataStore.rekTELKOMTagihan;
		}else if (GlobalDataStore.rekPDAMProduk.equals("PDAM")) {
			// PDAM has no extra detail section, so both product-specific layouts are hidden and
			// only code, name and total show.
			llPLN.setVisibility(LinearLayout.GONE);
			llTelkom.setVisibility(LinearLayout.GONE);
			
			edKode.setText(GlobalDataStore.rekPDAMIdPel);
			edNama.setText(GlobalDataStore.rekPDAMNmPel);
			edTotalTagihan.setText(GlobalDataStore.rekPDAMTagihanFormated);
			
			GlobalDataStore.noPelanggan = GlobalDataStore.rekPDAMIdPel;
			GlobalDataStore.suplier = GlobalDataStore.rekPDAMSuplier;
			GlobalDataStore.tagihan = GlobalDataStore.rekPDAMTagihan;
		}
		
		
		btBeli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// "kosong" is the value onItemSelected writes when the placeholder is chosen, so a
				// purchase needs a real bank selection.
				if (!(GlobalDataStore.kodeBank.equals("kosong"))) {
					String[] namaParam;
					String[] nilaiParam;
					
					namaParam = new String[] {
							"KODE_PROVIDER",
							"KODE_PRODUK",
							"NO_HP",
							"KODE_BANK",
							"KODE_JENIS_PRODUK",
							"inputPelanggan",
							"suplier",
							"tagihan",
							"captcha"
					};
					// Values pair with namaParam by index; both arrays have nine entries, and the
					// captcha value is sent empty.
					nilaiParam = new String[] {
							GlobalDataStore.kodeProviderProduk,
							GlobalDataStore.kodeProduk,
							GlobalDataStore.noHP,
							GlobalDataStore.kodeBank,
							GlobalDataStore.kodeJenisProduk,
							GlobalDataStore.noPelanggan,
							GlobalDataStore.suplier,
							GlobalDataStore.tagihan,
							""
					};
					
					// The timeout is given in seconds; 10 becomes a 10000 ms connect timeout
					// inside isConnectedToServer.
					if (isConnectedToServer("https://www.payapp.example/api/createNota", 10)) {
						String status = ambilDataJSON("https://www.payapp.example/api/createNota", namaParam, nilaiParam);
						
						// parsingDataNota first sets status and pesan to failure values, so an
						// empty or malformed response cannot leave a previous purchase's result
						// for the checks below.
						parsingDataNota(status);
						
						Toast.makeText(FormTransaksiRekeningBulananActivity.this, status, Toast.LENGTH_SHORT).show();

						// Success needs both the status and the exact message text; any other
						// combination except the captcha one falls through to a popup with the
						// server's message.
						if (GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")) {
							
							namaParam = new String[] {
									"no"
					        };
							nilaiParam = new String[] {
									GlobalDataStore.noNota
					        };

							// If this response does not parse as a JSON array, NOTA_JUAL keeps its
							// earlier value, which the comparison below relies on.
							parsingDataDetailTransaksi(ambilDataJSON("https://www.payapp.example/api/getDetailTransaksi", namaParam, nilaiParam));
							
							// ambilDataJSON is called again here, so the toast shows the response
							// of a second getDetailTransaksi request, not the one parsed above.
							Toast.makeText(FormTransaksiRekeningBulananActivity.this, ambilDataJSON("https://www.payapp.example/api/getDetailTransaksi", namaParam, nilaiParam), Toast.LENGTH_SHORT).show();
							
							Intent i = new Intent(FormTransaksiRekeningBulananActivity.this, CheckoutActivity.class);
							// detail yang gagal diambil masih milik nota sebelumnya
							if (GlobalDataStore.NOTA_JUAL.equals(GlobalDataStore.noNota)) startActivity(i);
							else showPopup(FormTransaksiRekeningBulananActivity.this, p, "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
						}else if (GlobalDataStore.status.equals("Gagal") && GlobalDataStore.pesan.equals("Isi captcha.")) {
							// The server asked for a captcha, so the user goes to the captcha
							// screen instead of checkout.
							Intent i = new Intent(FormTransaksiRekeningBulananActivity.this, CaptchatestActivity.class);
							startActivity(i);
						}else {
							showPopup(FormTransaksiRekeningBulananActivity.this, p, GlobalDataStore.pesan);
						}
					}else {
						// Reached whenever the connection check fails, because isConnectedToServer
						// turns every exception into false.
						alertDialogWarning("");
					}
		        }else {
		        	showPopup(FormTransaksiRekeningBulananActivity.this, p, "Silahkan pilih bank terlebih dahulu.");
		        }
				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_transaksi_rekening_bulanan, menu);
		return true;
	}
	
	/**
	 * Loads every bank row from the local database into dataBank, reading each column by name; the
	 * database is closed in the finally block even if the query throws.
	 */
	public void getDBBank(){
		
		DbAdapter db = new DbAdapter(this);
		try{
			db.open();
			
			Cursor c = db.getAllBank();
			// moveToFirst returns false on an empty result, so with no rows the list stays empty
			// and the spinner shows only the placeholder.
			if (c != null && c.moveToFirst()){
				do {
					dataBank.add(new DataBank(
						c.getString(c.getColumnIndex("K_BANK")), 
						c.getString(c.getColumnIndex("BANK_NAMA")),
						c.getString(c.getColumnIndex("BANK_NO_REKENING")),
						c.getString(c.getColumnIndex("BANK_CABANG")),
						c.getString(c.getColumnIndex("BANK_NAMA_REK")),
						c.getString(c.getColumnIndex("IS_BLOKIR")),
						c.getString(c.getColumnIndex("BANK_LOGO")), 
						c.getString(c.getColumnIndex("BANK_URL"))
					));
					
				} while (c.moveToNext());
			}
			if (c != null) c.close();
			
			
		}finally{
			db.close();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.sp_bank){
	    	// Position 0 is the placeholder. For a real bank, logoBank stores the spinner position
	    	// itself, e.g. the second bank gives 2, one more than its index in dataBank.
	    	if (!(listNamaBank.get(position).equals("Pilih Bank"))) {
	    		GlobalDataStore.namaBank = listNamaBank.get(position);
		    	GlobalDataStore.kodeBank = listKodeBank.get(position);
		    	GlobalDataStore.logoBank = position;
			} else {
				// Writing "kosong" makes the buy button refuse to submit until a bank is picked
				// again.
				GlobalDataStore.namaBank = "kosong";
				GlobalDataStore.kodeBank = "kosong";
				GlobalDataStore.logoBank = 0;
			}
	    }
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Returns true only when connect() finishes without an exception; a timeout, a malformed URL
	 * or a connection that is not an HttpURLConnection at the cast all yield false.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
        boolean hasil = false;
        try{
        	URL myUrl = new URL(url);
        	URLConnection connection = myUrl.openConnection();
        	connection.setConnectTimeout(timeout * 1000);
        	connection.connect();
        	((HttpURLConnection) connection).disconnect();
        	hasil = true;
        } catch (Exception e) {
            hasil = false;
        }
        return hasil;
    }
	
	//Method ambil data dari server
	public String ambilDataJSON(String URL, String[] indexParameter, String[] nilaiParameter){
		//Memanggil method dari HttpClient.java (class Json)
		JSONObject jObj = new JSONObject();
		try {
			// Names and values are paired by index, and the loop runs over indexParameter, so
			// nilaiParameter must be at least as long. A JSONException stops the loop and the post
			// is still sent with the pairs added so far.
			for(int i=0; i<indexParameter.length; i++){
				jObj.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The result is whatever HttpClient.SendHttpPost returns for a POST of this JSON object.
		String json = HttpClient.SendHttpPost(URL, jObj);
		// hasilnya adalah bentuk string yang berisi JSON

		return json;
		
	}
	
	/**
	 * Reads no_nota, status, captcha and pesan from one JSON object into GlobalDataStore.
	 */
	public void parsingDataNota(String json){
		
		    // balasan kosong atau rusak: jangan pakai status transaksi sebelumnya
		    GlobalDataStore.status = "Gagal";
		    GlobalDataStore.pesan = "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.";
		    try {
				JSONObject jObj = new JSONObject(json);
				
			    // parsing dan masukkan kedalam variabel
				if (jObj != null) {
					// The loop repeats once per key in the object but reads the same four keys
					// each time, so the result equals a single pass; an object with no keys leaves
					// the failure defaults.
					for (int i = 0; i < jObj.length(); i++) {
					    
					    // Fields are assigned in this order and a missing key stops parsing there:
					    // if pesan is absent, noNota, status and captcha take the new values while
					    // pesan keeps the failure message.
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
	 * Parses a JSON array of transaction detail objects and copies each object's fields into
	 * GlobalDataStore.
	 */
	public void parsingDataDetailTransaksi(String json){
		
		    JSONArray jArray;
		    try {
				jArray = new JSONArray(json);
			} catch (JSONException e) {
				// Returning here leaves every detail field, NOTA_JUAL included, from the previous
				// transaction, which is how the caller tells that the fetch failed.
				return;
			}
		    try {
				// Each element overwrites the same fields, so with several elements the last one
				// wins and an empty array changes nothing.
				for(int i = 0; i < jArray.length(); i++){
		        	
		        	JSONObject jObj = jArray.getJSONObject(i);
		        	
		            // NOTA_JUAL is assigned before any other field, so if a later key is missing,
		            // parsing stops there with NOTA_JUAL and the fields before that key already
		            // updated.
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
	 * Builds a modal warning that the server cannot be reached; the OK listener is empty, so
	 * pressing it only closes the dialog.
	 */
	public void alertDialogWarning(String keterangan){
		AlertDialog alertDialog = new AlertDialog.Builder(FormTransaksiRekeningBulananActivity.this).create();
			alertDialog.setTitle("No Server Connection");
			alertDialog.setMessage("Tidak dapat terhubung ke internet. Mohon periksa koneksi lagi.");
			alertDialog.setIcon(R.drawable.ic_warning);
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
			   }
			});
			alertDialog.show();
	}
	
	/**
	 * Runs on both gaining and losing focus and overwrites p each time with tv_merah's on-screen
	 * coordinates.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		int[] location = new int[2];
		TextView tvMerah = (TextView) findViewById(R.id.tv_merah);
		tvMerah.getLocationOnScreen(location);
		//Initialize the Point with x, and y positions
		p = new Point();
		p.x = location[0];
		p.y = location[1];
	}
	
	/**
	 * Shows a focusable 250 by 150 pixel popup with the given message, placed 30 pixels right of
	 * and below p; for p at (40, 600) the popup's top-left lands at (70, 630).
	 */
	private void showPopup(final Activity context, Point p, String pesan) {
		int popupWidth = 250;
		int popupHeight = 150;
		
		// Inflate the popup_layout.xml
		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
		LayoutInflater layoutInflater = 
			(LayoutInflater) context
		   .getSystemService(LAYOUT_INFLATER_SERVICE);
		   View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
		   
		TextView tvPesan = (TextView) layout.findViewById(R.id.tv_PopUpPesan);
		tvPesan.setText(pesan);

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Some offset to align the popup a bit to the right, and a bit down, relative to the given position.
		int OFFSET_X = 30;
		int OFFSET_Y = 30;
		
		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

		// Getting a reference to Close button, and close the popup when clicked.
		ImageButton close = (ImageButton) layout.findViewById(R.id.bt_quit);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this popup is dismissed; no shared state changes.
				popup.dismiss();
			}
		});
	}

}
