package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

/** The news feed: getNews answers the items of stubs/data/news.json; /images/<name>.png serves stubs/data/images. */
class News {

	static StandInServer.Reply handle(StandInServer.Request req) throws Exception {
		if (req.path.startsWith("/images/")) {
			Path png = Paths.get(StandInServer.DIR, "data", req.path.substring(1));
			// only plain file names, and only files that are there
			if (!req.path.matches("/images/[a-z0-9-]+\\.png") || !Files.exists(png)) {
				return null;
			}
			return new StandInServer.Reply(200, "image/png", Files.readAllBytes(png));
		}
		JSONArray items = StandInServer.dataArray("news.json", "news");
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = new JSONObject(items.getJSONObject(i).toString());
			// each image is served by this same host
			out.put(item.put("image", "https://" + req.host + "/images/" + item.getString("image") + ".png"));
		}
		return StandInServer.Reply.json(out);
	}
}
