/*
 * Walks the flight booking screens under Robolectric: the search form, the departure list with its
 * date tabs, the return list on round trips, and the two passenger screens. Schedules and fares
 * come from StandInServer. The form's date and passenger-count fields react to touches, so the
 * helpers send real touch events: pickDate taps a calendar cell by its position, and pickCount
 * picks from a popup list. List screens keep their flights in ViewPager fragments, so page finds
 * the current fragment by its FragmentPagerAdapter tag, and lines flattens a row into its visible
 * texts. GlobalDataStore's flight fields are static, so each test resets them first.
 */
package com.mellato.serbabayarc2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Flight search and passenger details against the stand-in's flight schedule. */
public class FlightTest extends AppTestCase {

	// the form's airport spinner lists the stand-in's airports: CGK, DPS, SUB, SIN
	static final int DPS = 1, SIN = 3;

	@Before
	public void freshFlightState() {
		// as in a newly started app
		GlobalDataStore.pesawatPulangPergi = false;
		// The round-trip flag goes off, the return-flight id and date return to their starting
		// marker values, and the current date to null.
		GlobalDataStore.pesawatGetFlightDataRetFlightId = "kosong";
		GlobalDataStore.pesawatGetFlightDataRetDate = "kosong";
		GlobalDataStore.pesawatTanggalSekarang = null;
	}

