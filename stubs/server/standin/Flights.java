package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** The tiket.com-style flight API (token, airports, countries, search, passenger fields) from stubs/data/flights.json, and getDate. */
class Flights {

	// issued tokens and the passenger counts {adult, child, infant} of their last search
	static final Map<String, int[]> tokens = new HashMap<String, int[]>();

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		JSONObject data = StandInServer.data("flights.json");
		if (req.path.equals("/index.php")) {
			return req.rawQuery.equals("/api/getDate") ? getDate(data) : null;
		}
		if (req.path.equals("/apiv1/payexpress") && req.param("method").equals("getToken")) {
			if (req.param("secretkey").isEmpty()) {
				return error("401", "secretkey kosong");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			synchronized (tokens) {
				tokens.put(token, new int[] { 1, 0, 0 });
			}
			return StandInServer.Reply.json(diagnostic().put("token", token));
		}
		int[] pax;
		synchronized (tokens) {
			pax = tokens.get(req.param("token"));
		}
		if (pax == null) {
			return error("401", "Token tidak dikenal");
		}
		switch (req.path) {
		case "/flight_api/all_airport":
			JSONArray airports = new JSONArray();
			for (JSONObject a : each(data.getJSONArray("airports"))) {
				airports.put(new JSONObject().put("airport_name", a.getString("airport_name"))
						.put("airport_code", a.getString("airport_code")).put("location_name", a.getString("location_name"))
						.put("country_id", a.getString("country_id")));
			}
			return StandInServer.Reply.json(diagnostic().put("all_airport", new JSONObject().put("airport", airports)));
		case "/general_api/listCountry":
			JSONArray countries = new JSONArray();
			for (int i = 0; i < data.getJSONArray("countries").length(); i++) {
				JSONArray c = data.getJSONArray("countries").getJSONArray(i);
				countries.put(new JSONObject().put("country_id", c.getString(0)).put("country_name", c.getString(1))
						.put("country_areacode", c.getString(2)));
			}
			return StandInServer.Reply.json(diagnostic().put("listCountry", countries));
		case "/search/flight":
			return search(data, req, pax);
		case "/flight_api/get_flight_data":
			return flightData(data, req, pax);
		default:
			return null;
		}
	}

	private static StandInServer.Reply getDate(JSONObject data) throws Exception {
		LocalDate now = LocalDate.now();
		return StandInServer.Reply.json(new JSONObject().put("now", now.toString())
				.put("until", now.plusDays(data.getInt("bookable_days")).toString()));
	}

	private static StandInServer.Reply search(JSONObject data, StandInServer.Request req, int[] pax) throws Exception {
		JSONObject dep = airport(data, req.param("d")), arr = airport(data, req.param("a"));
		if (dep == null || arr == null || dep.getString("airport_code").equals(arr.getString("airport_code"))) {
			return error("211", "Bandara asal dan tujuan tidak valid");
		}
		LocalDate today = LocalDate.now(), until = today.plusDays(data.getInt("bookable_days"));
		LocalDate date = day(req.param("date"));
		String retParam = req.param("ret_date");
		LocalDate ret = retParam.isEmpty() ? null : day(retParam);
		int[] count = { number(req.param("adult")), number(req.param("child")), number(req.param("infant")) };
		if (date == null || date.isBefore(today) || date.isAfter(until) || (!retParam.isEmpty()
				&& (ret == null || ret.isBefore(date) || ret.isAfter(until)))) {
			return error("211", "Tanggal tidak valid");
		}
		if (count[0] < 1 || count[1] < 0 || count[2] < 0 || count[2] > count[0]) {
			return error("211", "Jumlah penumpang tidak valid");
		}
		synchronized (pax) {
			System.arraycopy(count, 0, pax, 0, 3);
		}
		JSONObject out = diagnostic().put("output_type", "array").put("round_trip", ret != null);
		out.put("search_queries", new JSONObject().put("from", dep.getString("airport_code"))
				.put("to", arr.getString("airport_code")).put("date", date.toString())
				.put("ret_date", ret == null ? "" : ret.toString()).put("adult", "" + count[0])
				.put("child", "" + count[1]).put("infant", "" + count[2]).put("sort", "false"));
		out.put("go_det", det(dep, arr, date));
		out.put("departures", new JSONObject().put("result", results(data, dep, arr, date, count)));
		out.put("nearby_go_date", nearby(data, dep, arr, date, today, until, count));
		if (ret != null) {
			out.put("ret_det", det(arr, dep, ret));
			out.put("returns", new JSONObject().put("result", results(data, arr, dep, ret, count)));
			out.put("nearby_ret_date", nearby(data, arr, dep, ret, date, until, count));
		}
		return StandInServer.Reply.json(out.put("token", req.param("token")));
	}

