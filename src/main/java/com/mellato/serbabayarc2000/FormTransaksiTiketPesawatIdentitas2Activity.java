/*
 * Builds a flight-booking passenger form at runtime. It reads the adult, child and infant counts
 * from GlobalDataStore, posts a request for a country list, then adds one vertical block of
 * labels, text fields and spinners per passenger to the container layout. Every nationality
 * spinner shares one adapter filled from the parsed country list, so the request and parsing must
 * finish in onCreate before any block is built. Each input gets a numeric id made from a fixed
 * prefix plus the passenger index. The buy button only checks the contact email, and a separate
 * image button opens a date picker that fills one birth-date field.
 */
package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataPesawatListCountry;
import com.mellato.serbabayarc2000.emailvalidator.EmailValidator;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-selected listener for every spinner it creates. Both callbacks are empty, so
 * a selection runs no extra code here.
 */
@SuppressLint("NewApi")
public class FormTransaksiTiketPesawatIdentitas2Activity extends Activity implements android.widget.AdapterView.OnItemSelectedListener {
	/*
	 * Inisialisasi variable() untuk Layout atau widget()
	 */
	LinearLayout llContainerPassenger, llAdultPassenger, llChildPassenger, llInfantPassenger;
	
	/* Inisialisasi variable Header Informasi */
	TextView tvAPHeader, tvChHeader, tvIPHeader;
	
	/* Inisialisasi variable Adult Passenger */
	TextView tvAPFirstName, tvAPLastName, tvAPIDCardNumber, tvAPTitle, tvAPBirthDate, tvAPNationality;
	/**
	 * These view fields are reassigned on each loop pass in onCreate, so they end up holding only
	 * the last block built. Earlier blocks stay reachable through llContainerPassenger and their
	 * numeric ids.
	 */
	Spinner spAPTitle, spAPNationality;
	EditText edAPFirstName, edAPLastName, edAPIDCardNumber, edAPBirthDate;
	
	/* Inisialisasi variable Child Passenger */
	TextView tvChFirstName, tvChLastName, tvChTitle, tvChBirthDate, tvChNationality;
	Spinner spChTitle, spChNationality;
	EditText edChFirstName, edChLastName, edChBirthDate;
	
	/* Inisialisasi variable Infant Passenger */
	TextView tvIPFirstName, tvIPLastName, tvIPTitle, tvIPBirthDate, tvIPParent, tvIPNationality;
	Spinner spIPTitle, spIPParent, spIPNationality;
	EditText edIPFirstName, edIPLastName, edIPBirthDate;
	
	EditText edCPEmail;
	Button btBeli;
	
	/* Inisialiasi variable untuk perhitungan Looping */
	int jumlahDewasa = 0, jumlahAnak = 0, jumlahBayi = 0;
	
	/* Inisialisasi isi Spinner */
	String[] titleAdult = {"Mr.", "Mrs.", "Ms."};
    /**
     * Each list is filled from the matching array in onCreate and then wrapped in a new adapter
     * for every passenger block.
     */
    ArrayList<String> listTitleAdult;
    ArrayAdapter<String> titleAdultAdapter;
    
    String[] titleChild = {"Mstr.", "Miss."};
    ArrayList<String> listTitleChild;
    ArrayAdapter<String> titleChildAdapter;
    
    String[] titleInfant = {"Mstr.", "Miss."};
    ArrayList<String> listTitleInfant;
    ArrayAdapter<String> titleInfantAdapter;
    
    /**
     * Holds one "Adult n" label per adult passenger and feeds every infant's parent spinner.
     */
    ArrayList<String> listParentInfant;
    ArrayAdapter<String> titleParentAdapter;
    
    /**
     * Country names are added in the same order as dataPesawatListCountry, so spinner position i
     * matches element i of that list.
     */
    ArrayList<String> listCountryName;
    ArrayAdapter<String> countryNameAdapter;
    
    /* Inisialisasi untuk EmailValidator */
    EmailValidator emailValidator;
    /**
     * Keeps the result of the most recent buy-button check and is overwritten on every click.
     */
    boolean emailValid;
    
    /**
     * Filled by parsingListCountry. It is only appended to, never cleared.
     */
    List<DataPesawatListCountry> dataPesawatListCountry;
    
