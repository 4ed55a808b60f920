/*
 * Checks the price list, bank list, news and instalment screens against catalogue data that
 * StandInServer serves from Catalogue, and how those screens keep that data in SQLite through
 * DbAdapter. Lists are read without a real layout: items turns a spinner's adapter into strings,
 * and rows asks a list adapter for each row's view and joins the chosen TextViews with "|". The
 * later tests read each table's last-update stamp. These show that a second open fetches only
 * changes stamped after that, and that a stopped server leaves the stored rows in use. Catalogue
 * changes are cleared after each test.
 */
package com.mellato.serbabayarc2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dbadapter.DbAdapter;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Catalogue;
import standin.StandInServer;

/** Price list, bank list, news and instalment screens, against the stand-in. */
public class CatalogueScreensTest extends AppTestCase {

	/**
	 * TextView ids read from each product row, in the order rows joins them: name, nominal, price,
	 * status.
	 */
	private static final int[] PRODUK_ROW = { R.id.tvProduk, R.id.tvNominal, R.id.tvHarga, R.id.tvStatus };
	/**
	 * Bank row ids in the order of the expected strings: name, branch, account number, account
	 * name.
	 */
	private static final int[] BANK_ROW = { R.id.tvNamaBank, R.id.tvBankCabang, R.id.tvBankNoRek, R.id.tvBankNamaRek };

	@After
	public void clearCatalogue() {
		Catalogue.clear();
	}

	@Test
	public void priceListShowsTheChosenProvidersProducts() {
		Activity produk = open(FormProdukActivity.class);
		// Position 0 of each spinner is a prompt, so real types start at 1 and type 5 is the last
		// one.
		assertEquals(Arrays.asList("Pilih Produk", "PULSA", "TPLN", "ANGSURAN", "REKENING", "GAME"), items(produk, R.id.sp_jenis_produk));

		pick(produk, R.id.sp_jenis_produk, 1);
		// Choosing type 1 fills the provider spinner, again behind a prompt.
		assertEquals(Arrays.asList("Pilih Provider", "TSEL", "ISAT", "ESIA", "FLEXI", "XL"), items(produk, R.id.sp_provider_produk));
		pick(produk, R.id.sp_provider_produk, 1);
		// Each row reads name|nominal|price|status; the last product here has a different status
		// from the other three.
		assertEquals(Arrays.asList(
				"Telkomsel 5.000|5000|Rp. 5,750,00|Tersedia",
				"Telkomsel 10.000|10000|Rp. 10,500,00|Tersedia",
				"Telkomsel 25.000|25000|Rp. 25,250,00|Tersedia",
				"Telkomsel 100.000|100000|Rp. 98,500,00|Gangguan"), rows(produk, R.id.list_form_produk, PRODUK_ROW));

		// Switching type rebuilds the provider spinner, so provider 1 now means the first provider
		// of type 5.
		pick(produk, R.id.sp_jenis_produk, 5);
		pick(produk, R.id.sp_provider_produk, 1);
		assertEquals(Arrays.asList("Garena 33 Shell|33|Rp. 10,000,00|Tersedia", "Garena 66 Shell|66|Rp. 19,500,00|Tersedia"),
				rows(produk, R.id.list_form_produk, PRODUK_ROW));
	}

	@Test
	public void priceListTakesAProviderPickedBeforeAType() {
		Activity produk = open(FormProdukActivity.class);
		// The provider is picked while no type is chosen; products must still appear once a type
		// and then provider 2 are chosen.
		pick(produk, R.id.sp_provider_produk, 1);
		pick(produk, R.id.sp_jenis_produk, 1);
		pick(produk, R.id.sp_provider_produk, 2);
		assertEquals("Indosat 5.000", rows(produk, R.id.list_form_produk, new int[] { R.id.tvProduk }).get(0));
	}

	@Test
	public void bankListShowsTheSyncedBanks() {
		Activity bank = open(FormBankActivity.class);
		assertEquals(Arrays.asList(
				"BCA|KCU Surabaya|0123456789|PT Serba Bayar",
				"BNI|Cabang Surabaya|9876543210|PT Serba Bayar",
				"BRI|Cabang Surabaya|1122334455|PT Serba Bayar",
				"Mandiri|KC Surabaya|1400012345678|PT Serba Bayar"), rows(bank, R.id.list_form_bank, BANK_ROW));
	}

