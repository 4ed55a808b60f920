package standin;

import org.json.JSONObject;

/** TODO: getInquiry from stubs/data/bills.json */
class Bills {

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		return null;
	}

	/** The bill last asked for with getInquiry for that provider and customer, or null. */
	static JSONObject billFor(String provider, String idpel) {
		return null;
	}
}
