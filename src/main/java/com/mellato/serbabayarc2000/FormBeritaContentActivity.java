/*
 * Shows the news entry chosen in FormBeritaActivity, taking its title, date, text and image URL
 * from the static GlobalDataStore fields set just before this screen starts. The image is
 * downloaded and decoded inside onCreate. If the URL is malformed or the download fails, bmp stays
 * null and the ImageView is left empty.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FormBeritaContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_berita_content);

        TextView tvTitle = (TextView)findViewById(R.id.tvContentTitle);
        TextView tvTanggal = (TextView)findViewById(R.id.tvContentTanggal);
        TextView tvContent = (TextView)findViewById(R.id.tvContent);
        ImageView ivGambarBerita = (ImageView)findViewById(R.id.ivContentGambarBerita);
        tvTitle.setText(GlobalDataStore.beritaTitle);
        tvTanggal.setText(GlobalDataStore.beritaDate);
        tvContent.setText(GlobalDataStore.beritaContent);
        URL url = null;
        try {
            url = new URL(GlobalDataStore.beritaImage);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bmp = null;
        // url stays null only when the stored image string failed to parse as a URL, so no
        // download is attempted then.
        if (url != null) {
            try {
                InputStream in = url.openConnection().getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, which also
                // leaves the ImageView blank.
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ivGambarBerita.setImageBitmap(bmp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form_berita_content, menu);
        return true;
    }
}