	@Test
	public void newsListAndOneArticle() {
		Activity berita = open(FormBeritaActivity.class);
		ListView list = (ListView) berita.findViewById(R.id.listBerita);
		assertEquals(Arrays.asList(
				"Promo Pulsa Akhir Pekan|Harga pulsa Telkomsel dan Indosat turun selama akhir pekan.",
				"Bayar Tagihan PDAM Lebih Mudah|Tagihan PDAM kini bisa dicek dan dibayar dari menu Rekening Bulanan."),
				rows(berita, R.id.listBerita, new int[] { R.id.tvTitle, R.id.tvHalf }));
		assertEquals(40, imageWidth((ImageView) row(list, 1).findViewById(R.id.ivGambarBerita)));

		list.performItemClick(row(list, 1), 1, 0);
		Activity isi = next(berita);
		assertEquals("Bayar Tagihan PDAM Lebih Mudah", text(isi, R.id.tvContentTitle));
		assertEquals("2026-02-20 14:30:00", text(isi, R.id.tvContentTanggal));
		assertTrue(text(isi, R.id.tvContent).startsWith("Pilih provider PDAM di menu Rekening Bulanan"));
		assertEquals(40, imageWidth((ImageView) isi.findViewById(R.id.ivContentGambarBerita)));
	}

	@Test
	public void instalmentShowsTheProductAndTheSyncedBanks() {
		// Opening the bank screen first syncs the banks into SQLite, where the instalment screen's
		// bank spinner finds them.
		open(FormBankActivity.class);
		// no screen opens it: the chosen product is what GlobalDataStore holds when the host starts it
		GlobalDataStore.jenisProduk = "ANGSURAN";
		GlobalDataStore.providerProduk = "FIF";
		GlobalDataStore.produk = "Angsuran FIF";
		Activity angsuran = open(FormTransaksiAngsuranActivity.class);
		assertEquals("ANGSURAN|FIF|Angsuran FIF", text(angsuran, R.id.ed_produk) + "|" + text(angsuran, R.id.ed_provider) + "|"
				+ text(angsuran, R.id.ed_nominal));
		// Four banks behind a prompt, in the same order as the bank list.
		assertEquals(Arrays.asList("Pilih Bank", "BCA", "BNI", "BRI", "Mandiri"), items(angsuran, R.id.sp_bank));

		pick(angsuran, R.id.sp_bank, 4);
		// Bank position 4 stores both its name and its code in GlobalDataStore; the code happens
		// to equal the position here.
		assertEquals("Mandiri|4", GlobalDataStore.namaBank + "|" + GlobalDataStore.kodeBank);
	}

