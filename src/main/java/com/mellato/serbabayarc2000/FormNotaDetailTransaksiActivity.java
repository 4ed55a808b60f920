/*
 * Fills a transaction receipt screen from static GlobalDataStore fields. Money fields go through
 * formatRupiah. Provider and product-type codes decide whether the three account rows show and
 * which customer number fills them, and the status text picks a background colour. Back presses
 * are ignored, so this screen can only be left through other controls.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class FormNotaDetailTransaksiActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_transaksi);

        TextView tvNoNota,tvTglTrx,tvStatusTrx,tvJenisProduk,tvProvider,tvProduk,tvNoPembeli,tvHarga,tvHarga1,tvBiayaTrx,tvTotal,
                tvRek1,tvRek2,tvRek3;

        tvNoNota = (TextView) findViewById(R.id.tv_nomor_nota);
        tvTglTrx = (TextView) findViewById(R.id.tv_tanggal_transaksi);
        tvStatusTrx = (TextView) findViewById(R.id.tv_status_transaksi);
        tvJenisProduk = (TextView) findViewById(R.id.tv_jenis_produk);
        tvProvider = (TextView) findViewById(R.id.tv_provider);
        tvProduk = (TextView) findViewById(R.id.tv_produk);
        tvNoPembeli = (TextView) findViewById(R.id.tv_no_tujuan);
        tvHarga = (TextView) findViewById(R.id.tv_harga);
        tvHarga1 = (TextView) findViewById(R.id.tv_harga_1);
        tvBiayaTrx = (TextView) findViewById(R.id.tv_biaya_transaksi);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvRek1 = (TextView) findViewById(R.id.tv_rek_1);
        tvRek2 = (TextView) findViewById(R.id.tv_rek_2);
        tvRek3 = (TextView) findViewById(R.id.tv_rek_3);

        tvNoNota.setText(GlobalDataStore.NOTA_JUAL);
        tvTglTrx.setText(GlobalDataStore.TGL_JUAL);
        tvStatusTrx.setText(GlobalDataStore.NAMA_STATUS);
        tvJenisProduk.setText(GlobalDataStore.NAMA_JENIS_PRODUK);
        tvProvider.setText(GlobalDataStore.NAMA_PROVIDER);
        tvProduk.setText(GlobalDataStore.NAMA_PRODUK);
        tvNoPembeli.setText(GlobalDataStore.NO_HP);

        // formatRupiah parses with Double.parseDouble, so HARGA_JUAL, BIAYA_TRX and NILAI_TRANSFER
        // must hold numeric text; anything else throws and stops onCreate.
        tvHarga.setText(formatRupiah(GlobalDataStore.HARGA_JUAL));
        tvBiayaTrx.setText(formatRupiah(GlobalDataStore.BIAYA_TRX));
        tvTotal.setText(formatRupiah(GlobalDataStore.NILAI_TRANSFER));

        // Provider codes 36, 6 and 7 are checked first, so they win even when kodeJenisProduk is
        // "2". This branch also fills rek3 from NO_PELANGGAN, while the product-type branch uses
        // the separate field noPelanggan.
        if (GlobalDataStore.kodeProviderProduk.equals("36") || GlobalDataStore.kodeProviderProduk.equals("6") || GlobalDataStore.kodeProviderProduk.equals("7")) {
            tvRek1.setVisibility(View.VISIBLE);
            tvRek2.setVisibility(View.VISIBLE);
            tvRek3.setVisibility(View.VISIBLE);

            // The label shows the purchase price (HARGA_BELI), and the displayed price gets a
            // trailing line so it spans two lines like this label.
            tvHarga1.setText("Harga + Biaya Admin \n(" + formatRupiah(GlobalDataStore.HARGA_BELI) + ")");
            tvHarga.setText(formatRupiah(GlobalDataStore.HARGA_JUAL) + "\n ");
            tvRek3.setText(GlobalDataStore.NO_PELANGGAN);
        } else
        if (GlobalDataStore.kodeJenisProduk.equals("2") )
        {
            tvRek1.setVisibility(View.VISIBLE);
            tvRek2.setVisibility(View.VISIBLE);
            tvRek3.setVisibility(View.VISIBLE);
            tvRek3.setText(GlobalDataStore.noPelanggan);
        }
        else
        {
            tvRek1.setVisibility(View.GONE);
            tvRek2.setVisibility(View.GONE);
            tvRek3.setVisibility(View.GONE);
        }

        // NAMA_STATUS must be non-null for these equals calls. A status not listed keeps the
        // layout's background, and SUCCESS and REFUND share green.
        tvStatusTrx.setTextColor(Color.WHITE);
        if (GlobalDataStore.NAMA_STATUS.equals("CANCELED")) {
            tvStatusTrx.setBackgroundColor(Color.BLACK);
        } else
        if (GlobalDataStore.NAMA_STATUS.equals("EXPIRED")) {
            tvStatusTrx.setBackgroundColor(Color.GRAY);
        } else
        if (GlobalDataStore.NAMA_STATUS.equals("FAILED")) {
            tvStatusTrx.setBackgroundColor(Color.RED);
        } else
        if (GlobalDataStore.NAMA_STATUS.equals("PENDING")) {
            tvStatusTrx.setBackgroundColor(Color.rgb(0xFF, 0x88, 0x00));
        } else
        if (GlobalDataStore.NAMA_STATUS.equals("PROCESS")) {
            tvStatusTrx.setBackgroundColor(Color.BLUE);
        } else
        if (GlobalDataStore.NAMA_STATUS.equals("SUCCESS")) {
            tvStatusTrx.setBackgroundColor(Color.GREEN);
        }else if (GlobalDataStore.NAMA_STATUS.equals("REFUND")){
            tvStatusTrx.setBackgroundColor(Color.GREEN);
        }
    }
    /**
     * Uses the default locale's currency pattern with an empty currency symbol, then forces '.'
     * for grouping and ',' for decimals. With a two-decimal pattern, "15000" becomes "Rp.
     * 15.000,00". The cast assumes getCurrencyInstance returns a DecimalFormat.
     */
    public String formatRupiah(String nilaiUang)
    {
        Double harga = Double.parseDouble(nilaiUang);
        DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setCurrencySymbol("");
        dfs.setMonetaryDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return "Rp. "+df.format(harga);
    }

    /**
     * An empty override swallows the back key, so the user cannot return to the previous screen
     * this way.
     */
    @Override
    public void onBackPressed()
    {
        //Do nothing
    }

}