	@Test
	public void oneWaySearchListsScheduleAndTappedDepartureReachesIdentity() {
		// Two adults to the fourth airport, one way, leaving in two days.
		Activity list = search(SIN, false, 2, 0, 0);
		View page = page(list);
		assertEquals("Jakarta (CGK)  -> Singapore (SIN)", text(page, R.id.flight_sq_tv_kota));
		// List pages print ISO dates, unlike the form's dd MMM yyyy.
		assertEquals(iso(2) + " (Pergi)", text(page, R.id.flight_sq_tv_tanggal));
		assertEquals("2 Dewasa, 0 Anak, 0 Bayi", text(page, R.id.flight_sq_tv_passengers));
		// the daily AirAsia flight, priced for two adults
		ViewGroup row = flight(page, 0);
		assertEquals(Arrays.asList("AIRASIA (QZ-262)", "Rp. 2,300,000,00", "08:00->10:45 (1 j 45 m)", "Bagasi: Ya"),
				lines(row).subList(0, 4));

		// On a one-way search, tapping a departure goes straight to the identity screen.
		row.performClick();
		Activity identity = next(list);
		assertTrue(identity instanceof FormTransaksiTiketPesawatIdentitasActivity);
		// get_flight_data for that flight: contact title; per adult a title, a nationality (abroad) and baggage
		assertEquals("Jumlah Field array \narray \nstring \narray \narray \nstring \narray \n",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roundTripGoesThroughReturnListShowingChosenDeparture() {
		// One adult and one child to the second airport and back.
		Activity list = search(DPS, true, 1, 1, 0);
		flight(page(list), 0).performClick();
		Activity back = next(list);
		assertTrue(back instanceof FormTransaksiTiketPesawatFlightPulangActivity);
		View page = page(back);
		assertEquals("Denpasar (DPS)  -> Jakarta (CGK)", text(page, R.id.flight_sq_tv_kota));
		assertEquals(iso(5) + " (Pulang)", text(page, R.id.flight_sq_tv_tanggal));
		assertEquals("1 Dewasa, 1 Anak, 0 Bayi", text(page, R.id.flight_sq_tv_passengers));

		// the Sliding panel shows the departure chosen: one adult and one child at 75 %
		assertEquals(View.GONE, page.findViewById(R.id.slidingBerangkat).getVisibility());
		// The panel stays hidden until its button is pressed.
		page.findViewById(R.id.btShowBerangkat).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.slidingBerangkat).getVisibility());
		assertEquals("LION", text(page, R.id.sb_nama_maskapai));
		assertEquals(iso(2), text(page, R.id.sb_tanggal));
		assertEquals("JT-34", text(page, R.id.tv_show_berangkat_no_Penerbangan));
		// Fare worked through: adult 850,000, plus the child at 850,000 × 0.75 = 637,500, gives
		// 1,487,500.
		assertEquals("1 x Rp. 637,500,00 = Rp. 637,500,00", text(page, R.id.tv_show_berangkat_jumlah_anak));
		assertEquals("Harga Total Rp. 1,487,500,00", text(page, R.id.tv_show_berangkat_total));

		ViewGroup row = flight(page, 0);
		assertEquals(Arrays.asList("LION (JT-35)", "Rp. 1,435,000,00"), lines(row).subList(0, 2));
		// On a round trip, the identity screen opens only once the return flight is picked.
		row.performClick();
		Activity identity = next(back);
		assertTrue(identity instanceof FormTransaksiTiketPesawatIdentitasActivity);
		assertEquals("Jumlah Field array \narray \narray \n", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void airlineWithoutLogoIsListedAndTakenBothWays() {
		// Garuda flies Jakarta - Surabaya (the third airport) daily; the lists hold no logo for it
		Activity list = search(2, true, 1, 0, 0);
		ViewGroup row = flight(page(list), 0);
		assertEquals("GARUDA (GA-312)", lines(row).get(0));
		row.performClick();
		Activity back = next(list);
		row = flight(page(back), 0);
		assertEquals("GARUDA (GA-313)", lines(row).get(0));
		row.performClick();
		// Neither missing logo blocks the way to the identity screen.
		assertTrue(next(back) instanceof FormTransaksiTiketPesawatIdentitasActivity);
	}

	@Test
	public void passengerScreenBuildsBlocksPicksBirthDateAndChecksEmail() {
		// Two adults, one child and one infant should give four passenger blocks, adults first.
		Activity list = search(DPS, false, 2, 1, 1);
		flight(page(list), 0).performClick();
		Activity identity = next(list);
		// Next on the identity screen opens the screen with one block per passenger.
		click(identity, R.id.bt_next);
		Activity passengers = next(identity);
		assertTrue(passengers instanceof FormTransaksiTiketPesawatIdentitas2Activity);

		ViewGroup blocks = (ViewGroup) passengers.findViewById(R.id.ll_container_passenger);
		List<String> headers = new ArrayList<String>();
		for (int i = 0; i < blocks.getChildCount(); i++) {
			// The first visible text of each block is its header.
			headers.add(lines((ViewGroup) blocks.getChildAt(i)).get(0));
		}
		assertEquals(Arrays.asList("Adult Passenger 1", "Adult Passenger 2", "Child Passenger 1", "Infant Passenger 1"), headers);
		// nationality defaults to the 101st country of listCountry
		assertEquals("Indonesia", ((Spinner) passengers.findViewById(1040600)).getSelectedItem());
		assertEquals(2, ((Spinner) passengers.findViewById(3040500)).getCount());

		// a birth date one year back
		click(passengers, R.id.imageButton1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate birth = LocalDate.now().minusYears(1);
		// DatePickerDialog counts months from 0, so month value 3 is passed as 2; the field then
		// shows day / month / year, with the month back at 3 and no zero padding.
		picker.updateDate(birth.getYear(), birth.getMonthValue() - 1, birth.getDayOfMonth());
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the date-set work posted to the main looper before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(birth.getDayOfMonth() + " / " + birth.getMonthValue() + " / " + birth.getYear(), text(passengers, R.id.editText));

		type(passengers, R.id.ed_cp_email, "budi.santoso@example.co.id");
		click(passengers, R.id.bt_beli);
		// The check reports only through a toast; an address whose domain has no dot part gets the
		// not-valid one.
		assertEquals("Email valid...", ShadowToast.getTextOfLatestToast());
		type(passengers, R.id.ed_cp_email, "budi.santoso@example");
		click(passengers, R.id.bt_beli);
		assertEquals("Email TIDAK valid...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sameAirportOnBothSidesIsRefused() {
		Activity form = open(FormTransaksiTiketPesawatActivity.class);
		pick(form, R.id.sp_airport_ke, DPS);
		pick(form, R.id.sp_airport_dari, DPS);
		// Picking the destination's airport as the origin is refused, and the origin keeps its
		// earlier value, as the search below shows.
		assertEquals("????", ShadowToast.getTextOfLatestToast());
		pickDate(form, R.id.ed_tgl_berangkat, 2);
		click(form, R.id.bt_beli);
		// the refused pick was not taken: the search still leaves from Jakarta
		assertEquals("Jakarta (CGK)  -> Denpasar (DPS)", text(page(next(form)), R.id.flight_sq_tv_kota));
	}

	@Test
	public void nearbyDateTabsEachListThatDatesFlights() {
		Activity list = search(DPS, false, 1, 0, 0);
		ViewGroup tabs = (ViewGroup) list.findViewById(R.id.swipeytabs);
		// three days either side of the chosen date, from today on
		assertEquals(6, tabs.getChildCount());
		assertTrue(tabs.getChildAt(2).isSelected());
		for (int i = 0; i < 6; i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			assertEquals(iso(i), tab.getText().toString());
			tab.performClick();
			// Lets the pager switch, and the new page's fragment load, before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(tab.isSelected());
			View page = page(list);
			assertEquals(iso(i) + " (Pergi)", text(page, R.id.flight_sq_tv_tanggal));
			// the schedule: Lion and Citilink daily, AirAsia Tue/Thu/Sat, Sriwijaya Mon/Wed/Fri/Sun
			int day = LocalDate.now().plusDays(i).getDayOfWeek().getValue();
			List<String> expected = new ArrayList<String>(Arrays.asList("LION (JT-34)", "CITILINK (QG-690)"));
			// getValue runs from 1 for Monday to 7 for Sunday, so checking the one-digit day
			// against "246" picks Tuesday, Thursday and Saturday.
			if ("246".contains("" + day)) {
				expected.add("AIRASIA (QZ-7510)");
			}
			if ("1357".contains("" + day)) {
				expected.add("SRIWIJAYA (SJ-272)");
			}
			List<String> shown = new ArrayList<String>();
			for (int f = 0; f < ((ViewGroup) page.findViewById(R.id.ll_flight)).getChildCount(); f++) {
				shown.add(lines(flight(page, f)).get(0));
			}
			assertEquals(expected, shown);
		}
	}

	@Test
	public void formListsEachAirportOnce() {
		Activity form = open(FormTransaksiTiketPesawatActivity.class);
		// Four airports, so no airport appears twice in either spinner.
		assertEquals(4, ((Spinner) form.findViewById(R.id.sp_airport_dari)).getCount());
		assertEquals(4, ((Spinner) form.findViewById(R.id.sp_airport_ke)).getCount());
	}

	@Test
	public void searchGoesBetweenTheAirportsTheSpinnersShow() {
		Activity form = open(FormTransaksiTiketPesawatActivity.class);
		// Jakarta on both sides is refused and not shown
		pick(form, R.id.sp_airport_ke, 0);
		assertEquals("Denpasar, DPS", ((Spinner) form.findViewById(R.id.sp_airport_ke)).getSelectedItem());
		pickDate(form, R.id.ed_tgl_berangkat, 2);
		click(form, R.id.bt_beli);
		assertEquals("Jakarta (CGK)  -> Denpasar (DPS)", text(page(next(form)), R.id.flight_sq_tv_kota));
	}

	@Test
	public void dateFieldsWithoutServerDatesOpenNoCalendar() throws Exception {
		Activity form = open(FormTransaksiTiketPesawatActivity.class);
		// Round trip on, so the return date field is in use as well.
		click(form, R.id.rb_pulang_pergi);
		// With StandInServer stopped, the dates the calendar needs cannot be fetched.
		StandInServer.stop();
		try {
			touch(form.findViewById(R.id.ed_tgl_berangkat), 1, 1);
			touch(form.findViewById(R.id.ed_tgl_pulang), 1, 1);
			// Neither touch showed a dialog of any kind.
			assertNull(ShadowDialog.getLatestDialog());
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void searchWithoutDepartureDateSendsNoDate() {
		Activity form = open(FormTransaksiTiketPesawatActivity.class);
		click(form, R.id.bt_beli);
		// The search still goes ahead, with the departure date field left empty.
		assertEquals("", GlobalDataStore.pesawatFlightTglBerangkat);
	}

	/** On the form: Jakarta to the airport at `to`, leaving in 2 days (back in 5), the passengers, then Cari. */
	static Activity search(int to, boolean roundTrip, int adults, int children, int infants) {
		Activity form = open(FormTransaksiTiketPesawatActivity.class);
		pick(form, R.id.sp_airport_ke, to);
		if (roundTrip) {
			click(form, R.id.rb_pulang_pergi);
		}
		pickDate(form, R.id.ed_tgl_berangkat, 2);
		// The form shows the chosen day as dd MMM yyyy in the default locale.
		assertEquals(new SimpleDateFormat("dd MMM yyyy").format(day(2).getTime()), text(form, R.id.ed_tgl_berangkat));
		if (roundTrip) {
			pickDate(form, R.id.ed_tgl_pulang, 5);
		}
		// The adult popup starts at one adult, so position adults − 1 is picked; children and
		// infants start at zero.
		pickCount(form, R.id.ed_jumlah_dewasa, adults - 1);
		pickCount(form, R.id.ed_jumlah_anak, children);
		pickCount(form, R.id.ed_jumlah_bayi, infants);
		click(form, R.id.bt_beli);
		return next(form);
	}

	/** Touches a date field, taps the day `daysAhead` from today in the calendar, and sets it. */
	static void pickDate(Activity form, int field, int daysAhead) {
		// A touch at (1, 1) opens the calendar dialog, which the next line takes as the latest
		// dialog.
		touch(form.findViewById(field), 1, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// the calendar's rows are weeks (Sunday first) from the one holding today, the first column the week number
		ViewGroup calendar = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.calendarView)).getChildAt(0);
		ViewGroup weeks = (ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1);
		// Row index: today's DAY_OF_WEEK − 1 is its column from Sunday; add daysAhead and divide
		// by 7. For today Thursday (5) and 5 days ahead: (4 + 5) / 7 = 1, the second week row.
		View week = weeks.getChildAt((day(0).get(Calendar.DAY_OF_WEEK) - 1 + daysAhead) / 7);
		// The row has eight equal columns, the week number first; DAY_OF_WEEK + 0.5 column widths
		// hits the centre of that day's column, so Tuesday (3) is touched at 3.5 / 8 of the row's
		// width.
		touch(week, (day(daysAhead).get(Calendar.DAY_OF_WEEK) + 0.5f) * week.getWidth() / 8, week.getHeight() / 2);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work is posted to the main looper; idling lets the field update
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches a passenger-count field and picks the popup's item at `position`. */
	static void pickCount(Activity form, int field, int position) {
		touch(form.findViewById(field), 1, 1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView numbers = (ListView) popup.getContentView().findViewById(R.id.list_passenger);
		// performItemClick gets the adapter's view for the position and uses the position as the
		// row id too.
		numbers.performItemClick(numbers.getAdapter().getView(position, null, numbers), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view, float x, float y) {
		// Runs main-looper work due within the next second before touching, so earlier taps have
		// settled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap; metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page of the tab the list screen shows. */
	static View page(Activity list) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<item id>; the
		// current item's position is used as that id.
		return ((FragmentActivity) list).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()).getView();
	}

	static ViewGroup flight(View page, int index) {
		// Flights are the direct children of ll_flight, in listed order.
		return (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_flight)).getChildAt(index);
	}

	/** The texts a block shows, in order. */
	static List<String> lines(View view) {
		List<String> out = new ArrayList<String>();
		// Only visible TextViews count, including buttons and edit fields, since both extend
		// TextView.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup && !(view instanceof Spinner)) {
			// Spinners are skipped so their selected item's text is not read; a hidden ViewGroup
			// is still walked, and its visible TextViews are kept.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(lines(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static Calendar day(int daysAhead) {
		Calendar day = Calendar.getInstance();
		// add rolls into the next month or year as needed.
		day.add(Calendar.DAY_OF_MONTH, daysAhead);
		return day;
	}

	static String iso(int daysAhead) {
		// ISO format, as the list pages print their dates.
		return LocalDate.now().plusDays(daysAhead).toString();
	}
}
