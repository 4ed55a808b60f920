/*
 * Builds a screen where the user picks a product type, then a provider, and then sees the matching
 * products in a list. On start it probes the server. When the server is reachable it downloads
 * type, provider and product rows as JSON and stores them in the local database through DbAdapter,
 * along with a last-update stamp for each table. When the server is not reachable it uses whatever
 * the database already holds. In every case the in-memory data lists are filled from the database
 * rather than from the network, and the two spinners then narrow the choices through index-aligned
 * name and code lists.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.baseadapterlistview.BinderDataFormProduk;
import com.mellato.serbabayarc2000.dataarray.DataJenisProduk;
import com.mellato.serbabayarc2000.dataarray.DataProduk;
import com.mellato.serbabayarc2000.dataarray.DataProviderProduk;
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

//Form Pilih Produk
public class FormProdukActivity extends Activity implements AdapterView.OnItemSelectedListener{
	
	
	//inisiasi Komponen Object
	Spinner spinnerJenisProduk;
	Spinner spinnerProviderProduk;
	/**
	 * Bound to a new BinderDataFormProduk each time a real provider is chosen.
	 */
	ListView list;

	
	//inisiasi Variabel ARRAY
	ArrayList<String> listNamaProduk = new ArrayList<String>();
	ArrayList<String> listKodeProduk = new ArrayList<String>();
	ArrayList<String> listHargaProduk = new ArrayList<String>();
	/**
	 * Name and code lists are kept parallel: the entry at index i in a name list and in its code
	 * list describe the same row. Index 0 holds a placeholder, so a spinner at position p reads
	 * its code from index p of the matching code list.
	 */
	ArrayList<String> listNamaJenisProduk = new ArrayList<String>();
	ArrayList<String> listKodeJenisProduk = new ArrayList<String>();
	ArrayList<String> listNamaProviderProduk = new ArrayList<String>();
	ArrayList<String> listKodeProviderProduk = new ArrayList<String>();
	
	/**
	 * Filled by the getDB methods, which append without clearing, so these lists must exist before
	 * those methods run.
	 */
	List<DataJenisProduk> dataJenisProduk;
	List<DataProviderProduk> dataProviderProduk;
	List<DataProduk> dataProduk;
	/**
	 * Rebuilt on every real provider choice; it holds only the products matching both the chosen
	 * type and the chosen provider.
	 */
	List<DataProduk> dataProdukTerpilih;
	
	/**
	 * Each adapter wraps its name list directly, so changing that list in place changes what the
	 * spinner shows.
	 */
	private ArrayAdapter<String> dataJenisProdukAdapter, dataProviderProdukAdapter, dataProdukAdapter;
	
	/**
	 * kodeProduk is the type spinner position, compared as decimal text with K_JNS_PRODUK;
	 * kodeProvider is the provider spinner position.
	 */
	private int kodeProduk = 0, kodeProvider = 0;
	/**
	 * Set on every type selection, including the placeholder at position 0, whereas kodeProduk
	 * changes only on a real choice.
	 */
	private int jenisProduk;
	//JSON  variabel
			private JSONObject jURL = null;
			private JSONArray jArray;
		  
			private String urlProduk,urlJenisProduk, urlProviderProduk;
			private String urlLastUpdateProduk, urlLastUpdateJenisProduk, urlLastUpdateProviderProduk;
			private boolean updateProduk = false, updateJenisProduk = false, updateProviderProduk = false;
			/**
			 * Stamps reported by the server, or the text "Tidak Ada Data" when a response has no
			 * readable lastUpdate.
			 */
			private String tanggalLastUpdateJenisProdukServer, tanggalLastUpdateProviderProdukServer, tanggalLastUpdateProdukServer;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_produk);
		
		
		// Created before any getDB call, because those methods append to them.
		dataJenisProduk = new ArrayList<DataJenisProduk>();
		dataProduk = new ArrayList<DataProduk>();
		dataProviderProduk = new ArrayList<DataProviderProduk>();
		
		this.urlProduk = "http://www.pulsa-api.example/api/getProduct";
		this.urlJenisProduk = "http://www.pulsa-api.example/api/getJenisProduct";
		this.urlProviderProduk = "http://www.pulsa-api.example/api/getProviderProduct";
		
		this.urlLastUpdateJenisProduk = "http://www.pulsa-api.example/api/getLastUpdateJenisProduk";
		this.urlLastUpdateProduk = "http://www.pulsa-api.example/api/getLastUpdateProduk";
		this.urlLastUpdateProviderProduk = "http://www.pulsa-api.example/api/getLastUpdateProviderProduk";
		
		
		// A one-entry parameter pair sent as the JSON body of every request below: key
		// KODE_PROVIDER with the fixed value "2".
		String[] namaParam = new String[1];
		String[] nilaiParam = new String[1];
		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";	
		
		
		// Probes the product URL with a 10-second connect timeout. On success the three server
		// stamps are read, and the branch then depends on whether all three tables already have a
		// local stamp.
		if(this.isConnectedToServer(urlProduk, 10)){
			//ambil dan parsing last update server dalam bentuk string 
			tanggalLastUpdateJenisProdukServer = this.parsingDataLastUpdate(this.ambilDataJSON(urlLastUpdateJenisProduk, namaParam, nilaiParam));
			tanggalLastUpdateProdukServer = this.parsingDataLastUpdate(this.ambilDataJSON(urlLastUpdateProduk, namaParam, nilaiParam));
			tanggalLastUpdateProviderProdukServer = this.parsingDataLastUpdate(this.ambilDataJSON(urlLastUpdateProviderProduk, namaParam, nilaiParam));
			
			//jika data local sudah mempunyai last update
			if((!this.getSomeLastUpdate("tbProduk").equals("Tidak Ada Data")) && (!this.getSomeLastUpdate("tbJenisProduk").equals("Tidak Ada Data")) && (!this.getSomeLastUpdate("tbProviderProduk").equals("Tidak Ada Data"))){
				//membuat URL beserta querystring dengan memperiksa data last update di db local
				URI uriJenisProduk = null, uriProviderProduk = null, uriProduk = null;
				
				// Each local stamp travels as the query parameter last, with spaces turned into
				// %20; for example, a stamp "A B" yields ?last=A%20B. Each getSomeLastUpdate call
				// opens the database again.
				try {	
					uriJenisProduk = new URI(urlJenisProduk + "?" + "last=" + this.getSomeLastUpdate("tbJenisProduk").replaceAll(" ", "%20"));
					uriProviderProduk = new URI(urlProviderProduk + "?" + "last=" + this.getSomeLastUpdate("tbProviderProduk").replaceAll(" ", "%20"));
					uriProduk = new URI(urlProduk + "?" + "last=" + this.getSomeLastUpdate("tbProduk").replaceAll(" ", "%20"));
							
					// Products are inserted before types and providers. If any URI fails to build,
					// the URISyntaxException skips all three downloads, but the stamps below are
					// still overwritten.
					this.parsingDataProduk(this.ambilDataJSON(uriProduk.toString(), namaParam, nilaiParam));
					this.parsingDataJenisProduk(this.ambilDataJSON(uriJenisProduk.toString(), namaParam, nilaiParam));
					this.parsingDataProviderProduk(this.ambilDataJSON(uriProviderProduk.toString(), namaParam, nilaiParam));
				
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				
				// Replaces the stored stamps with the server's, so the next start sends these
				// values as last.
				DbAdapter db = new DbAdapter(this);
				
				try{
				
					//input Last Update Baru dari Server ke data Local 
					db.open();
					
					db.updateSomeLastUpdate("tbJenisProduk", tanggalLastUpdateJenisProdukServer);
					db.updateSomeLastUpdate("tbProviderProduk", tanggalLastUpdateProviderProdukServer);
					db.updateSomeLastUpdate("tbProduk", tanggalLastUpdateProdukServer);
				
				}finally{
					db.close();
				}
				
				//mengisi array data jenis produk, provider dan produk dari db local
				this.getDBJenisProduk();	
				this.getDBProviderProduk();
				this.getDBProduk();	


				
			}else{
				// Runs when any table lacks a local stamp: all three sets are downloaded with no
				// last parameter, and a stamp row is inserted for each table instead of updated.
				this.parsingDataProduk(this.ambilDataJSON(urlProduk, namaParam, nilaiParam));
				this.parsingDataJenisProduk(this.ambilDataJSON(urlJenisProduk, namaParam, nilaiParam));
				this.parsingDataProviderProduk(this.ambilDataJSON(urlProviderProduk, namaParam, nilaiParam));
	
				DbAdapter db = new DbAdapter(this);
				
				try{
				
					//jika db kosong 
					//input Last Update Baru dari Server ke data Local 
					db.open();
					
					db.insertLastUpdate("tbProduk",tanggalLastUpdateProdukServer);
					db.insertLastUpdate("tbJenisProduk",tanggalLastUpdateJenisProdukServer);
					db.insertLastUpdate("tbProviderProduk",tanggalLastUpdateProviderProdukServer);
					
				}finally{
					db.close();
				}
				
				this.getDBJenisProduk();
				this.getDBProviderProduk();
				this.getDBProduk();
			}	
		}else{
			// Offline, the spinners show only what earlier runs stored.
			this.getDBJenisProduk();
			this.getDBProviderProduk();
			this.getDBProduk();
		}
		
		// The product lists restart with just the placeholder and are refilled on each provider
		// selection.
		listNamaProduk = new ArrayList<String>();
		listNamaProduk.add("Pilih Nominal");
		
		listKodeProduk = new ArrayList<String>();
		listKodeProduk.add("Pilih Nominal");
		
		listHargaProduk = new ArrayList<String>();
		listHargaProduk.add("Pilih Nominal");
		
		// Placeholders go in before the data rows, so data row i sits at index i+1; the first type
		// from the database appears at spinner position 1.
		listNamaJenisProduk.add("Pilih Produk");
		listKodeJenisProduk.add("Pilih Produk");
		
		listNamaProviderProduk.add("Pilih Provider");
		listKodeProviderProduk.add("Pilih Provider");
		
		for(int i=0; i<dataJenisProduk.size();i++){
			listNamaJenisProduk.add(dataJenisProduk.get(i).SINGKAT);
			listKodeJenisProduk.add(dataJenisProduk.get(i).K_JNS_PRODUK);
		}
		
		for(int i=0; i<dataProviderProduk.size();i++){
			listNamaProviderProduk.add(dataProviderProduk.get(i).SINGKAT);
			listKodeProviderProduk.add(dataProviderProduk.get(i).K_PROVIDER);
		}
		
		spinnerJenisProduk = (Spinner) findViewById(R.id.sp_jenis_produk);
		spinnerProviderProduk = (Spinner) findViewById(R.id.sp_provider_produk);
		
		// saat item dipilih
		spinnerJenisProduk.setOnItemSelectedListener(this);

		dataJenisProdukAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listNamaJenisProduk);
		dataJenisProdukAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerJenisProduk.setAdapter(dataJenisProdukAdapter);
		
		// saat item dipilih
		spinnerProviderProduk.setOnItemSelectedListener(this);

		dataProviderProdukAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listNamaProviderProduk);
		dataProviderProdukAdapter
				
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerProviderProduk.setAdapter(dataProviderProdukAdapter);
		
		
		
	}


	/**
	 * Returning true lets the inflated form_transaksi menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_transaksi, menu);
		return true;
	}
	
	/**
	 * Returns true only if a connection to url opens within timeout seconds; for example, 10
	 * becomes 10000 ms. Only the connect timeout is set, and nothing is read from the connection.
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
	 * ambil data JSON
	 */
	public String ambilDataJSON(String url,String[] indexParameter,String[] nilaiParameter)
	{  
		//buat Object JSON untuk menampung data yang dikirim ke Server 
		JSONObject jsonObject = new JSONObject();
		
		// Names and values are paired by index, so nilaiParameter must be at least as long as
		// indexParameter. A JSONException from put is printed and skips the remaining pairs. The
		// object is then posted with HttpClient.SendHttpPost, and the text it returns becomes the
		// result.
		try {
			for (int i = 0; i < indexParameter.length; i++) {
				jsonObject.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		//Mengirim Data semua ke Server
	    return HttpClient.SendHttpPost(url, jsonObject);
	}
	
	/**
	 * Reads the produk array from a server response and inserts each element as a product row
	 * through DbAdapter.insertProduk.
	 */
	public void parsingDataProduk(String result){
        
        try {
            
            JSONObject jObject = new JSONObject(result);
            
            if(jObject==null)
                return;
            
            // optJSONArray returns null instead of throwing when the key is missing or does not
            // hold an array, so such responses end the method quietly.
            JSONArray jArray = jObject.optJSONArray("produk");
            
            if(jArray==null)
                return;
            
            try {
                jArray = jObject.getJSONArray("produk");
                // Each element opens and closes its own DbAdapter. A missing field throws a
                // JSONException that ends the loop, while rows inserted before it stay stored.
                for (int i = 0; i < jArray.length(); i++) {
                    
                    JSONObject json_data = jArray.getJSONObject(i);
                    
                    DbAdapter db = new DbAdapter(this);
                    
                    try{
                    
                        db.open();
                        
                        {
                            db.insertProduk(json_data.getString("PRODUK_ID"),
                                    json_data.getString("K_JNS_PRODUK"),
                                    json_data.getString("K_PROVIDER"),
                                    json_data.getString("NAMA"),
                                    json_data.getString("NOMINAL"),
                                    json_data.getString("HARGA_JUAL"),
                                    json_data.getString("KODE_ORDER"),
                                    json_data.getString("IS_BLOKIR"));
                        }
                    }finally{
                        db.close();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // Text that is not a JSON object lands here, and nothing is inserted.
            e.printStackTrace();
        }
    }
	
	/**
	 * Follows the same flow as parsingDataProduk for the jenisProduk array, storing four fields
	 * per element with insertJenisProduk.
	 */
	public void parsingDataJenisProduk(String result){
        
        try {
            
            JSONObject jObject = new JSONObject(result);
            
            if(jObject==null)
                return;
            
            JSONArray jArray = jObject.optJSONArray("jenisProduk");
            
            if(jArray==null)
                return;
            
            try {
                jArray = jObject.getJSONArray("jenisProduk");
                for (int i = 0; i < jArray.length(); i++) {
                    
                    JSONObject json_data = jArray.getJSONObject(i);
                    
                    DbAdapter db = new DbAdapter(this);
                    
                    try{
                    
                        db.open();
                        
                        {
                            db.insertJenisProduk(json_data.getString("K_JNS_PRODUK"),
                                    json_data.getString("SINGKAT"),
                                    json_data.getString("DESKRIPSI"),
                                    json_data.getString("IS_BLOKIR"));
                        }
                    }finally{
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
	 * Follows the same flow as parsingDataProduk for the providerProduk array, storing six fields
	 * per element with insertProviderProduk.
	 */
	public void parsingDataProviderProduk(String result){

        
        try {
            
            JSONObject jObject = new JSONObject(result);
            
            if(jObject==null)
                return;
            
            JSONArray jArray = jObject.optJSONArray("providerProduk");
            
            if(jArray==null)
                return;
            
            try {
                jArray = jObject.getJSONArray("providerProduk");
                for (int i = 0; i < jArray.length(); i++) {
                    
                    JSONObject json_data = jArray.getJSONObject(i);
                    
                    DbAdapter db = new DbAdapter(this);
                    
                    try{
                    
                        db.open();
                        
                        {
                            db.insertProviderProduk(json_data.getString("K_PROVIDER"),
                                    json_data.getString("K_JNS_PRODUK"),
                                    json_data.getString("SINGKAT"),
                                    json_data.getString("DESKRIPSI"),
                                    json_data.getString("IS_BLOKIR"),
                                    json_data.getString("IS_MOBILE"));
                        }
                    }finally{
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
	 * Returns the lastUpdate string from the response. It returns "Tidak Ada Data" when the text
	 * is not a JSON object or lacks that key, which is the same text getSomeLastUpdate gives for a
	 * table with no stamp.
	 */
	public String parsingDataLastUpdate(String result) {
		// inisialisasi tanggal string
		String tanggal = "Tidak Ada Data";

		try {

			JSONObject jObject = new JSONObject(result);

			if (jObject != null) {
				try {

					tanggal = jObject.getString("lastUpdate");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tanggal;
	}
	
	/**
	 * A real type choice rebuilds the provider spinner with that type's providers, and a real
	 * provider choice binds the matching products to the list view. A placeholder choice changes
	 * nothing except jenisProduk.
	 */
	@Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		if(parent.getId()==R.id.sp_jenis_produk)
        {
			this.jenisProduk = pos;
			
		
			if(!listNamaJenisProduk.get(pos).equals("Pilih Produk"))
	        {
				// The spinner position itself serves as the type code: picking position 3 keeps
				// the providers whose K_JNS_PRODUK is "3"; listKodeJenisProduk is not read here.
				this.kodeProduk = pos;
				// The lists are cleared and refilled in place, so the existing adapter sees the
				// new entries. The code list gets a blank at index 0 to stay aligned with the
				// placeholder name.
				listKodeProviderProduk.clear();
				listKodeProviderProduk.add(" ");
				listNamaProviderProduk.clear();
				listNamaProviderProduk.add("Pilih Provider");
				
				//posisi spinner dipakai sebagai kode jenis produk
				for(int i=0; i<dataProviderProduk.size();i++){
					if(dataProviderProduk.get(i).K_JNS_PRODUK.equals(Integer.toString(this.kodeProduk))){
						listNamaProviderProduk.add(dataProviderProduk.get(i).SINGKAT);
						listKodeProviderProduk.add(dataProviderProduk.get(i).K_PROVIDER);
					}	
					
				}		
					
				// Setting the same adapter again makes the spinner redraw from the changed list.
				spinnerProviderProduk.setAdapter(dataProviderProdukAdapter);
	        }
        }else if(parent.getId()==R.id.sp_provider_produk){
        	if(!listNamaProviderProduk.get(pos).equals("Pilih Provider"))
	        {

				// pos indexes the provider lists as they stand, so listKodeProviderProduk.get(pos)
				// is the code of the provider just picked. Before any type choice, kodeProduk is
				// 0, so only products with K_JNS_PRODUK "0" match.
				this.kodeProvider = pos;
				listNamaProduk.clear();
				listNamaProduk.add("Pilih Nominal");
				
				listKodeProduk.clear();
				listKodeProduk.add("Pilih Nominal");
				
				listHargaProduk.clear();
				listHargaProduk.add("Pilih Nominal");
				
				// A fresh list on each selection, so earlier choices do not carry over. The name,
				// id and price lists are filled in step with it.
				dataProdukTerpilih = new ArrayList<DataProduk>();
			
				for(int i=0; i<dataProduk.size();i++){
					// For example, a provider code "P1" at pos 2 with kodeProduk 3 keeps the
					// products whose K_PROVIDER is "P1" and whose K_JNS_PRODUK is "3".
					if(dataProduk.get(i).K_PROVIDER.equals(listKodeProviderProduk.get(pos)) && dataProduk.get(i).K_JNS_PRODUK.equals(Integer.toString(this.kodeProduk))){
						listNamaProduk.add(dataProduk.get(i).NAMA);
						listKodeProduk.add(dataProduk.get(i).PRODUK_ID);
						listHargaProduk.add(dataProduk.get(i).HARGA_JUAL);
						
						dataProdukTerpilih.add(dataProduk.get(i));
					}	
					
				}
				
				// The filtered products are wrapped in a new BinderDataFormProduk, which replaces
				// the adapter shown before.
				BinderDataFormProduk bindingDataFormProduk = new BinderDataFormProduk(this, dataProdukTerpilih);
				
				list = (ListView) findViewById(R.id.list_form_produk);
				
				Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
				
				list.setAdapter(bindingDataFormProduk);
				
				Log.i("AFTER", "<<------------- After SetAdapter-------------->>");
				
			}
        }else{
        	parent.getId();
        }
		
		
		
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /**
     * Appends every row from getAllProduk to dataProduk, reading columns by name. The list is not
     * cleared, so each call adds the whole table again.
     */
    public void getDBProduk(){
		
		DbAdapter db = new DbAdapter(this);
		
		try{
			db.open();
			
			Cursor c = db.getAllProduk();
		   
			if (c!=null && c.moveToFirst())
			{
				do {
					dataProduk.add(new DataProduk(c.getString(c.getColumnIndex("PRODUK_ID")), 
			    				c.getString(c.getColumnIndex("K_JNS_PRODUK")),
			    				c.getString(c.getColumnIndex("K_PROVIDER")),
			    				c.getString(c.getColumnIndex("NAMA")),
			    				c.getString(c.getColumnIndex("NOMINAL")),
			    				c.getString(c.getColumnIndex("HARGA_JUAL")),
			    				c.getString(c.getColumnIndex("KODE_ORDER")),
			    				c.getString(c.getColumnIndex("IS_BLOKIR"))));
			    	}  while (c.moveToNext());
		    }
			c.close();
			
		}finally{
			db.close();
		}
	}
    
    /**
     * Appends every row from getAllJenisProduk to dataJenisProduk in the same way, with the same
     * append-only behaviour.
     */
    public void getDBJenisProduk(){
		
		DbAdapter db = new DbAdapter(this);
		
		try{
			db.open();
			
			Cursor c = db.getAllJenisProduk();
		   
			if (c!=null && c.moveToFirst())
			{
				do {
					dataJenisProduk.add(new DataJenisProduk(c.getString(c.getColumnIndex("K_JNS_PRODUK")), 
			    				c.getString(c.getColumnIndex("SINGKAT")),
			    				c.getString(c.getColumnIndex("DESKRIPSI")),
			    				c.getString(c.getColumnIndex("IS_BLOKIR"))));
			    	}  while (c.moveToNext());
		    }
			c.close();
			
		}finally{
			db.close();
		}
	}
    
    /**
     * Appends every row from getAllProviderProduk to dataProviderProduk in the same way, with the
     * same append-only behaviour.
     */
    public void getDBProviderProduk(){
		
		DbAdapter db = new DbAdapter(this);
		
		try{
			db.open();
			
			Cursor c = db.getAllProviderProduk();
		   
			if (c!=null && c.moveToFirst())
			{
				do {
					dataProviderProduk.add(new DataProviderProduk(c.getString(c.getColumnIndex("K_PROVIDER")), 
			    				c.getString(c.getColumnIndex("K_JNS_PRODUK")),
			    				c.getString(c.getColumnIndex("SINGKAT")),
			    				c.getString(c.getColumnIndex("DESKRIPSI")),
			    				c.getString(c.getColumnIndex("IS_BLOKIR")),
			    				c.getString(c.getColumnIndex("IS_MOBILE"))));
			    	}  while (c.moveToNext());
		    }
			c.close();
			
		}finally{
			db.close();
		}
	}
    

    /**
     * Returns TANGGAL from the last row the cursor gives for NamaTabel, or "Tidak Ada Data" when
     * it gives none. When there are several rows, only the final one counts.
     */
    public String getSomeLastUpdate(String NamaTabel){
		
		DbAdapter db = new DbAdapter(this);
		String tanggalLastUpdate = "Tidak Ada Data";
		try{
			db.open();
			
			Cursor c = db.getSomeLastUpdate(NamaTabel);
		   
			if (c!=null && c.moveToFirst())
			{
				do {
					tanggalLastUpdate = c.getString(c.getColumnIndex("TANGGAL"));
			    	}  while (c.moveToNext());
		    }
			c.close();
			
		}finally{
			db.close();
		}
		
		return tanggalLastUpdate;
	}
    
    /**
     * Counts the rows in the last-update table. The cursor is closed before the count is returned,
     * and the finally block closes the database on that return path as well.
     */
    public int getRowLastUpdate(){
		DbAdapter db = new DbAdapter(this);
		try{
			db.open();
			Cursor c = db.getAllLastUpdate();
			int jumlahBaris = c.getCount();
			c.close();
			return jumlahBaris;
		}finally{
			db.close();
		}
	}


}
