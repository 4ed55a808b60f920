/*
 * Robolectric tests of monthly bills, run against the test server, through both the menu's newer
 * form and FormTransaksiRekeningBulananActivity. A test picks a provider, types the customer and
 * phone numbers, and presses "Cek Tagihan". It then checks the bill fields, picks a bank, and
 * follows the started CheckoutActivity. Error cases check the popup text. The tests share state
 * through GlobalDataStore, so the order of screens within a test matters.
 */
package com.mellato.serbabayarc2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Orders;
import standin.StandInServer;

/** Monthly bills: inquiry and payment. */
public class BillTest extends AppTestCase {

	// provider spinner positions: the catalogue's monthly-bill providers in order
	static final int PLN = 0, TELKOM = 1, PDAM = 2;

	/**
	 * JUnit runs AppTestCase.resetStore first, which sets plainHttp to true; this method then
	 * turns it back off for every test here.
	 */
	@Before
	public void noOrders() {
		Orders.clear();
		// orders carry the buyer's data: the app must send them over https
		StandInServer.plainHttp = false;
	}

	@Test
	public void payPlnBillFromMenuReachesCheckout() throws Exception {
		// inquiry returns once the button shows "Lanjutkan Transaksi" or a popup is visible, so
		// the field checks below see the answer.
		Activity form = inquiry(billForm(), PLN, "532100123456", "081234567890");
		assertShown(form, R.id.ll_form_data_rekening);
		assertShown(form, R.id.ll_pln);
		assertEquals("BUDI SANTOSO", text(form, R.id.ed_nama));
		assertEquals("Rp 152.500", text(form, R.id.ed_total_tagihan));
		assertEquals("MAR26", text(form, R.id.pln_ed_periode));
		assertEquals("R1/1300VA", text(form, R.id.pln_ed_tarif_daya));

		pick(form, R.id.sp_bank, 2);
		click(form, R.id.bt_beli);
		// The purchase finishes in the background, so nextAfterTask waits for the started screen
		// instead of reading it at once.
		Activity checkout = nextAfterTask(form);
		assertTrue(checkout instanceof CheckoutActivity);
		Activity detail = tab(checkout, "Detail Transaksi");
		assertEquals(GlobalDataStore.noNota, text(detail, R.id.tv_nomor_nota));
		assertShown(detail, R.id.tv_rek_3);
		assertEquals("532100123456", text(detail, R.id.tv_rek_3));
		// the stand-in's order: the bill, plus its admin fee, plus BNI's transfer fee
		assertEquals("152500", GlobalDataStore.HARGA_BELI);
		assertEquals("155000", GlobalDataStore.HARGA_JUAL);
		assertEquals("155500", GlobalDataStore.NILAI_TRANSFER);
	}

	@Test
	public void payInquiredBillOnOlderScreen() throws Exception {
		open(FormBankActivity.class);
		inquiry(billForm(), TELKOM, "0315678901", "081234567890");

		// The older screen shows the bill inquired on the newer form, so it takes those values
		// from state the inquiry left behind.
		Activity pay = open(FormTransaksiRekeningBulananActivity.class);
		assertEquals("HENDRA WIJAYA", text(pay, R.id.ed_nama));
		assertEquals("Rp 245.000", text(pay, R.id.ed_total_tagihan));
		assertShown(pay, R.id.ll_telkom);
		assertEquals(View.GONE, pay.findViewById(R.id.ll_pln).getVisibility());
		assertEquals("MAR26", text(pay, R.id.telkom_ed_periode));

		pick(pay, R.id.sp_bank, 1);
		click(pay, R.id.bt_beli);
		// Here next is called with no wait: the older screen's start is already recorded once
		// click has idled the looper.
		Activity checkout = next(pay);
		assertTrue(checkout instanceof CheckoutActivity);
		assertEquals("0315678901", text(tab(checkout, "Detail Transaksi"), R.id.tv_rek_3));
		// 245000 plus the same 2500 as above gives 247500.
		assertEquals("247500", GlobalDataStore.HARGA_JUAL);
		assertEquals("Rekening Telkom", GlobalDataStore.NAMA_PROVIDER);

		// the server fails the next order: its empty reply is no Checkout of the last one
		StandInServer.failing = "/api/createNota";
		click(pay, R.id.bt_beli);
		// The first started Intent was consumed by next(pay) earlier, so null means the failed
		// second order started no screen.
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
		assertEquals("Transaksi Gagal, Silahkan ulangi beberapa saat lagi.", popupText());
	}

