/*
 * Drives the app under Robolectric through buying credit and paying monthly bills, then checks
 * what the transaction log shows: its list rows, the popup a row opens, its search row, the search
 * form and the receipt reached through "Lihat Nota". Orders is emptied before each test, so row
 * counts see only that test's orders. The tests set an order's status with Orders.setStatus before
 * opening the log, because the assertions show "Lihat Nota" only for a paid order. payBill and
 * receipt chain the screen steps, and rows turns the receipt layout into "FIELD: value" strings
 * for the checks.
 */
package com.mellato.serbabayarc2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.Orders;

/** The transaction log, its search form and bill receipts. */
public class LogTest extends AppTestCase {

	@Before
	public void noOrders() {
		// Without this, orders from earlier tests would still be listed, and the exact count of
		// one row asserted below would fail.
		Orders.clear();
	}

	@Test
	public void boughtCreditShowsInMenuSearchLog() throws Exception {
		Activity menu = next(open(MainSplashActivity.class));
		click(menu, R.id.ll_menu_pulsa);
		Activity pulsa = next(menu);
		keys(pulsa, R.id.ed_no_hp, "081234567890");
		// Nominal index 1 and bank index 2 are the choices the log row later shows as "Telkomsel
		// 10.000" and "BNI".
		BillTest.pick(pulsa, R.id.sp_nominal_pulsa, 1);
		BillTest.pick(pulsa, R.id.sp_bank, 2);
		click(pulsa, R.id.bt_beli);
		click(pulsa, R.id.btDialogYa);
		Activity checkout = nextAfterTask(pulsa);
		// The number is read now because GlobalDataStore.noNota is global state, and the next
		// order placed overwrites it.
		String nota = GlobalDataStore.noNota;

		click(checkout, R.id.iv_home);
		menu = next(checkout);
		click(menu, R.id.iv_search);
		Activity log = next(menu);
		ListView list = (ListView) log.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("No.Nota: " + nota, text(row, R.id.tvNoNota));
		assertEquals("Telkomsel 10.000", text(row, R.id.tvProduk));
		assertEquals("081234567890", text(row, R.id.tvNoHp));
		assertEquals("BNI", text(row, R.id.tvBank));
		// The row's status icon is compared by the drawable resource it was made from. The order
		// is still pending because no status was set on it.
		assertEquals(R.drawable.ic_status_pending, shadowOf(((ImageView) row.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId());

		// an unpaid order: its popup has no "Lihat Nota"
		clickRow(log, 0);
		// This popup reuses the "gagal" alert views. It shows the nota number and hides "Lihat
		// Nota" because the order is unpaid.
		assertEquals("No.Nota: " + nota, text(log, R.id.location_name_gagal));
		assertEquals(View.GONE, log.findViewById(R.id.bt_popup_lihat_nota).getVisibility());
	}

	@Test
	public void paidPlnBillShowsReceiptFromLog() throws Exception {
		Activity checkout = payBill(next(open(MainSplashActivity.class)), BillTest.PLN, "532100123456", "081234567890");
		// The order is marked paid before the log is opened, so the row's popup offers "Lihat
		// Nota", which receipt asserts.
		Orders.setStatus(GlobalDataStore.noNota, "SUCCESS");
		click(checkout, R.id.iv_search);
		Activity struk = receipt(next(checkout), "532100123456");

		assertEquals("STRUK PEMBAYARAN TAGIHAN PLN Bulanan", text(struk, R.id.tv_nama_struk));
		List<String> rows = rows(struk);
		assertTrue(rows.toString(), rows.contains("ID. PELANGGAN: 532100123456"));
		assertTrue(rows.contains("NAMA: BUDI SANTOSO"));
		assertTrue(rows.contains("TARIF DAYA: R1/1300VA"));
		assertTrue(rows.contains("TAGIHAN: Rp 152.500"));
		assertTrue(rows.contains("ADMIN BANK: Rp 2.500"));
		assertTrue(rows.contains("BIAYA TRANSAKSI: Rp 500"));
		// The total is the bill plus both fees: 152.500 + 2.500 + 500 = 155.500. The terbilang
		// line below spells out the same number.
		assertEquals("Rp 155.500", text(struk, R.id.tv_value_nota_total));
		assertEquals("seratus lima puluh lima ribu lima ratus rupiah", text(struk, R.id.tv_value_nota_terbilang));
	}

	@Test
	public void pdamAndTelkomReceipts() throws Exception {
		Activity menu = next(open(MainSplashActivity.class));
		payBill(menu, BillTest.PDAM, "1020304050", "081234567890");
		Orders.setStatus(GlobalDataStore.noNota, "SUCCESS");
		// The log is opened directly here rather than through the menu's search icon.
		Activity struk = receipt(open(LogTransaksiActivity.class), "1020304050");
		assertEquals("STRUK PEMBAYARAN TAGIHAN PDAM", text(struk, R.id.tv_nama_struk));
		assertTrue(rows(struk).contains("NAMA: RINA KURNIAWATI"));
		assertTrue(rows(struk).contains("PERIODE: MAR26"));
		assertEquals("Rp 89.800", text(struk, R.id.tv_value_nota_total));
		assertEquals("delapan puluh sembilan ribu delapan ratus rupiah", text(struk, R.id.tv_value_nota_terbilang));

		// The same menu activity is reused. This payment overwrites GlobalDataStore.noNota, so the
		// next line marks the Telkom order and not the PDAM one.
		payBill(menu, BillTest.TELKOM, "0315678901", "081234567890");
		Orders.setStatus(GlobalDataStore.noNota, "SUCCESS");
		struk = receipt(open(LogTransaksiActivity.class), "0315678901");
		assertEquals("STRUK PEMBAYARAN TAGIHAN TELKOM", text(struk, R.id.tv_nama_struk));
		assertTrue(rows(struk).contains("NO. JASTEL: 0315678901"));
		assertTrue(rows(struk).contains("DIVRE/DATEL: 05/SURABAYA"));
		assertEquals("Rp 248.000", text(struk, R.id.tv_value_nota_total));

		// a bill no longer paid when "Lihat Nota" asks: the stand-in refuses its receipt
		Activity log = open(LogTransaksiActivity.class);
		type(log, R.id.ed_cari_nota, "0315678901");
		click(log, R.id.bt_cari_nota);
		// The status changes after the search but before the row is clicked. The list still holds
		// the order, so only the receipt request meets the unpaid status.
		Orders.setStatus(GlobalDataStore.noNota, "REFUND");
		clickRow(log, 0);
		click(log, R.id.bt_popup_lihat_nota);
		// No receipt screen is started. The message appears in the log's own alert instead.
		assertEquals(null, shadowOf(log).getNextStartedActivity());
		assertEquals("Tagihan nota " + GlobalDataStore.noNota + " belum lunas.", text(log, R.id.location_description_gagal));
	}

	@Test
	public void nothingFoundAndSearchForm() throws Exception {
		Activity form = open(FormTransaksiActivity.class);
		// The search is sent with the field empty, so the form stays put and only the popup text
		// changes.
		click(form, R.id.bt_cari_nota);
		assertEquals(null, shadowOf(form).getNextStartedActivity());
		assertEquals("Nomor Transaksi harus diisi.", BillTest.popupText());

		// Orders were cleared, so no order matches "0899". The log still opens, with an empty list
		// and an alert.
		type(form, R.id.ed_cari_nota, "0899");
		click(form, R.id.bt_cari_nota);
		Activity log = next(form);
		assertEquals(0, ((ListView) log.findViewById(R.id.list)).getAdapter().getCount());
		assertShown(log, R.id.popup_alert_gagal);
		assertEquals("Tidak ada transaksi untuk nomor 0899.", text(log, R.id.location_description_gagal));

		// the log's own search row
		click(log, R.id.bt_popup_ok_gagal);
		// The log's own search is sent empty after the alert is dismissed. Its message lands in
		// the log's alert, not in the form's popup.
		click(log, R.id.bt_cari_nota);
		assertEquals("Nomor Transaksi harus diisi.", text(log, R.id.location_description_gagal));
	}

	// from the menu: the monthly-bill tile, inquiry, the BNI bank and "Lanjutkan Transaksi": Checkout
	private static Activity payBill(Activity menu, int provider, String pelanggan, String hp) throws Exception {
		click(menu, R.id.ll_menu_rekening_bulanan);
		Activity form = BillTest.inquiry(next(menu), provider, pelanggan, hp);
		// Bank index 2 is the BNI choice, as in the credit purchase.
		BillTest.pick(form, R.id.sp_bank, 2);
		click(form, R.id.bt_beli);
		return nextAfterTask(form);
	}

	// the log's search row for a number, its first row, "Lihat Nota": the receipt
	private static Activity receipt(Activity log, String nomor) {
		type(log, R.id.ed_cari_nota, nomor);
		click(log, R.id.bt_cari_nota);
		clickRow(log, 0);
		// Checking that the button is shown before clicking it makes a refused receipt fail here,
		// rather than at next() with no started activity.
		assertShown(log, R.id.bt_popup_lihat_nota);
		click(log, R.id.bt_popup_lihat_nota);
		return next(log);
	}

	private static void clickRow(Activity log, int position) {
		ListView list = (ListView) log.findViewById(R.id.list);
		// The row view is built fresh from the adapter and passed with the row's position, so the
		// list's item-click listener gets the position it would get from a tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Running the main looper's queued work lets the popup the click posts appear before the
		// caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// the receipt's rows as "FIELD: value"
	private static List<String> rows(Activity struk) {
		List<String> rows = new ArrayList<String>();
		LinearLayout content = (LinearLayout) struk.findViewById(R.id.ll_content_nota);
		for (int i = 0; i < content.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) content.getChildAt(i);
			// Child 0 is taken as the label and child 2 as the value, and child 1 is skipped. For
			// example, "NAMA" and "BUDI SANTOSO" become "NAMA: BUDI SANTOSO". A child that is not
			// a LinearLayout, or whose children 0 and 2 are not TextViews, throws
			// ClassCastException.
			rows.add(((TextView) row.getChildAt(0)).getText() + ": " + ((TextView) row.getChildAt(2)).getText());
		}
		return rows;
	}
}
