package standin;

/** TODO */
class Flights {

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		return null;
	}
}