	@Test
	public void telkomAndPdamBillsShowTheirOwnFields() throws Exception {
		Activity form = inquiry(billForm(), TELKOM, "0315678901", "081234567890");
		assertShown(form, R.id.ll_telkom);
		assertEquals(View.GONE, form.findViewById(R.id.ll_pln).getVisibility());
		assertEquals("HENDRA WIJAYA", text(form, R.id.ed_nama));
		assertEquals("MAR26", text(form, R.id.telkom_ed_periode));

		form = inquiry(billForm(), PDAM, "1020304050", "081234567890");
		assertEquals(View.GONE, form.findViewById(R.id.ll_telkom).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.ll_pln).getVisibility());
		assertEquals("RINA KURNIAWATI", text(form, R.id.ed_nama));
		assertEquals("Rp 87.300", text(form, R.id.ed_total_tagihan));
	}

	@Test
	public void unknownCustomerShowsReasonAndCannotBePaid() throws Exception {
		Activity form = inquiry(billForm(), PLN, "999", "081234567890");
		assertShown(form, R.id.popup_window);
		assertEquals("Nomor pelanggan 999 tidak terdaftar.", text(form, R.id.location_description));
		// The label did not change to "Lanjutkan Transaksi", so the form never moved on to the
		// purchase step.
		assertEquals("Cek Tagihan", text(form, R.id.bt_beli));

		// the older screen sends a bill that was not asked for: the stand-in refuses it
		open(FormBankActivity.class);
		Activity pay = open(FormTransaksiRekeningBulananActivity.class);
		pick(pay, R.id.sp_bank, 1);
		click(pay, R.id.bt_beli);
		assertEquals("Tagihan tidak ditemukan, lakukan cek tagihan dahulu.", popupText());
	}

	@Test
	public void missingInputAndBankGetThePopups() throws Exception {
		// The customer number is checked before the phone number; each empty field gets its own
		// message.
		Activity form = inquiry(billForm(), PLN, "", "081234567890");
		assertEquals("Silahkan isi nomor pelanggan terlebih dahulu.", text(form, R.id.location_description));
		form = inquiry(billForm(), PLN, "532100123456", "");
		assertEquals("Silahkan isi nomor HP terlebih dahulu.", text(form, R.id.location_description));

		form = inquiry(billForm(), PLN, "532100123456", "081234567890");
		// With the bank spinner left at its initial position, the purchase is refused and no
		// screen is started.
		click(form, R.id.bt_beli);
		assertEquals("Silahkan pilih bank terlebih dahulu.", text(form, R.id.location_description));
		assertEquals(null, shadowOf(form).getNextStartedActivity());

		open(FormBankActivity.class);
		Activity pay = open(FormTransaksiRekeningBulananActivity.class);
		click(pay, R.id.bt_beli);
		assertEquals("Silahkan pilih bank terlebih dahulu.", popupText());
	}

	/**
	 * JUnit creates a fresh test instance per test, so this menu is shared only by the billForm
	 * calls of one test.
	 */
	private Activity menu;

	// the menu's monthly-bill tile opens a new form
	private Activity billForm() {
		if (menu == null) {
			// MainSplashActivity starts the menu, which is opened from its Intent just once per
			// test.
			menu = next(open(MainSplashActivity.class));
		}
		// Every tap on the tile starts a new form instance, so each inquiry begins with fresh
		// views.
		click(menu, R.id.ll_menu_rekening_bulanan);
		return next(menu);
	}

	// provider, customer and phone number, then "Cek Tagihan" and its answer
	static Activity inquiry(final Activity form, int provider, String pelanggan, String hp) throws Exception {
		pick(form, R.id.sp_rekening_provider, provider);
		type(form, R.id.ed_no_meter, pelanggan);
		type(form, R.id.ed_no_hp, hp);
		click(form, R.id.bt_beli);
		// waitUntil tries up to 400 times with 50 ms sleeps, about 20 s, before the assertions run
		// anyway.
		waitUntil(() -> text(form, R.id.bt_beli).equals("Lanjutkan Transaksi") || form.findViewById(R.id.popup_window).getVisibility() == View.VISIBLE);
		return form;
	}

	static String popupText() {
		// The older screen reports errors in a PopupWindow, not in the popup_window view of the
		// newer form, so its text is read from the latest window the application showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return ((TextView) popup.getContentView().findViewById(R.id.tv_PopUpPesan)).getText().toString();
	}
}