	/** The fields the booking needs for the chosen flights and the token's passengers. */
	private static StandInServer.Reply flightData(JSONObject data, StandInServer.Request req, int[] pax) throws Exception {
		JSONObject go = flight(data, req.param("flight_id"), req.param("date"));
		if (go == null) {
			return error("211", "Penerbangan tidak ditemukan");
		}
		// one way: the app sends ret_flight_id "kosong"
		JSONObject back = null;
		if (req.param("ret_flight_id").matches("\\d+")) {
			back = flight(data, req.param("ret_flight_id"), req.param("ret_date"));
			if (back == null || !back.getString("from").equals(go.getString("to"))
					|| day(req.param("ret_date")).isBefore(day(req.param("date")))) {
				return error("211", "Penerbangan pulang tidak ditemukan");
			}
		}
		int adult, child, infant;
		synchronized (pax) {
			adult = pax[0];
			child = pax[1];
			infant = pax[2];
		}
		boolean international = !airport(data, go.getString("from")).getString("country_id")
				.equals(airport(data, go.getString("to")).getString("country_id"));
		JSONArray adultTitles = options("Mr", "Mrs", "Ms"), youngTitles = options("Mstr", "Miss");
		JSONObject required = new JSONObject();
		required.put("conSalutation", field("combobox", "contact", adultTitles));
		for (String key : new String[] { "conFirstName", "conLastName", "conPhone", "conEmailAddress" }) {
			required.put(key, field("textbox", "contact", null));
		}
		String[] kinds = { "a", "c", "i" };
		int[] counts = { adult, child, infant };
		JSONArray parents = new JSONArray();
		for (int n = 1; n <= adult; n++) {
			parents.put(new JSONObject().put("id", "" + n).put("name", "Adult " + n));
		}
		for (int k = 0; k < 3; k++) {
			String category = k == 0 ? "adult" : k == 1 ? "child" : "infant";
			for (int n = 1; n <= counts[k]; n++) {
				String suffix = kinds[k] + n;
				required.put("title" + suffix, field("combobox", category, k == 0 ? adultTitles : youngTitles));
				required.put("firstname" + suffix, field("textbox", category, null));
				required.put("lastname" + suffix, field("textbox", category, null));
				if (k > 0 || international) {
					required.put("birthdate" + suffix, field("datetime", category, null));
				}
				if (k == 0 && !international) {
					required.put("id" + suffix, field("textbox", category, null));
				}
				if (international) {
					required.put("passportno" + suffix, field("textbox", category, null));
					required.put("passportnationality" + suffix, field("combobox", category,
							"https://api.tiket.com/general_api/listCountry"));
				}
				if (k == 2) {
					required.put("parent" + suffix, field("combobox", category, parents));
				}
				// bagasi per penerbangan yang memintanya, untuk dewasa dan anak
				if (k < 2 && go.getString("baggage").equals("1")) {
					required.put("dcheckinbaggage" + kinds[k] + "1" + n, field("combobox", category, baggage()));
				}
				if (k < 2 && back != null && back.getString("baggage").equals("1")) {
					required.put("rcheckinbaggage" + kinds[k] + "1" + n, field("combobox", category, baggage()));
				}
			}
		}
		return StandInServer.Reply.json(diagnostic().put("required", required).put("token", req.param("token")));
	}

