package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalogue: product types, providers, products and banks, from stubs/data/catalogue.json.
 * Only a test's own call (change) changes a row, in memory, until clear().
 */
public class Catalogue {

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
				String stamp = rows.getJSONObject(i).getString("LAST_UPDATE");
				if (stamp.compareTo(newest) > 0) {
					newest = stamp;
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
		JSONObject data = changed;
		return (data != null ? data : StandInServer.data("catalogue.json")).getJSONArray(table);
	}

	// the file's data with the rows a test has changed, until clear()
	private static volatile JSONObject changed;

	/** Test-only: sets one column of the row whose keyColumn holds key, and stamps its LAST_UPDATE. */
	public static synchronized void change(String table, String keyColumn, String key, String column, String value, String stamp) throws Exception {
		if (changed == null) {
			changed = StandInServer.data("catalogue.json");
		}
		find(table, keyColumn, key).put(column, value).put("LAST_UPDATE", stamp);
	}

	/** Test-only: back to the file's data. */
	public static synchronized void clear() {
		changed = null;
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
