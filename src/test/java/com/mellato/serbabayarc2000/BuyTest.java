/*
 * Drives the app's purchase screens end to end under Robolectric, with orders sent to
 * StandInServer. Each test opens the menu or a form, fills the number, nominal and bank spinners,
 * and confirms the popup. It then checks the checkout screen's detail and payment tabs. The
 * private helpers chain screens through next and nextAfterTask, so fromMenu and buyPulsa start
 * from the splash screen and return whatever screen the last tap started. Orders are state the
 * server keeps between requests: a number that already has an order is sent to the captcha screen
 * instead of checkout, which is why each test starts by clearing them.
 */
package com.mellato.serbabayarc2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import standin.Orders;
import standin.StandInServer;

public class BuyTest extends AppTestCase {

	@Before
	public void clearOrders() {
		// Without this, an order left by an earlier test for the same number would turn a first
		// purchase into the captcha path.
		Orders.clear();
		// orders carry the buyer's data: the app must send them over https
		StandInServer.plainHttp = false;
	}

	@Test
	public void buyPhoneCredit() throws Exception {
		Activity form = fromMenu(R.id.ll_menu_pulsa);
		keys(form, R.id.ed_no_hp, "081234567890");
		// A number with this prefix offers three nominals; position 1 is the one priced at Rp.
		// 10,500 below.
		assertEquals(3, ((Spinner) form.findViewById(R.id.sp_nominal_pulsa)).getCount());
		pick(form, R.id.sp_nominal_pulsa, 1);
		assertEquals("Rp. 10,500,00", text(form, R.id.ed_harga));
		pick(form, R.id.sp_bank, 2);
		click(form, R.id.bt_beli);
		assertShown(form, R.id.popup_transaksi_pulsa);
		// The confirmation popup groups the twelve digits in fours: 081234567890 becomes 0812 -
		// 3456 - 7890.
		assertEquals("0812 - 3456 - 7890", text(form, R.id.tvDialogNoTujuan));

		click(form, R.id.btDialogYa);
		// The total is price plus fee: 10,500 + 500 = 11,000, and the same total must reach the
		// payment tab as the transfer amount.
		assertCheckout(nextAfterTask(form), "Telkomsel 10.000", "081234567890", "Rp. 10,500,00", "Rp. 500,00", "Rp. 11,000,00", "BNI");
	}

	@Test
	public void buyGameVoucher() throws Exception {
		Activity form = fromMenu(R.id.ll_menu_voucher_game);
		// Picking the game at position 1 refills the nominal spinner, and its first item becomes
		// the selected one without a separate pick.
		pick(form, R.id.sp_voucher_game, 1);
		assertEquals("Steam Wallet 12.000", ((Spinner) form.findViewById(R.id.sp_nominal_game)).getSelectedItem());
		pick(form, R.id.sp_bank, 4);
		type(form, R.id.ed_no_hp, "085711223344");
		click(form, R.id.bt_beli);
		assertEquals("Steam Wallet 12.000", text(form, R.id.tvDialogVoucher));

		click(form, R.id.btDialogYa);
		// The bank at position 4 charges a 1,000 fee, so 13,000 + 1,000 = 14,000, unlike the 500
		// charged with the banks at positions 2 and 3.
		assertCheckout(nextAfterTask(form), "Steam Wallet 12.000", "085711223344", "Rp. 13,000,00", "Rp. 1,000,00", "Rp. 14,000,00", "Mandiri");
	}

	@Test
	public void buyPlnToken() throws Exception {
		Activity form = fromMenu(R.id.ll_menu_token_pln);
		type(form, R.id.ed_no_meter, "53201234567");
		type(form, R.id.ed_no_hp, "081955556666");
		pick(form, R.id.sp_nominal_tpln, 1);
		pick(form, R.id.sp_bank, 3);
		click(form, R.id.bt_beli);
		// Meter numbers are grouped differently from phone numbers: 3 digits, 3 digits, then the
		// remaining 5.
		assertEquals("532 - 012 - 34567", text(form, R.id.tvDialogNoMeter));

		click(form, R.id.btDialogYa);
		Activity checkout = nextAfterTask(form);
		assertCheckout(checkout, "Token PLN 50.000", "081955556666", "Rp. 51,500,00", "Rp. 500,00", "Rp. 52,000,00", "BRI");
		// Only the token product fills this detail field, here with the meter number rather than
		// the phone number.
		assertEquals("53201234567", text(tab(checkout, "Detail Transaksi"), R.id.tv_rek_3));
	}

