package standin;

/** TODO */
class News {

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		return null;
	}
}