	/** The flights of the schedule from dep to arr on that date, priced for the passengers. */
	private static JSONArray results(JSONObject data, JSONObject dep, JSONObject arr, LocalDate date, int[] count)
			throws Exception {
		JSONArray out = new JSONArray();
		JSONArray schedule = data.getJSONArray("schedule");
		String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		for (int i = 0; i < schedule.length(); i++) {
			JSONObject f = schedule.getJSONObject(i);
			if (!flies(f, dep, arr, date)) {
				continue;
			}
			long adult = f.getLong("adult");
			long child = adult * data.getInt("child_percent") / 100, infant = adult * data.getInt("infant_percent") / 100;
			JSONArray via = f.optJSONArray("via") == null ? new JSONArray() : f.getJSONArray("via");
			StringBuilder longVia = new StringBuilder(), fullVia = new StringBuilder();
			JSONArray legs = new JSONArray();
			String from = dep.getString("airport_code"), leave = f.getString("dep");
			for (int v = 0; v < via.length(); v++) {
				JSONObject stop = via.getJSONObject(v);
				JSONObject at = airport(data, stop.getString("airport"));
				longVia.append(v > 0 ? ", " : "").append(at.getString("location_name"));
				fullVia.append(v > 0 ? "," : "").append(at.getString("location_name") + " (" + at.getString("airport_code")
						+ ") " + stop.getString("arr") + " - " + stop.getString("dep"));
				legs.put(leg(data, f, from, at.getString("airport_code"), leave, stop.getString("arr")));
				from = at.getString("airport_code");
				leave = stop.getString("dep");
			}
			legs.put(leg(data, f, from, arr.getString("airport_code"), leave, f.getString("arr")));
			out.put(new JSONObject().put("flight_id", "" + (date.toEpochDay() * 100 + i))
					.put("airlines_name", f.getString("airline")).put("flight_number", f.getString("number"))
					.put("price_value", "" + (adult * count[0] + child * count[1] + infant * count[2]))
					.put("timestamp", stamp).put("price_adult", "" + adult).put("price_child", "" + child)
					.put("price_infant", "" + infant).put("simple_departure_time", f.getString("dep"))
					.put("simple_arrival_time", f.getString("arr"))
					.put("stop", via.length() == 0 ? "Langsung" : via.length() + " Transit")
					.put("long_via", longVia.toString()).put("full_via", fullVia.toString())
					.put("need_baggage", f.getString("baggage")).put("duration", duration(data, f)).put("image", "")
					.put("flight_infos", new JSONObject().put("flight_info", legs)));
		}
		return out;
	}

	/** The days near `date` (within first..until) that have flights, with their lowest price. */
	private static JSONObject nearby(JSONObject data, JSONObject dep, JSONObject arr, LocalDate date, LocalDate first,
			LocalDate until, int[] count) throws Exception {
		JSONArray days = new JSONArray();
		int span = data.getInt("nearby_days");
		for (LocalDate d = date.minusDays(span); !d.isAfter(date.plusDays(span)); d = d.plusDays(1)) {
			if (d.isBefore(first) || d.isAfter(until)) {
				continue;
			}
			long lowest = -1;
			JSONArray flights = results(data, dep, arr, d, count);
			for (int i = 0; i < flights.length(); i++) {
				long price = flights.getJSONObject(i).getLong("price_value");
				lowest = lowest < 0 || price < lowest ? price : lowest;
			}
			if (lowest >= 0) {
				days.put(new JSONObject().put("date", d.toString()).put("price", "" + lowest));
			}
		}
		return new JSONObject().put("nearby", days);
	}

	/** The schedule entry a flight_id of that date names, if it flies then. */
	private static JSONObject flight(JSONObject data, String id, String date) throws Exception {
		LocalDate d = day(date);
		if (!id.matches("\\d{3,9}") || d == null || Long.parseLong(id) / 100 != d.toEpochDay()) {
			return null;
		}
		int i = Integer.parseInt(id) % 100;
		JSONArray schedule = data.getJSONArray("schedule");
		if (i >= schedule.length()) {
			return null;
		}
		JSONObject f = schedule.getJSONObject(i);
		return flies(f, airport(data, f.getString("from")), airport(data, f.getString("to")), d) ? f : null;
	}