	@Test
	public void secondOrderForANumberPassesCaptcha() throws Exception {
		// First order for this number, nominal 1 and bank 2, which goes straight to checkout.
		Activity checkout = buyPulsa(menu(), "081377778888", 1, 2);
		String first = text(tab(checkout, "Detail Transaksi"), R.id.tv_nomor_nota);
		click(checkout, R.id.iv_home);

		// Same number again, nominal 0 this time; because an order for it now exists, the screen
		// after Ya is the captcha one.
		Activity captcha = buyPulsa(next(checkout), "081377778888", 0, 2);
		assertTrue(captcha instanceof CaptchatestActivity);
		ImageView image = (ImageView) captcha.findViewById(R.id.imageView1);
		// The bitmap object itself is kept so the refresh can be checked by identity, not by
		// pixels.
		Object drawn = ((BitmapDrawable) image.getDrawable()).getBitmap();
		click(captcha, R.id.ib_refresh_captcha);
		assertNotSame(drawn, ((BitmapDrawable) image.getDrawable()).getBitmap());
		type(captcha, R.id.ed_captcha, "aB3dE9");
		click(captcha, R.id.bt_next);
		assertPopup(captcha, "Mohon ma'af, kode captcha yang Anda masukkan salah.");
		// A wrong answer starts no activity, so the captcha screen stays for another try.
		assertNull(shadowOf(captcha).getNextStartedActivity());
		// The right answer is read from the activity's own captcha field.
		type(captcha, R.id.ed_captcha, ((CaptchatestActivity) captcha).captcha.answer);
		click(captcha, R.id.bt_next);

		checkout = nextAfterTask(captcha);
		// Nominal 0 is the 5,750 product: 5,750 + 500 = 6,250.
		assertCheckout(checkout, "Telkomsel 5.000", "081377778888", "Rp. 5,750,00", "Rp. 500,00", "Rp. 6,250,00", "BNI");
		// A repeated phone number still gets a new nota number.
		assertNotEquals(first, text(tab(checkout, "Detail Transaksi"), R.id.tv_nomor_nota));
	}

	@Test
	public void paymentTabShowsTransferAndOpensBank() throws Exception {
		// Nominal 2 is the 25,250 product, above the 10,000 minimum that the bank at position 1
		// enforces, so this order reaches checkout.
		Activity pay = tab(buyPulsa(menu(), "081311112222", 2, 1), "Pembayaran");
		assertEquals("BCA", text(pay, R.id.tv_nama_bank));
		assertEquals("0123456789", text(pay, R.id.tv_no_rekening));
		assertEquals("PT Serba Bayar", text(pay, R.id.tv_atas_nama));
		assertEquals("Rp. 25,250,00", text(pay, R.id.tv_nilai_transfer));
		// The transfer note is the nota number GlobalDataStore holds after the order.
		assertEquals(GlobalDataStore.noNota, text(pay, R.id.tv_berita_transfer));
		assertEquals(pay.getString(R.string.bank_offline_bca), text(pay, R.id.tv_bank_offline));

		click(pay, R.id.bt_bayar_sekarang);
		// Paying returns to the menu and also starts a VIEW intent for the bank's https site.
		assertTrue(next(pay) instanceof MainActivity);
		Intent web = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.bca.example", web.getDataString());
	}

