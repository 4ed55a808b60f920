/*
 * Posts a JSON object as a UTF-8 body and returns the whole reply as a UTF-8 string. Connecting is
 * limited to 10 s and each read to 30 s. Any exception returns "", including the one
 * getInputStream throws for an error status, so callers that parse the result get a JSONException.
 */
package com.mellato.serbabayarc2000.json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpClient {

	// Kirim JSON dengan HTTP POST, kembalikan isi respon ("" kalau gagal)
	public static String SendHttpPost(String URL, JSONObject jsonObjSend) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(jsonObjSend.toString().getBytes("UTF-8"));
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream hasil = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// The reply is read in 4096-byte chunks until read returns -1, so a body of any length
			// is collected whole.
			while ((n = in.read(buffer)) != -1) {
				hasil.write(buffer, 0, n);
			}
			in.close();
			return hasil.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// lepaskan koneksi juga saat gagal (status error, baca/tulis putus)
			if (conn != null) conn.disconnect();
		}
	}
}
