/*
 * Shows the product choice already held in GlobalDataStore and lets the user pick a bank. The
 * selected bank's name and code are written back to GlobalDataStore. Bank rows are loaded from the
 * local database in onCreate into dataBank, then copied into two parallel lists whose indexes
 * match spinner positions, with a placeholder at position 0. The same anchored error popup as the
 * transaction form is available, positioned from tv_merah after a focus change.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dbadapter.DbAdapter;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.util.ArrayList;
import java.util.List;

public class FormTransaksiAngsuranActivity extends Activity implements AdapterView.OnItemSelectedListener {

	/**
	 * Popup anchor, refreshed in onWindowFocusChanged from tv_merah's screen position.
	 */
	Point p;
	
	/**
	 * Filled by getDBBank, so it must be created before that call, as onCreate does.
	 */
	List<DataBank> dataBank;
	/**
	 * Spinner labels; index i matches listKodeBank index i and spinner position i.
	 */
	ArrayList<String> listNamaBank = new ArrayList<String>();
	ArrayList<String> listKodeBank = new ArrayList<String>();

	private ArrayAdapter<String> dataBankAdapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_angsuran);
		
		dataBank = new ArrayList<DataBank>();
    	getDBBank();
    		
    	TextView edJenisProduk = (TextView) findViewById(R.id.ed_produk);
		TextView edProvider = (TextView) findViewById(R.id.ed_provider);
		TextView edProduk = (TextView) findViewById(R.id.ed_nominal);
		final Spinner spinnerBank = (Spinner) findViewById(R.id.sp_bank);
		
		edJenisProduk.setText(GlobalDataStore.jenisProduk);
		edProvider.setText(GlobalDataStore.providerProduk);
		edProduk.setText(GlobalDataStore.produk);
		
		// Fresh lists are created here, and both get the same placeholder at index 0 so that
		// positions stay aligned with the spinner.
		listNamaBank = new ArrayList<String>();
		listNamaBank.add("Pilih Bank");
		
		listKodeBank = new ArrayList<String>();
		listKodeBank.add("Pilih Bank");

		// With two banks, both lists have size 3, and spinner position 2 maps to the second bank.
		for(int i=0; i < dataBank.size(); i++) {
			listNamaBank.add(dataBank.get(i).BANK_NAMA);
			listKodeBank.add(dataBank.get(i).K_BANK);
		}
		
		// Selections are routed to onItemSelected, which stores the chosen name and code.
		spinnerBank.setOnItemSelectedListener(this);
		dataBankAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listNamaBank);
		dataBankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spinnerBank.setAdapter(dataBankAdapter);

	}
	
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.form_transaksi_voucher_game, menu);
		return true;
	}
	
	
	
	/**
	 * Appends one DataBank per row of getAllBank without clearing the list first, so calling it
	 * twice duplicates entries.
	 */
	public void getDBBank() {
	
		DbAdapter db = new DbAdapter(this);
    	
    	try {
    		db.open();
	    	Cursor c = db.getAllBank();
	    	
	    	if(c != null && c.moveToFirst()){
	    		do{
	    			dataBank.add(new DataBank(c.getString(c.getColumnIndex("K_BANK")),
	    									  c.getString(c.getColumnIndex("BANK_NAMA")),
				  		    				  c.getString(c.getColumnIndex("BANK_NO_REKENING")),
				  		    				  c.getString(c.getColumnIndex("BANK_CABANG")),
				    			   		      c.getString(c.getColumnIndex("BANK_NAMA_REK")),
				    			   		      c.getString(c.getColumnIndex("IS_BLOKIR")),
				    			   		      c.getString(c.getColumnIndex("BANK_LOGO")),
				    			   		      c.getString(c.getColumnIndex("BANK_URL"))));
	    		} while(c.moveToNext());
	    	}
	    	// The cursor is closed before the finally block closes the adapter.
	    	c.close();
    	} finally {
    		db.close();
    	}
	}

	

	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		
		// Position 0 stores the placeholder "Pilih Bank" as both the name and the code.
		if (parent.getId() == R.id.sp_bank) {
			GlobalDataStore.namaBank = listNamaBank.get(pos);
			GlobalDataStore.kodeBank = listKodeBank.get(pos);
		} else {
			// Any other spinner resets both shared values to the marker "kosong".
			GlobalDataStore.namaBank = "kosong";
			GlobalDataStore.kodeBank = "kosong";
		}

	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	
	/**
	 * Layout has finished by this point, so the measured location is valid for positioning the
	 * popup.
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
        // Fixed pixel size, the same as on the transaction form.
        int popupWidth = 250;
        int popupHeight = 150;
 
        // Inflate the popup_layout.xml
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);
 
        // Creating the PopupWindow
        
        TextView tvPesan = (TextView) layout.findViewById(R.id.tv_PopUpPesan);		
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
        // Tapping bt_quit dismisses this popup instance.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }
	// //////////////////////////////////////////////////////////////////////

}
