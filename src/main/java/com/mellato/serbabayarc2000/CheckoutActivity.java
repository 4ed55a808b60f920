/*
 * Builds a two-tab checkout screen whose tabs host the transaction-detail activity and the payment
 * activity, each labelled with a green text indicator from makeTabIndicator. onCreate also loads a
 * logo bitmap from assets into a static field. Depending on whether the root layout's tag is "ver"
 * or "hor", it wires either image buttons or side menu rows to the same four actions: quit
 * confirmation, transaction log, home and guide. Two overlay helpers show a message panel or a
 * yes/no exit panel with show and hide animations, and further helpers post JSON to a server and
 * store the returned products in the local database.
 */
package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dbadapter.DbAdapter;
import com.mellato.serbabayarc2000.json.HttpClient;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(4)
public class CheckoutActivity extends TabActivity {
	
	private  static  Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);
    private  static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL, BaseColor.RED);
    private  static  Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
            Font.BOLD);
    private   static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);
    private  static Font superFont = new Font(Font.FontFamily.TIMES_ROMAN, 34,
            Font.BOLD);
    private  static Font whiteFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);
	
	/**
	 * Holds the logo decoded in onCreate; being static it is shared by every instance, and it
	 * stays null if the asset cannot be opened.
	 */
	static Bitmap bmp;
	
	/**
	 * Height handed to LayoutParams in makeTabIndicator, so it is measured in pixels, not
	 * density-independent units.
	 */
	int tabHeight = 40;
	RelativeLayout rlUtama;
	
    /**
     * Reloaded on every popup call; the hide listeners read these fields when clicked, so they use
     * whichever animation was loaded last.
     */
    private Animation animShow, animHide;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);
		
		rlUtama = (RelativeLayout)findViewById(R.id.rl_utama);
        
		// A failed asset read is only logged; bmp keeps its previous value and the screen still
		// builds.
		try {
			InputStream ims = getAssets().open("logo_sb_mobile.png");
			bmp = BitmapFactory.decodeStream(ims);
			ims.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		TabHost tabHost = getTabHost();
	    
	    // Tab for Detail Transaksi
	    TabSpec detailTransaksi = tabHost.newTabSpec("Detail Transaksi"); 
	    // setting the indicator for the Tab
	    detailTransaksi.setIndicator(makeTabIndicator("Detail Transaksi")); 
	    // Each tab runs a whole activity as its content, hosted inside this TabActivity rather
	    // than a plain view.
	    Intent detailTransaksiIntent = new Intent(this, FormNotaDetailTransaksiActivity.class);
	    detailTransaksi.setContent(detailTransaksiIntent);
	        

	    // Tab for Pembayaran
	    TabSpec pembayaran = tabHost.newTabSpec("Pembayaran");       
	    pembayaran.setIndicator(makeTabIndicator("Pembayaran"));
	    Intent pembayaranIntent = new Intent(this, FormNotaPembayaranActivity.class);
	    pembayaran.setContent(pembayaranIntent);
	        
	    // Adding all TabSpec to TabHost
	    tabHost.addTab(detailTransaksi);
	    // Added second, so the detail tab, added first, is the one shown when the screen opens.
	    tabHost.addTab(pembayaran);
        
	    // The layout tag tells which resource variant was inflated: "ver" has image buttons and
	    // "hor" has side menu rows, each with its own view ids. Any other tag leaves all
	    // navigation unwired.
	    if (rlUtama.getTag().equals("ver")){
	    	
	    	ImageView btQuit;
		    btQuit = (ImageView)findViewById(R.id.iv_quit);
		    
		    btQuit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only shows the confirmation panel; actually leaving happens in that panel's
					// yes button.
					initPopupAlert("", "Apakah Anda ingin keluar dari aplikasi?");
				}
			});
	        
	        ImageView btSearch;
		    btSearch = (ImageView)findViewById(R.id.iv_search);
		    
		    btSearch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(CheckoutActivity.this, LogTransaksiActivity.class);
				    startActivity(i);
				    // finish closes checkout, so it is not left in the back stack under the log
				    // screen.
				    finish();
				}
			});
	        
	        ImageView btHome;
	        btHome = (ImageView)findViewById(R.id.iv_home);
		    
		    btHome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(CheckoutActivity.this, MainActivity.class);
				    startActivity(i);
				    finish();
				}
			});
		    
		    ImageView btPanduan;
		    btPanduan = (ImageView)findViewById(R.id.iv_panduan);
		    btPanduan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CheckoutActivity.this, FormPanduanBaruActivity.class); 
					startActivity(intent);
					finish();
				}
			});
		    
	    }else if (rlUtama.getTag().equals("hor")){
	    	
	    	// Same four actions as the image buttons above, bound to the side menu rows of the
	    	// "hor" layout.
	    	LinearLayout llMenuSideHome, llMenuSidePanduan, llMenuSideSearch, llMenuSideQuit;
		    
		    llMenuSideHome = (LinearLayout)findViewById(R.id.ll_menu_side_home);
		    llMenuSidePanduan = (LinearLayout)findViewById(R.id.ll_menu_side_panduan);
		    llMenuSideSearch = (LinearLayout)findViewById(R.id.ll_menu_side_search);
		    llMenuSideQuit = (LinearLayout)findViewById(R.id.ll_menu_side_quit);
		    
		    llMenuSideQuit.setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View v) {
					initPopupAlert("", "Apakah Anda ingin keluar dari aplikasi?");
				}
			});
		    
		    llMenuSideSearch.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(CheckoutActivity.this, LogTransaksiActivity.class);
				    startActivity(i);
				    finish();
				}
			});
		    
		    llMenuSideHome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(CheckoutActivity.this, MainActivity.class);
				    startActivity(i);
				    finish();
				}
			});
		    
		    llMenuSidePanduan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CheckoutActivity.this, FormPanduanBaruActivity.class); 
					startActivity(intent);
					finish();
				}
			});
	    	
	    }
	}
	
	/**
	 * Builds a white, centred label on a green tab background. Weight 1.0 with WRAP_CONTENT width
	 * lets the indicators share the tab bar width, and the 1-pixel side margins leave a gap
	 * between neighbours.
	 */
	private TextView makeTabIndicator(String text)
	{
		TextView tabView = new TextView(this);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight, 1.0f);

		layoutParams.setMargins(1, 0, 1, 0);

		tabView.setLayoutParams(layoutParams);
		tabView.setText(text);
		tabView.setTextColor(Color.WHITE);
		tabView.setGravity(Gravity.CENTER);
		
		tabView.setBackgroundDrawable(getResources().getDrawable( R.drawable.tab_indicator_green));
		tabView.setPadding(13, 0, 13, 0);
		return tabView;
	}
	
	/**
	 * Pairs indexParameter[i] with nilaiParameter[i] in one JSON object, posts it through
	 * HttpClient.SendHttpPost and returns the reply text. The value array must be at least as long
	 * as the name array, and a JSONException stops adding pairs while the partial object is still
	 * sent. Example: names {"KODE_PROVIDER"} and values {"2"} give {"KODE_PROVIDER":"2"}.
	 */
	public String ambilDataJSON(String URL, String[] indexParameter, String[] nilaiParameter){
		JSONObject object = new JSONObject();
		try {
			for(int i = 0; i < indexParameter.length; i++){
				object.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String json = HttpClient.SendHttpPost(URL, object);
		
		return json;
	}
	
	/**
	 * Reads the "produk" array from a reply and inserts each element as one product row, opening
	 * and closing a fresh DbAdapter per element. A reply that is not a JSON object, or that has no
	 * "produk" array, inserts nothing. An element missing any of the eight keys ends the loop, and
	 * rows already inserted stay.
	 */
	public void parsingDataLogTransaksi(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject == null) {
				return;
			}

			JSONArray jArray = jsonObject.optJSONArray("produk");
			if (jArray == null) {
				return;
			}

			try {
				jArray = jsonObject.getJSONArray("produk");
				for (int n = 0; n < jArray.length(); n++) {
					JSONObject data = jArray.getJSONObject(n);
					
					DbAdapter db = new DbAdapter(CheckoutActivity.this);
			        try
			        {
			            db.open();
			            db.insertProduk(data.getString("PRODUK_ID"), 
			            		data.getString("K_JNS_PRODUK"), 
			            		data.getString("K_PROVIDER"), 
			            		data.getString("NAMA"), 
			            		data.getString("NOMINAL"), 
			            		data.getString("HARGA_JUAL"), 
			            		data.getString("KODE_ORDER"), 
			            		data.getString("IS_BLOKIR"));
			        }
			        finally
			        {
			            // Closed in finally so that a failed insert does not leave the database
			            // open.
			            db.close();
			        }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Left empty, so the back key does nothing here; the user leaves only through the menu actions
	 * or the exit panel.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Fills the title and body of the message panel, shows it with the show animation and enables
	 * its close button. That button plays the hide animation, disables itself and removes the
	 * panel from layout. Each call replaces the close button's previous listener.
	 */
	public void initPopup(String judul, String isi){
		
		final TransparentPanel popup = (TransparentPanel)findViewById(R.id.popup_window);
        final Button hideButton = (Button)findViewById(R.id.hide_popup_button);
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
	 * Same panel pattern as initPopup but on the two-button alert. "Tidak" and the close button
	 * only hide the panel, while "Ya" starts SplashActivity, finishes this activity and then hides
	 * the panel.
	 */
	private void initPopupAlert(String judul, String isi){
		
		final TransparentPanel popup = (TransparentPanel)findViewById(R.id.popup_alert_2_button);
        final Button hideButton = (Button)findViewById(R.id.hide_popup_button_1);
        Button btAlertYa = (Button)findViewById(R.id.btAlertYa);
        Button btAlertTidak = (Button)findViewById(R.id.btAlertTidak);
        
        TextView tvJudulAlert = (TextView)findViewById(R.id.tv_judul_alert);
        TextView tvKeteranganAlert = (TextView)findViewById(R.id.tv_keterangan_alert);
        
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
				
				Intent i = new Intent(CheckoutActivity.this, SplashActivity.class);
			    startActivity(i);
			    finish();
			    
			    popup.startAnimation(animHide);
                hideButton.setEnabled(false);
                popup.setVisibility(View.GONE);
			}
		});
	}
	
}
