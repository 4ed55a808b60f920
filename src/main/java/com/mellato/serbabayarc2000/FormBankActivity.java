/*
 * Shows the list of bank accounts from the local database, first syncing it with the server when a
 * connection can be made. onCreate reads the stored last-update value for the bank table and
 * fetches the server's last-update value. With nothing stored it requests all banks; otherwise it
 * passes the stored value as a "last" query parameter. It then stores the server value. Whether
 * online or not, the list is rebuilt from the database by getDBBank and bound to the ListView
 * through BinderDataFormBank, and every database helper opens its own DbAdapter and closes it in a
 * finally block.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.baseadapterlistview.BinderDataFormBank;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dbadapter.DbAdapter;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormBankActivity extends Activity {

	ListView list;
	private JSONObject jURL;
	private String tanggalLastUpdateBank;
	private String urlBank;
	private JSONArray jArray;
	private boolean updateBank = false;
	
	/**
	 * Filled only by getDBBank and recreated just before that call, so each onCreate starts from
	 * an empty list.
	 */
	List<DataBank> dataBank;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_bank);
		
		urlBank = "https://www.payments.example/api/getBank";
		
		// Shows the stored last-update value, or the placeholder text when none is stored.
		Toast.makeText(FormBankActivity.this, getSomeLastUpdate("tbBank"), Toast.LENGTH_SHORT).show();
				
		String[] namaParam = new String[1];
		String[] nilaiParam = new String[1];
		
		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";
		
		// A reachability probe with a 10-second connect timeout decides whether to sync; when it
		// fails, the screen falls back to whatever the database already holds.
		if (isConnectedToServer("https://www.payments.example/api/getBank", 10)) {
			tanggalLastUpdateBank = parsingDataLastUpdate(ambilDataJSON("https://www.payments.example/api/getLastUpdateBank", namaParam, nilaiParam));
			
			// The placeholder from getSomeLastUpdate means no last-update row exists yet, so all
			// banks are requested and a new row is inserted; otherwise the existing row is
			// updated.
			if (getSomeLastUpdate("tbBank").equals("Tidak Ada Data")){
				parsingDataBank(ambilDataJSON(urlBank, namaParam, nilaiParam));
				
				DbAdapter db = new DbAdapter(FormBankActivity.this);
				 
		        try
		        {
		            db.open();
		            db.insertLastUpdate("tbBank", tanggalLastUpdateBank);
		        }
		        finally
		        {
		            db.close();
		        }
			}else{
				try {
					// Spaces in the stored value become %20 so URI accepts it as a query, while
					// other characters are left as they are. A URISyntaxException skips the
					// download, but the last-update row is still updated below.
					URI uriBank = new URI(urlBank+"?last="+getSomeLastUpdate("tbBank").replaceAll(" ", "%20"));
					parsingDataBank(ambilDataJSON(uriBank.toString(), namaParam, nilaiParam));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				
				DbAdapter db = new DbAdapter(FormBankActivity.this);
				 
		        try
		        {
		            db.open();
		            db.updateSomeLastUpdate("tbBank", tanggalLastUpdateBank);
		        }
		        finally
		        {
		            db.close();
		        }
			}
			
			dataBank = new ArrayList<DataBank>();
		    getDBBank();
		}
		else
		{
			dataBank = new ArrayList<DataBank>();
		    getDBBank();
		}
		
		BinderDataFormBank bindingDataFormBank = new BinderDataFormBank(FormBankActivity.this, dataBank);
	    
	    list=(ListView)findViewById(R.id.list_form_bank);
	    Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
	    list.setAdapter(bindingDataFormBank);
	    Log.i("AFTER", "<<------------- After SetAdapter-------------->>");
	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_transaksi, menu);
		return true;
	}
	
	/**
	 * Returns true once a connection opens within timeout seconds (10 becomes 10000 ms). Any
	 * exception, including a malformed URL or a connection that fails the HttpURLConnection cast,
	 * gives false. Only the connect timeout is set.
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
	 * indexParameter[i] becomes the key for nilaiParameter[i] in the posted JSON object, and the
	 * reply text from HttpClient.SendHttpPost is returned as is.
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
		
		return HttpClient.SendHttpPost(URL, object);
	}
	
	/**
	 * Appends one DataBank per row of getAllBank, reading each column by name, so dataBank must
	 * already exist. Rows are appended, not replaced.
	 */
	public void getDBBank() {
        DbAdapter db = new DbAdapter(FormBankActivity.this);
 
        try
        {
            db.open();
            Cursor c = db.getAllBank();
            if (c != null)
            {
                if  (c.moveToFirst())
                {
                    do
                    {
                    	dataBank.add(new DataBank(c.getString(c.getColumnIndex("K_BANK")), 
                    			c.getString(c.getColumnIndex("BANK_NAMA")), 
                    			c.getString(c.getColumnIndex("BANK_NO_REKENING")), 
                    			c.getString(c.getColumnIndex("BANK_CABANG")), 
                    			c.getString(c.getColumnIndex("BANK_NAMA_REK")), 
                    			c.getString(c.getColumnIndex("IS_BLOKIR")), 
                    			c.getString(c.getColumnIndex("BANK_LOGO")), 
                    			c.getString(c.getColumnIndex("BANK_URL"))));
                    }while (c.moveToNext());
                }
            }
            c.close();
        }
        finally
        {
            db.close();
        }
	}
	
	/**
	 * Returns the "lastUpdate" string of the reply, or the same placeholder getSomeLastUpdate uses
	 * when the reply is not a JSON object or lacks that key.
	 */
	public String parsingDataLastUpdate(String json){
		String tanggal = "Tidak Ada Data";
		
		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject != null) {
				try {
					tanggal = jsonObject.getString("lastUpdate");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return tanggal;
	}
	
	/**
	 * Inserts each element of the reply's "bank" array as a bank row, with a fresh DbAdapter per
	 * element. No array means no inserts, and an element missing a key stops the loop after the
	 * earlier rows are stored.
	 */
	public void parsingDataBank(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject == null) {
				return;
			}

			JSONArray jArray = jsonObject.optJSONArray("bank");
			if (jArray == null) {
				return;
			}

			try {
				jArray = jsonObject.getJSONArray("bank");
				for (int n = 0; n < jArray.length(); n++) {
					JSONObject data = jArray.getJSONObject(n);
					
					DbAdapter db = new DbAdapter(FormBankActivity.this);
			        try
			        {
			            db.open();
			            	db.insertBank(data.getString("K_BANK"), 
			            			data.getString("BANK_NAMA"), 
				            		data.getString("BANK_NO_REKENING"), 
				            		data.getString("BANK_CABANG"), 
				            		data.getString("BANK_NAMA_REK"), 
				            		data.getString("IS_BLOKIR"), 
				            		data.getString("BANK_LOGO"), 
				            		data.getString("BANK_URL"));
			        }
			        finally
			        {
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
	 * Walks every row the query returns and keeps the TANGGAL of the last one. With no rows it
	 * returns "Tidak Ada Data", which onCreate checks to choose between a full and an incremental
	 * download.
	 */
	public String getSomeLastUpdate(String NamaTabel) {
		DbAdapter db = new DbAdapter(FormBankActivity.this);
        
        String tanggalLastUpdate = "Tidak Ada Data";
        
        try
        {
            db.open();
            Cursor c = db.getSomeLastUpdate(NamaTabel);
            if (c != null)
            {
                if  (c.moveToFirst())
                {
                    do
                    {
                    	tanggalLastUpdate = c.getString(c.getColumnIndex("TANGGAL"));
                    }while (c.moveToNext());
                }
            }
            c.close();
        }
        finally
        {
            db.close();
        }
        
        return tanggalLastUpdate;
	}
	
	/**
	 * Counts all rows of the last-update table through the cursor's getCount.
	 */
	public int getRowLastUpdate(){
		int jumlahBaris = 0;
		
		DbAdapter db = new DbAdapter(FormBankActivity.this);
        
        try
        {
            db.open();
            Cursor c = db.getAllLastUpdate();
            
            jumlahBaris = c.getCount();
            c.close();
        }
        finally
        {
            db.close();
        }
		
		return jumlahBaris;
	}

}
