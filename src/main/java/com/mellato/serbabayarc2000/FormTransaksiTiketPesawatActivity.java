package com.mellato.serbabayarc2000;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CalendarView.OnDateChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataPesawatAirport;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class FormTransaksiTiketPesawatActivity extends Activity implements
		OnItemSelectedListener {

	// set untuk popup
	Point pJumlahDewasa, pJumlahAnak, pjumlahBayi;
	LinearLayout llPulangPergi;
	RadioGroup rgPerjalanan;
	Button btBeli;
	boolean pp = false;
	int idEdJumlahPenumpang;

	ListView listJumlahPenumpang;

	// untuk calendar view (date picker)
	private AlertDialog dateDialog;

	private CalendarView cal;

	private SimpleDateFormat sdf;

	private String taskDate;

	private Long taskDateLong;

	private EditText edTanggalBerangkat, edTanggalPulang, edJumlahDewasa,
			edJumlahAnak, edJumlahBayi;

	String[] namaParam;
	String[] nilaiParam;

	// variable data airport sebagai spinner data
	List<DataPesawatAirport> dataAirport;
	private ArrayAdapter<String> dataAirportAdapter;

	// value untuk disimpan ke globaldatastore (pp == pulang pergi)
	String flightAirportCodeDari = "kosong";
	/**
	 * Stay "kosong" until a spinner reports its first selection.
	 */
	String flightAirportCodeKe = "kosong";
	String flightTglBerangkat = "kosong";
	String flightTglPulang = "kosong";
	/**
	 * Defaults match what the screen submits if the count popups are never used: one adult, no
	 * children, no infants.
	 */
	String flightJumlahDewasa = "1";
	String flightJumlahAnak = "0";
	String flightJumlahBayi = "0";

	// variable list dari spinner dinamis
	ArrayList<String> listAirportLocationName = new ArrayList<String>();
	ArrayList<String> listAirportCode = new ArrayList<String>();

	// variable untuk cek id edittext mana yang ditouch -> edit Tanggal?
	// edit jumlah?
	int idEdTanggal;
	Context context;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_transaksi_tiket_pesawat);

		// assign nama param & nilai param
		namaParam = new String[1];
		nilaiParam = new String[1];
		namaParam[0] = "KODE_PROVIDER";
		nilaiParam[0] = "2";

		// variable data airport dari yang disediakan kelas dataPesawatAirport
		dataAirport = new ArrayList<DataPesawatAirport>();
		String response;

		// get our token tiket and send it to globalData
		String stURL = "https://api.tiket.com/apiv1/payexpress?method=getToken&secretkey=YOUR_SECRET_KEY&output=json";
		response = ambilDataJSON(stURL, namaParam, nilaiParam);
		parsingGetToken(response);

		// get all available airport
		stURL = GlobalDataStore.urlPesawatGetAirport
				+ GlobalDataStore.pesawatTokenTiket;
		// The airport URL ends with the token that parsingGetToken has just stored, so these two
		// requests must stay in this order.
		response = ambilDataJSON(stURL, namaParam, nilaiParam);
		parsingGetAllAirport(response);

		Toast.makeText(this, GlobalDataStore.urlPesawatGetAirport,
				Toast.LENGTH_SHORT).show();

		context = this;

		// set komponen2 object ke variable java
		// ------------------------------------------------------------------
		btBeli = (Button) findViewById(R.id.bt_beli);

		edTanggalBerangkat = (EditText) findViewById(R.id.ed_tgl_berangkat);

		edTanggalPulang = (EditText) findViewById(R.id.ed_tgl_pulang);

		edJumlahDewasa = (EditText) findViewById(R.id.ed_jumlah_dewasa);
		edJumlahAnak = (EditText) findViewById(R.id.ed_jumlah_anak);

		edJumlahBayi = (EditText) findViewById(R.id.ed_jumlah_bayi);

		// add spinner
		Spinner spAirportDari = (Spinner) findViewById(R.id.sp_airport_dari);

		// add spinner
		Spinner spAirportKe = (Spinner) findViewById(R.id.sp_airport_ke);

		sdf = new SimpleDateFormat("dd MMM yyyy");

		llPulangPergi = (LinearLayout) findViewById(R.id.ll_pulang_pergi);

		// ----------------------------------------------------------------------------------------------------

		rgPerjalanan = (RadioGroup) findViewById(R.id.rg_perjalanan);
		rgPerjalanan.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {

				RadioButton checkedRadioButton = (RadioButton) rGroup
						.findViewById(checkedId);
				checkedRadioButton.isChecked();
				final int id = checkedRadioButton.getId();

				if (id == R.id.rb_pulang_pergi) {
					llPulangPergi.setVisibility(View.VISIBLE);
					pp = true;

					// Kept in GlobalDataStore alongside the local pp flag, which the buy button
					// reads.
					GlobalDataStore.pesawatPulangPergi = true;
				} else {
					llPulangPergi.setVisibility(View.GONE);
					pp = false;
					GlobalDataStore.pesawatPulangPergi = false;
				}
			}
		});

		// memasukkan airport code + airport name ke dalam arraylist untuk
		// dimasukkan ke spinner
		for (int k = 0; k < dataAirport.size(); k++) {
			// Both lists are filled at the same index, so a spinner position maps straight to its
			// airport code in listAirportCode.
			listAirportLocationName.add(dataAirport.get(k).location_name + ", "
					+ dataAirport.get(k).airport_code);

			listAirportCode.add(dataAirport.get(k).airport_code);

		}

		// data airport untuk spinner dibuat secara dinamic dari parsing json
		// -------------------------------------------------------------
		spAirportDari.setOnItemSelectedListener(this);
		// our adapter instance
		dataAirportAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listAirportLocationName);

		dataAirportAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAirportDari.setAdapter(dataAirportAdapter);

		spAirportKe.setOnItemSelectedListener(this);

		// Each spinner gets its own adapter instance, though both read the same name list.
		dataAirportAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listAirportLocationName);
		dataAirportAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAirportKe.setAdapter(dataAirportAdapter);
		// Starts the destination on the second entry so it differs from the origin on the first.
		// This assumes at least two airports were parsed.
		spAirportKe.setSelection(1);

		// ketika di touch edittext tanggal pergi, akan muncul kalender dan
		// perhitungan
		// timeSpand hubungan tanggal sekarang dengan tanggal berakhir
		edTanggalBerangkat.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				idEdTanggal = v.getId();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// ambil tanggal sekarang dan tanggal until, untuk batas
					// pilihan calenderView
					String stUrl = GlobalDataStore.urlPesawatTanggalSekarang;
					// The same URL is requested twice, once to read "now" and once to read
					// "until". Both results must be in yyyy-MM-dd form.
					String[] tanggalSekarang = new String[2];

					tanggalSekarang[0] = parsingTanggalSekarang(ambilDataJSON(
							stUrl, namaParam, nilaiParam));
					tanggalSekarang[1] = parsingTanggalUntil(ambilDataJSON(
							stUrl, namaParam, nilaiParam));

					String myTimestamp1 = tanggalSekarang[0],
					myTimestamp2=tanggalSekarang[1];
					SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");

					// membuat variable untuk limitasi date
					Date convertDate1 = null, convertDate2=null;

					// If either value fails to parse, for example "kosong", the handler returns
					// before any dialog is built, so the touch just does nothing.
					try {
						convertDate1 = form.parse(myTimestamp1);
						convertDate2 = form.parse(myTimestamp2);
						// Only the departure field stores the server's range in GlobalDataStore.
						// The return field reads the same range but keeps it local.
						GlobalDataStore.pesawatTanggalSekarang = convertDate1;
						GlobalDataStore.pesawatTanggalUntil = convertDate2;

					} catch (Exception a) {
						a.printStackTrace();
						return false;
					}

					Toast.makeText(FormTransaksiTiketPesawatActivity.this,
							convertDate2.toString(), Toast.LENGTH_SHORT).show();

					// create calender dialog
					AlertDialog diaBox = dateDialogBox();

					// dateDialogBox has just replaced dateDialog, which the setTitle calls below
					// rely on. The calendar is looked up only after show, when the dialog's
					// content view exists.
					diaBox.show();

					// cal adalah calendarView yang terdapat di alertDialog diaBox
					cal = (CalendarView) diaBox
							.findViewById(R.id.calendarView);

					// limit date di calendarView sesuai tanggal sekarang dan
					// tanggal until dari server
					GregorianCalendar gcsM = new GregorianCalendar();

					Calendar calendarUntil = Calendar.getInstance();
					
					calendarUntil.setTime(convertDate2);

					cal.setMaxDate(calendarUntil.getTimeInMillis());

					GregorianCalendar gL = new GregorianCalendar();

					Calendar calendarSekarang = Calendar.getInstance();

					calendarSekarang.setTime(convertDate1);

					cal.setMinDate(calendarSekarang.getTimeInMillis());
					// Only the departure calendar jumps to the server's "now". The return calendar
					// keeps its default position within the range.
					cal.setDate(calendarSekarang.getTimeInMillis());

					// An empty field falls back to the device clock, not the server date. Pressing
					// Set Date without tapping a day then submits the device's current date.
					if (edTanggalBerangkat.length() == 0) {
						Calendar date = Calendar.getInstance();
						String curDate = sdf.format(date.getTime());

						dateDialog.setTitle(curDate);
						taskDate = curDate;

						taskDateLong = date.getTimeInMillis();
					} else if (edTanggalBerangkat.length() > 0) {
						String dateFromField = edTanggalBerangkat.getText()
								.toString();

						DateFormat formatter = new SimpleDateFormat(
								"dd MMM yyyy");

						try {
							Date dateString = formatter.parse(dateFromField);
							long dateInLong = dateString.getTime();
							// mengatur tanggal yang terletak di calendarView
							// sesuai isi
							// edittext,jika terisi. jika tidak, auto tanggal
							// sekarang
							cal.setDate(dateInLong);
							dateDialog.setTitle(dateFromField);

							// jika date di picker belum ada yang klik date
							// tertentu , auto
							// tanggal sekarang
							taskDate = dateFromField;
							taskDateLong = dateInLong;

						} catch (ParseException e) {

							e.printStackTrace();
						} catch (java.text.ParseException e) {
							e.printStackTrace();
						}

					}

					cal.setOnDateChangeListener(new OnDateChangeListener() {

						@Override
						public void onSelectedDayChange(CalendarView view,
								int year, int month, int dayOfMonth) {
							// Reads the calendar's own selected time rather than the year, month
							// and day arguments, and keeps both the display text and the millis
							// for the Set Date check.
							String curDate = sdf.format(cal.getDate());

							Log.d("USERLOG", "new Date: " + curDate);

							dateDialog.setTitle(curDate);

							taskDate = curDate;
							taskDateLong = cal.getDate();

						}
					});

				}

				// Returning false leaves the touch unconsumed, so the field still handles it
				// normally.
				return false;
			}
		});

		// ketika di touch edittext tanggal pulang, akan muncul kalender dan
		// perhitungan
		// timeSpand hubungan tanggal sekarang dengan tanggal berakhir
		edTanggalPulang.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				idEdTanggal = v.getId();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// ambil tanggal sekarang dan tanggal until, untuk batas
					// pilihan calenderView
					String stUrl = GlobalDataStore.urlPesawatTanggalSekarang;
					String[] tanggalSekarang = new String[2];

					tanggalSekarang[0] = parsingTanggalSekarang(ambilDataJSON(
							stUrl, namaParam, nilaiParam));
					tanggalSekarang[1] = parsingTanggalUntil(ambilDataJSON(
							stUrl, namaParam, nilaiParam));

					String myTimestamp1 = tanggalSekarang[0],
					myTimestamp2=tanggalSekarang[1];
					SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");

					// membuat variable untuk limitasi date
					Date convertDate1 = null, convertDate2=null;

					try {
						convertDate1 = form.parse(myTimestamp1);
						convertDate2 = form.parse(myTimestamp2);
					} catch (Exception a) {
						a.printStackTrace();
						return false;
					}

					Toast.makeText(FormTransaksiTiketPesawatActivity.this,
							"", Toast.LENGTH_SHORT).show();

					// create calender dialog
					AlertDialog diaBox = dateDialogBox();

					diaBox.show();
					
					// cal adalah calendarView yang terdapat di alertDialog diaBox
					cal = (CalendarView) diaBox
							.findViewById(R.id.calendarView);

					// limit date di calendarView sesuai tanggal sekarang dan
					// tanggal until dari server
					GregorianCalendar gcsM = new GregorianCalendar();

					Calendar calendarUntil = Calendar.getInstance();

					calendarUntil.setTime(convertDate2);

					cal.setMaxDate(calendarUntil.getTimeInMillis());
					
					GregorianCalendar gL = new GregorianCalendar();

					Calendar calendarSekarang = Calendar.getInstance();

					calendarSekarang.setTime(convertDate1);

					cal.setMinDate(calendarSekarang.getTimeInMillis());

					if (edTanggalPulang.length() == 0) {
						Calendar date = Calendar.getInstance();
						String curDate = sdf.format(date.getTime());

						dateDialog.setTitle(curDate);
						taskDate = curDate;

						taskDateLong = date.getTimeInMillis();
					} else if (edTanggalPulang.length() > 0) {
						String dateFromField = edTanggalPulang.getText()
								.toString();

						DateFormat formatter = new SimpleDateFormat(
								"dd MMM yyyy");

						try {
							Date dateString = formatter.parse(dateFromField);
							long dateInLong = dateString.getTime();
							// mengatur tanggal yang terletak di calendarView
							// sesuai
							// isi
							// edittext,jika terisi. jika tidak, auto tanggal
							// sekarang
							cal.setDate(dateInLong);
							dateDialog.setTitle(dateFromField);

							// jika date di picker belum ada yang klik date
							// tertentu ,
							// auto tanggal sekarang
							taskDate = dateFromField;
							taskDateLong = dateInLong;

						} catch (ParseException e) {

							e.printStackTrace();
						} catch (java.text.ParseException e) {
							e.printStackTrace();
						}

					}

					cal.setOnDateChangeListener(new OnDateChangeListener() {

						@Override
						public void onSelectedDayChange(CalendarView view,
								int year, int month, int dayOfMonth) {
							String curDate = sdf.format(cal.getDate());

							Log.d("USERLOG", "new Date: " + curDate);

							dateDialog.setTitle(curDate);

							taskDate = curDate;
							taskDateLong = cal.getDate();

						}
					});

				}

				return false;
			}
		});

		edJumlahDewasa.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				idEdJumlahPenumpang = v.getId();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Passes the anchor point computed in onWindowFocusChanged. The list shown
					// depends on idEdJumlahPenumpang, set just above.
					showPopup(FormTransaksiTiketPesawatActivity.this,
							pJumlahDewasa, "0");

				}

				// Returning false leaves the touch unconsumed, so the field still handles it
				// normally.
				return false;
			}
		});

		edJumlahAnak.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				idEdJumlahPenumpang = v.getId();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					showPopup(FormTransaksiTiketPesawatActivity.this,
							pJumlahAnak, "0");

				}

				return false;
			}
		});

		edJumlahBayi.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				idEdJumlahPenumpang = v.getId();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					showPopup(FormTransaksiTiketPesawatActivity.this,
							pjumlahBayi, "0");

				}

				return false;
			}
		});

		// ketika button beli ditekan, pindah ke page cari pesawat
		btBeli.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				//set variable tanggal pulang (cek radiogroup dipilih 0 / 1)
				if (pp) {
					flightTglPulang = convertDate(edTanggalPulang.getText()
							.toString().trim(), "dd MMM yyyy", "yyyy-MM-dd");
				} else {
					flightTglPulang = "";

				}

				//set variable tanggal berangkat dari edittext
				flightTglBerangkat = convertDate(edTanggalBerangkat.getText()
						.toString().trim(), "dd MMM yyyy", "yyyy-MM-dd");

				//assign data ke globaldatastore
				
				GlobalDataStore.pesawatFlightAirportCodeDari = flightAirportCodeDari;
				GlobalDataStore.pesawatFlightAirportCodeKe = flightAirportCodeKe;
				GlobalDataStore.pesawatFlightTglBerangkat = flightTglBerangkat;
				GlobalDataStore.pesawatFlightTglPulang = flightTglPulang;
				GlobalDataStore.pesawatFlightJumlahDewasa = flightJumlahDewasa;
				GlobalDataStore.pesawatFlightJumlahAnak = flightJumlahAnak;
				GlobalDataStore.pesawatFlightJumlahBayi = flightJumlahBayi;

				//pindah kepage cari tiket pesawat
				Intent i = new Intent(
						FormTransaksiTiketPesawatActivity.this,
						FormTransaksiTiketPesawatFlightBerangkatActivity.class);

				startActivity(i);
			}
		});

	}//end of onCreate

	// method untuk fungsi date pattern (convert dari date)..untuk tampilan
	// tanggal transaksi
	public String convertDate(String pTime, String pattern,
			String patternFinal) {

		// Parses with one pattern and formats with the other. A java.text.ParseException, as on an
		// empty field, returns "".
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Date myDate = null;
		try {
			myDate = dateFormat.parse(pTime);
		} catch (ParseException e) {

			e.printStackTrace();
		} catch (java.text.ParseException e) {

			e.printStackTrace();
			return "";
		}

		SimpleDateFormat timeFormat = new SimpleDateFormat(patternFinal);

		return timeFormat.format(myDate);
	}

	// method ambilDataJSON untuk post ke services
	public String ambilDataJSON(String strURL, String[] parameterIndex,
			String[] nilaiParameter) {

		// parameter semua ditaruh disini , kalo tanpa parameter ee bkl dikosongin

		JSONObject obj = new JSONObject();
		try {

			// Names and values are paired by index, so nilaiParameter must be at least as long as
			// parameterIndex.
			for (int h = 0; h < parameterIndex.length; h++) {
				obj.put(parameterIndex[h], nilaiParameter[h]);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return HttpClient.SendHttpPost(strURL, obj);
	}// end of method ambilDataJSON

	// method parsingGetToken parsing token tiket melalui json
	public void parsingGetToken(String isiResponse) {

		try {
			JSONObject resObject = new JSONObject(isiResponse);

			if (resObject != null) {
				// Every pass reads the same "token" key, so the loop only repeats one assignment.
				// An empty object or unparseable text leaves the token as it was.
				for (int i = 0; i < resObject.length(); i++) {

					GlobalDataStore.pesawatTokenTiket = resObject
							.getString("token");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}// end of method
		// parsingGetToken

	// method parsingGetAllAirport parsing data airport dari service
	// getAllAirport
	public void parsingGetAllAirport(String isiResponse) {
		DataPesawatAirport allAirport;
		try {
			JSONObject resObject = new JSONObject(isiResponse);
			// The isEmpty checks stop both outer loops once airports have been added, so the
			// airport array is read only once however many keys the response holds. A missing
			// "all_airport" or "airport" key throws, leaving the list empty and both spinners
			// blank.
			for (int i = 0; i < resObject.length() && dataAirport.isEmpty(); i++) {

				JSONObject allAirportObject = resObject
						.getJSONObject("all_airport");

				for (int j = 0; j < allAirportObject.length() && dataAirport.isEmpty(); j++) {

					JSONArray airportArray = allAirportObject
							.getJSONArray("airport");

					for (int k = 0; k < airportArray.length(); k++) {

						JSONObject airportObject = airportArray
								.getJSONObject(k);

						allAirport = new DataPesawatAirport(
								airportObject.getString("airport_name"),
								airportObject.getString("airport_code"),
								airportObject.getString("location_name"),
								airportObject.getString("country_id"));
						dataAirport.add(allAirport);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}// end of method
		// parsingGetAllAtirport

	// method parsingTanggalSekarang parsing tanggal sekarang dari service
	public String parsingTanggalSekarang(String isiResponse) {
		String tanggal = "kosong";
		try {
			JSONObject resObject = new JSONObject(isiResponse);
			// Returns on the first pass. An empty object or unparseable text returns "kosong",
			// which the touch handlers then fail to parse as a date.
			for (int i = 0; i < resObject.length(); i++) {
				tanggal = resObject.getString("now");
				return tanggal;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tanggal;
	}// end of method
		// parsingTanggalSekarang

	// method parsingTanggalUntil parsing tanggal sampai dari service
	public String parsingTanggalUntil(String isiResponse) {
		String tanggal = "kosong";
		try {
			JSONObject resObject = new JSONObject(isiResponse);
			for (int i = 0; i < resObject.length(); i++) {
				tanggal = resObject.getString("until");
				return tanggal;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tanggal;
	}// end of method parsingTanggalUntil

	// method dateDialogBox untuk memunculkan aalertDialog calendarView
	// tanggal
	private AlertDialog dateDialogBox() {
		
		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(
				R.layout.calendar_view, null);
		
		// Each call builds a new dialog and overwrites dateDialog. The buttons write to the field
		// picked by idEdTanggal, using taskDate and taskDateLong.
		dateDialog = new AlertDialog.Builder(context).setTitle("Date")
				.setView(v)
				.setPositiveButton("Set Date",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								GregorianCalendar kemarin = new GregorianCalendar();

								kemarin.add(Calendar.DAY_OF_MONTH, -1);
								long lMillis = kemarin.getTime().getTime();

								// The limit is this moment minus one day. A field date parses to
								// midnight, so at 10:00 today's midnight passes, while yesterday's
								// midnight is earlier than yesterday 10:00 and is rejected. A null
								// taskDateLong skips the check.
								if (taskDateLong != null
										&& taskDateLong < lMillis) {
									// idEdTanggal is set by whichever date field was touched last,
									// on any touch event, so it alone decides which field receives
									// the result.
									if (idEdTanggal==R.id.ed_tgl_berangkat) {
										edTanggalBerangkat
												.setHint("Date cannot be in the past.");
										edTanggalBerangkat.setText("");
									} else {
										edTanggalPulang
												.setHint("Date cannot be in the past.");
										edTanggalPulang.setText("");
									}
								} else {
									if (idEdTanggal==R.id.ed_tgl_berangkat) {
										edTanggalBerangkat.setHint("date...");
										edTanggalBerangkat.setText(taskDate);
									} else {
										edTanggalPulang.setHint("date...");
										edTanggalPulang.setText(taskDate);
									}

								}

							}
						})
				.setNeutralButton("Remove",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Any id other than the departure field clears the return field.
								if (idEdTanggal==R.id.ed_tgl_berangkat) {
									edTanggalBerangkat.setText("");
								} else {
									edTanggalPulang.setText("");
								}

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();

		return dateDialog;
	}// end of dateDialogBox

	/**
	 * Screen positions exist only after layout, so the three anchor points are recomputed whenever
	 * the window gains or loses focus. Until the first call they are null.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// popup untuk effect klik nya
		int[] location = new int[2];
		int[] location2 = new int[2];
		int[] location3 = new int[2];

		// Get the x, y location and store it in the location[] array
		// location[0] = xcoord, location[1] = ycoord
		Toast.makeText(this, Integer.toString(idEdJumlahPenumpang),
				Toast.LENGTH_SHORT).show();
		edJumlahDewasa.getLocationOnScreen(location);

		// Initialize the Point with x, and y positions
		pJumlahDewasa = new Point();
		pJumlahDewasa.x = location[0];
		pJumlahDewasa.y = location[1];

		edJumlahAnak.getLocationOnScreen(location2);

		// Initialize the Point with x, and y positions
		pJumlahAnak = new Point();
		pJumlahAnak.x = location2[0];
		pJumlahAnak.y = location2[1];

		edJumlahBayi.getLocationOnScreen(location3);

		// Initialize the Point with x, and y positions
		pjumlahBayi = new Point();
		pjumlahBayi.x = location3[0];
		pjumlahBayi.y = location3[1];
	}

	// The method that displays the popup.
	private void showPopup(final Activity context, Point p, String pesan) {

		// Width and height are passed to PopupWindow as pixels. Each height is set per list.
		int popupWidth = 40;
		int popupHeight = 180;

		// Defaults to the adult list when the touched id matches no case.
		String[] number = { "1", "2", "3", "4", "5", "6" };

		switch (idEdJumlahPenumpang) {
		// Adults 1 to 6, children 0 to 6, infants 0 or 1. The item click below turns a position
		// into a count, so these lists and that arithmetic must change together.
		case R.id.ed_jumlah_dewasa:
			popupWidth = 40;
			popupHeight = 180;
			number = new String[] { "1", "2", "3", "4", "5", "6" };
			break;
		case R.id.ed_jumlah_anak:
			popupWidth = 40;
			popupHeight = 150;
			number = new String[] { "0", "1", "2", "3", "4", "5", "6" };
			break;
		case R.id.ed_jumlah_bayi:
			popupWidth = 40;
			popupHeight = 70;
			number = new String[] { "0", "1" };
			break;

		}

		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_number, viewGroup);

		// list jumlah penumpang
		listJumlahPenumpang = (ListView) layout.findViewById(R.id.list_passenger);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_black_text, R.id.list_content, number);

		Toast.makeText(this, adapter.getItem(0), Toast.LENGTH_SHORT).show();
		listJumlahPenumpang.setAdapter(adapter);

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Some offset to align the popup a bit to the right, and a bit down,
		// relative to button's
		// position.
		int OFFSET_X = 30;
		int OFFSET_Y = 30;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y
				+ OFFSET_Y);

		// pilih jumlah penumpang lalu tutup popup
		listJumlahPenumpang.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (idEdJumlahPenumpang) {
				case R.id.ed_jumlah_dewasa:
					// The adult list starts at "1", so position 0 means one adult.
					edJumlahDewasa.setText(Integer.toString(position + 1));
					flightJumlahDewasa = edJumlahDewasa.getText().toString()
							.trim();
					popup.dismiss();
					break;
				case R.id.ed_jumlah_anak:
					// The children and infant lists start at "0", so the position is the count.
					edJumlahAnak.setText(Integer.toString(position));
					flightJumlahAnak = edJumlahAnak.getText().toString().trim();
					popup.dismiss();
					break;
				case R.id.ed_jumlah_bayi:
					edJumlahBayi.setText(Integer.toString(position));
					flightJumlahBayi = edJumlahBayi.getText().toString().trim();
					popup.dismiss();
					break;
				}

			}
		});
	}// end of method showPopup

	// method untuk get id dari spinner yang diklik
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		if (parent.getId() == R.id.sp_airport_dari) {
			//validasi tidak bisa memilih tujuan yang sama
			if (!listAirportCode.get(position).equals(flightAirportCodeKe)) {
				flightAirportCodeDari = listAirportCode.get(position);
			} else {
				Toast.makeText(this, "????", Toast.LENGTH_SHORT).show();
				parent.setSelection(listAirportCode.indexOf(flightAirportCodeDari));
			}
		} else if (parent.getId() == R.id.sp_airport_ke) {
			
			// Same rule as for the origin: the destination may not equal the origin.
			if (!listAirportCode.get(position).equals(flightAirportCodeDari)) {
				flightAirportCodeKe = listAirportCode.get(position);

			} else {
				Toast.makeText(this, "????", Toast.LENGTH_SHORT).show();
				parent.setSelection(listAirportCode.indexOf(flightAirportCodeKe));
			}
		}
	}// end of method onItemSelected

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}// end of FormTransaksiTiketPesawatActivity
