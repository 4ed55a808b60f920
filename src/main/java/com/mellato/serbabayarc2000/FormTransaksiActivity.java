/*
 * Takes a transaction number, or shows an error popup, and also provides JSON, network and
 * database helpers for syncing reference data. On click, the trimmed text from ed_cari_nota is
 * stored in GlobalDataStore.nomorLog and LogTransaksiActivity is opened; if the text is empty, a
 * message popup is shown instead. The popup is anchored at the screen point p, which
 * onWindowFocusChanged captures from tv_merah, so a focus change must happen before the button is
 * tapped. The parsing methods read one named JSON array each and insert every element through
 * DbAdapter. The last-update methods read the local last-update table.
 */
package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dbadapter.DbAdapter;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(3)
public class FormTransaksiActivity extends Activity implements AdapterView.OnItemSelectedListener {

	/**
	 * Screen position of tv_merah, recomputed on every window focus change and used as the popup
	 * anchor.
	 */
	Point p;
	/**
	 * Assigned to this activity in onCreate.
	 */
	private Context context;
    	private ProgressDialog pd;
    	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi);

		context = this;
		
		ImageButton btCariNota = (ImageButton) findViewById(R.id.bt_cari_nota);
		
		btCariNota.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				EditText edCariNota = (EditText) findViewById(R.id.ed_cari_nota);
				// Because the text is trimmed, input made only of spaces counts as empty.
				GlobalDataStore.nomorLog = edCariNota.getText().toString().trim();
				
				if (!GlobalDataStore.nomorLog.equals("")) {
					Intent i = new Intent(FormTransaksiActivity.this, LogTransaksiActivity.class);
					startActivity(i);
				} else {
					// On empty input the shared value becomes the marker "kosong" rather than an
					// empty string.
					GlobalDataStore.nomorLog = "kosong";
					showPopup(FormTransaksiActivity.this, p, "Nomor Transaksi harus diisi.");
				}
			}
		});

	}
	

	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_transaksi, menu);
		return true;
	}
	
	
	
	/**
	 * Returns true only if connect() and the cast-and-disconnect both finish without an exception.
	 * Any failure, such as a malformed URL, a connect timeout or a non-HTTP connection that fails
	 * the cast, returns false. The timeout argument is in seconds.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		boolean terhubung = false;
	    
		try{
		        URL myUrl = new URL(url);
		        URLConnection connection = myUrl.openConnection();
		        // setConnectTimeout takes milliseconds, so a timeout of 5 becomes 5000 ms; only
		        // the connect phase is limited.
		        connection.setConnectTimeout(timeout * 1000);
		        connection.connect();
		        ((HttpURLConnection) connection).disconnect();
		        terhubung = true;
		} catch (Exception e) {
	    
		}
	    
		return terhubung;
	}
	
	
	
	/**
	 * Builds a JSON object by pairing the key and value arrays position by position, posts it with
	 * HttpClient.SendHttpPost and returns that call's result. For example, keys {"id"} and values
	 * {"7"} send {"id":"7"}. The value array must be at least as long as the key array.
	 */
	@SuppressWarnings("unused")
	public String ambilDataJSON(String URL, String[] indexParameter, String[] nilaiParameter) {
		
		JSONObject object = new JSONObject();
		
		    try {
		        
		       for (int i =0; i<indexParameter.length; i++) {
		    	   object.put(indexParameter[i], nilaiParameter[i]);
		       }
		        
		    } catch (JSONException e) {
		    	// If put fails, for example on a null key, the loop stops and the object built so
		    	// far is still posted.
		    	e.printStackTrace();
		    }

		    return HttpClient.SendHttpPost(URL, object);
		
	}

	
	

	
    
	// Fungsi buat sinkronisasi data produk        
	public void parsingDataProduk(String json) {
		
		try {
			
			// Malformed JSON throws here and is caught by the outer handler, so nothing is
			// inserted.
			JSONObject jsonObject = new JSONObject(json);
			 
			if (jsonObject == null) return;
			
            // optJSONArray returns null when "produk" is missing or is not an array, so the method
            // exits without touching the database.
            JSONArray jArray = jsonObject.optJSONArray("produk");
            
            if (jArray == null) return;
			 
            try {
            	JSONArray jArray1 = jsonObject.getJSONArray("produk");
             
            	for(int i=0; i < jArray1.length(); i++){
            		JSONObject job = jArray1.getJSONObject(i);
            		// Each element opens and closes its own DbAdapter; the finally block closes it
            		// even when getString throws.
            		DbAdapter db = new DbAdapter(this);
					try {
						db.open();
						
						{
						// getString throws if any field is absent. The inner catch then ends the
						// loop, and rows inserted before that point stay in the database.
						db.insertProduk(job.getString("PRODUK_ID"),
					    		           job.getString("K_JNS_PRODUK"),
					    		           job.getString("K_PROVIDER"),
				  		    			   job.getString("NAMA"),
				  		    			   job.getString("NOMINAL"),
				  		    			   job.getString("HARGA_JUAL"),
				  		    			   job.getString("KODE_ORDER"),
				  		    			   job.getString("IS_BLOKIR"));
						}		
					} finally {
						db.close();
					}
            	}
            } catch(JSONException e) {e.printStackTrace();}
         } catch (JSONException e) {
 				e.printStackTrace();
 		 }
		
	}
    
    
    
	
	
    
	// Fungsi buat sinkronisasi data Jenis Produk        
	public void parsingDataJenisProduk(String json) {
		
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			 
			if (jsonObject == null) return;
			
            // Uses the same pattern as the product sync: a missing "jenisProduk" array leaves the
            // database untouched.
            JSONArray jArray = jsonObject.optJSONArray("jenisProduk");
            
            if (jArray == null) return;
			 
            try {
            	JSONArray jArray1 = jsonObject.getJSONArray("jenisProduk");
             
            	for(int i=0; i < jArray1.length(); i++){
            		JSONObject job = jArray1.getJSONObject(i);
            		DbAdapter db = new DbAdapter(this);
					try {
						db.open();
						
						{
							// Arguments are passed in the parameter order of insertJenisProduk,
							// all as strings.
							db.insertJenisProduk(job.getString("K_JNS_PRODUK"),
						    		           job.getString("SINGKAT"),
									  		   job.getString("DESKRIPSI"),
									  		   job.getString("IS_BLOKIR"));
						}		
					} finally {
						db.close();
					}
            	}
            } catch(JSONException e) {e.printStackTrace();}
         } catch (JSONException e) {
 				e.printStackTrace();
 		 }
		
	}
    
	
	
    
	// Fungsi buat sinkronisasi data Provider Produk        
	public void parsingDataProviderProduk(String json) {
		
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			 
			if (jsonObject == null) return;
			
            // Returns without changes when "providerProduk" is absent or not an array.
            JSONArray jArray = jsonObject.optJSONArray("providerProduk");
            
            if (jArray == null) return;
			 
            try {
            	JSONArray jArray1 = jsonObject.getJSONArray("providerProduk");
             
            	for (int i=0; i < jArray1.length(); i++){
            		JSONObject job = jArray1.getJSONObject(i);
            		DbAdapter db = new DbAdapter(this);
					try {
						db.open();
						
						{
							// An element missing any of the six keys stops the loop at that
							// element.
							db.insertProviderProduk(job.getString("K_PROVIDER"),
						    		           job.getString("K_JNS_PRODUK"),
						    		           job.getString("SINGKAT"),
										  	   job.getString("DESKRIPSI"),
										  	   job.getString("IS_BLOKIR"),
								   		       job.getString("IS_MOBILE"));
						}		
					} finally {
						db.close();
					}
            	}
            } catch(JSONException e) {e.printStackTrace();}
         } catch (JSONException e) {
 				e.printStackTrace();
 		 }
		
	}
    
	
	
	
	// Fungsi buat sinkronisasi data last update        
	public String parsingDataLastUpdate(String json) {
		
		// This default is returned when the JSON is invalid or has no "lastUpdate" key.
		String tanggal = "Tidak Ada Data";
		
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			 
			if (jsonObject == null) return tanggal;
			
            try {
            	 // getString also converts a non-string value, such as a number, to its text form.
            	 tanggal = jsonObject.getString("lastUpdate");
            } catch(JSONException e) {e.printStackTrace();}
         } catch (JSONException e) {
 				e.printStackTrace();
 		 }
		
		return tanggal;
	}
    
	
	
	
	// Fungsi buat sinkronisasi data Bank        
	public void parsingDataBank(String json) {
		
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			 
			if (jsonObject == null) return;
			
            // Returns without changes when "bank" is absent or not an array.
            JSONArray jArray = jsonObject.optJSONArray("bank");
            
            if (jArray == null) return;
			 
            try {
            	JSONArray jArray1 = jsonObject.getJSONArray("bank");
             
            	for(int i=0; i < jArray1.length(); i++){
            		JSONObject job = jArray1.getJSONObject(i);
            		DbAdapter db = new DbAdapter(this);
					try {
						db.open();
						
						{
						// The eight bank fields map one-to-one to the insertBank parameters;
						// BANK_LOGO and BANK_URL are stored as given.
						db.insertBank(job.getString("K_BANK"),
					    		           job.getString("BANK_NAMA"),
				  		    			   job.getString("BANK_NO_REKENING"),
				  		    			   job.getString("BANK_CABANG"),
				    			   		   job.getString("BANK_NAMA_REK"),
				    			   		   job.getString("IS_BLOKIR"),
				    			   		   job.getString("BANK_LOGO"),
				    			   		   job.getString("BANK_URL"));
						}		
					} finally {
						db.close();
					}
            	}
            } catch(JSONException e) {e.printStackTrace();}
         } catch (JSONException e) {
 				e.printStackTrace();
 		 }
		
	}
	

	
	
	// Mengambil tanggal terakhir dari tabel yang diminta
	public String getSomeLastUpdate(String NamaTabel) {
	
		// Returns the TANGGAL column for the given table name as reported by
		// DbAdapter.getSomeLastUpdate, or "Tidak Ada Data" when no row comes back.
		DbAdapter db = new DbAdapter(this);
	
		String tanggalLastUpdate = "Tidak Ada Data";
	
		try {
			db.open();
			Cursor c = db.getSomeLastUpdate(NamaTabel);
	
			if(c != null && c.moveToFirst()){
				// Each row overwrites the result, so the value of the last row in cursor order
				// wins: rows "a" then "b" give "b".
				do{
					tanggalLastUpdate = c.getString(c.getColumnIndex("TANGGAL"));
				} while(c.moveToNext());
	
			}
			c.close();
		} finally {
			// The finally block closes the adapter even if the query or column lookup throws.
			db.close();
		}
	
		return tanggalLastUpdate;
	
	}
    
	
	
	
	/**
	 * Returns the number of rows in DbAdapter.getAllLastUpdate, which is 0 for an empty table.
	 */
	public int getRowLastUpdate() {
	
		int selectLastUpdate = 0;
    	
		DbAdapter db = new DbAdapter(this);
    	
		try {
			db.open();
			Cursor c = db.getAllLastUpdate();
	
			selectLastUpdate = c.getCount();
			c.close();
		} finally {
			db.close();
		}
    	
		return selectLastUpdate;
	
	}
	
	
	
	/**
	 * Required by OnItemSelectedListener; selections on this screen are ignored.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	
	
	/**
	 * Runs on both gaining and losing focus. By then layout has finished, so getLocationOnScreen
	 * returns real coordinates, which onCreate could not.
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		
		int[] location = new int[2];
		
		TextView tvMerah = (TextView) findViewById(R.id.tv_merah);
		
		
		// Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y (relative to top left corner)
		tvMerah.getLocationOnScreen(location);
        
        //Initialize the Point with x, and y positions
        p = new Point();
        p.x = location[0];
        p.y = location[1];
        
    }

    
    
    
    // Popup window untuk mengatasi kesalahan isian ///////////////////////////////////////////////////
    private void showPopup(final Activity context, Point p, String pesan) {
        // Fixed size in pixels, not density-independent units.
        int popupWidth = 250;
        int popupHeight = 150;
 
        // Inflate the popup_layout.xml
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
 
        // Creating the PopupWindow
        
        TextView tvPesan = (TextView) layout.findViewById(R.id.tv_PopUpPesan);		
        // The message goes into the inflated layout before the layout is handed to the
        // PopupWindow.
        tvPesan.setText(pesan);
        
		final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(popupWidth);
        popup.setHeight(popupHeight);
        // Focusable lets the popup receive key events, including Back.
        popup.setFocusable(true);
        
 
        // Some offset to align the popup a bit to the right, and a bit down, relative to button's position.
        int OFFSET_X = 30;
        int OFFSET_Y = 30;
 
        // Clear the default translucent background
        popup.setBackgroundDrawable(new BitmapDrawable());
 
        // Displaying the popup at the specified location, + offsets.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);
 
        // Getting a reference to Close button, and close the popup when clicked.
        ImageButton close = (ImageButton) layout.findViewById(R.id.bt_quit);
        // The close button is the only explicit way this code dismisses the popup.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
	// //////////////////////////////////////////////////////////////////////
	
	
}