	@Test
	public void pulsaScreenChecksNumberNominalBankAndBcaMinimum() throws Exception {
		Activity form = fromMenu(R.id.ll_menu_pulsa);
		// The checks run in a fixed order: number, nominal, bank, then the bank's minimum; each
		// tap of Beli stops at the first that fails.
		click(form, R.id.bt_beli);
		assertPopup(form, "Silahkan isi nomor HP terlebih dahulu.");
		keys(form, R.id.ed_no_hp, "09991234567");
		// An unrecognised prefix leaves the nominal spinner empty, so the next failure reported is
		// the nominal check.
		assertEquals(0, ((Spinner) form.findViewById(R.id.sp_nominal_pulsa)).getCount());
		click(form, R.id.bt_beli);
		assertPopup(form, "Silahkan pilih nominal terlebih dahulu. \nIsi nomor HP secara lengkap.");

		form = open(FormTransaksiPulsaVoucherElektrikActivity.class);
		keys(form, R.id.ed_no_hp, "081234567890");
		click(form, R.id.bt_beli);
		assertPopup(form, "Silahkan pilih bank terlebih dahulu.");
		pick(form, R.id.sp_bank, 1);
		click(form, R.id.bt_beli);
		// No nominal was picked, so the first one (5,000) stays selected, which is under this
		// bank's 10,000 minimum.
		assertPopup(form, "Bank BCA tidak dapat melakukan transfer nominal di bawah Rp. 10.000,-");
		// A refused purchase never opens the confirmation popup.
		assertEquals(View.GONE, form.findViewById(R.id.popup_transaksi_pulsa).getVisibility());
	}

	@Test
	public void otherPrefixesListTheirUnblockedProviderGroups() throws Exception {
		Activity form = fromMenu(R.id.ll_menu_pulsa);
		// This prefix maps to two nominals; the second is checked by name.
		keys(form, R.id.ed_no_hp, "02187654321");
		Spinner nominal = (Spinner) form.findViewById(R.id.sp_nominal_pulsa);
		assertEquals(2, nominal.getCount());
		assertEquals("Flexi 10.000", nominal.getItemAtPosition(1));

		form = open(FormTransaksiPulsaVoucherElektrikActivity.class);
		keys(form, R.id.ed_no_hp, "03187654321");
		nominal = (Spinner) form.findViewById(R.id.sp_nominal_pulsa);
		assertEquals(1, nominal.getCount());
		assertEquals("Esia 10.000", nominal.getItemAtPosition(0));

		// a number pasted over another is looked up too
		type(form, R.id.ed_no_hp, "081234567890");
		// The same spinner object is refilled for each new number: three items for this prefix,
		// none for an unknown one.
		assertEquals(3, nominal.getCount());
		type(form, R.id.ed_no_hp, "09991234567");
		assertEquals(0, nominal.getCount());
	}

	@Test
	public void brokenOrderReplyIsNotTakenForTheLastOrder() throws Exception {
		// A first order succeeds, so an earlier nota already exists when the second order's
		// request fails.
		Activity checkout = buyPulsa(menu(), "081366667777", 1, 2);
		click(checkout, R.id.iv_home);
		Activity menu = next(checkout);
		// From here on, StandInServer fails requests to the createNota path.
		StandInServer.failing = "/api/createNota";
		click(menu, R.id.ll_menu_pulsa);
		Activity form = next(menu);
		keys(form, R.id.ed_no_hp, "081399990000");
		pick(form, R.id.sp_nominal_pulsa, 1);
		pick(form, R.id.sp_bank, 2);
		click(form, R.id.bt_beli);
		click(form, R.id.btDialogYa);
		// The reply is handled after the tap returns, so the test waits for the two-button alert
		// before reading its text.
		waitUntil(() -> form.findViewById(R.id.popup_alert_2_button).getVisibility() == View.VISIBLE);
		assertEquals("Saat ini tidak bisa melakukan transaksi, coba beberapa saat lagi.", text(form, R.id.tv_keterangan_alert));
		// No checkout is started from the failed reply.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void captchaScreenRefusesEmptyAndMalformedAnswers() throws Exception {
		// An order for this number is placed directly through HttpClient, so the app's first
		// purchase for it already lands on the captcha screen.
		createNota("1", "102", "081244445555", "2", "");
		Activity captcha = buyPulsa(menu(), "081244445555", 0, 2);
		// An empty answer gets its own message, separate from the wrong-answer one.
		click(captcha, R.id.bt_next);
		waitUntil(() -> captcha.findViewById(R.id.popup_window).getVisibility() == View.VISIBLE);
		assertPopup(captcha, "Mohon ma'af, kode captcha harus diisi.");

		// A four-character answer is refused with the same message as a wrong one.
		type(captcha, R.id.ed_captcha, "ab12");
		click(captcha, R.id.bt_next);
		waitUntil(() -> text(captcha, R.id.location_description).contains("salah"));
		assertPopup(captcha, "Mohon ma'af, kode captcha yang Anda masukkan salah.");
		assertNull(shadowOf(captcha).getNextStartedActivity());
	}

