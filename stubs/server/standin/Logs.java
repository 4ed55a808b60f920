package standin;

/** TODO */
class Logs {

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		return null;
	}
}
