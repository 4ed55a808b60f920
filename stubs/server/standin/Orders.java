/*
 * Keeps every order in one static list: createNota appends to it, and find, the log and the test
 * calls read or change it. All of these lock Orders.class, which Logs also locks while it scans.
 * createNota checks the product, the provider code groups, the bank, the phone number and a
 * monthly bill's amount. For a phone that already has a PENDING order, it also checks the
 * captcha's form. It then stores a PENDING order numbered SB, the date and a running counter.
 * getDetailTransaksi answers the one order with that nota, or an empty array.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Orders: the phone prefix look-up, createNota and getDetailTransaksi. Orders are kept in memory,
 * unpaid (PENDING); only a test's own call (setStatus) changes a status.
 * The captcha image is drawn by the app itself (TextCaptcha), so the stand-in can only check the
 * answer's form: six letters and digits.
 */
public class Orders {

	static final List<JSONObject> orders = new ArrayList<JSONObject>();
	private static int counter = 0;

	// the status names and their codes, as the log's icons know them
	static final String[] STATUS = { "CANCELED", "EXPIRED", "FAILED", "PENDING", "PROCESS", "SUCCESS", "REFUND" };

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		switch (req.path) {
		case "/api/getNominal":
			return nominal(req.param("nohp"));
		case "/api/createNota":
			return createNota(req.body);
		default:
			JSONArray out = new JSONArray();
			JSONObject order = find(req.body.optString("no"));
			if (order != null) {
				out.put(order);
			}
			return StandInServer.Reply.json(out);
		}
	}

	private static StandInServer.Reply nominal(String nohp) throws Exception {
		JSONObject prefix = StandInServer.data("orders.json").getJSONObject("prefix");
		if (nohp.length() != 4 || !prefix.has(nohp)) {
			return StandInServer.Reply.json(new JSONObject().put("status", "404").put("data", new JSONObject()));
		}
		return StandInServer.Reply.json(new JSONObject().put("status", "200")
				.put("data", new JSONObject().put("K_PROVIDER", prefix.getString(nohp))));
	}

	private static StandInServer.Reply nota(String noNota, String status, String pesan, String captcha) throws Exception {
		return StandInServer.Reply.json(new JSONObject().put("no_nota", noNota).put("status", status)
				.put("captcha", captcha).put("pesan", pesan));
	}

	private static StandInServer.Reply gagal(String pesan, String captcha) throws Exception {
		return nota("", "Gagal", pesan, captcha);
	}

	static synchronized StandInServer.Reply createNota(JSONObject body) throws Exception {
		String kodeProvider = body.optString("KODE_PROVIDER");
		String noHp = body.optString("NO_HP").trim();
		String captcha = body.optString("captcha").trim();
		JSONObject produk = Catalogue.find("produk", "PRODUK_ID", body.optString("KODE_PRODUK"));
		JSONObject bank = Catalogue.find("bank", "K_BANK", body.optString("KODE_BANK"));
		if (produk == null || produk.getString("IS_BLOKIR").equals("Y")) {
			return gagal("Produk tidak tersedia.", captcha);
		}
		// KODE_PROVIDER is one code, or the "code|blocked#code|blocked" groups of a non-08 prefix
		boolean providerCocok = false;
		for (String kelompok : kodeProvider.split("#")) {
			String[] bagian = kelompok.split("\\|");
			if (bagian[0].equals(produk.getString("K_PROVIDER")) && !(bagian.length > 1 && bagian[1].equals("Y"))) {
				providerCocok = true;
			}
		}
		if (!providerCocok) {
			return gagal("Produk tidak sesuai dengan provider.", captcha);
		}
		if (bank == null || bank.getString("IS_BLOKIR").equals("Y")) {
			return gagal("Bank tidak dikenal.", captcha);
		}
		if (noHp.isEmpty()) {
			return gagal("Nomor HP harus diisi.", captcha);
		}

		String hargaJual = produk.getString("HARGA_JUAL");
		String hargaBeli = hargaJual;
		String noPelanggan = body.optString("NO_PELANGGAN");
		if (body.has("inputPelanggan")) {
			// a monthly bill: only one that was asked for, with its amount
			noPelanggan = body.getString("inputPelanggan");
			JSONObject tagihan = Bills.billFor(produk.getString("K_PROVIDER"), noPelanggan);
			if (tagihan == null) {
				return gagal("Tagihan tidak ditemukan, lakukan cek tagihan dahulu.", captcha);
			}
			if (!tagihan.getString("tagihan").equals(body.optString("tagihan"))) {
				return gagal("Jumlah tagihan tidak sesuai.", captcha);
			}
			hargaBeli = tagihan.getString("tagihan");
			hargaJual = String.valueOf(Long.parseLong(hargaBeli) + Long.parseLong(tagihan.getString("admin")));
		}

		// a number that already has an unpaid order must pass a captcha
		if (hasUnpaid(noHp)) {
			if (captcha.isEmpty()) {
				return gagal("Isi captcha.", captcha);
			}
			if (!captcha.matches("[A-Za-z0-9]{6}")) {
				return gagal("Kode Captcha salah.", captcha);
			}
		}

		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String noNota = "SB" + new SimpleDateFormat("yyMMdd").format(new Date()) + String.format("%04d", ++counter);
		String biaya = StandInServer.data("orders.json").getJSONObject("biayaTrx").optString(bank.getString("K_BANK"), "0");
		JSONObject jenis = Catalogue.find("jenisProduk", "K_JNS_PRODUK", produk.getString("K_JNS_PRODUK"));
		JSONObject provider = Catalogue.find("providerProduk", "K_PROVIDER", produk.getString("K_PROVIDER"));
		JSONObject order = new JSONObject()
				.put("NOTA_JUAL", noNota)
				.put("PRODUK_ID", produk.getString("PRODUK_ID"))
				.put("TGL_JUAL", now)
				.put("NO_HP", noHp)
				.put("NO_PELANGGAN", noPelanggan)
				.put("HARGA_JUAL", hargaJual)
				.put("NILAI_TRANSFER", String.valueOf(Long.parseLong(hargaJual) + Long.parseLong(biaya)))
				.put("WAKTU_TRANSFER", now)
				.put("K_BANK", bank.getString("K_BANK"))
				.put("WAKTU_STATUS", now)
				.put("NO_SN_BELI", "")
				.put("USER_ID", "")
				.put("FROM_IP", "")
				.put("HARGA_BELI", hargaBeli)
				.put("BIAYA_TRX", biaya)
				.put("NAMA_JENIS_PRODUK", jenis.getString("DESKRIPSI"))
				.put("NAMA_PROVIDER", provider.getString("DESKRIPSI"))
				.put("NAMA_PRODUK", produk.getString("NAMA"))
				.put("JENIS_PRODUK", jenis.getString("SINGKAT"))
				.put("LAST_UPDATE", now);
		for (String key : new String[] { "BANK_NAMA", "BANK_NO_REKENING", "BANK_CABANG", "BANK_NAMA_REK", "IS_BLOKIR", "BANK_LOGO", "BANK_URL" }) {
			order.put(key, bank.getString(key));
		}
		setStatus(order, "PENDING");
		orders.add(order);
		return nota(noNota, "Sukses", "Trx berhasil", captcha);
	}

	private static void setStatus(JSONObject order, String status) throws Exception {
		// K_STATUS is the name's position in STATUS plus one, so PENDING gives "4" and an unknown
		// name gives "0".
		order.put("NAMA_STATUS", status).put("K_STATUS", String.valueOf(java.util.Arrays.asList(STATUS).indexOf(status) + 1));
	}

	private static boolean hasUnpaid(String noHp) throws Exception {
		for (JSONObject order : orders) {
			if (order.getString("NO_HP").equals(noHp) && order.getString("NAMA_STATUS").equals("PENDING")) {
				return true;
			}
		}
		return false;
	}

	static synchronized JSONObject find(String noNota) throws Exception {
		for (JSONObject order : orders) {
			if (order.getString("NOTA_JUAL").equals(noNota)) {
				return order;
			}
		}
		return null;
	}

	/** A test's own call: sets a stored order's status (e.g. "SUCCESS" once it is paid). */
	public static synchronized void setStatus(String noNota, String status) throws Exception {
		setStatus(find(noNota), status);
		find(noNota).put("WAKTU_STATUS", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	/** A test's own call: forgets every stored order. */
	public static synchronized void clear() {
		orders.clear();
	}
}
