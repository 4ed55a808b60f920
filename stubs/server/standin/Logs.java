/*
 * Answers two requests from the stored orders. getNota builds a paid monthly bill's receipt by
 * joining the order with the bill Bills.row returns and the provider's entry in bills.json. Every
 * other path lists the orders whose phone, customer or nota number equals the body's "no".
 * terbilang spells the total in Indonesian words.
 */
package standin;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** The transaction log (stored orders by phone, customer or nota number) and paid bills' receipts (getNota). */
class Logs {

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		if (req.path.equals("/api/getNota")) {
			return StandInServer.Reply.json(nota(req.param("no")));
		}
		String no = req.body.optString("no").trim();
		JSONArray out = new JSONArray();
		synchronized (Orders.class) {
			for (JSONObject order : Orders.orders) {
				if (order.getString("NO_HP").equals(no) || order.getString("NO_PELANGGAN").equals(no)
						|| order.getString("NOTA_JUAL").equals(no)) {
					out.put(order);
				}
			}
			return StandInServer.Reply.json(out);
		}
	}

	private static JSONObject gagal(String pesan) throws Exception {
		return new JSONObject().put("STATUS", "Gagal").put("PESAN", pesan);
	}

	// the receipt of a paid bill: the stored order and the customer's bill in bills.json
	private static JSONObject nota(String noNota) throws Exception {
		JSONObject order = Orders.find(noNota);
		if (order == null) {
			return gagal("Nota " + noNota + " tidak ditemukan.");
		}
		String provider = Catalogue.find("produk", "PRODUK_ID", order.getString("PRODUK_ID")).getString("K_PROVIDER");
		JSONObject bill = Bills.row(provider, order.getString("NO_PELANGGAN"));
		if (bill == null) {
			return gagal("Nota " + noNota + " bukan tagihan bulanan.");
		}
		if (!order.getString("NAMA_STATUS").equals("SUCCESS")) {
			return gagal("Tagihan nota " + noNota + " belum lunas.");
		}
		JSONObject jenis = StandInServer.data("bills.json").getJSONObject(provider);
		long tagihan = Long.parseLong(order.getString("HARGA_BELI"));
		long admin = Long.parseLong(order.getString("HARGA_JUAL")) - tagihan;
		long total = Long.parseLong(order.getString("NILAI_TRANSFER"));
		JSONObject nota = new JSONObject().put("STATUS", "Sukses").put("PESAN", "Tagihan lunas")
				.put("PAYMENT_ID", noNota)
				.put("ID_SUPLIER", jenis.getString("suplier"))
				.put("WAKTU_PEMBAYARAN", order.getString("WAKTU_STATUS"))
				.put("NOMOR_PELANGGAN", order.getString("NO_PELANGGAN"))
				.put("PRODUK", jenis.getString("produk"))
				.put("NAMA_PRODUK", order.getString("NAMA_PRODUK"))
				.put("ID_PELANGGAN", bill.getString("idpel"))
				.put("NAMA_PELANGGAN", bill.getString("nmpel"))
				.put("TAGIHAN", Bills.rupiah(tagihan))
				.put("BILLTOT", Bills.rupiah(tagihan))
				.put("CHARGE", Bills.rupiah(tagihan + admin))
				.put("SALDO", Bills.rupiah(0))
				.put("ADMIN_BANK", Bills.rupiah(admin))
				.put("ADMBANK", Bills.rupiah(admin))
				.put("BIAYA_TRX", Bills.rupiah(Long.parseLong(order.getString("BIAYA_TRX"))))
				.put("TOTAL_BAYAR", Bills.rupiah(total))
				.put("TERBILANG", terbilang(total).trim().replaceAll(" +", " ") + " rupiah");
		// the bill's type fields (periode, billqty, tarifdaya, usage) and the receipt's own (nota)
		for (String key : new String[] { "periode", "billqty", "tarifdaya", "usage" }) {
			if (bill.has(key)) {
				nota.put(key.toUpperCase(), bill.getString(key));
			}
		}
		JSONObject extra = bill.getJSONObject("nota");
		for (Iterator<String> k = extra.keys(); k.hasNext();) {
			String key = k.next();
			nota.put(key, extra.getString(key));
		}
		return nota;
	}

	// a number in Indonesian words
	static String terbilang(long n) {
		String[] satuan = { "", "satu", "dua", "tiga", "empat", "lima", "enam", "tujuh", "delapan", "sembilan", "sepuluh", "sebelas" };
		if (n < 12) {
			return satuan[(int) n];
		} else if (n < 20) {
			return terbilang(n - 10) + " belas";
		} else if (n < 100) {
			return terbilang(n / 10) + " puluh " + terbilang(n % 10);
		} else if (n < 200) {
			return "seratus " + terbilang(n - 100);
		} else if (n < 1000) {
			return terbilang(n / 100) + " ratus " + terbilang(n % 100);
		} else if (n < 2000) {
			return "seribu " + terbilang(n - 1000);
		} else if (n < 1000000) {
			return terbilang(n / 1000) + " ribu " + terbilang(n % 1000);
		} else if (n < 1000000000) {
			return terbilang(n / 1000000) + " juta " + terbilang(n % 1000000);
		}
		return terbilang(n / 1000000000) + " miliar " + terbilang(n % 1000000000);
	}
}
