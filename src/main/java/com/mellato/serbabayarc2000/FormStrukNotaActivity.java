/*
 * Builds a payment receipt screen from values held in static fields of GlobalDataStore. onCreate
 * loads the layout, finds the fixed views and wires the back button. It then picks one of three
 * branches by an exact match of cetakNotaNamaProvider against three provider strings. Each branch
 * sets the title, the total and the amount in words, attaches one or three footnote rows, and
 * calls addRowNota once per labelled field. addRowNota builds a label, colon and value row from
 * layout params prepared in onCreate and appends it to the content container.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

public class FormStrukNotaActivity extends Activity {
	
	Button  btKembaliNota;
	/**
	 * tvContentField, tvContentTitik2 and tvContentValue are replaced on every addRowNota call, so
	 * after onCreate they refer only to the last row built; the remaining TextViews are bound once
	 * with findViewById.
	 */
	TextView tvNamaStruk, tvContentField, tvContentTitik2, tvContentValue, tvFieldNotaTotal, tvValueNotaTotal, tvFieldNotaTerbilang, tvValueNotaTerbilang;
	/**
	 * llRowNota is also replaced per addRowNota call, while the four containers below it come from
	 * the inflated layout.
	 */
	LinearLayout llRowNota, llContentNota, llKeteranganNota1, llKeteranganNota2, llKeteranganNota3;
	/**
	 * These three params are fields rather than locals because addRowNota reads them, so they must
	 * be assigned in onCreate before the first addRowNota call. Every row is given the same three
	 * objects, so changing one later would change that column in all rows.
	 */
	LayoutParams layoutParamsContent1, layoutParamsContent2, layoutParamsContent3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they have no view tree to
		// search.
		setContentView(R.layout.activity_form_struk_nota);
		
		//layoutParams untuk view yang nanti akan di tambahkan ke dalamnya
		LayoutParams layoutParamsBintang      = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f);
		// With width 0 and weights 0.1 and 0.9, the star and its footnote text split a footnote
		// row's width 10 to 90.
		layoutParamsBintang.gravity = Gravity.RIGHT;
		LayoutParams layoutParamsKeterangan   = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.9f);
		layoutParamsKeterangan.gravity = Gravity.LEFT;
		
		// The three content weights add up to 1.0, so a row divides its width 40, 10 and 50 among
		// label, colon and value.
		layoutParamsContent1      = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.4f);
		layoutParamsContent1.gravity = Gravity.LEFT;
		layoutParamsContent2      = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f);
		layoutParamsContent2.gravity = Gravity.CENTER;
		layoutParamsContent3      = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f);
		layoutParamsContent3.gravity = Gravity.RIGHT;
		
		//inisialisasi untuk membuat textview baru yang nanti akan ditampilkan sebagai isi keterangan nota
		TextView tvBintang1     = new TextView(this);
		// All six footnote views are created up front, and each branch attaches only the pairs it
		// fills: one pair for PDAM and Telkom, all three for PLN.
		TextView tvBintang2     = new TextView(this);
		TextView tvBintang3     = new TextView(this);
		TextView tvKeterangan1  = new TextView(this);
		TextView tvKeterangan2  = new TextView(this);
		TextView tvKeterangan3  = new TextView(this);
		//mewarnai textview
		tvBintang1.setTextColor(Color.rgb(102, 102, 102));
		tvBintang2.setTextColor(Color.rgb(102, 102, 102));
		tvBintang3.setTextColor(Color.rgb(102, 102, 102));
		tvKeterangan1.setTextColor(Color.rgb(102, 102, 102));
		tvKeterangan2.setTextColor(Color.rgb(102, 102, 102));
		tvKeterangan3.setTextColor(Color.rgb(102, 102, 102));
		
		//cari objek dari id nya untuk di inisialisasi
		btKembaliNota        	 = (Button)findViewById(R.id.bt_kembali_nota);
		tvNamaStruk          	 = (TextView)findViewById(R.id.tv_nama_struk);
		tvFieldNotaTotal        = (TextView)findViewById(R.id.tv_field_nota_total);
		tvValueNotaTotal        = (TextView)findViewById(R.id.tv_value_nota_total);
		tvFieldNotaTerbilang    = (TextView)findViewById(R.id.tv_field_nota_terbilang);
		tvValueNotaTerbilang    = (TextView)findViewById(R.id.tv_value_nota_terbilang);
		llContentNota        	 = (LinearLayout)findViewById(R.id.ll_content_nota);
		llKeteranganNota1        = (LinearLayout)findViewById(R.id.ll_keterangan_nota1);
		llKeteranganNota2        = (LinearLayout)findViewById(R.id.ll_keterangan_nota2);
		llKeteranganNota3        = (LinearLayout)findViewById(R.id.ll_keterangan_nota3);
		
		//saat user menekan button back nota
		btKembaliNota.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//kembali ke MainActivity
				Intent intent = new Intent(FormStrukNotaActivity.this, MainActivity.class);
				// A new MainActivity is started and then finish removes this receipt, so pressing
				// back from the main screen does not reopen it.
				startActivity(intent);
				finish();
			}
		});
		
		//---Ini menampilkan nota PDAM---
		if(GlobalDataStore.cetakNotaNamaProvider.equals("Rekening PDAM")){
			//mengatur tampilan textview dan memberi keterangan
			tvNamaStruk.setText("STRUK PEMBAYARAN TAGIHAN PDAM");
			// The provider name is compared with exact, case-sensitive equals called on the stored
			// value, so it must be non-null here. A name matching none of the three strings leaves
			// the title, total, footnotes and content as the layout defines them.
			tvValueNotaTotal.setText(GlobalDataStore.notaPDAM_TOTAL_BAYAR);
			tvValueNotaTerbilang.setText(GlobalDataStore.notaPDAM_TERBILANG);
			//beri keterangan dan tambahkan textview ke layout keterangan yang sudah disediakan
			tvBintang1.setText("*");
			tvKeterangan1.setText("PDAM menyatakan struk ini sebagai bukti pembayaran yang sah, mohon disimpan.");
			// The star is added before the text so it sits in the left column of the footnote row.
			llKeteranganNota1.addView(tvBintang1, layoutParamsBintang);
			llKeteranganNota1.addView(tvKeterangan1, layoutParamsKeterangan);
			//menambahkan baris keterangan
			addRowNota("TANGGAL BAYAR",GlobalDataStore.notaPDAM_WAKTU_PEMBAYARAN);
			// Rows appear in the order of these calls because each addRowNota appends to the end
			// of llContentNota: PDAM shows eight rows, payment time first and transaction fee
			// last.
			addRowNota("NO. PELANGGAN",GlobalDataStore.notaPDAM_NOMOR_PELANGGAN);
			addRowNota("NAMA",GlobalDataStore.notaPDAM_NAMA_PELANGGAN);
			addRowNota("NO. REFF",GlobalDataStore.notaPDAM_REFFNO);
			addRowNota("PERIODE",GlobalDataStore.notaPDAM_PERIODE);
			addRowNota("TAGIHAN",GlobalDataStore.notaPDAM_TAGIHAN);
			addRowNota("ADMIN BANK",GlobalDataStore.notaPDAM_ADMIN_BANK);
			addRowNota("BIAYA TRANSAKSI",GlobalDataStore.notaPDAM_BIAYA_TRX);
		}
		//---Ini menampilkan nota TELKOM---
		else if(GlobalDataStore.cetakNotaNamaProvider.equals("Rekening Telkom")){
			//mengatur tampilan/ objek textview dan memberikan keterangan
			tvNamaStruk.setText("STRUK PEMBAYARAN TAGIHAN TELKOM");
			tvValueNotaTotal.setText(GlobalDataStore.notaTELKOM_TOTAL_BAYAR);
			tvValueNotaTerbilang.setText(GlobalDataStore.notaTELKOM_TERBILANG);
			//beri keterangan bintang lalu tambahkan dilayout keterangan yang sudah disediakan
			tvBintang1.setText("*");
			tvKeterangan1.setText("TELKOM menyatakan struk ini sebagai bukti pembayaran yang sah, mohon disimpan.");
			llKeteranganNota1.addView(tvBintang1, layoutParamsBintang);
			llKeteranganNota1.addView(tvKeterangan1, layoutParamsKeterangan);
			//menambah barisan informasi struk
			addRowNota("TANGGAL BAYAR",GlobalDataStore.notaTELKOM_WAKTU_PEMBAYARAN);
			// The Telkom receipt shows ten rows, with the customer number under the label NO.
			// JASTEL.
			addRowNota("NO. JASTEL",GlobalDataStore.notaTELKOM_NOMOR_PELANGGAN);
			addRowNota("NAMA",GlobalDataStore.notaTELKOM_NAMA_PELANGGAN);
			addRowNota("PRODUK",GlobalDataStore.notaTELKOM_NAMA_PRODUK);
			addRowNota("PERIODE",GlobalDataStore.notaTELKOM_PERIODE);
			addRowNota("NO. REFF",GlobalDataStore.notaTELKOM_REFFNO);
			addRowNota("DIVRE/DATEL",GlobalDataStore.notaTELKOM_DIVRE);
			addRowNota("TAGIHAN",GlobalDataStore.notaTELKOM_TAGIHAN);
			addRowNota("ADMIN BANK",GlobalDataStore.notaTELKOM_ADMIN_BANK);
			addRowNota("BIAYA TRANSAKSI",GlobalDataStore.notaTELKOM_BIAYA_TRX);
		}
		//---Ini menampilkan nota PLN---
		else if(GlobalDataStore.cetakNotaNamaProvider.equals("Rekening PLN Bulanan")){
			//mengatur tampilan/ objek textview dan memberikan keterangan
			tvNamaStruk.setText("STRUK PEMBAYARAN TAGIHAN PLN Bulanan");
			tvValueNotaTotal.setText(GlobalDataStore.notaPLN_TOTAL_BAYAR);
			tvValueNotaTerbilang.setText(GlobalDataStore.notaPLN_TERBILANG);
			//beri keterangan bintang dan tambahkan textview di keterangan yang sudah disediakan
			tvBintang1.setText("*");
			tvKeterangan1.setText("PLN menyatakan struk ini sebagai bukti pembayaran yang sah, mohon disimpan.");
			// Only the PLN branch fills the second and third footnote rows, marked with two and
			// three stars.
			tvBintang2.setText("**");
			tvKeterangan2.setText("Rincian tagihan dapat dilihat di www.pln.co.id atau di loket PLN terdekat.");
			tvBintang3.setText("***");
			tvKeterangan3.setText("Informasi hubungi: 123");
			llKeteranganNota1.addView(tvBintang1, layoutParamsBintang);
			llKeteranganNota1.addView(tvKeterangan1, layoutParamsKeterangan);
			llKeteranganNota2.addView(tvBintang2, layoutParamsBintang);
			llKeteranganNota2.addView(tvKeterangan2, layoutParamsKeterangan);
			llKeteranganNota3.addView(tvBintang3, layoutParamsBintang);
			llKeteranganNota3.addView(tvKeterangan3, layoutParamsKeterangan);
			//menambahkan barisan informasi struk
			addRowNota("TANGGAL BAYAR",GlobalDataStore.notaPLN_WAKTU_PEMBAYARAN);
			addRowNota("ID. PELANGGAN",GlobalDataStore.notaPLN_ID_PELANGGAN);
			addRowNota("NAMA",GlobalDataStore.notaPLN_NAMA_PELANGGAN);
			addRowNota("TARIF DAYA",GlobalDataStore.notaPLN_TARIFDAYA);
			addRowNota("PERIODE",GlobalDataStore.notaPLN_PERIODE); //periode tagihan
			// The value stored as notaPLN_USAGE is shown under the label STAND METER. The PLN
			// receipt shows eleven rows.
			addRowNota("STAND METER",GlobalDataStore.notaPLN_USAGE);
			addRowNota("NO. REFF",GlobalDataStore.notaPLN_REFFNO);
			addRowNota("NON SUBSIDI",GlobalDataStore.notaPLN_NONSUB);
			addRowNota("TAGIHAN",GlobalDataStore.notaPLN_TAGIHAN);
			addRowNota("ADMIN BANK",GlobalDataStore.notaPLN_ADMIN_BANK);
			addRowNota("BIAYA TRANSAKSI",GlobalDataStore.notaPLN_BIAYA_TRX);
		}
	}
	
	//fungsi untuk menambah textview ke layout linier(linear layout)
	public void addRowNota(String namaFieldNota, String nilaiFieldNota){
		//inisialisasi tempat barisan
		tvContentField      = new TextView(this);
		tvContentValue      = new TextView(this);
		tvContentTitik2     = new TextView(this);
		llRowNota      = new LinearLayout(this);
		//atur posisi dan warna isi barisan
		tvContentValue.setGravity(Gravity.RIGHT);
		tvContentTitik2.setGravity(Gravity.CENTER);
		tvContentField.setTextColor(Color.rgb(102, 102, 102));
		tvContentValue.setTextColor(Color.DKGRAY);
		tvContentTitik2.setTextColor(Color.DKGRAY);
		//isi barisan
		tvContentField.setText(namaFieldNota);
		tvContentTitik2.setText(":");
		tvContentValue.setText(nilaiFieldNota);
		//tambahkan barisan
		llRowNota.addView(tvContentField, layoutParamsContent1);
		llRowNota.addView(tvContentTitik2, layoutParamsContent2);
		llRowNota.addView(tvContentValue, layoutParamsContent3);
		//tampung barisan di content nota
		llContentNota.addView(llRowNota);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_struk_nota, menu);
		// Returning true makes the options menu inflated from form_struk_nota show.
		return true;
	}

}
