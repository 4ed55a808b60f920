/*
 * Shows a generated text captcha and, once the typed answer passes a local check and a connection
 * test, runs MyTask to post the order held in GlobalDataStore to the createNota endpoint and then
 * fetch that nota's details. Results travel back through static GlobalDataStore fields.
 * parsingDataNota fills status, pesan and noNota, and parsingDataDetailTransaksi fills the
 * transaction detail fields. onPostExecute reads them to open CheckoutActivity or show a popup.
 * Navigation controls set flagAlert before opening the two-button alert, whose Ya handler reads it
 * to pick the next activity, and the root layout's tag decides which navigation views get wired.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptchatestActivity extends Activity {

	RelativeLayout rlUtama;
	ImageView ivCaptcha;
	ImageButton ibRefreshCaptcha;
	/**
	 * Screen position of the captcha image, refreshed in onWindowFocusChanged.
	 */
	Point p;
	TextView ans;
	MyTask objMyTask;
	EditText edCaptcha;
	Button btLanjut;
	private Animation animShow, animHide;
	/**
	 * Set by each navigation handler before initPopupAlert opens; holds quit, search, home or
	 * panduan and is read only when Ya is pressed.
	 */
	String flagAlert = "";
	/**
	 * Current captcha; replaced on refresh, and its answer is what the btLanjut check compares
	 * against.
	 */
	Captcha captcha;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_captchatest);

		rlUtama = (RelativeLayout) findViewById(R.id.rl_utama);
		ivCaptcha = (ImageView) findViewById(R.id.imageView1);
		ibRefreshCaptcha = (ImageButton) findViewById(R.id.ib_refresh_captcha);
		btLanjut = (Button) findViewById(R.id.bt_next);
		edCaptcha = (EditText) findViewById(R.id.ed_captcha);

		// Six characters of numbers and letters; the image view is then sized to double the
		// captcha's own width and height.
		captcha = new TextCaptcha(300, 100, 6,
				TextCaptcha.TextOptions.NUMBERS_AND_LETTERS);
		ivCaptcha.setImageBitmap(captcha.image);
		ivCaptcha.setLayoutParams(new LinearLayout.LayoutParams(captcha.width * 2,
				captcha.height * 2));

		ibRefreshCaptcha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new captcha replaces the old one, so later checks compare against the newly
				// shown text; whatever the user already typed is left in the field.
				captcha = new TextCaptcha(300, 100, 6, TextCaptcha.TextOptions.NUMBERS_AND_LETTERS);
				ivCaptcha.setImageBitmap(captcha.image);
			}
		});

		btLanjut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// jawaban dicocokkan dengan captcha yang tampil; kosong ditolak server
				String jawaban = edCaptcha.getText().toString().trim();
				// A non-empty answer that differs from captcha.answer is rejected here without any
				// network call, after trimming and with a case-sensitive compare; for example,
				// shown "AB12CD" and typed "ab12cd" gives the warning.
				if (!jawaban.equals("") && !jawaban.equals(captcha.answer)) {
					initPopup("Peringatan...",
							"Mohon ma'af, kode captcha yang Anda masukkan salah.");
				} else if (isConnectedToServer(
						"https://api.paygate.example/api/createNota", 10)) {
					// The connection test succeeded, so the order is sent by MyTask, which reads
					// the captcha field again when it builds the request.
					objMyTask = new MyTask();
					objMyTask.execute();
				} else {
					initPopup(
							"",
							"Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
				}

			}
		});

		// The root layout's tag names the layout variant: "ver" wires the icon images and "hor"
		// wires the side-menu rows. Each variant uses its own view ids, so the branch must match
		// the inflated layout, and any other tag leaves navigation unwired.
		if (rlUtama.getTag().equals("ver")) {
			ImageView btQuit = (ImageView) findViewById(R.id.iv_quit);
			btQuit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Quit is the only action with its own prompt; on Ya it returns to
					// SplashActivity.
					flagAlert = "quit";
					initPopupAlert("",
							"Apakah Anda ingin keluar dari aplikasi?");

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
		} else if (rlUtama.getTag().equals("hor")) {
			LinearLayout llMenuSideHome = (LinearLayout) findViewById(R.id.ll_menu_side_home);
			LinearLayout llMenuSidePanduan = (LinearLayout) findViewById(R.id.ll_menu_side_panduan);
			LinearLayout llMenuSideSearch = (LinearLayout) findViewById(R.id.ll_menu_side_search);
			LinearLayout llMenuSideQuit = (LinearLayout) findViewById(R.id.ll_menu_side_quit);

			// The same four actions as the "ver" branch, bound to side-menu rows instead of icons.
			llMenuSideQuit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					flagAlert = "quit";
					initPopupAlert("",
							"Apakah Anda ingin keluar dari aplikasi?");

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

	// mengirimkan parameter dan mengambil data dari alamat website melalui
	// JSON--------------
	public String ambilDataJSON(String URL, String[] indexParameter,
			String[] nilaiParameter) {
		// Pairs names and values by index into one JSON object, which HttpClient posts to URL, and
		// returns the reply body as a string. The value array must be at least as long as the name
		// array. If a put throws, the loop stops at that pair and the remaining pairs are left
		// out, but the request is still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			for (int z = 0; z < indexParameter.length; z++) {
				jsonObject.put(indexParameter[z], nilaiParameter[z]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strData = HttpClient.SendHttpPost(URL, jsonObject);
		return strData;
	}

	// Mengambil data dari server melalui JSON----
	// menyimpan data hasil call ke alamat API createNota----
	public void parsingDataNota(String hasilUrlJSON) {
		try {
			// Expects a single JSON object with no_nota, status, captcha and pesan; a body that is
			// not an object, or any missing key, throws JSONException.
			final JSONObject jsonRootObject = new JSONObject(hasilUrlJSON);
			if (jsonRootObject != null) {
				for (int i = 0; i < jsonRootObject.length(); i++) {

					GlobalDataStore.noNota = jsonRootObject.getString("no_nota");
					GlobalDataStore.status = jsonRootObject.getString("status");
					GlobalDataStore.captcha = jsonRootObject
							.getString("captcha");
					GlobalDataStore.pesan = jsonRootObject.getString("pesan");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// balasan rusak: status transaksi sebelumnya tidak dipakai lagi
			GlobalDataStore.status = "kosong";
			// For example, an HTML error page is not valid JSON, so status becomes "kosong" and
			// this message is set. MyTask's raw reply is non-empty, so onPostExecute ends in the
			// one-button alert showing this text.
			GlobalDataStore.pesan = "Transaksi Gagal, Silahkan ulangi beberapa saat lagi.";
		}
	}

	// Mengambil data dari server melalui JSON----
	// menyimpan data hasil call ke alamat API detailTransaksi----
	public void parsingDataDetailTransaksi(String hasilUrlJSON) {
		try {
			// Expects a JSON array; each element overwrites the same static fields, so after the
			// loop they hold the last element's values. If parsing or any getString fails, the
			// fields set so far stay and the rest keep their earlier values, which is why MyTask
			// compares NOTA_JUAL with noNota afterwards.
			JSONArray jsonRootArray = new JSONArray(hasilUrlJSON);

			for (int i = 0; i < jsonRootArray.length(); i++) {
				JSONObject jsonRootObject = jsonRootArray.getJSONObject(i);

				GlobalDataStore.NOTA_JUAL = jsonRootObject
						.getString("NOTA_JUAL");
				GlobalDataStore.PRODUK_ID = jsonRootObject
						.getString("PRODUK_ID");
				GlobalDataStore.TGL_JUAL = jsonRootObject.getString("TGL_JUAL");
				GlobalDataStore.NO_HP = jsonRootObject.getString("NO_HP");
				GlobalDataStore.NO_PELANGGAN = jsonRootObject
						.getString("NO_PELANGGAN");
				GlobalDataStore.HARGA_JUAL = jsonRootObject
						.getString("HARGA_JUAL");
				GlobalDataStore.NILAI_TRANSFER = jsonRootObject
						.getString("NILAI_TRANSFER");
				GlobalDataStore.WAKTU_TRANSFER = jsonRootObject
						.getString("WAKTU_TRANSFER");
				GlobalDataStore.K_BANK = jsonRootObject.getString("K_BANK");
				GlobalDataStore.K_STATUS = jsonRootObject.getString("K_STATUS");
				GlobalDataStore.WAKTU_STATUS = jsonRootObject
						.getString("WAKTU_STATUS");
				GlobalDataStore.NO_SN_BELI = jsonRootObject
						.getString("NO_SN_BELI");
				GlobalDataStore.USER_ID = jsonRootObject.getString("USER_ID");
				GlobalDataStore.FROM_IP = jsonRootObject.getString("FROM_IP");
				GlobalDataStore.HARGA_BELI = jsonRootObject
						.getString("HARGA_BELI");
				GlobalDataStore.BIAYA_TRX = jsonRootObject
						.getString("BIAYA_TRX");
				GlobalDataStore.NAMA_JENIS_PRODUK = jsonRootObject
						.getString("NAMA_JENIS_PRODUK");
				GlobalDataStore.NAMA_PROVIDER = jsonRootObject
						.getString("NAMA_PROVIDER");
				GlobalDataStore.NAMA_PRODUK = jsonRootObject
						.getString("NAMA_PRODUK");
				GlobalDataStore.NAMA_STATUS = jsonRootObject
						.getString("NAMA_STATUS");
				GlobalDataStore.JENIS_PRODUK = jsonRootObject
						.getString("JENIS_PRODUK");
				GlobalDataStore.BANK_NAMA = jsonRootObject
						.getString("BANK_NAMA");
				GlobalDataStore.BANK_NO_REKENING = jsonRootObject
						.getString("BANK_NO_REKENING");
				GlobalDataStore.BANK_CABANG = jsonRootObject
						.getString("BANK_CABANG");
				GlobalDataStore.BANK_NAMA_REK = jsonRootObject
						.getString("BANK_NAMA_REK");
				GlobalDataStore.IS_BLOKIR = jsonRootObject
						.getString("IS_BLOKIR");
				GlobalDataStore.BANK_LOGO = jsonRootObject
						.getString("BANK_LOGO");
				GlobalDataStore.BANK_URL = jsonRootObject.getString("BANK_URL");
				GlobalDataStore.LAST_UPDATE = jsonRootObject
						.getString("LAST_UPDATE");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens and at once drops a connection to url as a reachability test. The timeout is given in
	 * seconds, so 10 becomes a 10000 ms connect timeout. Any exception, including a malformed URL
	 * or an unreachable host, yields false.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		try {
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs after layout, when the captcha image has real screen coordinates, and stores its
		// top-left corner in p on every focus change.
		int[] location = new int[2];
		ImageView ivCaptcha = (ImageView) findViewById(R.id.imageView1);
		ivCaptcha.getLocationOnScreen(location);

		p = new Point();
		p.x = location[0];
		p.y = location[1];

	}

	/**
	 * Back presses are ignored; leaving this screen goes through the navigation alerts, which
	 * finish the activity.
	 */
	@Override
	public void onBackPressed() {
	}

	// Transparan Popup_Layer---
	private void initPopup(String judul, String isi) {

		// Reuses the single popup panel in the layout. Each call rewrites its texts and replaces
		// the hide listener, and hiding starts the hide animation but sets the panel GONE at once.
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
			public void onClick(View view) {

				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}

	// Transparan Popup_Layer---
	private void initPopupAlert(String judul, String isi) {

		// Yes/No alert. The Ya handler reads flagAlert when it is clicked, not when it is
		// registered, so callers set the flag first.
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
			public void onClick(View view) {

				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

		btAlertTidak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

		btAlertYa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// quit opens SplashActivity, search opens LogTransaksiActivity, home opens
				// MainActivity and panduan opens FormPanduanBaruActivity, each finishing this
				// screen; an unmatched flag only hides the panel.
				if (flagAlert.equals("quit")) {
					Intent i = new Intent(CaptchatestActivity.this,
							SplashActivity.class);
					startActivity(i);
					finish();
				} else if (flagAlert.equals("search")) {
					Intent i = new Intent(CaptchatestActivity.this,
							LogTransaksiActivity.class);
					startActivity(i);
					finish();
				} else if (flagAlert.equals("home")) {
					Intent i = new Intent(CaptchatestActivity.this,
							MainActivity.class);
					startActivity(i);
					finish();
				} else if (flagAlert.equals("panduan")) {
					Intent i = new Intent(CaptchatestActivity.this,
							FormPanduanBaruActivity.class);
					startActivity(i);
					finish();
				}

				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}

	// Transparan Popup_Layer---
	private void initPopupAlert1Button(String judul, String isi) {

		// Shares the two-button panel and its views with initPopupAlert, but here Ya always
		// returns to MainActivity. onPostExecute uses it for server messages that have no
		// dedicated popup.
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_alert_2_button);
		final Button hideButton = (Button) findViewById(R.id.hide_popup_button_1);
		final Button btAlertYa = (Button) findViewById(R.id.btAlertYa);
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

		hideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});

		btAlertYa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent i = new Intent(CaptchatestActivity.this,
						MainActivity.class);
				startActivity(i);
				finish();
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Parses nilaiUang as a double, so a non-numeric string throws NumberFormatException. The
	 * default locale's currency pattern is kept, but its symbol is emptied and it uses a comma for
	 * decimals and a dot for grouping. With a two-decimal pattern, "15000" becomes "Rp.
	 * 15.000,00", though the locale's pattern may add spacing.
	 */
	public String formatRupiah(String nilaiUang) {
		Double harga = Double.parseDouble(nilaiUang);
		String nilaiTampil;

		DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setMonetaryDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		nilaiTampil = "Rp. " + df.format(harga);
		return nilaiTampil;
	}

	/**
	 * Sends the order: it shows a modal dialog, posts and parses on a background thread, then
	 * picks the next screen on the UI thread. Its status field holds the raw createNota reply, and
	 * an empty string marks failure.
	 */
	class MyTask extends AsyncTask<Void, Integer, Void> {

		ProgressBar progressBar;
		Dialog dialog;
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot interact until onPostExecute dismisses it.
			dialog = new Dialog(CaptchatestActivity.this, R.style.NewDialog);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.progressdialog_transaksi);

			progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// "kosong" marks an unset selection. If any of these five is unset, nothing is sent,
			// status stays empty and the generic failure popup appears.
			if (!GlobalDataStore.kodeJenisProduk.equals("kosong")
					&& !GlobalDataStore.kodeProviderProduk.equals("kosong")
					&& !GlobalDataStore.kodeProduk.equals("kosong")
					&& !GlobalDataStore.kodeBank.equals("kosong")
					&& !GlobalDataStore.noHP.equals("kosong")) {

				GlobalDataStore.nomorLog = GlobalDataStore.noHP;

				String[] namaParam = null;
				String[] nilaiParam = null;

				// provider 36, 6 dan 7 memerlukan data suplier dan tagihan
				if (GlobalDataStore.kodeProviderProduk.equals("36")
						|| GlobalDataStore.kodeProviderProduk.equals("6")
						|| GlobalDataStore.kodeProviderProduk.equals("7")) {
					// These providers send nine fields, with the customer number under
					// "inputPelanggan"; other providers send seven fields with it under
					// "NO_PELANGGAN". Names and values are matched by position, so both arrays
					// must keep the same order.
					namaParam = new String[] { "KODE_PROVIDER", "KODE_PRODUK",
							"NO_HP", "KODE_BANK", "KODE_JENIS_PRODUK",
							"inputPelanggan", "suplier", "tagihan", "captcha" };
					nilaiParam = new String[] {
							GlobalDataStore.kodeProviderProduk,
							GlobalDataStore.kodeProduk, GlobalDataStore.noHP,
							GlobalDataStore.kodeBank,
							GlobalDataStore.kodeJenisProduk,
							GlobalDataStore.noPelanggan,
							GlobalDataStore.suplier, GlobalDataStore.tagihan,
							edCaptcha.getText().toString().trim() };
				} else {
					namaParam = new String[] { "KODE_PROVIDER", "KODE_PRODUK",
							"NO_HP", "KODE_BANK", "KODE_JENIS_PRODUK",
							"NO_PELANGGAN", "captcha" };
					nilaiParam = new String[] {
							GlobalDataStore.kodeProviderProduk,
							GlobalDataStore.kodeProduk, GlobalDataStore.noHP,
							GlobalDataStore.kodeBank,
							GlobalDataStore.kodeJenisProduk,
							GlobalDataStore.noPelanggan,
							edCaptcha.getText().toString().trim() };
				}

				// status tetap kosong bila gagal; pesan gagal ditampilkan di
				// onPostExecute (thread UI)
				if (isConnectedToServer(
						"https://api.paygate.example/api/createNota", 10)) {
					// Start getDataWS------------
					String urlCreateNota = "https://api.paygate.example/api/createNota";
					// This field keeps the raw reply, while parsingDataNota sets
					// GlobalDataStore.status and pesan separately; the branches below depend on
					// both.
					status = ambilDataJSON(urlCreateNota, namaParam, nilaiParam);
					parsingDataNota(status);

					if (!status.equals("")) {
						if (GlobalDataStore.status.equals("Sukses")
								&& GlobalDataStore.pesan.equals("Trx berhasil")) {
							// The new nota number is the only parameter of the detail lookup.
							String[] namaParamNota = new String[] { "no" };
							String[] nilaiParamNota = new String[] {
									GlobalDataStore.noNota,
									};

							String hasilJSON = ambilDataJSON(
									"https://api.paygate.example/api/getDetailTransaksi",
									namaParamNota, nilaiParamNota);
							parsingDataDetailTransaksi(hasilJSON);
							// rincian nota ini tidak didapat: gagal, bukan rincian transaksi sebelumnya
							if (!GlobalDataStore.NOTA_JUAL.equals(GlobalDataStore.noNota)) {
								// For example, if the previous NOTA_JUAL is "100", the new noNota
								// is "101" and the detail fetch fails, then "100" differs from
								// "101" and status is cleared, so the generic failure popup
								// appears.
								status = "";
							}
						}
						// end getDataWS------------
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Sets the bar to the first value published.
			progressBar.setProgress(values[0]);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// An empty status means no request, no connection or no matching details, and gets the
			// generic failure popup; otherwise the server's status and pesan choose between
			// checkout, the two captcha warnings and the one-button alert.
			if (!status.equals("")) {
				if (GlobalDataStore.status.equals("Sukses")
						&& GlobalDataStore.pesan.equals("Trx berhasil")) {
					Intent i = new Intent(CaptchatestActivity.this,
							CheckoutActivity.class);
					startActivity(i);
					finish();
				} else if (GlobalDataStore.status.equals("Gagal")
						&& GlobalDataStore.pesan.equals("Kode Captcha salah.")) {
					initPopup("Peringatan...",
							"Mohon ma'af, kode captcha yang Anda masukkan salah.");
				} else if (GlobalDataStore.status.equals("Gagal")
						&& GlobalDataStore.pesan.equals("Isi captcha.")) {
					initPopup("Peringatan...",
							"Mohon ma'af, kode captcha harus diisi.");
				} else {
					// Covers other server failures and the "kosong" status set by parsingDataNota;
					// pesan is shown verbatim, and Ya returns to MainActivity.
					initPopupAlert1Button("", GlobalDataStore.pesan);
				}
			} else {
				// Single button layer
				initPopup("",
						"Transaksi Gagal, Silahkan ulangi beberapa saat lagi.");
			}
			// Reached in both branches, after the chosen popup is shown or activity started.
			dialog.dismiss();
		}
	}

}
