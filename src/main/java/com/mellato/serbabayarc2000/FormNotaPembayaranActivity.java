/*
 * Shows where and how much to transfer: bank name, account number, account holder, amount and
 * reference all come from static GlobalDataStore fields, and logoBank picks the logo and
 * offline-hours texts. The pay-now button first checks that the bank URL can be reached. On
 * success it opens the URL in a browser, starts MainActivity and finishes this screen; on failure
 * it shows an in-layout TransparentPanel popup through initPopup. Back presses are ignored, so the
 * button is the only exit.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class FormNotaPembayaranActivity extends Activity {

    private Animation animShow, animHide;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pembayaran);

        // Same formatting as formatRupiah on the detail screen, so a NILAI_TRANSFER of "250000"
        // shows as "Rp. 250.000,00" under a two-decimal pattern. Non-numeric text throws here
        // before any view is filled.
        Double harga = Double.parseDouble(GlobalDataStore.NILAI_TRANSFER);
        DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setCurrencySymbol("");
        dfs.setMonetaryDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String hsl = "Rp. "+df.format(harga);

        ImageView ivLogoBank = (ImageView) findViewById(R.id.iv_logo_bank);
        TextView tvNamaBank = (TextView) findViewById(R.id.tv_nama_bank);
        TextView tvNoRek = (TextView) findViewById(R.id.tv_no_rekening);
        TextView tvAtasNama = (TextView) findViewById(R.id.tv_atas_nama);
        TextView tvNilaiTrx = (TextView) findViewById(R.id.tv_nilai_transfer);
        TextView tvBeritaTrx = (TextView) findViewById(R.id.tv_berita_transfer);
        TextView tvBankOffline = (TextView) findViewById(R.id.tv_bank_offline);
        TextView tvJamOffline = (TextView) findViewById(R.id.tv_jam_offline);

        tvNamaBank.setText(GlobalDataStore.BANK_NAMA);
        tvNoRek.setText(GlobalDataStore.BANK_NO_REKENING);
        tvAtasNama.setText(GlobalDataStore.BANK_NAMA_REK);
        tvNilaiTrx.setText(hsl);
        tvBeritaTrx.setText(GlobalDataStore.NOTA_JUAL);

        // Codes 1 to 4 select one of four banks. Any other value shows a placeholder logo and
        // leaves the offline text views with whatever the layout gives them.
        switch (GlobalDataStore.logoBank) {
            case 1:
                ivLogoBank.setImageResource(R.drawable.bca);
                tvBankOffline.setText (R.string.bank_offline_bca);
                tvJamOffline.setText(R.string.jam_offline_bca);
                break;
            case 2:
                ivLogoBank.setImageResource(R.drawable.bni);
                tvBankOffline.setText (R.string.bank_offline_bni);
                tvJamOffline.setText(R.string.jam_offline_bni);
                break;
            case 3:
                ivLogoBank.setImageResource(R.drawable.bri);
                tvBankOffline.setText (R.string.bank_offline_bri);
                tvJamOffline.setText(R.string.jam_offline_bri);
                break;
            case 4:
                ivLogoBank.setImageResource(R.drawable.mandiri);
                tvBankOffline.setText (R.string.bank_offline_mandiri);
                tvJamOffline.setText(R.string.jam_offline_mandiri);
                break;
            default:
                ivLogoBank.setImageResource(R.drawable.no_image);
        }

        Button btBayarSekarang = (Button) findViewById(R.id.bt_bayar_sekarang);
        btBayarSekarang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String url = GlobalDataStore.BANK_URL;

                if (isConnectedToServer("https://" + url, 10))
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://" + url));
                    startActivity(i);

                    // MainActivity is started and this screen finished right after the browser
                    // opens, so returning from the browser lands on the main screen instead of on
                    // this payment page.
                    Intent j = new Intent(FormNotaPembayaranActivity.this, MainActivity.class);
                    startActivity(j);
                    finish();
                }
                else
                {
                    initPopup("No Internet Connection","Tidak dapat membuka browser. Mohon coba sekali lagi.");
                }
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        //Do nothing
    }

    /**
     * Same check as in FormBeritaActivity: true only if a connection opens within timeout seconds
     * (10 becomes 10000 ms), and false on any exception, including the cast to HttpURLConnection.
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
     * Looks up the popup views again on each call and reloads both animations into the fields.
     * Setting a new click listener replaces the previous one, so repeated failures do not stack
     * handlers. The hide button is re-enabled here because hiding disables it.
     */
    public void initPopup(String judul,String isi){
        // Get all layer stuff
        final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_window);
        final Button hideButton = (Button) findViewById(R.id.hide_popup_button);

        animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

        // Get the popup's title and message views
        TextView locationName = (TextView) findViewById(R.id.location_name);
        TextView locationDescription = (TextView) findViewById(R.id.location_description);
        // Set the popup's title and message

        locationName.setText(judul);
        locationDescription.setText(isi);

        // Set the popup to visible and start the animation
        popup.setVisibility(View.VISIBLE);
        popup.startAnimation(animShow);
        hideButton.setEnabled(true);

        // Set the popup to dismiss when hideButton is clicked
        hideButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Start hiding the popup
                popup.startAnimation(animHide);
                // Disabling the button keeps repeated taps from restarting the hide animation
                // until the next initPopup call enables it again.
                hideButton.setEnabled(false);
                popup.setVisibility(View.GONE);
            }

        });

    }

}
