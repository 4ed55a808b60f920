/*
 * Looks up the transactions for one transaction number and lists them, with a popup for each
 * tapped row. The number comes from the search field or is left in GlobalDataStore.nomorLog by an
 * earlier search. It is posted to urlGetLogTransaksi, and the JSON array that comes back is parsed
 * into dataLog, which BinderData then shows. For a successful monthly bill, the popup offers a
 * receipt. The receipt is fetched from urlGetNota, and its fields are copied into GlobalDataStore
 * statics before FormStrukNotaActivity is started. Errors from either request reuse the same popup
 * panel.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.baseadapterlistview.BinderData;
import com.mellato.serbabayarc2000.dataarray.DataCetakNotaPDAM;
import com.mellato.serbabayarc2000.dataarray.DataCetakNotaPLN;
import com.mellato.serbabayarc2000.dataarray.DataCetakNotaTELKOM;
import com.mellato.serbabayarc2000.dataarray.DataLogTransaksi;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogTransaksiActivity extends Activity {

	/**
	 * Row positions in the ListView are indexes into this list, because tampilkanLog hands this
	 * same list to BinderData. It is cleared and refilled on every search.
	 */
	List<DataLogTransaksi> dataLog = new ArrayList<DataLogTransaksi>();
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_transaksi);

		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position is read straight from dataLog, so this only holds while the adapter
				// set in tampilkanLog is built from this list.
				DataLogTransaksi data = dataLog.get(position);
				// The row is passed as data so that initPopupGagal can decide whether to offer
				// "Lihat Nota".
				initPopupGagal("No.Nota: " + data.NOTA_JUAL, data.NAMA_PRODUK + "\n" + data.NAMA_STATUS, data);
			}
		});

		// baris pencarian, seperti di FormTransaksiActivity
		ImageButton btCariNota = (ImageButton) findViewById(R.id.bt_cari_nota);
		btCariNota.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText edCariNota = (EditText) findViewById(R.id.ed_cari_nota);
				// Input that is only spaces trims to "" and gets the untitled error popup instead
				// of a request.
				String nomor = edCariNota.getText().toString().trim();
				if (nomor.equals("")) {
					initPopupGagal("", "Nomor Transaksi harus diisi.", null);
				} else {
					// tampilkanLog reads the number only from GlobalDataStore.nomorLog, so it has
					// to be stored before the call.
					GlobalDataStore.nomorLog = nomor;
					tampilkanLog();
				}
			}
		});

		navigasi(R.id.iv_home, MainActivity.class);
		// The search icon restarts this same screen. Because nomorLog keeps the last number, the
		// new instance reloads that search at the check below.
		navigasi(R.id.iv_search, LogTransaksiActivity.class);
		navigasi(R.id.iv_panduan, FormPanduanBaruActivity.class);
		navigasi(R.id.iv_quit, SplashActivity.class);

		// "kosong" marks that no number has been searched yet. Any other value, such as one kept
		// from an earlier search, triggers a lookup as soon as the screen opens.
		if (!GlobalDataStore.nomorLog.equals("kosong")) {
			tampilkanLog();
		}
	}

	private void navigasi(int id, final Class<?> tujuan) {
		ImageView iv = (ImageView) findViewById(id);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LogTransaksiActivity.this, tujuan));
				// finish() after startActivity means each icon replaces this screen instead of
				// stacking another one on top of it.
				finish();
			}
		});
	}

	// ambil log transaksi untuk nomor yang dicari
	private void tampilkanLog() {
		// Clearing first stops a new search from appending rows to the previous results.
		dataLog.clear();
		// This message covers a valid reply with no rows. The catch block swaps it for the
		// connection message.
		String pesan = "Tidak ada transaksi untuk nomor " + GlobalDataStore.nomorLog + ".";
		JSONObject object = new JSONObject();
		try {
			object.put("no", GlobalDataStore.nomorLog);
			// SendHttpPost returns "" on any failure, and new JSONArray("") throws JSONException.
			// So network errors, error statuses and non-array replies all end up in the catch
			// block.
			JSONArray jArray = new JSONArray(HttpClient.SendHttpPost(GlobalDataStore.urlGetLogTransaksi, object));
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject job = jArray.getJSONObject(i);
				// Every key is read with getString, which throws when a key is missing. One
				// incomplete element therefore fails the whole lookup, not just that row.
				dataLog.add(new DataLogTransaksi(job.getString("NOTA_JUAL"), job.getString("PRODUK_ID"),
						job.getString("TGL_JUAL"), job.getString("NO_HP"), job.getString("NO_PELANGGAN"),
						job.getString("HARGA_JUAL"), job.getString("NILAI_TRANSFER"), job.getString("WAKTU_TRANSFER"),
						job.getString("K_BANK"), job.getString("K_STATUS"), job.getString("WAKTU_STATUS"),
						job.getString("NO_SN_BELI"), job.getString("USER_ID"), job.getString("FROM_IP"),
						job.getString("HARGA_BELI"), job.getString("BIAYA_TRX"), job.getString("NAMA_JENIS_PRODUK"),
						job.getString("NAMA_PROVIDER"), job.getString("NAMA_PRODUK"), job.getString("NAMA_STATUS"),
						job.getString("JENIS_PRODUK"), job.getString("BANK_NAMA"), job.getString("BANK_NO_REKENING"),
						job.getString("BANK_CABANG"), job.getString("BANK_NAMA_REK"), job.getString("IS_BLOKIR"),
						job.getString("BANK_LOGO"), job.getString("BANK_URL"), job.getString("LAST_UPDATE")));
			}
		} catch (JSONException e) {
			// Rows parsed before the failing element are dropped by the clear that follows, so a
			// partial list is never shown.
			e.printStackTrace();
			// balasan gagal atau rusak: bukan berarti tidak ada transaksi
			dataLog.clear();
			pesan = "Tidak ada koneksi ke server.";
		}
		// A new adapter is set even when the list is empty, so results from the previous search
		// disappear.
		list.setAdapter(new BinderData(this, dataLog));
		if (dataLog.isEmpty()) {
			// The popup appears for both an empty result and a failed request; only pesan tells
			// them apart.
			initPopupGagal("Transaksi Tidak Ditemukan", pesan, null);
		}
	}

	// popup keterangan; "Lihat Nota" hanya untuk tagihan bulanan yang sudah lunas
	private void initPopupGagal(String judul, String isi, final DataLogTransaksi data) {
		// One panel in the layout serves every message. Each call overwrites its texts and both
		// button listeners, so the most recent call decides what the buttons do.
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_alert_gagal);
		((TextView) findViewById(R.id.location_name_gagal)).setText(judul);
		((TextView) findViewById(R.id.location_description_gagal)).setText(isi);
		Button btOk = (Button) findViewById(R.id.bt_popup_ok_gagal);
		Button btLihatNota = (Button) findViewById(R.id.bt_popup_lihat_nota);
		// The receipt button needs a row (null from search errors always hides it), the status
		// exactly "SUCCESS", and one of three monthly-bill provider names. All of these are exact,
		// case-sensitive matches.
		boolean lunas = data != null && data.NAMA_STATUS.equals("SUCCESS")
				&& (data.NAMA_PROVIDER.equals("Rekening PLN Bulanan") || data.NAMA_PROVIDER.equals("Rekening PDAM")
						|| data.NAMA_PROVIDER.equals("Rekening Telkom"));
		btLihatNota.setVisibility(lunas ? View.VISIBLE : View.GONE);
		popup.setVisibility(View.VISIBLE);
		btOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.setVisibility(View.GONE);
			}
		});
		// The listener captures this call's data. When the button is hidden, data may be null, but
		// the listener cannot fire then.
		btLihatNota.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is hidden first because lihatNota may show it again right away with an
				// error.
				popup.setVisibility(View.GONE);
				lihatNota(data);
			}
		});
	}

	// ambil struk tagihan yang sudah dibayar, lalu tampilkan di FormStrukNotaActivity
	private void lihatNota(DataLogTransaksi data) {
		try {
			// The nota number is appended to urlGetNota and the body is an empty JSON object. A
			// failed request returns "", which makes the JSONObject constructor throw into the
			// catch block.
			JSONObject jNota = new JSONObject(HttpClient.SendHttpPost(GlobalDataStore.urlGetNota + data.NOTA_JUAL, new JSONObject()));
			// Any STATUS other than exactly "Sukses" is shown as not found. optString gives ""
			// when PESAN is absent instead of throwing.
			if (!jNota.getString("STATUS").equals("Sukses")) {
				initPopupGagal("Nota Tidak Ditemukan", jNota.optString("PESAN"), null);
				return;
			}
			// These three shared fields are written for every provider before the branch.
			GlobalDataStore.cetakNotaNoNota = data.NOTA_JUAL;
			GlobalDataStore.cetakNotaNamaProduk = data.NAMA_PRODUK;
			GlobalDataStore.cetakNotaNamaProvider = data.NAMA_PROVIDER;
			// The else branch takes any provider that is not one of the first two names checked.
			// Through the lunas gate in initPopupGagal, that means only the third monthly-bill
			// name.
			if (data.NAMA_PROVIDER.equals("Rekening PLN Bulanan")) {
				// The arguments are positional and must follow the constructor's parameter order.
				// A missing key throws before startActivity, and the cetakNota fields written
				// above stay changed.
				DataCetakNotaPLN nota = new DataCetakNotaPLN(jNota.getString("STATUS"), jNota.getString("PAYMENT_ID"),
						jNota.getString("ID_SUPLIER"), jNota.getString("WAKTU_PEMBAYARAN"), jNota.getString("NOMOR_PELANGGAN"),
						jNota.getString("PRODUK"), jNota.getString("ID_PELANGGAN"), jNota.getString("NAMA_PELANGGAN"),
						jNota.getString("PERIODE"), jNota.getString("TAGIHAN"), jNota.getString("USAGE"), jNota.getString("BILLQTY"),
						jNota.getString("TARIFDAYA"), jNota.getString("REFFNO"), jNota.getString("PLNREF"), jNota.getString("NONSUB"),
						jNota.getString("BILLTOT"), jNota.getString("JEDA"), jNota.getString("CHARGE"), jNota.getString("SALDO"),
						jNota.getString("ADMIN_BANK"), jNota.getString("BIAYA_TRX"), jNota.getString("TOTAL_BAYAR"),
						jNota.getString("TERBILANG"));
				// The receipt screen is started with a bare Intent that carries no extras, so
				// these statics are the only way the values reach it.
				GlobalDataStore.notaPLN_STATUS = nota.STATUS;
				GlobalDataStore.notaPLN_PAYMENT_ID = nota.PAYMENT_ID;
				GlobalDataStore.notaPLN_ID_SUPLIER = nota.ID_SUPLIER;
				GlobalDataStore.notaPLN_WAKTU_PEMBAYARAN = nota.WAKTU_PEMBAYARAN;
				GlobalDataStore.notaPLN_NOMOR_PELANGGAN = nota.NOMOR_PELANGGAN;
				GlobalDataStore.notaPLN_PRODUK = nota.PRODUK;
				GlobalDataStore.notaPLN_ID_PELANGGAN = nota.ID_PELANGGAN;
				GlobalDataStore.notaPLN_NAMA_PELANGGAN = nota.NAMA_PELANGGAN;
				GlobalDataStore.notaPLN_PERIODE = nota.PERIODE;
				GlobalDataStore.notaPLN_TAGIHAN = nota.TAGIHAN;
				GlobalDataStore.notaPLN_USAGE = nota.USAGE;
				GlobalDataStore.notaPLN_BILLQTY = nota.BILLQTY;
				GlobalDataStore.notaPLN_TARIFDAYA = nota.TARIFDAYA;
				GlobalDataStore.notaPLN_REFFNO = nota.REFFNO;
				GlobalDataStore.notaPLN_PLNREF = nota.PLNREF;
				GlobalDataStore.notaPLN_NONSUB = nota.NONSUB;
				GlobalDataStore.notaPLN_BILLTOT = nota.BILLTOT;
				GlobalDataStore.notaPLN_JEDA = nota.JEDA;
				GlobalDataStore.notaPLN_CHARGE = nota.CHARGE;
				GlobalDataStore.notaPLN_SALDO = nota.SALDO;
				GlobalDataStore.notaPLN_ADMIN_BANK = nota.ADMIN_BANK;
				GlobalDataStore.notaPLN_BIAYA_TRX = nota.BIAYA_TRX;
				GlobalDataStore.notaPLN_TOTAL_BAYAR = nota.TOTAL_BAYAR;
				GlobalDataStore.notaPLN_TERBILANG = nota.TERBILANG;
			} else if (data.NAMA_PROVIDER.equals("Rekening PDAM")) {
				// This provider's receipt has ALAMAT and NAMA_PRODUK but no tariff or reference
				// fields, so it fills its own set of notaPDAM_ statics.
				DataCetakNotaPDAM nota = new DataCetakNotaPDAM(jNota.getString("STATUS"), jNota.getString("PAYMENT_ID"), jNota.getString("ID_SUPLIER"),
						jNota.getString("WAKTU_PEMBAYARAN"), jNota.getString("NOMOR_PELANGGAN"), jNota.getString("PRODUK"),
						jNota.getString("ID_PELANGGAN"), jNota.getString("NAMA_PELANGGAN"), jNota.getString("PERIODE"),
						jNota.getString("TAGIHAN"), jNota.getString("USAGE"), jNota.getString("BILLQTY"),
						jNota.getString("ALAMAT"), jNota.getString("REFFNO"), jNota.getString("CHARGE"), jNota.getString("SALDO"),
						jNota.getString("ADMIN_BANK"), jNota.getString("BIAYA_TRX"), jNota.getString("TOTAL_BAYAR"),
						jNota.getString("TERBILANG"), jNota.getString("NAMA_PRODUK"));
				GlobalDataStore.notaPDAM_STATUS = nota.STATUS;
				GlobalDataStore.notaPDAM_PAYMENT_ID = nota.PAYMENT_ID;
				GlobalDataStore.notaPDAM_ID_SUPLIER = nota.ID_SUPLIER;
				GlobalDataStore.notaPDAM_WAKTU_PEMBAYARAN = nota.WAKTU_PEMBAYARAN;
				GlobalDataStore.notaPDAM_NOMOR_PELANGGAN = nota.NOMOR_PELANGGAN;
				GlobalDataStore.notaPDAM_PRODUK = nota.PRODUK;
				GlobalDataStore.notaPDAM_ID_PELANGGAN = nota.ID_PELANGGAN;
				GlobalDataStore.notaPDAM_NAMA_PELANGGAN = nota.NAMA_PELANGGAN;
				GlobalDataStore.notaPDAM_PERIODE = nota.PERIODE;
				GlobalDataStore.notaPDAM_TAGIHAN = nota.TAGIHAN;
				GlobalDataStore.notaPDAM_USAGE = nota.USAGE;
				GlobalDataStore.notaPDAM_BILLQTY = nota.BILLQTY;
				GlobalDataStore.notaPDAM_ALAMAT = nota.ALAMAT;
				GlobalDataStore.notaPDAM_REFFNO = nota.REFFNO;
				GlobalDataStore.notaPDAM_CHARGE = nota.CHARGE;
				GlobalDataStore.notaPDAM_SALDO = nota.SALDO;
				GlobalDataStore.notaPDAM_ADMIN_BANK = nota.ADMIN_BANK;
				GlobalDataStore.notaPDAM_BIAYA_TRX = nota.BIAYA_TRX;
				GlobalDataStore.notaPDAM_TOTAL_BAYAR = nota.TOTAL_BAYAR;
				GlobalDataStore.notaPDAM_TERBILANG = nota.TERBILANG;
				GlobalDataStore.notaPDAM_NAMA_PRODUK = nota.NAMA_PRODUK;
			} else {
				// This receipt reads PESAN, DIVRE and both ADMBANK and ADMIN_BANK, none of which
				// the other two branches use.
				DataCetakNotaTELKOM nota = new DataCetakNotaTELKOM(jNota.getString("STATUS"), jNota.getString("PAYMENT_ID"), jNota.getString("ID_SUPLIER"),
						jNota.getString("WAKTU_PEMBAYARAN"), jNota.getString("NOMOR_PELANGGAN"), jNota.getString("PRODUK"),
						jNota.getString("PESAN"), jNota.getString("ID_PELANGGAN"), jNota.getString("NAMA_PELANGGAN"),
						jNota.getString("PERIODE"), jNota.getString("TAGIHAN"), jNota.getString("BILLQTY"),
						jNota.getString("REFFNO"), jNota.getString("DIVRE"), jNota.getString("ADMBANK"), jNota.getString("CHARGE"),
						jNota.getString("SALDO"), jNota.getString("ADMIN_BANK"), jNota.getString("BIAYA_TRX"),
						jNota.getString("TOTAL_BAYAR"), jNota.getString("TERBILANG"), jNota.getString("NAMA_PRODUK"));
				GlobalDataStore.notaTELKOM_STATUS = nota.STATUS;
				GlobalDataStore.notaTELKOM_PAYMENT_ID = nota.PAYMENT_ID;
				GlobalDataStore.notaTELKOM_ID_SUPLIER = nota.ID_SUPLIER;
				GlobalDataStore.notaTELKOM_WAKTU_PEMBAYARAN = nota.WAKTU_PEMBAYARAN;
				GlobalDataStore.notaTELKOM_NOMOR_PELANGGAN = nota.NOMOR_PELANGGAN;
				GlobalDataStore.notaTELKOM_PRODUK = nota.PRODUK;
				GlobalDataStore.notaTELKOM_PESAN = nota.PESAN;
				GlobalDataStore.notaTELKOM_ID_PELANGGAN = nota.ID_PELANGGAN;
				GlobalDataStore.notaTELKOM_NAMA_PELANGGAN = nota.NAMA_PELANGGAN;
				GlobalDataStore.notaTELKOM_PERIODE = nota.PERIODE;
				GlobalDataStore.notaTELKOM_TAGIHAN = nota.TAGIHAN;
				GlobalDataStore.notaTELKOM_BILLQTY = nota.BILLQTY;
				GlobalDataStore.notaTELKOM_REFFNO = nota.REFFNO;
				GlobalDataStore.notaTELKOM_DIVRE = nota.DIVRE;
				GlobalDataStore.notaTELKOM_ADMBANK = nota.ADMBANK;
				GlobalDataStore.notaTELKOM_CHARGE = nota.CHARGE;
				GlobalDataStore.notaTELKOM_SALDO = nota.SALDO;
				GlobalDataStore.notaTELKOM_ADMIN_BANK = nota.ADMIN_BANK;
				GlobalDataStore.notaTELKOM_BIAYA_TRX = nota.BIAYA_TRX;
				GlobalDataStore.notaTELKOM_TOTAL_BAYAR = nota.TOTAL_BAYAR;
				GlobalDataStore.notaTELKOM_TERBILANG = nota.TERBILANG;
				GlobalDataStore.notaTELKOM_NAMA_PRODUK = nota.NAMA_PRODUK;
			}
			// This runs only after the chosen branch has written all its statics. The screen is
			// not finished, so going back returns to the log.
			startActivity(new Intent(this, FormStrukNotaActivity.class));
		} catch (JSONException e) {
			e.printStackTrace();
			initPopupGagal("Nota Tidak Ditemukan", "Tidak ada koneksi ke server.", null);
		}
	}
}
