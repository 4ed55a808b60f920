package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/** The catalogue: product types, providers, products and banks, from stubs/data/catalogue.json. */
class Catalogue {

	static boolean handles(String path) {
		return table(path) != null;
	}

	// which table a path reads, and whether it asks for the table's last change
	private static String table(String path) {
		switch (path) {
		case "/api/getJenisProduct":
		case "/api/getLastUpdateJenisProduk":
			return "jenisProduk";
		case "/api/getProviderProduct":
		case "/api/getLastUpdateProviderProduk":
			return "providerProduk";
		case "/api/getProduct":
		case "/api/getLastUpdateProduk":
			return "produk";
		case "/api/getBank":
		case "/api/getLastUpdateBank":
			return "bank";
		default:
			return null;
		}
	}

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		String table = table(req.path);
		JSONArray rows = rows(table);
		if (req.path.startsWith("/api/getLastUpdate")) {
			String newest = "";
			for (int i = 0; i < rows.length(); i++) {
				String d = rows.getJSONObject(i).getString("LAST_UPDATE");
				if (d.compareTo(newest) > 0) {
					newest = d;
				}
			}
			return StandInServer.Reply.json(new JSONObject().put("lastUpdate", newest));
		}
		// ?last=<date>: only the rows changed after that date
		String last = req.param("last");
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("LAST_UPDATE").compareTo(last) > 0) {
				out.put(rows.getJSONObject(i));
			}
		}
		return StandInServer.Reply.json(new JSONObject().put(table, out));
	}

	static JSONArray rows(String table) throws Exception {
		return StandInServer.dataArray("catalogue.json", table);
	}

	/** The row of a table whose key column holds that value, or null. */
	static JSONObject find(String table, String key, String value) throws Exception {
		JSONArray rows = rows(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}
}