	@Test
	public void secondOpenAsksOnlyForChangesAndKeepsWhatSQLiteHolds() throws Exception {
		// banks synced first: the price list still takes every type and provider
		open(FormBankActivity.class);
		assertEquals(6, items(open(FormProdukActivity.class), R.id.sp_jenis_produk).size());
		// The stored stamps after each table's first sync.
		assertEquals("2026-02-10 09:30:00", lastUpdate("tbProduk"));
		assertEquals("2026-03-01 10:00:00", lastUpdate("tbBank"));

		// a change stamped before the app's last sync is not asked for again; one stamped later is
		Catalogue.change("produk", "PRODUK_ID", "101", "HARGA_JUAL", "5000", "2026-01-05 08:00:00");
		Catalogue.change("produk", "PRODUK_ID", "102", "HARGA_JUAL", "11000", "2026-04-01 12:00:00");
		Catalogue.change("providerProduk", "K_PROVIDER", "1", "SINGKAT", "TELKOMSEL", "2026-04-01 12:00:00");
		Catalogue.change("bank", "K_BANK", "3", "BANK_CABANG", "KCP Gubeng", "2026-04-01 12:00:00");

		// Reopening fetches only the three changes stamped after the last sync; the earlier price
		// change for product 101 is never fetched.
		Activity produk = open(FormProdukActivity.class);
		pick(produk, R.id.sp_jenis_produk, 1);
		assertEquals("TELKOMSEL", items(produk, R.id.sp_provider_produk).get(1));
		pick(produk, R.id.sp_provider_produk, 1);
		List<String> harga = rows(produk, R.id.list_form_produk, new int[] { R.id.tvHarga });
		// The first price stays at 5,750 even though a 5,000 change exists; the second goes from
		// 10,500 to 11,000.
		assertEquals(Arrays.asList("Rp. 5,750,00", "Rp. 11,000,00", "Rp. 25,250,00", "Rp. 98,500,00"), harga);
		// The product table's stamp moves to the change's stamp, while the type table, which had
		// no change, keeps its old one.
		assertEquals("2026-04-01 12:00:00", lastUpdate("tbProduk"));
		assertEquals("2026-02-10 09:30:00", lastUpdate("tbJenisProduk"));

		Activity bank = open(FormBankActivity.class);
		assertEquals("BRI|KCP Gubeng|1122334455|PT Serba Bayar", rows(bank, R.id.list_form_bank, BANK_ROW).get(2));
		// The branch change updates the existing row instead of adding a fifth bank.
		assertEquals(4, rows(bank, R.id.list_form_bank, BANK_ROW).size());

		// server down: both lists come from SQLite alone
		StandInServer.stop();
		try {
			assertEquals("BRI|KCP Gubeng|1122334455|PT Serba Bayar", rows(open(FormBankActivity.class), R.id.list_form_bank, BANK_ROW).get(2));
			produk = open(FormProdukActivity.class);
			pick(produk, R.id.sp_jenis_produk, 1);
			pick(produk, R.id.sp_provider_produk, 1);
			// The same prices as the synced list, now read with no server running.
			assertEquals(harga, rows(produk, R.id.list_form_produk, new int[] { R.id.tvHarga }));
		} finally {
			// Restarting in finally keeps later tests working even when an assertion above fails.
			StandInServer.start();
		}
	}

	@Test
	public void appUpdateRebuildsTheTablesAndTheNextOpenSyncsAgain() throws Exception {
		open(FormBankActivity.class);
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication());
		// dbHelper is private, so it is read by reflection.
		Field helper = DbAdapter.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		SQLiteOpenHelper dbHelper = (SQLiteOpenHelper) helper.get(db);
		// what SQLiteOpenHelper does when an update raises DATABASE_VERSION
		dbHelper.onUpgrade(dbHelper.getWritableDatabase(), 1, 2);
		db.close();
		// After onUpgrade, the next open of the bank screen still lists all four banks.
		assertEquals(4, rows(open(FormBankActivity.class), R.id.list_form_bank, BANK_ROW).size());
	}

	/**
	 * Every adapter item as text, the prompt at position 0 included.
	 */
	private static List<String> items(Activity screen, int id) {
		Adapter adapter = ((Spinner) screen.findViewById(id)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(String.valueOf(adapter.getItem(i)));
		}
		return out;
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a fresh row, with no recycled view, so rows can be read even when
		// the ListView has laid out no children.
		return list.getAdapter().getView(position, null, list);
	}

	/** Each row of the list as its texts joined by "|". */
	private static List<String> rows(Activity screen, int id, int[] texts) {
		ListView list = (ListView) screen.findViewById(id);
		List<String> out = new ArrayList<String>();
		// The adapter is checked on every pass, so a list with no adapter gives an empty result
		// instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			StringBuilder s = new StringBuilder();
			for (int t : texts) {
				// The separator goes only between texts, so three texts give a|b|c with no leading
				// bar.
				s.append(s.length() == 0 ? "" : "|").append(((TextView) row.findViewById(t)).getText());
			}
			out.add(s.toString());
		}
		return out;
	}

	private static int imageWidth(ImageView image) {
		// Expects the image to be set as a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	private String lastUpdate(String table) {
		// Opens its own DbAdapter connection, closed in finally together with the cursor.
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.getSomeLastUpdate(table);
		try {
			// Column 1 of the first row holds the stamp; a table with no row gives the empty
			// string.
			return c.moveToFirst() ? c.getString(1) : "";
		} finally {
			c.close();
			db.close();
		}
	}
}
