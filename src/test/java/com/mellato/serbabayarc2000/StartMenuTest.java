/*
 * Checks the app's entry and navigation. The splash screen loads the catalogue into
 * GlobalDataStore and opens MainActivity with a notice dialog. With the server stopped, a popup
 * appears whose button leads to SplashActivity. Each menu tile and nav icon starts its screen, and
 * the tiles also set GlobalDataStore.kodeJenisProduk. The guide's sections toggle between shown
 * and gone. SplashActivity fades in and then exits the process with status 0. assertNav pairs one
 * click with the class of the activity it must start.
 */
package com.mellato.serbabayarc2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class StartMenuTest extends AppTestCase {

	@Test
	public void startLoadsCatalogueAndOpensMenuWithNotice() {
		Activity menu = next(open(MainSplashActivity.class));

		assertTrue(menu instanceof MainActivity);
		// The counts and first rows come from the catalogue data the server returns: 5 product
		// types, "Telkomsel 5.000" first and "BCA" first.
		assertEquals(5, GlobalDataStore.dataJenisProduk.size());
		assertEquals("Telkomsel 5.000", GlobalDataStore.dataProduk.get(0).NAMA);
		assertEquals("BCA", GlobalDataStore.dataBank.get(0).BANK_NAMA);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertTrue(((TextView) notice.findViewById(R.id.tv_PopUpPesan)).getText().toString().contains("aplikasi baru"));

		notice.findViewById(R.id.bt_quit).performClick();
		// The notice's quit button finishes the menu itself, not just the dialog.
		assertTrue(menu.isFinishing());
		// the launcher opens the app again while its process lives: the menu, catalogue loaded once
		assertTrue(next(open(MainSplashActivity.class)) instanceof MainActivity);
		// The catalogue is still 5 types after a second start, so the second start does not add
		// the lists again.
		assertEquals(5, GlobalDataStore.dataJenisProduk.size());
	}

	@Test
	public void startWithoutServerShowsPopupWhoseOkCloses() throws Exception {
		// The server is stopped only for this test, and the finally block restarts it so later
		// tests can reach it.
		StandInServer.stop();
		try {
			Activity splash = open(MainSplashActivity.class);
			assertShown(splash, R.id.popup_window);
			assertEquals("No Server Connection", text(splash, R.id.location_name));

			click(splash, R.id.btDialogYa);
			// The popup's "Ya" button leads to SplashActivity, the screen that fades out and exits
			// the app.
			assertEquals(SplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void menuTilesAndNavOpenTheirScreens() {
		Activity menu = next(open(MainSplashActivity.class));
		int[] tiles = { R.id.ll_menu_pulsa, R.id.ll_menu_voucher_game, R.id.ll_menu_token_pln, R.id.ll_menu_rekening_bulanan };
		Class<?>[] screens = { FormTransaksiPulsaVoucherElektrikActivity.class, FormTransaksiVoucherGameActivity.class,
				FormTransaksiTokenPLNPrabayarActivity.class, FormInquiryRekeningBulananActivity.class };
		// The codes pair by index with the tiles. For example, the voucher game tile must set
		// kodeJenisProduk to "5".
		String[] jenis = { "1", "5", "2", "4" };
		for (int i = 0; i < tiles.length; i++) {
			click(menu, tiles[i]);
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent from its own click.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertEquals(jenis[i], GlobalDataStore.kodeJenisProduk);
		}
		assertNav(menu, R.id.iv_search, LogTransaksiActivity.class);
		assertNav(menu, R.id.iv_panduan, FormPanduanBaruActivity.class);
		assertNav(menu, R.id.iv_quit, SplashActivity.class);
	}

	@Test
	public void guideOpensAndClosesItsSectionsAndNavigates() {
		Activity guide = open(FormPanduanBaruActivity.class);
		int[][] sections = { { R.id.bt_show_cara_transaksi, R.id.ll_panduan_transaksi },
				{ R.id.bt_show_fungsi_tombol, R.id.ll_fungsi_tombol } };
		for (int[] s : sections) {
			// Each section starts gone. One click on its button shows it and a second click hides
			// it again.
			assertEquals(View.GONE, guide.findViewById(s[1]).getVisibility());
			click(guide, s[0]);
			assertShown(guide, s[1]);
			click(guide, s[0]);
			assertEquals(View.GONE, guide.findViewById(s[1]).getVisibility());
		}
		assertNav(guide, R.id.iv_home, MainActivity.class);
		assertNav(guide, R.id.iv_search, LogTransaksiActivity.class);
		assertNav(guide, R.id.iv_quit, SplashActivity.class);
	}

	@Test
	public void quitFadesSplashAndExitsAfterThreeSeconds() throws Exception {
		// The activity is only created, not resumed, and its view is expected to carry an
		// AnimationSet whose first animation is an alpha fade.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		AnimationSet fade = (AnimationSet) splash.findViewById(R.id.iv_splash).getAnimation();
		assertTrue(fade.getAnimations().get(0) instanceof AlphaAnimation);

		Thread.sleep(2000);
		// At two seconds no exit status has been recorded yet, so the exit does not come early.
		// waitUntil then waits for it, and the status must be 0.
		assertEquals(null, exitStatus);
		waitUntil(() -> exitStatus != null);
		assertEquals(Integer.valueOf(0), exitStatus);
		assertTrue(splash.isFinishing());
	}

	private static void assertNav(Activity screen, int id, Class<?> target) {
		click(screen, id);
		// The started activity is compared by class name because the shadow returns the intent,
		// not an activity instance.
		assertEquals(target.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
