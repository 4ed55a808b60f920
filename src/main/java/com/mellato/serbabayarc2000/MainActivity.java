/*
 * Main menu screen. On the first creation in the process it checks that the server answers, then a
 * background task fetches product, product type, provider and bank lists as JSON and appends them
 * to GlobalDataStore. GlobalDataStore.running records that a fetch finished, so a recreated screen
 * skips the network. A failed connection sets gaKonek and shows an in-layout popup whose OK button
 * clears running and returns to SplashActivity. Menu tiles pick a product type by its position in
 * GlobalDataStore.dataJenisProduk and open the matching form, and a notice dialog shown on every
 * creation finishes the screen when closed.
 */
package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataBank;
import com.mellato.serbabayarc2000.dataarray.DataJenisProduk;
import com.mellato.serbabayarc2000.dataarray.DataProduk;
import com.mellato.serbabayarc2000.dataarray.DataProviderProduk;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;
import com.mellato.serbabayarc2000.popup.layers.TransparentPanel;

import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnClickListener {
	
    /**
     * Screen position of ll_content_menu, refreshed on every window focus change.
     */
    Point p;
	
    private static final int SLEEP_TIME = 600;
	private Animation animShow;
    private Animation animHide;
    
    private ArrayAdapter<String> dataProdukAdapter;
	private ArrayAdapter<String> dataJenisProdukAdapter;
	private ArrayAdapter<String> dataProviderProdukAdapter;
	
	GridView grid;
	
	ArrayList<String> listNamaProduk 			= new ArrayList<String>();
	ArrayList<String> listKodeProduk 			= new ArrayList<String>();
	ArrayList<String> listHargaProduk 			= new ArrayList<String>();
	ArrayList<String> listNamaJenisProduk 		= new ArrayList<String>();
	ArrayList<String> listKodeJenisProduk 		= new ArrayList<String>();
	ArrayList<String> listNamaProviderProduk 	= new ArrayList<String>();
	ArrayList<String> listKodeProviderProduk 	= new ArrayList<String>();

	// latar view
	RelativeLayout rlUtama;

	// views
	Spinner spinnerNominal;
	Spinner spinnerJenisProduk;
	Spinner spinnerProviderProduk;
	
	// url untuk mengambil data produk dalam format json
	private String urlProduk;
	private String urlJenisProduk;
	private String urlProviderProduk;
	private String urlBank;
	
	private String urlLastUpdateProduk;
	private String urlLastUpdateJenisProduk;
	private String urlLastUpdateProviderProduk;
	private String urlLastUpdateBank;
			
	
	/**
	 * Parallel name and value arrays sent with every fetch: entry i of namaParam is paired with
	 * entry i of nilaiParam, so both must have the same length.
	 */
	String[] namaParam;
	String[] nilaiParam;
	
	private String tanggalLastUpdateProdukServer;
	private String tanggalLastUpdateJenisProdukServer;
	private String tanggalLastUpdateProviderProdukServer;
	private String tanggalLastUpdateBank;
	
	private int kodeProduk 		= 0;
	private int kodeProvider 	= 0;

	private boolean updateProduk 		= false;
	private boolean updateJenisProduk 	= false;
	private boolean updateProviderProduk = false;
	private boolean updateBank 			= false;
	
	//Definisi URI
	URI uriProduk;
	URI uriJenisProduk;
	URI uriProviderProduk;
	URI uriBank;
	
	int [] arrGambarProduk 	= {R.drawable.selector_biru_pulsa, R.drawable.selector_biru_tpln,
		R.drawable.selector_biru_game, R.drawable.selector_biru_rekening, R.drawable.selector_biru_angsuran,
		R.drawable.selector_biru_tiket};
	String [] arrNamaProduk;
	LinearLayout l5,l6,l7,ll,lll,llll;
	MyTask objMyTask;
	
	String noConnectionJudul 	= "No Server Connection";
	String noConnectionKeterangan = "Tidak dapat terhubung ke internet. Mohon cek koneksi internet.";
	String noMenuJudul 			= "Menu Tidak Muncul";
	String noMenuKeterangan 	= "Mohon tutup aplikasi dan buka kembali.";
	
	int j = 0;
	/**
	 * Set when a reachability probe fails. It is read by MyTask.onPostExecute and by the popup's
	 * OK button, which restarts from SplashActivity only while this is true.
	 */
	boolean gaKonek= false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// referensi latar aplikasi
		rlUtama = (RelativeLayout) this.findViewById(R.id.rl_utama);
		
		// inisiasi url data produk di server dalam format json
		urlProduk = "https://www.api-host.example/api/getProduct";
		urlJenisProduk = "https://www.api-host.example/api/getJenisProduct";
		urlProviderProduk = "https://www.api-host.example/api/getProviderProduct";
		urlBank = "https://www.api-host.example/api/getBank";		
		
		// atur parameter yang dibutuhkan untuk mengambil data produk dari server
		this.namaParam = new String[1];
		this.nilaiParam = new String [1];
		// Every one of the four requests carries this single pair, giving the request body
		// {"KODE_PROVIDER":"2"}.
		this.namaParam[0] = "KODE_PROVIDER";
		this.nilaiParam[0] = "2";
		
		// running is static shared state. Once a fetch has completed it stays true until the
		// popup's OK button clears it, so later creations of this screen skip the network and only
		// call menuUI.
		if(GlobalDataStore.running==false){
			// The product type endpoint serves as the reachability probe, with a 10 second connect
			// timeout. MyTask repeats the same check before fetching.
			if(isConnectedToServer(urlJenisProduk, 10)){
				objMyTask = new MyTask();
				objMyTask.execute();
			}else{
				// With gaKonek set, the popup's OK button restarts the app flow instead of just
				// hiding the panel.
				gaKonek = true;
				initPopup(noConnectionJudul, noConnectionKeterangan);
			}	
		}else{
			menuUI();
		}
		
		LinearLayout llMenuPulsa = (LinearLayout) findViewById(R.id.ll_menu_pulsa);
		llMenuPulsa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				// Position 0 of the type list is taken as this tile's type. If the fetch added
				// nothing, the list is empty, get throws IndexOutOfBoundsException, and the popup
				// is shown instead of opening the form.
				GlobalDataStore.kodeJenisProduk = GlobalDataStore.dataJenisProduk.get(0).K_JNS_PRODUK;
				// membuka aktivitas tranasksi pembelian pulsa				
				Intent i = new Intent(MainActivity.this, FormTransaksiPulsaVoucherElektrikActivity.class);
				startActivity(i);
				// The chosen type code travels through GlobalDataStore.kodeJenisProduk rather than
				// the intent, and finish() drops the menu from the back stack.
				finish();
				}catch(IndexOutOfBoundsException e){
					initPopup(noConnectionJudul, noConnectionKeterangan +". Atau silahkan tutup aplikasi dan buka kembali. Terimakasih.");
				}
			}
		});

		
		final LinearLayout llMenuVoucherGame = (LinearLayout) findViewById(R.id.ll_menu_voucher_game);
		llMenuVoucherGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				// Index 4 needs at least five fetched types. With fewer, the catch below shows the
				// popup.
				GlobalDataStore.kodeJenisProduk = GlobalDataStore.dataJenisProduk.get(4).K_JNS_PRODUK;
				Intent i = new Intent(MainActivity.this, FormTransaksiVoucherGameActivity.class);
				startActivity(i);
				finish();
				}catch(IndexOutOfBoundsException e){
					initPopup(noConnectionJudul, noConnectionKeterangan +". Atau silahkan tutup aplikasi dan buka kembali. Terimakasih.");
				}
			}
		});

		LinearLayout llMenuTokenPLN = (LinearLayout) findViewById(R.id.ll_menu_token_pln);
		llMenuTokenPLN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				// Index 1 needs at least two fetched types.
				GlobalDataStore.kodeJenisProduk = GlobalDataStore.dataJenisProduk.get(1).K_JNS_PRODUK;
				Intent i = new Intent(MainActivity.this, FormTransaksiTokenPLNPrabayarActivity.class);
				startActivity(i);
				finish();
				}catch(IndexOutOfBoundsException e){
					initPopup(noConnectionJudul, noConnectionKeterangan +". Atau silahkan tutup aplikasi dan buka kembali. Terimakasih.");
				}
			}
		});

		
		LinearLayout llMenuRekeningBulanan = (LinearLayout) findViewById(R.id.ll_menu_rekening_bulanan);
		llMenuRekeningBulanan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				// Index 3 needs at least four fetched types.
				GlobalDataStore.kodeJenisProduk = GlobalDataStore.dataJenisProduk.get(3).K_JNS_PRODUK;
				Intent i = new Intent(MainActivity.this, FormInquiryRekeningBulananActivity.class);
				startActivity(i);
				finish();
				}catch(IndexOutOfBoundsException e){
					initPopup(noConnectionJudul, noConnectionKeterangan +". Atau silahkan tutup aplikasi dan buka kembali. Terimakasih.");
				}
			}
		});
		
		// membuat listener / action handler untuk tombol menu "histori"
		// tetapi hanya jika versi layout yang diload adalah layout yang tag-nya 'ver'
		if(rlUtama.getTag().equals("ver")==true){
			// menu "search"
			ImageView btSearch = (ImageView) findViewById(R.id.iv_search);
			btSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// membuka aktivitas log transaksi konsumen
					Intent intent = new Intent(MainActivity.this, LogTransaksiActivity.class);
					startActivity(intent);

					// menutup halaman menu utama
					finish();
				}
			});

			// button panduan
			ImageView btPanduan = (ImageView) findViewById(R.id.iv_panduan);
			btPanduan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// membuka aktivitas panduan
					Intent intent = new Intent(MainActivity.this, FormPanduanBaruActivity.class);
					startActivity(intent);

					// menutup halaman menu utama
					finish();
				}
			});
			
			// menu "keluar"
			ImageView btQuit = (ImageView) findViewById(R.id.iv_quit);
			// Quit does not exit the process; it returns to SplashActivity and closes the menu.
			btQuit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// membuka aktivitas splash screen
					Intent i = new Intent(MainActivity.this, SplashActivity.class);
					startActivity(i);

					// menutup halaman menu utama
					finish();
				}
			});
		}else if(rlUtama.getTag().equals("hor")==true){
			// The "hor" layout variant uses side menu rows instead of image buttons for the same
			// three targets. Both tag checks assume the root layout carries a tag, and a tag
			// matching neither value attaches no navigation listeners.
			LinearLayout llMenuSideHome = (LinearLayout) findViewById(R.id.ll_menu_side_home);
			LinearLayout llMenuSidePanduan = (LinearLayout) findViewById(R.id.ll_menu_side_panduan);
			LinearLayout llMenuSideSearch = (LinearLayout) findViewById(R.id.ll_menu_side_search);
			LinearLayout llMenuSideQuit = (LinearLayout) findViewById(R.id.ll_menu_side_quit);

			llMenuSideSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, LogTransaksiActivity.class);
					startActivity(intent);

					// menutup halaman menu utama
					finish();
				}
			});
			
			llMenuSidePanduan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, FormPanduanBaruActivity.class);
					startActivity(intent);

					// menutup halaman menu utama
					finish();
				}
			});

			llMenuSideQuit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// membuka aktivitas splash screen
					Intent i = new Intent(MainActivity.this, SplashActivity.class);
					startActivity(i);

					// menutup halaman menu utama
					finish();
				}
			});
		}
		
		// Shown on every creation, including when running is already true, after all listeners are
		// attached.
		this.dialogInfoPenting(MainActivity.this);
	}
	
	/**
	 * Menampilkan info penting sebelum user masuk ke aplikasi.
	 * @param context
	 */
	public void dialogInfoPenting(Context context){
		// Notice dialog built from the NewDialog1 style and the dialog_update_apk layout, with the
		// message placed in its tv_PopUpPesan view.
		final Dialog dialogInfoPenting = new Dialog(context, R.style.NewDialog1);
		dialogInfoPenting.setCancelable(false);
		dialogInfoPenting.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInfoPenting.setContentView(R.layout.dialog_update_apk);
		dialogInfoPenting.setCanceledOnTouchOutside(true);
		
		TextView tv_PopUpPesan = (TextView)dialogInfoPenting.findViewById(R.id.tv_PopUpPesan);
		ImageView btClose = (ImageView)dialogInfoPenting.findViewById(R.id.bt_quit);
		
		String pesanInfo 	= 	"<font color='#3a87ad'><br/> " +
								"Untuk meningkatkan pelayanan kami terhadap kebutuhan konsumen serba bayar, " +
								"maka di harapkan kepada seluruh konsumen serba bayar agar menginstal aplikasi baru " +
								"di: " +
								"</font> " +
								"<br/><br/>" +
								"<a href=https://play.google.com/store/apps/details?id=com.mellato.serbabayarmobile>https://play.google.com/store/apps/details?id=com.mellato.serbabayarmobile</a>" +
								"<font color='#3a87ad'> " +
								"<br/><br/> " +
								"karena aplikasi yang lama ini akan kami non aktifkan. " +
								"<br/><br/> " +
								"Terima kasih..." +
								"</font>";
		
		// Html.fromHtml turns the markup into styled text, and LinkMovementMethod makes the anchor
		// tappable so the link opens through the system.
		tv_PopUpPesan.setText(Html.fromHtml(pesanInfo));
		tv_PopUpPesan.setMovementMethod(LinkMovementMethod.getInstance());
		btClose.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View paramView){
				dialogInfoPenting.dismiss();
				// Closing the notice also finishes this activity, so the notice cannot be
				// dismissed while the menu stays open.
				finish();
			}
		});
		dialogInfoPenting.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog){
			}
		});
		
		// setCanceledOnTouchOutside(true) also marks a platform Dialog as cancelable. Calling
		// setCancelable(false) again afterwards keeps the back key and outside touches from
		// closing it, so only the close image does.
		dialogInfoPenting.setCancelable(false);
		dialogInfoPenting.setOnCancelListener(new OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog){
			}
		});
		
		dialogInfoPenting.show();
	}
	
	/**
	 * Returns true only if a connection to url opens within timeout seconds; for example, 10
	 * becomes a 10000 ms connect limit. Any exception, such as a malformed url, a timeout or a
	 * refused connection, yields false. No request is sent, and the connection is closed right
	 * after connecting.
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
	 * Mengambil data produk dalam format JSON 
	 * @return data produk dalam format JSON
	 */
	public String ambilDataJSON(String URL, String[] indexParameter, String[] nilaiParameter){
        // Builds the request body by pairing indexParameter[i] with nilaiParameter[i];
        // nilaiParameter must be at least as long as indexParameter. A repeated name keeps the
        // later value because put overwrites it. A JSONException is printed and stops the loop,
        // but the partly filled object is still sent, and the returned string is what the parsing
        // methods read.
        JSONObject object = new JSONObject();
        try
		{
			for(int i=0; i<indexParameter.length; i++){
	    		object.put(indexParameter[i], nilaiParameter[i]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// kirimkan data parameter untuk mengambil data dari server
		return HttpClient.SendHttpPost(URL, object);
	}
	
	/**
	 * Appends one DataProduk per element of the "produk" array to GlobalDataStore.dataProduk and
	 * keeps existing entries. Text that is not a JSON object throws in the constructor and adds
	 * nothing. optJSONArray returns null when the key is missing or is not an array, which also
	 * adds nothing. A missing field makes getString throw and stops the loop: if element 2 of 5
	 * lacks NOMINAL, elements 0 and 1 stay added.
	 */
	public void parsingDataProduk(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject != null) {
				JSONArray jArray = jsonObject.optJSONArray("produk");

				if (jArray != null) {
					try {
						// Read again strictly; this returns the same array that optJSONArray
						// already found.
						jArray = jsonObject.getJSONArray("produk");

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject job = jArray.getJSONObject(i);
							GlobalDataStore.dataProduk.add(new DataProduk(
									job.getString("PRODUK_ID"), job
											.getString("K_JNS_PRODUK"), job
											.getString("K_PROVIDER"), job
											.getString("NAMA"), job
											.getString("NOMINAL"), job
											.getString("HARGA_JUAL"), job
											.getString("KODE_ORDER"), job
											.getString("IS_BLOKIR")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Same pattern for the "jenisProduk" array into GlobalDataStore.dataJenisProduk. The menu
	 * tiles rely on the order of this list, reading positions 0, 1, 3 and 4.
	 */
	public void parsingDataJenisProduk(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject != null) {
				JSONArray jArray = jsonObject.optJSONArray("jenisProduk");

				if (jArray != null) {
					try {
						jArray = jsonObject.getJSONArray("jenisProduk");

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject job = jArray.getJSONObject(i);
							GlobalDataStore.dataJenisProduk.add(new DataJenisProduk(job
									.getString("K_JNS_PRODUK"), job
									.getString("SINGKAT"), job
									.getString("DESKRIPSI"), job
									.getString("IS_BLOKIR")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Same pattern for the "providerProduk" array into GlobalDataStore.dataProviderProduk, with
	 * six string fields per element.
	 */
	public void parsingDataProviderProduk(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject != null) {
				JSONArray jArray = jsonObject.optJSONArray("providerProduk");

				if (jArray != null) {
					try {
						jArray = jsonObject.getJSONArray("providerProduk");

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject job = jArray.getJSONObject(i);
							GlobalDataStore.dataProviderProduk.add(new DataProviderProduk(
									job.getString("K_PROVIDER"), job
											.getString("K_JNS_PRODUK"), job
											.getString("SINGKAT"), job
											.getString("DESKRIPSI"), job
											.getString("IS_BLOKIR"), job
											.getString("IS_MOBILE")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Same pattern for the "bank" array into GlobalDataStore.dataBank, with eight string fields
	 * per element. One element missing BANK_URL stops the loop at that element.
	 */
	public void parsingDataBank(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			if (jsonObject != null) {
				JSONArray jArray = jsonObject.optJSONArray("bank");

				if (jArray != null) {
					try {
						jArray = jsonObject.getJSONArray("bank");

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject job = jArray.getJSONObject(i);
							GlobalDataStore.dataBank.add(new DataBank(job
									.getString("K_BANK"), job
									.getString("BANK_NAMA"), job
									.getString("BANK_NO_REKENING"), job
									.getString("BANK_CABANG"), job
									.getString("BANK_NAMA_REK"), job
									.getString("IS_BLOKIR"), job
									.getString("BANK_LOGO"), job
									.getString("BANK_URL")));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// getLocationOnScreen fills the array as [x, y] in screen pixels, which are copied into p.
		// This runs on both gaining and losing focus, since hasFocus is not checked.
		int [] location=new int [2];
		LinearLayout llContentMenu = (LinearLayout) this.findViewById(R.id.ll_content_menu);
		llContentMenu.getLocationOnScreen(location);
		
		//Initialize the Point with x, and y positions
		p=new Point();
		p.x=location[0];
		p.y=location[1];
	}
	
	/**
	 * The empty body makes the back key do nothing on this screen. The menu is left only through
	 * its search, guide or quit controls, a menu tile, or the notice's close button.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * Runs the four fetches off the UI thread behind a non-cancelable progress dialog. It then
	 * calls menuUI and shows the popup if the connection failed, dismissing the dialog last.
	 */
	class MyTask extends AsyncTask<Void, Integer, Void> {
		Dialog dialog;
		ProgressBar progressBar;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(MainActivity.this, R.style.NewDialog);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.progressdialog);
			progressBar =(ProgressBar) dialog.findViewById(R.id.progressBar1);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Checked again here: if running is already true, the task does no network work and
			// goes straight to onPostExecute.
			if(GlobalDataStore.running==false){
				if(isConnectedToServer(urlJenisProduk, 10)){
					// The requests run one after another in this order, each with the same
					// KODE_PROVIDER body. A JSON parse failure in one only leaves that list
					// unfilled, and the following requests still run.
					parsingDataProduk(ambilDataJSON(urlProduk, namaParam, nilaiParam));
					
					parsingDataJenisProduk(ambilDataJSON(urlJenisProduk, namaParam, nilaiParam));
					
					parsingDataProviderProduk(ambilDataJSON(urlProviderProduk, namaParam, nilaiParam));
									
					parsingDataBank(ambilDataJSON(urlBank, namaParam, nilaiParam));
					
					// Set whenever the probe succeeded, even if some lists came back empty. Such
					// gaps surface later as IndexOutOfBoundsException in the menu tile handlers.
					GlobalDataStore.running=true;
				}else{
					// Written on the worker thread and read in onPostExecute on the UI thread,
					// which AsyncTask runs after this method returns.
					gaKonek = true;
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar.setProgress(values[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			menuUI();
			
			LinearLayout llMenuPulsa = (LinearLayout) findViewById(R.id.ll_menu_pulsa);
			LinearLayout llMenuVoucherGame = (LinearLayout) findViewById(R.id.ll_menu_voucher_game);
			LinearLayout llMenuTokenPLN = (LinearLayout) findViewById(R.id.ll_menu_token_pln);
			LinearLayout llMenuRekeningBulanan = (LinearLayout) findViewById(R.id.ll_menu_rekening_bulanan);
			
			// Covers the case where onCreate's probe passed but the probe inside the task failed.
			// The popup appears before the progress dialog is dismissed.
			if(gaKonek){
				initPopup(noConnectionJudul, noConnectionKeterangan +". Atau silahkan tutup aplikasi dan buka kembali. Terimakasih.");
			}
			dialog.dismiss();
		}
	}

	public void menuUI(){
	}
	
	@Override
	public void onClick(View v) {
	}
		
	/**
	 * Initialize animations and add listeners for appropriate buttons.
	 */
	@SuppressWarnings("deprecation")
	private void initPopup(String judul, String isi) {
		// Reuses the popup_window panel in the activity layout: it sets the title and text, shows
		// the panel with the show animation, and attaches new listeners, replacing those from any
		// earlier call.
		final TransparentPanel popup = (TransparentPanel) findViewById(R.id.popup_window);
		final Button hideButton = (Button) findViewById(R.id.hide_popup_button);
		// animation initialization
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		
		Button btOK = (Button) this.findViewById(R.id.btDialogYa);
		
		TextView locationName = (TextView) findViewById(R.id.location_name);
		TextView locationDescription = (TextView) findViewById(R.id.location_description);
		locationName.setText(judul);
		locationDescription.setText(isi);
		
		popup.setVisibility(View.VISIBLE);
		popup.startAnimation(animShow);
		hideButton.setEnabled(true);
		hideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.startAnimation(animHide);
				hideButton.setEnabled(false);
				popup.setVisibility(View.GONE);
			}
		});
		
		btOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {				
				// With no connection, OK clears running so that the next MainActivity fetches
				// again, then restarts from SplashActivity. Otherwise it only hides the panel, as
				// after a menu tile found the type list too short.
				if(gaKonek==true){
					GlobalDataStore.running=false;
					// membuka aktivitas splash screen
					Intent i = new Intent(MainActivity.this, SplashActivity.class);
					startActivity(i);

					// menutup halaman menu utama
					finish();
					
					popup.startAnimation(animHide);
					hideButton.setEnabled(false);
					popup.setVisibility(View.GONE);
				}else{
					popup.startAnimation(animHide);
					hideButton.setEnabled(false);
					popup.setVisibility(View.GONE);
				}
			}
		});
	}
	
}