    /* Inisialisasi variable HttpPost */
	String[] namaParam, nilaiParam;
    
    /**
     * Taken once in onCreate from the device clock and used as the date the picker first shows.
     */
    private Calendar cal;
    private int day;
    private int month;
    private int year;
    
    private ImageButton ibBirthDate;
    /**
     * This is the layout's editText view, not one of the generated per-passenger birth-date
     * fields.
     */
    private EditText edBirthDate;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_tiket_pesawat_identitas2);
		
		/* Inisialisasi variable HttpPost */
		namaParam = new String[1];
		// Parallel arrays, where entry i of namaParam is the JSON key for entry i of nilaiParam.
		// ambilDataJSON turns them into {"KODE_PROVIDER":"2"}.
		nilaiParam = new String[1];
		
		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";
		
		/* mendapatkan jumlah data orang yang akan bepergian */
		jumlahDewasa = Integer.parseInt(GlobalDataStore.pesawatFlightJumlahDewasa);
		// The three counts must be decimal integer strings, or Integer.parseInt throws
		// NumberFormatException. Each count sets how many blocks its loop below builds, and zero
		// builds none.
		jumlahAnak = Integer.parseInt(GlobalDataStore.pesawatFlightJumlahAnak);
		jumlahBayi = Integer.parseInt(GlobalDataStore.pesawatFlightJumlahBayi);
		
		/* inisialisasi baru dan menambahkan konten ke Spinner Title Adult */
		listTitleAdult = new ArrayList<String>();
		
		// Copies the fixed titles into a list, because ArrayAdapter is given a List here.
		for(int i = 0; i < titleAdult.length; i++) {
			listTitleAdult.add(titleAdult[i]);
		}
		
		/* inisialisasi baru dan menambahkan konten ke Spinner Title Child */
		listTitleChild = new ArrayList<String>();
		
		for(int i = 0; i < titleChild.length; i++) {
			listTitleChild.add(titleChild[i]);
		}
		
		/* inisialisasi baru dan menambahkan konten ke Spinner Title Infant */
		listTitleInfant = new ArrayList<String>();
		
		for(int i = 0; i < titleInfant.length; i++) {
			listTitleInfant.add(titleInfant[i]);
		}
		
		/* inisialisasi baru dan menambahkan konten ke Spinner Select Parent Infant */
		listParentInfant = new ArrayList<String>();
		// With two adults this yields "Adult 1" and "Adult 2". With no adults the list stays
		// empty, so an infant's parent spinner has nothing to choose from.
		for(int i = 0; i < jumlahDewasa; i++) {
			listParentInfant.add("Adult " + Integer.toString(i + 1));
		}
		
		/* Membuat object EmailValidator */
		listCountryName = new ArrayList<String>();
		// This validator is reused for every click on the buy button.
		emailValidator = new EmailValidator();
		
		btBeli = (Button)findViewById(R.id.bt_beli);
		edCPEmail = (EditText)findViewById(R.id.ed_cp_email);
		llContainerPassenger = (LinearLayout)findViewById(R.id.ll_container_passenger);
		
		dataPesawatListCountry = new ArrayList<DataPesawatListCountry>();
		// Runs synchronously inside onCreate. The URL is the country endpoint with the ticket
		// token appended, and the whole response string is handed to parsingListCountry.
		String responeCountry = ambilDataJSON(GlobalDataStore.urlPesawatGetListCountry + GlobalDataStore.pesawatTokenTiket, namaParam, nilaiParam);
		
		parsingListCountry(responeCountry);
		
		// Copies only the names. The id and area code stay in dataPesawatListCountry.
		for(int m = 0; m < dataPesawatListCountry.size(); m++) {
			listCountryName.add(dataPesawatListCountry.get(m).country_name);
		}
		
		// A single adapter instance is later attached to every nationality spinner, adult, child
		// and infant alike.
		countryNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listCountryName);
		countryNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		btBeli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The email is trimmed first, so leading or trailing spaces do not affect the
				// check. The result only picks which toast to show; nothing else happens on click.
				emailValid = emailValidator.validate(edCPEmail.getText().toString().trim());
				if(emailValid) {
					Toast.makeText(FormTransaksiTiketPesawatIdentitas2Activity.this, "Email valid...", Toast.LENGTH_LONG).show();					
				} else {
					Toast.makeText(FormTransaksiTiketPesawatIdentitas2Activity.this, "Email TIDAK valid...", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Shows the raw country response text as a toast.
		Toast.makeText(this, responeCountry, Toast.LENGTH_LONG).show();
		
		ibBirthDate = (ImageButton) findViewById(R.id.imageButton1);
        cal = Calendar.getInstance();
        
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based (January is 0), which is the form DatePickerDialog expects,
        // so no adjustment is made here.
        year = cal.get(Calendar.YEAR);
        
        edBirthDate = (EditText) findViewById(R.id.editText);

        ibBirthDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Dialog id 0 is passed to showDialog, which calls onCreateDialog. That method
            	// ignores the id.
            	showDialog(0);
            }
        });
		
		// One LayoutParams object with a 5-pixel bottom margin is shared by every adult, child and
		// infant block.
		LinearLayout.LayoutParams llAdultPassenger_layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llAdultPassenger_layoutParam.setMargins(0, 0, 0, 5);
		
		// Each pass creates fresh views, so every adult gets its own widgets even though the
		// fields point only at the latest ones.
		if (jumlahDewasa > 0) {
			for(int i = 0; i < jumlahDewasa; i++) {
				llAdultPassenger = new LinearLayout(this);
				llAdultPassenger.setBackgroundResource(R.drawable.bg_white_shape_rounded);
				llAdultPassenger.setPadding(0, 0, 0, 5);
				llAdultPassenger.setOrientation(LinearLayout.VERTICAL);
				llAdultPassenger.setLayoutParams(llAdultPassenger_layoutParam);
				
				/* Membuat objek TextView dan EditText dan Spinner */
				tvAPHeader = new TextView(this);
				tvAPFirstName = new TextView(this);
				edAPFirstName = new EditText(this);
				tvAPLastName = new TextView(this);
				edAPLastName = new EditText(this);
				tvAPIDCardNumber = new TextView(this);
				edAPIDCardNumber = new EditText(this);
				tvAPTitle = new TextView(this);
				spAPTitle = new Spinner(this);
				tvAPBirthDate = new TextView(this);
				edAPBirthDate = new EditText(this);
				tvAPNationality = new TextView(this);
				spAPNationality = new Spinner(this);
				
				/* mengisi Id ke EditText dan Spinner lalu dijadikan Integer */
				edAPFirstName.setId(Integer.parseInt("103010" + Integer.toString(i)));
				// Ids are built by appending the index to a prefix and parsing the result. For i =
				// 0, "103010" + "0" gives 1030100. For i = 12 it gives 10301012, so the id grows
				// by one digit once the index has two digits.
				edAPLastName.setId(Integer.parseInt("103020" + Integer.toString(i)));
				edAPIDCardNumber.setId(Integer.parseInt("103030" + Integer.toString(i)));
				// Adult spinners use prefix 104 while adult text fields use 103. Child ids start
				// with 2 and infant ids with 3.
				spAPTitle.setId(Integer.parseInt("104040" + Integer.toString(i)));
				edAPBirthDate.setId(Integer.parseInt("103050" + Integer.toString(i)));
				spAPNationality.setId(Integer.parseInt("104060" + Integer.toString(i)));
				
				tvAPHeader.setText("Adult Passenger " + Integer.toString(i + 1));
				tvAPHeader.setTextColor(Color.BLACK);
				
				View tvAPHeaderDivider = new View(this);
				tvAPHeaderDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				int color = Color.rgb(51, 51, 51);
				tvAPHeaderDivider.setBackgroundColor(color);
				
				tvAPFirstName.setText("First Name");
				tvAPFirstName.setTextColor(Color.BLACK);
				tvAPLastName.setText("Last Name");
				tvAPLastName.setTextColor(Color.BLACK);
				tvAPIDCardNumber.setText("ID Card Number");
				tvAPIDCardNumber.setTextColor(Color.BLACK);
				
				tvAPTitle.setText("Title");
				tvAPTitle.setTextColor(Color.BLACK);
				// The same listener (this activity) is registered on each title spinner. Its empty
				// callbacks leave the selection as the only state.
				spAPTitle.setOnItemSelectedListener(this);
				titleAdultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listTitleAdult);
				titleAdultAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spAPTitle.setAdapter(titleAdultAdapter);
				
				tvAPBirthDate.setText("Birth Date");
				tvAPBirthDate.setTextColor(Color.BLACK);
				
				tvAPNationality.setText("Nationality");
				tvAPNationality.setTextColor(Color.BLACK);
				spAPNationality.setOnItemSelectedListener(this);
				spAPNationality.setAdapter(countryNameAdapter);
				// Preselects position 100 of the shared country list for each adult.
				spAPNationality.setSelection(100);
				
				/* Menambahkan View */
				llAdultPassenger.addView(tvAPHeader);
				llAdultPassenger.addView(tvAPHeaderDivider);
				llAdultPassenger.addView(tvAPFirstName);
				llAdultPassenger.addView(edAPFirstName);
				llAdultPassenger.addView(tvAPLastName);
				llAdultPassenger.addView(edAPLastName);
				llAdultPassenger.addView(tvAPIDCardNumber);
				llAdultPassenger.addView(edAPIDCardNumber);
				llAdultPassenger.addView(tvAPTitle);
				llAdultPassenger.addView(spAPTitle);
				llAdultPassenger.addView(tvAPBirthDate);
				llAdultPassenger.addView(edAPBirthDate);
				llAdultPassenger.addView(tvAPNationality);
				llAdultPassenger.addView(spAPNationality);
				
				// Blocks are appended in creation order, so all adults come first, then children,
				// then infants.
				llContainerPassenger.addView(llAdultPassenger);
			}
		}
		
		if(jumlahAnak > 0) {
			for(int i = 0; i < jumlahAnak; i++) {
				llChildPassenger = new LinearLayout(this);
				llChildPassenger.setBackgroundResource(R.drawable.bg_white_shape_rounded);
				llChildPassenger.setPadding(0, 0, 0, 5);
				llChildPassenger.setOrientation(LinearLayout.VERTICAL);
				// Child blocks reuse the shared layout params and have no ID-card field, unlike
				// adult blocks.
				llChildPassenger.setLayoutParams(llAdultPassenger_layoutParam);
				
				/* Membuat objek TextView dan EditText dan Spinner */
				tvChHeader = new TextView(this);
				tvChFirstName = new TextView(this);
				edChFirstName = new EditText(this);
				tvChLastName = new TextView(this);
				edChLastName = new EditText(this);
				tvChTitle = new TextView(this);
				spChTitle = new Spinner(this);
				tvChBirthDate = new TextView(this);
				edChBirthDate = new EditText(this);
				tvChNationality = new TextView(this);
				spChNationality = new Spinner(this);
				
				/* mengisi Id ke EditText dan Spinner lalu dijadikan Integer */
				edChFirstName.setId(Integer.parseInt("203010" + Integer.toString(i)));
				// Same scheme as for adults with a 2 in front. For the first child this gives
				// 2030100, 2030200, 2040300, 2030400 and 2040500.
				edChLastName.setId(Integer.parseInt("203020" + Integer.toString(i)));
				spChTitle.setId(Integer.parseInt("204030" + Integer.toString(i)));
				edChBirthDate.setId(Integer.parseInt("203040" + Integer.toString(i)));
				spChNationality.setId(Integer.parseInt("204050" + Integer.toString(i)));
				
				tvChHeader.setText("Child Passenger " + Integer.toString(i + 1));
				tvChHeader.setTextColor(Color.BLACK);
				
				View tvChHeaderDivider = new View(this);
				tvChHeaderDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				int color = Color.rgb(51, 51, 51);
				tvChHeaderDivider.setBackgroundColor(color);
				
				tvChFirstName.setText("First Name");
				tvChFirstName.setTextColor(Color.BLACK);
				tvChLastName.setText("Last Name");
				tvChLastName.setTextColor(Color.BLACK);
				
				tvChTitle.setText("Title");
				tvChTitle.setTextColor(Color.BLACK);
				spChTitle.setOnItemSelectedListener(this);
				titleChildAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listTitleChild);
				titleChildAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spChTitle.setAdapter(titleChildAdapter);
				
				tvChBirthDate.setText("Birth Date");
				tvChBirthDate.setTextColor(Color.BLACK);
				
				tvChNationality.setText("Nationality");
				tvChNationality.setTextColor(Color.BLACK);
				spChNationality.setOnItemSelectedListener(this);
				spChNationality.setAdapter(countryNameAdapter);
				// Child nationality also starts at position 100 of the shared country adapter.
				spChNationality.setSelection(100);
				
				/* Menambahkan View */
				llChildPassenger.addView(tvChHeader);
				llChildPassenger.addView(tvChHeaderDivider);
				llChildPassenger.addView(tvChFirstName);
				llChildPassenger.addView(edChFirstName);
				llChildPassenger.addView(tvChLastName);
				llChildPassenger.addView(edChLastName);
				llChildPassenger.addView(tvChTitle);
				llChildPassenger.addView(spChTitle);
				llChildPassenger.addView(tvChBirthDate);
				llChildPassenger.addView(edChBirthDate);
				llChildPassenger.addView(tvChNationality);
				llChildPassenger.addView(spChNationality);
				
				// Added after every adult block, because the adult loop finishes first.
				llContainerPassenger.addView(llChildPassenger);
			}
		}
		
		if(jumlahBayi > 0) {
			for(int i = 0; i < jumlahBayi; i++) {
				llInfantPassenger = new LinearLayout(this);
				llInfantPassenger.setBackgroundResource(R.drawable.bg_white_shape_rounded);
				llInfantPassenger.setPadding(0, 0, 0, 5);
				llInfantPassenger.setOrientation(LinearLayout.VERTICAL);
				llInfantPassenger.setLayoutParams(llAdultPassenger_layoutParam);
				
				/* Membuat objek TextView dan EditText dan Spinner */
				tvIPHeader = new TextView(this);
				tvIPFirstName = new TextView(this);
				edIPFirstName = new EditText(this);
				tvIPLastName = new TextView(this);
				edIPLastName = new EditText(this);
				tvIPTitle = new TextView(this);
				spIPTitle = new Spinner(this);
				tvIPBirthDate = new TextView(this);
				edIPBirthDate = new EditText(this);
				tvIPParent = new TextView(this);
				spIPParent = new Spinner(this);
				tvIPNationality = new TextView(this);
				spIPNationality = new Spinner(this);
				
				/* mengisi Id ke EditText dan Spinner lalu dijadikan Integer */
				edIPFirstName.setId(Integer.parseInt("303010" + Integer.toString(i)));
				// Infant ids use the same scheme with a 3 in front, plus prefix 304050 for the
				// extra parent spinner.
				edIPLastName.setId(Integer.parseInt("303020" + Integer.toString(i)));
				spIPTitle.setId(Integer.parseInt("304030" + Integer.toString(i)));
				edIPBirthDate.setId(Integer.parseInt("303040" + Integer.toString(i)));
				spIPParent.setId(Integer.parseInt("304050" + Integer.toString(i)));
				spIPNationality.setId(Integer.parseInt("304060" + Integer.toString(i)));
				
				tvIPHeader.setText("Infant Passenger " + Integer.toString(i + 1));
				tvIPHeader.setTextColor(Color.BLACK);
				
				View tvIPHeaderDivider = new View(this);
				tvIPHeaderDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				int color = Color.rgb(51, 51, 51);
				tvIPHeaderDivider.setBackgroundColor(color);
				
				tvIPFirstName.setText("First Name");
				tvIPFirstName.setTextColor(Color.BLACK);
				tvIPLastName.setText("Last Name");
				tvIPLastName.setTextColor(Color.BLACK);
				
				tvIPTitle.setText("Title");
				tvIPTitle.setTextColor(Color.BLACK);
				spIPTitle.setOnItemSelectedListener(this);
				titleInfantAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listTitleInfant);
				titleInfantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spIPTitle.setAdapter(titleInfantAdapter);
				
				tvIPBirthDate.setText("Birth Date");
				tvIPBirthDate.setTextColor(Color.BLACK);
				
				tvIPParent.setText("Parent");
				tvIPParent.setTextColor(Color.BLACK);
				spIPParent.setOnItemSelectedListener(this);
				// Each infant gets its own adapter over the shared parent list, so every infant
				// can pick any adult label.
				titleParentAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listParentInfant);
				titleParentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spIPParent.setAdapter(titleParentAdapter);
				
				tvIPNationality.setText("Nationality");
				tvIPNationality.setTextColor(Color.BLACK);
				spIPNationality.setOnItemSelectedListener(this);
				spIPNationality.setAdapter(countryNameAdapter);
				// Like the other nationality spinners, position 100 is preselected.
				spIPNationality.setSelection(100);
				
				/* Menambahkan View */
				llInfantPassenger.addView(tvIPHeader);
				llInfantPassenger.addView(tvIPHeaderDivider);
				llInfantPassenger.addView(tvIPFirstName);
				llInfantPassenger.addView(edIPFirstName);
				llInfantPassenger.addView(tvIPLastName);
				llInfantPassenger.addView(edIPLastName);
				llInfantPassenger.addView(tvIPTitle);
				llInfantPassenger.addView(spIPTitle);
				llInfantPassenger.addView(tvIPBirthDate);
				llInfantPassenger.addView(edIPBirthDate);
				llInfantPassenger.addView(tvIPParent);
				llInfantPassenger.addView(spIPParent);
				llInfantPassenger.addView(tvIPNationality);
				llInfantPassenger.addView(spIPNationality);
				
				// Infant blocks are the last to be added to the container.
				llContainerPassenger.addView(llInfantPassenger);
			}
		}
	}
	
	/**
	 * Builds a JSON object by pairing indexParameter[i] with nilaiParameter[i], posts it to URL
	 * through HttpClient.SendHttpPost and returns that call's result. The loop length comes from
	 * indexParameter, so nilaiParameter must be at least as long.
	 */
	public String ambilDataJSON(String URL, String[] indexParameter, String[] nilaiParameter) {
		JSONObject object = new JSONObject();
		String respond = "";
		
		try {
			// If a put throws JSONException, the loop stops at that pair. The error is only
			// printed, and the request is still sent with the pairs added so far.
			for(int i = 0; i < indexParameter.length; i++){
				object.put(indexParameter[i], nilaiParameter[i]);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The returned string is whatever SendHttpPost produces. The result is not checked before
		// it is returned.
		respond = HttpClient.SendHttpPost(URL, object);
		return respond;		
	}
	
	/**
	 * Expects an object whose "listCountry" array holds objects with string fields country_id,
	 * country_name and country_areacode. Each element becomes one DataPesawatListCountry appended
	 * to dataPesawatListCountry.
	 */
	public void parsingListCountry(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// If the top-level text is not a JSON object or lacks "listCountry", a JSONException
			// is thrown here and the list is left as it was.
			JSONArray jsonArray = jsonObject.getJSONArray("listCountry");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObject_pesawat = jsonArray.getJSONObject(i);
				// Constructor arguments are passed in this order: id, name, area code. A missing
				// field in element i ends parsing at i and keeps elements 0 to i-1.
				dataPesawatListCountry.add (new DataPesawatListCountry( jsonObject_pesawat.getString("country_id") , 
						 jsonObject_pesawat.getString("country_name"),  jsonObject_pesawat.getString("country_areacode") 
						));    
			}
			
		} catch(JSONException e) {
			// Failures are only printed. The caller still builds the form from whatever countries
			// were added.
			e.printStackTrace();
		}
	}
	
	@Override
	@SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
		// The lower bound comes from GlobalDataStore.pesawatTanggalSekarang rather than the device
		// clock, while the initially shown date comes from the fields set in onCreate.
		Calendar calendarSekarang=GregorianCalendar.getInstance();
		calendarSekarang.setTime(GlobalDataStore.pesawatTanggalSekarang);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        // The earliest selectable date is 63072000000 milliseconds before the stored current date.
        // No maximum date is set.
        datePickerDialog.getDatePicker().setMinDate(calendarSekarang.getTimeInMillis() - 63072000000L);
        
        return datePickerDialog;
        
    }
	
	/**
	 * Created once as a field and shared by the dialog from onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener
    = new DatePickerDialog.OnDateSetListener() {
 
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
				// The picker's month is zero-based, so 1 is added. For example, 5 March 1990
				// arrives as selectedMonth 2 and is shown as "5 / 3 / 1990".
				edBirthDate.setText(selectedDay + " / " + (selectedMonth + 1) + " / " + selectedYear);               
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form_transaksi_tiket_pesawat_identitas2,
				menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}
	
	/**
	 * Required by the OnItemSelectedListener interface. Every spinner in the form reports here,
	 * but nothing is done with the selection.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