	private static boolean flies(JSONObject f, JSONObject dep, JSONObject arr, LocalDate date) throws Exception {
		return f.getString("from").equals(dep.getString("airport_code")) && f.getString("to").equals(arr.getString("airport_code"))
				&& f.getString("days").contains("" + date.getDayOfWeek().getValue());
	}

	private static JSONObject leg(JSONObject data, JSONObject f, String from, String to, String dep, String arr)
			throws Exception {
		return new JSONObject().put("flight_number", f.getString("number"))
				.put("departure_city", airport(data, from).getString("location_name"))
				.put("arrival_city", airport(data, to).getString("location_name")).put("simple_departure_time", dep)
				.put("simple_arrival_time", arr);
	}

	// lama terbang dari jam setempat dan zona waktu kedua bandara
	private static String duration(JSONObject data, JSONObject f) throws Exception {
		int minutes = LocalTime.parse(f.getString("arr")).toSecondOfDay() / 60 - LocalTime.parse(f.getString("dep")).toSecondOfDay() / 60
				- 60 * (airport(data, f.getString("to")).getInt("tz") - airport(data, f.getString("from")).getInt("tz"));
		minutes = (minutes + 24 * 60) % (24 * 60);
		return minutes / 60 + " j " + minutes % 60 + " m";
	}

	private static JSONObject det(JSONObject dep, JSONObject arr, LocalDate date) throws Exception {
		return new JSONObject().put("dep_airport", detAirport(dep)).put("arr_airport", detAirport(arr))
				.put("date", date.toString())
				.put("formatted_date", date.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", new Locale("id"))));
	}

	private static JSONObject detAirport(JSONObject a) throws Exception {
		return new JSONObject().put("airport_code", a.getString("airport_code"))
				.put("international", a.getString("country_id").equals("id") ? "0" : "1")
				.put("trans_name_id", a.getString("airport_name")).put("business_name", a.getString("airport_name"))
				.put("business_name_trans_id", a.getString("airport_name")).put("business_id", a.getString("airport_code"))
				.put("country_name", a.getString("country_name")).put("city_name", a.getString("city_name"))
				.put("province_name", a.getString("province_name")).put("location_name", a.getString("location_name"));
	}

	private static JSONObject airport(JSONObject data, String code) throws Exception {
		for (JSONObject a : each(data.getJSONArray("airports"))) {
			if (a.getString("airport_code").equals(code)) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject[] each(JSONArray array) throws Exception {
		JSONObject[] out = new JSONObject[array.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = array.getJSONObject(i);
		}
		return out;
	}

	private static JSONObject field(String type, String category, Object resource) throws Exception {
		JSONObject f = new JSONObject().put("mandatory", "1").put("type", type).put("category", category);
		return resource == null ? f : f.put("resource", resource);
	}

	private static JSONArray options(String... ids) throws Exception {
		JSONArray out = new JSONArray();
		for (String id : ids) {
			out.put(new JSONObject().put("id", id).put("name", id + "."));
		}
		return out;
	}

	private static JSONArray baggage() throws Exception {
		JSONArray out = new JSONArray();
		for (int kg : new int[] { 0, 15, 20 }) {
			out.put(new JSONObject().put("id", "" + kg).put("name", kg == 0 ? "Tanpa bagasi" : kg + " kg"));
		}
		return out;
	}

	private static LocalDate day(String text) {
		try {
			return LocalDate.parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	private static int number(String text) {
		return text.matches("\\d{1,2}") ? Integer.parseInt(text) : -1;
	}

	private static JSONObject diagnostic() throws Exception {
		return new JSONObject().put("diagnostic", new JSONObject().put("status", "200").put("error_msgs", ""));
	}

	private static StandInServer.Reply error(String status, String message) throws Exception {
		return StandInServer.Reply.json(new JSONObject().put("diagnostic",
				new JSONObject().put("status", status).put("error_msgs", message)));
	}
}
