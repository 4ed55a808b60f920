/*
 * Runs a prepaid-token purchase form. onCreate fills a bank spinner and a product spinner from
 * GlobalDataStore lists, and each selection writes the chosen bank or product back into
 * GlobalDataStore. The buy button checks the inputs and opens a confirmation panel. Confirming
 * starts MyTask, which posts a createNota request, parses the reply into GlobalDataStore and, on
 * success, fetches the transaction detail; onPostExecute then opens the checkout or captcha screen
 * or shows an alert. GlobalDataStore is the shared state throughout, and the navigation icons go
 * through a yes/no panel keyed by flagAlert.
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
 * Implements OnItemSelectedListener so that one callback serves both the bank and the product
 * spinner, which it tells apart by parent id.
 */
public class FormTransaksiTokenPLNPrabayarActivity extends Activity implements
		OnItemSelectedListener {

	Spinner spinnerProduk;
	List<DataBank> dataBank;
	List<DataProduk> dataProduk;
	/**
	 * The bank lists are parallel: index i in listNamaBank, listKodeBank and listUrlBank describes
	 * the same bank. Index 0 holds the 'Pilih Bank' placeholder in all three, so spinner positions
	 * map directly onto list indexes.
	 */
	ArrayList<String> listNamaBank = new ArrayList<String>();
	ArrayList<String> listKodeBank = new ArrayList<String>();
	ArrayList<String> listUrlBank = new ArrayList<String>();

	/**
	 * The product lists are parallel in the same way but have no placeholder, so spinner position
	 * 0 is the first real product.
	 */
	ArrayList<String> listNamaProduk = new ArrayList<String>();
	ArrayList<String> listKodeProduk = new ArrayList<String>();
	ArrayList<String> listKodeProvider = new ArrayList<String>();
	ArrayList<String> listHargaProduk = new ArrayList<String>();

	RelativeLayout rlUtama;

	private ArrayAdapter<String> dataBankAdapter;
	private ArrayAdapter<String> dataProdukAdapter;
	TextView edHarga;
	/**
	 * Key and value arrays passed side by side to ambilDataJSON. MyTask replaces them with the
	 * one-pair nota-number request.
	 */
	String[] namaParam;
	String[] nilaiParam;
	/**
	 * Screen position of tv_merah, recomputed on each window focus change.
	 */
	Point p;
	MyTask objMyTask;
	int jumlahNomor = 0;

	EditText noPelanggan;
	EditText noHP;
	String nomorProvider;
	boolean lewat = false;
	/**
	 * Names the navigation target chosen before initPopupAlert opens. The panel's Ya handler reads
	 * it at tap time to decide which activity to start.
	 */
	String flagAlert = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_token_plnprabayar);

		rlUtama = (RelativeLayout) findViewById(R.id.rl_utama);

		// Starts as a single KODE_PROVIDER pair with value "2".
		namaParam = new String[1];
		nilaiParam = new String[1];

		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";

		dataBank = new ArrayList<DataBank>();
		dataBank = GlobalDataStore.dataBank;

		dataProduk = new ArrayList<DataProduk>();
		dataProduk = GlobalDataStore.dataProduk;

		noPelanggan = (EditText) findViewById(R.id.ed_no_meter);
		edHarga = (TextView) findViewById(R.id.ed_harga);
		Spinner spinnerBank = (Spinner) findViewById(R.id.sp_bank);
		spinnerProduk = (Spinner) findViewById(R.id.sp_nominal_tpln);
		Button btBeli = (Button) findViewById(R.id.bt_beli);
		noHP = (EditText) findViewById(R.id.ed_no_hp);

		// The placeholder goes in first so that spinner position 0 never matches a real bank code.
		listNamaBank = new ArrayList<String>();
		listNamaBank.add("Pilih Bank");

		listKodeBank = new ArrayList<String>();
		listKodeBank.add("Pilih Bank");

		listUrlBank = new ArrayList<String>();
		listUrlBank.add("Pilih Bank");

		for (int z = 0; z < dataBank.size(); z++) {
			listNamaBank.add(dataBank.get(z).BANK_NAMA);
			listKodeBank.add(dataBank.get(z).K_BANK);
			listUrlBank.add(dataBank.get(z).BANK_URL);

		}

		spinnerBank.setOnItemSelectedListener(this);
		dataBankAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listNamaBank);
		dataBankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBank.setAdapter(dataBankAdapter);

		listNamaProduk = new ArrayList<String>();
		listKodeProduk = new ArrayList<String>();
		listKodeProvider = new ArrayList<String>();
		listHargaProduk = new ArrayList<String>();
		// Keeps only products whose IS_BLOKIR is not "Y" and whose kind equals
		// GlobalDataStore.kodeJenisProduk. If none match, the product spinner is empty and no
		// product selection ever reaches GlobalDataStore.
		for (int i = 0; i < dataProduk.size(); i++) {
			if (!dataProduk.get(i).IS_BLOKIR.equals("Y")) {
				if (dataProduk.get(i).K_JNS_PRODUK
						.equals(GlobalDataStore.kodeJenisProduk)) {
					listNamaProduk.add(dataProduk.get(i).NAMA);
					listKodeProduk.add(dataProduk.get(i).PRODUK_ID);
					listKodeProvider.add(dataProduk.get(i).K_PROVIDER);
					listHargaProduk.add(dataProduk.get(i).HARGA_JUAL);
				}

			}

		}

		spinnerProduk.setOnItemSelectedListener(this);
		dataProdukAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listNamaProduk);
		dataProdukAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerProduk.setAdapter(dataProdukAdapter);

		// Stores the trimmed inputs globally before checking them, because the confirmation panel
		// and MyTask read them from GlobalDataStore. When several fields are missing, the customer
		// number is reported first, then the phone number, then the bank.
		btBeli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalDataStore.noHP = noHP.getText().toString().trim();
				GlobalDataStore.noPelanggan = noPelanggan.getText().toString()
						.trim();
				if (!GlobalDataStore.kodeBank.equals("kosong")
						&& !GlobalDataStore.noHP.equals("")
						&& !GlobalDataStore.noPelanggan.equals("")) {
					initPopupTransaksiTokenPLN();
				} else if (GlobalDataStore.noPelanggan.equals("")) {
					initPopup("Peringatan...",
							"Silahkan isi nomor pelanggan terlebih dahulu.");
				} else if (GlobalDataStore.noHP.equals("")) {
					initPopup("Peringatan...",
							"Silahkan isi nomor HP terlebih dahulu.");
				} else if (GlobalDataStore.kodeBank.equals("kosong")) {
					initPopup("Peringatan...",
							"Silahkan pilih Bank terlebih dahulu.");
				}
			}
		});
		
		// The layout tag tells which variant was inflated: "ver" has icon buttons and "hor" has
		// side-menu rows. Each handler only records flagAlert and asks for confirmation. With any
		// other tag, no navigation handlers are attached.
		if (rlUtama.getTag().equals("ver")) {
		ImageView btQuit = (ImageView) findViewById(R.id.iv_quit);
		btQuit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flagAlert = "quit";
				initPopupAlert("", "Apakah Anda ingin keluar dari aplikasi?");
			}
		});

		ImageView btSearch = (ImageView) findViewById(R.id.iv_search);
		btSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flagAlert = "search";
				initPopupAlert("",
						"Apakah Anda ingin membatalkan transaksi?");
			}
		});

		ImageView btHome = (ImageView) findViewById(R.id.iv_home);
		btHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flagAlert = "home";
				initPopupAlert("",
						"Apakah Anda ingin membatalkan transaksi?");
			}
		});

		ImageView btPanduan = (ImageView) findViewById(R.id.iv_panduan);
		btPanduan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flagAlert = "panduan";
				initPopupAlert("",
						"Apakah Anda ingin membatalkan transaksi?");
			}
		});
		}
		else if (rlUtama.getTag().equals("hor")) {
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
					initPopupAlert("",
							"Apakah Anda ingin membatalkan transaksi?");
					
				}
			});
			
			llMenuSideHome.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					flagAlert = "home";
					initPopupAlert("",
							"Apakah Anda ingin membatalkan transaksi?");
					
				}
			});
			
			llMenuSidePanduan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					flagAlert = "panduan";
					initPopupAlert("",
							"Apakah Anda ingin membatalkan transaksi?");
					
				}
			});
		}

	}

	/**
	 * Inflates the options menu and returns true so that it is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.form_transaksi_voucher_game, menu);
		return true;
	}

	/**
	 * Shared by both spinners and told apart by parent id. The lists behind each spinner are
	 * indexed by the same position the spinner reports.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.sp_bank) {
			// Picking the placeholder writes "kosong", the value the buy button treats as no bank
			// chosen. For a real bank, logoBank is the spinner position, so the first bank in
			// dataBank gets 1 because of the placeholder.
			if (!listNamaBank.get(position).equals("Pilih Bank")) {
				GlobalDataStore.namaBank = listNamaBank.get(position);
				GlobalDataStore.kodeBank = listKodeBank.get(position);
				GlobalDataStore.logoBank = position;
			} else {
				GlobalDataStore.namaBank = "kosong";
				GlobalDataStore.kodeBank = "kosong";
				GlobalDataStore.logoBank = 0;
			}
		} else if (parent.getId() == R.id.sp_nominal_tpln) {
			// Copies the product at this position from the four parallel lists and shows its price
			// formatted. For example, a price of "20000" shows as "Rp. 20.000,00" under a
			// two-decimal currency pattern.
			GlobalDataStore.produk = listNamaProduk.get(position);
			GlobalDataStore.kodeProduk = listKodeProduk.get(position);
			GlobalDataStore.kodeProviderProduk = listKodeProvider.get(position);
			GlobalDataStore.hargaJual = listHargaProduk.get(position);
			edHarga.setText(formatRupiah(listHargaProduk.get(position)));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Turns parallel key and value arrays into one JSON object, posts it to URL through HttpClient
	 * and returns the reply string unchanged.
	 */
	public String ambilDataJSON(String URL, String[] indexParameter,
			String[] nilaiParameter) {
		String hasil = "";
		JSONObject objek = new JSONObject();
		try {
			// indexParameter sets the pair count, so nilaiParameter needs at least as many
			// entries. A JSONException stops the loop, and the request is still sent with the
			// pairs added so far.
			for (int i = 0; i < indexParameter.length; i++) {
				objek.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hasil = HttpClient.SendHttpPost(URL, objek); // Kirim HttpPost dengan
														// URL dan nama
														// parameter-parameter
														// ke server, kemudian
														// menunggu balasan dari
														// server berupa string

		return hasil;
	}

	/**
	 * Copies the createNota reply fields no_nota, status, captcha and pesan into GlobalDataStore,
	 * where MyTask and the next screens read them.
	 */
	public void parsingDataNota(String data) {
		JSONObject json;
		try {
			json = new JSONObject(data);
			if (json != null) {
				// The loop body runs at most once because of the break, and it is skipped only
				// when the reply object has no keys. A missing key throws partway through, leaving
				// the fields read before it already updated.
				for (int i = 0; i < json.length();) {
					GlobalDataStore.noNota = json.getString("no_nota");
					GlobalDataStore.status = json.getString("status");
					GlobalDataStore.captcha = json.getString("captcha");
					GlobalDataStore.pesan = json.getString("pesan");
					break;

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// balasan rusak: status transaksi sebelumnya tidak dipakai lagi
			GlobalDataStore.status = "kosong";
		}
	}

	/**
	 * Each array element overwrites the same GlobalDataStore fields, so the last element wins. An
	 * empty array or an early exception leaves earlier values in place, which is why MyTask
	 * compares NOTA_JUAL with noNota afterwards.
	 */
	public void parsingDataDetailTransaksi(String data) {
		JSONArray jArray;
		try {
			jArray = new JSONArray(data);

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json = jArray.getJSONObject(i);

				GlobalDataStore.NOTA_JUAL = json.getString("NOTA_JUAL");
				GlobalDataStore.PRODUK_ID = json.getString("PRODUK_ID");
				GlobalDataStore.TGL_JUAL = json.getString("TGL_JUAL");
				GlobalDataStore.NO_HP = json.getString("NO_HP");
				GlobalDataStore.NO_PELANGGAN = json.getString("NO_PELANGGAN");
				GlobalDataStore.HARGA_JUAL = json.getString("HARGA_JUAL");
				GlobalDataStore.NILAI_TRANSFER = json
						.getString("NILAI_TRANSFER");
				GlobalDataStore.WAKTU_TRANSFER = json
						.getString("WAKTU_TRANSFER");
				GlobalDataStore.K_BANK = json.getString("K_BANK");
				GlobalDataStore.K_STATUS = json.getString("K_STATUS");
				GlobalDataStore.WAKTU_STATUS = json.getString("WAKTU_STATUS");
				GlobalDataStore.NO_SN_BELI = json.getString("NO_SN_BELI");
				GlobalDataStore.USER_ID = json.getString("USER_ID");
				GlobalDataStore.FROM_IP = json.getString("FROM_IP");
				GlobalDataStore.HARGA_BELI = json.getString("HARGA_BELI");
				GlobalDataStore.BIAYA_TRX = json.getString("BIAYA_TRX");
				GlobalDataStore.NAMA_JENIS_PRODUK = json
						.getString("NAMA_JENIS_PRODUK");
				GlobalDataStore.NAMA_PROVIDER = json.getString("NAMA_PROVIDER");
				GlobalDataStore.NAMA_PRODUK = json.getString("NAMA_PRODUK");
				GlobalDataStore.NAMA_STATUS = json.getString("NAMA_STATUS");
				GlobalDataStore.JENIS_PRODUK = json.getString("JENIS_PRODUK");
				GlobalDataStore.BANK_NAMA = json.getString("BANK_NAMA");
				GlobalDataStore.BANK_NO_REKENING = json
						.getString("BANK_NO_REKENING");
				GlobalDataStore.BANK_CABANG = json.getString("BANK_CABANG");
				GlobalDataStore.BANK_NAMA_REK = json.getString("BANK_NAMA_REK");
				GlobalDataStore.IS_BLOKIR = json.getString("IS_BLOKIR");
				GlobalDataStore.BANK_LOGO = json.getString("BANK_LOGO");
				GlobalDataStore.BANK_URL = json.getString("BANK_URL");
				GlobalDataStore.LAST_UPDATE = json.getString("LAST_UPDATE");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports whether a connection to url opens within timeout seconds; the value is multiplied by
	 * 1000 for milliseconds, so 10 gives 10000 ms. Only the connect step is timed, and no response
	 * code is read. Any exception, including a malformed URL, yields false.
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

	/**
	 * Runs the purchase in the background. The status field carries the result from doInBackground
	 * to onPostExecute. An empty string means no usable reply; otherwise it holds the raw
	 * createNota response, and the outcome is decided from GlobalDataStore.status and pesan.
	 */
	class MyTask extends AsyncTask<Void, Integer, Void> {

		ProgressBar progressBar;
		Dialog dialog;
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(FormTransaksiTokenPLNPrabayarActivity.this,
					R.style.NewDialog);

			// The dialog cannot be cancelled, so the user cannot dismiss it while the request
			// runs. onPostExecute closes it.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.progressdialog_transaksi);

			progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);

			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Seven key/value pairs built from the values that onItemSelected and the buy button
			// stored. The captcha value is sent empty here.
			String[] namaParamBeli = new String[7];
			String[] nilaiParamBeli = new String[7];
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
			namaParamBeli[5] = "NO_PELANGGAN";
			nilaiParamBeli[5] = GlobalDataStore.noPelanggan;
			namaParamBeli[6] = "captcha";
			nilaiParamBeli[6] = "";
			// The server is probed first with a 10-second connect timeout. If the probe fails,
			// status stays empty and onPostExecute shows the retry message.
			if (isConnectedToServer("https://www.payment-service.example/api/createNota",
					10)) {
				status = ambilDataJSON(
						"https://www.payment-service.example/api/createNota", namaParamBeli,
						nilaiParamBeli); // Ambil data JSON dari Server
				if (!status.equals("")) {
					parsingDataNota(status); // Parsing data JSON
					// Only a "Sukses" status with the message "Trx berhasil" goes on to the detail
					// request, which is keyed by the nota number just received.
					if(GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")){
					namaParam = new String[1];
					nilaiParam = new String[1];
					namaParam[0] = "no";
					nilaiParam[0] = GlobalDataStore.noNota;
					parsingDataDetailTransaksi(ambilDataJSON(
							"https://www.payment-service.example/api/getDetailTransaksi",
							namaParam, nilaiParam));
					// rincian nota ini tidak didapat: gagal, bukan rincian transaksi sebelumnya
					if (!GlobalDataStore.NOTA_JUAL.equals(GlobalDataStore.noNota)) {
						status = "";
					}
					}
				}

			} else {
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
			// If a reply was received but could not be parsed, GlobalDataStore.status is "kosong".
			// Such a reply falls through to the one-button alert rather than the retry popup.
			if (!status.equals("")) {
				if(GlobalDataStore.status.equals("Sukses") && GlobalDataStore.pesan.equals("Trx berhasil")){
					Intent i = new Intent(
							FormTransaksiTokenPLNPrabayarActivity.this,
							CheckoutActivity.class);
					startActivity(i);
					FormTransaksiTokenPLNPrabayarActivity.this.finish();
				}
				else if(GlobalDataStore.status.equals("Gagal") && GlobalDataStore.pesan.equals("Isi captcha.")){
					Intent i = new Intent(
							FormTransaksiTokenPLNPrabayarActivity.this,
							CaptchatestActivity.class);
					startActivity(i);
					FormTransaksiTokenPLNPrabayarActivity.this.finish();
				}
				else{
					initPopupAlert1Button("",
							"Saat ini tidak bisa melakukan transaksi, coba beberapa saat lagi.");
				}
			} else {
				initPopup("",
						"Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
			}

			// The dialog is dismissed after the branch, so it closes on every outcome, including
			// after finish().
			dialog.dismiss();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int[] location = new int[2];
		TextView tvMerah = (TextView) findViewById(R.id.tv_merah);
		tvMerah.getLocationOnScreen(location);

		p = new Point();
		p.x = location[0];
		p.y = location[1];
	}

	/**
	 * Parses the amount as a double, so a non-numeric string throws NumberFormatException. It
	 * reuses the default-locale currency format with the symbol blanked, '.' grouping and ','
	 * decimals forced, then prefixes "Rp. ". For example, "150000" with a two-decimal pattern
	 * gives "Rp. 150.000,00".
	 */
	public String formatRupiah(String nilaiUang) {
		Double harga = Double.parseDouble(nilaiUang);
		DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setMonetaryDecimalSeparator(',');
		dfs.setGroupingSeparator('.');

		df.setDecimalFormatSymbols(dfs);

		return "Rp. " + df.format(harga);
	}

	/**
	 * Left empty, so the back key does nothing. The form can be left only through the navigation
	 * panel or the outcomes in MyTask.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Reloaded by every popup method before use and shared among them.
	 */
	private Animation animShow, animHide;

	/**
	 * Shows a title and message in the in-layout popup_window panel rather than in a dialog. Each
	 * call replaces the hide button's listener, so repeated calls do not stack handlers.
	 */
	private void initPopup(String judul, String isi) {
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_window);
		final Button hideButton = (Button) findViewById(R.id.hide_popup_button);

		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		TextView locationName = (TextView) findViewById(R.id.location_name);
		TextView locationDescription = (TextView) findViewById(R.id.location_description);

		locationName.setText(judul);
		locationDescription.setText(isi);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		hideButton.setEnabled(true);

		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The panel is set to GONE right after the hide animation starts.
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fills the confirmation panel from GlobalDataStore. It depends on the buy button having
	 * checked that noHP and noPelanggan are non-empty, because substring(0, 1) throws on an empty
	 * string.
	 */
	private void initPopupTransaksiTokenPLN() {
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_transaksi_token);
		final Button hideButton = (Button) findViewById(R.id.hide_popup_button_transaksi_token);

		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		Button btYa = (Button) findViewById(R.id.btDialogYa);
		Button btTidak = (Button) findViewById(R.id.btDialogTidak);

		TextView tvProduk = (TextView) findViewById(R.id.tvDialogProduk);
		TextView tvNoMeter = (TextView) findViewById(R.id.tvDialogNoMeter);
		TextView tvNoHP = (TextView) findViewById(R.id.tvDialogNoHP);
		TextView tvHarga = (TextView) findViewById(R.id.tvDialogHarga);
		TextView tvBank = (TextView) findViewById(R.id.tvDialogBank);

		String formatNoHP = GlobalDataStore.noHP.substring(0, 1);
		String formatNoPelanggan = GlobalDataStore.noPelanggan.substring(0, 1);

		// Adds " - " after the characters at indexes 3 and 7. For example, "081234567890" becomes
		// "0812 - 3456 - 7890".
		for (int k = 1; k < GlobalDataStore.noHP.length(); k++) {
			if (k == 3 || k == 7) {
				formatNoHP = formatNoHP
						+ GlobalDataStore.noHP.substring(k, k + 1) + " - ";
			} else {
				formatNoHP = formatNoHP
						+ GlobalDataStore.noHP.substring(k, k + 1);
			}
		}

		// Adds " - " after the characters at indexes 2 and 5. For example, "12345678901" becomes
		// "123 - 456 - 78901".
		for (int j = 1; j < GlobalDataStore.noPelanggan.length(); j++) {
			if (j == 2 || j == 5) {
				formatNoPelanggan = formatNoPelanggan
						+ GlobalDataStore.noPelanggan.substring(j, j + 1)
						+ " - ";
			} else {
				formatNoPelanggan = formatNoPelanggan
						+ GlobalDataStore.noPelanggan.substring(j, j + 1);
			}
		}

		tvProduk.setText(GlobalDataStore.produk);
		tvNoMeter.setText(formatNoPelanggan);
		tvNoHP.setText(formatNoHP);
		// hargaJual was set by the product spinner, so a form with no products would reach
		// formatRupiah with whatever value GlobalDataStore held before.
		tvHarga.setText(formatRupiah(GlobalDataStore.hargaJual));
		tvBank.setText(GlobalDataStore.namaBank);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		hideButton.setEnabled(true);
		// Ya probes the server again before starting a new MyTask. The panel closes whether or not
		// the task starts.
		btYa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isConnectedToServer(
						"https://www.payment-service.example/api/createNota", 10)) {
					objMyTask = new MyTask();
					objMyTask.execute();
				} else {
					initPopup("",
							"Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");					
				}
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

		btTidak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}
	

	/**
	 * Two-button confirmation for the navigation icons. flagAlert must be set before this call,
	 * because the Ya handler reads it when tapped, not when the panel opens.
	 */
	private void initPopupAlert(String judul, String isi) {
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_alert_2_button);
		final Button hideButton = (Button) findViewById(R.id.hide_popup_button_1);
		final Button btAlertYa = (Button) findViewById(R.id.btAlertYa);
		final Button btAlertTidak = (Button) findViewById(R.id.btAlertTidak);

		TextView tvJudulAlert = (TextView) findViewById(R.id.tv_judul_alert);
		TextView tvKeteranganAlert = (TextView) findViewById(R.id.tv_keterangan_alert);
		
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		tvJudulAlert.setText(judul);
		tvKeteranganAlert.setText(isi);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		hideButton.setEnabled(true);

		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

		btAlertTidak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
		btAlertYa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each flag starts its target and finishes this activity: "quit" goes to
				// SplashActivity, "search" to LogTransaksiActivity, "home" to MainActivity and
				// "panduan" to FormPanduanBaruActivity. An unknown flag only closes the panel.
				if (flagAlert.equals("quit")) {
					Intent i = new Intent(
							FormTransaksiTokenPLNPrabayarActivity.this,
							SplashActivity.class);
					startActivity(i);
					FormTransaksiTokenPLNPrabayarActivity.this.finish();
				} else if (flagAlert.equals("search")) {
					Intent i = new Intent(
							FormTransaksiTokenPLNPrabayarActivity.this,
							LogTransaksiActivity.class);
					startActivity(i);
					FormTransaksiTokenPLNPrabayarActivity.this.finish();
				} else if (flagAlert.equals("home")) {
					Intent i = new Intent(
							FormTransaksiTokenPLNPrabayarActivity.this,
							MainActivity.class);
					startActivity(i);
					FormTransaksiTokenPLNPrabayarActivity.this.finish();
				} else if (flagAlert.equals("panduan")) {
					Intent i = new Intent(
							FormTransaksiTokenPLNPrabayarActivity.this,
							FormPanduanBaruActivity.class);
					startActivity(i);
					FormTransaksiTokenPLNPrabayarActivity.this.finish();
				}
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Reuses the two-button alert panel for the failed-transaction message. Its Ya button returns
	 * to MainActivity and finishes this activity. Only the hide and Ya listeners are set here.
	 */
	private void initPopupAlert1Button(String judul, String isi) {
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_alert_2_button);
		final Button hideButton = (Button) findViewById(R.id.hide_popup_button_1);
		final Button btAlertYa = (Button) findViewById(R.id.btAlertYa);
		final Button btAlertTidak = (Button) findViewById(R.id.btAlertTidak);

		TextView tvJudulAlert = (TextView) findViewById(R.id.tv_judul_alert);
		TextView tvKeteranganAlert = (TextView) findViewById(R.id.tv_keterangan_alert);
		
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		tvJudulAlert.setText(judul);
		tvKeteranganAlert.setText(isi);

		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		hideButton.setEnabled(true);

		hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

		btAlertYa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(
						FormTransaksiTokenPLNPrabayarActivity.this,
						MainActivity.class);
				startActivity(i);
				FormTransaksiTokenPLNPrabayarActivity.this.finish();
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}

}
