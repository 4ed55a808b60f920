package standin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Monthly bills: getInquiry answers a customer's open bill per provider from stubs/data/bills.json. */
class Bills {

	// the bills asked for, by provider and customer number: createNota takes only these
	private static final Map<String, JSONObject> asked = new HashMap<String, JSONObject>();

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		String provider = req.body.optString("provider");
		String idpel = req.body.optString("nopelanggan").trim();
		JSONObject row = row(provider, idpel);
		if (row == null) {
			return StandInServer.Reply.json(new JSONObject().put("status", "Gagal")
					.put("pesan", "Nomor pelanggan " + idpel + " tidak terdaftar.").put("query", new JSONObject()));
		}
		// the row's own fields are that type's query fields; the receipt's extras stay in "nota"
		JSONObject jenis = StandInServer.data("bills.json").getJSONObject(provider);
		JSONObject query = new JSONObject();
		for (Iterator<String> k = row.keys(); k.hasNext();) {
			String key = k.next();
			if (!key.equals("nota")) {
				query.put(key, row.get(key));
			}
		}
		query.put("produk", jenis.getString("produk")).put("suplier", jenis.getString("suplier"))
				.put("tagihan_formated", rupiah(Long.parseLong(row.getString("tagihan"))));
		synchronized (asked) {
			asked.put(provider + "|" + idpel, query);
		}
		return StandInServer.Reply.json(new JSONObject().put("status", "Sukses").put("pesan", "Tagihan ditemukan").put("query", query));
	}

	/** The bill last asked for with getInquiry for that provider and customer, or null. */
	static JSONObject billFor(String provider, String idpel) {
		synchronized (asked) {
			return asked.get(provider + "|" + idpel);
		}
	}

	/** A customer's row in a provider's table of bills, or null. */
	static JSONObject row(String provider, String idpel) throws Exception {
		JSONObject bills = StandInServer.data("bills.json");
		if (!bills.has(provider)) {
			return null;
		}
		JSONArray pelanggan = bills.getJSONObject(provider).getJSONArray("pelanggan");
		for (int i = 0; i < pelanggan.length(); i++) {
			if (pelanggan.getJSONObject(i).getString("idpel").equals(idpel)) {
				return pelanggan.getJSONObject(i);
			}
		}
		return null;
	}

	static String rupiah(long nilai) {
		return "Rp " + String.format(Locale.ROOT, "%,d", nilai).replace(',', '.');
	}
}
