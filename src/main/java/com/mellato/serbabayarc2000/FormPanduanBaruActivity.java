/*
 * Shows a guide screen with two sections that open and close from their buttons, and a row of four
 * icons that each lead to another screen. onCreate must set the content view first, because both
 * helpers look up their views by id in that layout.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellato.serbabayar.R;

public class FormPanduanBaruActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_panduan_baru);

		// tiap tombol membuka / menutup bagian panduannya
		bukaTutup(R.id.bt_show_cara_transaksi, R.id.ll_panduan_transaksi);
		bukaTutup(R.id.bt_show_fungsi_tombol, R.id.ll_fungsi_tombol);

		navigasi(R.id.iv_home, MainActivity.class);
		navigasi(R.id.iv_search, LogTransaksiActivity.class);
		navigasi(R.id.iv_panduan, FormPanduanBaruActivity.class);
		navigasi(R.id.iv_quit, SplashActivity.class);
	}

	private void bukaTutup(int idTombol, int idBagian) {
		// Declared final so the anonymous listener can capture it; the lookup runs once at setup,
		// not on each click.
		final LinearLayout bagian = (LinearLayout) findViewById(idBagian);
		Button tombol = (Button) findViewById(idTombol);
		tombol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches only between VISIBLE and GONE, so a section that starts INVISIBLE
				// becomes VISIBLE on its first click.
				bagian.setVisibility(bagian.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void navigasi(int id, final Class<?> tujuan) {
		ImageView iv = (ImageView) findViewById(id);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FormPanduanBaruActivity.this, tujuan));
				// finish() closes this screen, so Back never returns here, and the panduan icon
				// reopens a fresh copy of it.
				finish();
			}
		});
	}
}