	/** The menu, as the app starts. */
	private static Activity menu() {
		// MainSplashActivity starts the menu, and next returns that started screen.
		return next(open(MainSplashActivity.class));
	}

	/** The screen a tile of the menu opens. */
	private static Activity fromMenu(int tile) {
		Activity menu = menu();
		click(menu, tile);
		return next(menu);
	}

	/** A phone credit bought from the menu: nominal and bank by position, Beli, Ya; the screen that follows. */
	private static Activity buyPulsa(Activity menu, String noHp, int nominal, int bank) throws Exception {
		click(menu, R.id.ll_menu_pulsa);
		Activity form = next(menu);
		keys(form, R.id.ed_no_hp, noHp);
		pick(form, R.id.sp_nominal_pulsa, nominal);
		pick(form, R.id.sp_bank, bank);
		click(form, R.id.bt_beli);
		// Ya confirms the popup; the screen returned is checkout or captcha depending on earlier
		// orders for the number.
		click(form, R.id.btDialogYa);
		return nextAfterTask(form);
	}

	/**
	 * Both checkout tabs are checked against each other: the payment tab's transfer amount must
	 * equal the detail tab's total, and its transfer note must equal the nota number.
	 */
	private static void assertCheckout(Activity checkout, String produk, String noHp, String harga, String biaya, String total,
			String bank) {
		assertTrue(checkout instanceof CheckoutActivity);
		Activity detail = tab(checkout, "Detail Transaksi");
		// Nota numbers are SB followed by exactly ten digits.
		assertTrue(text(detail, R.id.tv_nomor_nota).matches("SB\\d{10}"));
		assertEquals(GlobalDataStore.noNota, text(detail, R.id.tv_nomor_nota));
		assertEquals("PENDING", text(detail, R.id.tv_status_transaksi));
		assertEquals(produk, text(detail, R.id.tv_produk));
		assertEquals(noHp, text(detail, R.id.tv_no_tujuan));
		assertEquals(harga, text(detail, R.id.tv_harga));
		assertEquals(biaya, text(detail, R.id.tv_biaya_transaksi));
		assertEquals(total, text(detail, R.id.tv_total));
		Activity pay = tab(checkout, "Pembayaran");
		assertEquals(bank, text(pay, R.id.tv_nama_bank));
		assertEquals(total, text(pay, R.id.tv_nilai_transfer));
		assertEquals(text(detail, R.id.tv_nomor_nota), text(pay, R.id.tv_berita_transfer));
	}

	/**
	 * The single-button popup must be visible and carry exactly this message.
	 */
	private static void assertPopup(Activity screen, String message) {
		assertShown(screen, R.id.popup_window);
		assertEquals(message, text(screen, R.id.location_description));
	}

	/** createNota as the app sends it, through the app's own client. */
	private static JSONObject createNota(String provider, String produk, String noHp, String bank, String captcha) throws Exception {
		// KODE_JENIS_PRODUK is fixed at 1 and the captcha is passed as given; the reply body is
		// parsed as one JSON object, so a non-JSON reply throws JSONException.
		JSONObject body = new JSONObject().put("KODE_PROVIDER", provider).put("KODE_PRODUK", produk).put("NO_HP", noHp)
				.put("KODE_BANK", bank).put("KODE_JENIS_PRODUK", "1").put("captcha", captcha);
		return new JSONObject(HttpClient.SendHttpPost(GlobalDataStore.urlCreateNota, body));
	}
}
