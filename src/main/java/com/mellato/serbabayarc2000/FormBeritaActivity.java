/*
 * Fetches a news list from a fixed endpoint, shows it in a ListView, and opens a detail screen for
 * the tapped entry. onCreate first checks that the server can be reached. Only then does it POST a
 * JSON body built by ambilDataJSON and pass the reply to parsingDataBerita, which appends entries
 * to dataBerita. That same list is handed to the adapter, so an unreachable server or an
 * unparseable reply simply gives an empty list. On a tap, the chosen entry's fields are copied
 * into static GlobalDataStore fields, which FormBeritaContentActivity reads when it starts.
 */
package com.mellato.serbabayarc2000;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.baseadapterlistview.BinderDataFormBerita;
import com.mellato.serbabayarc2000.dataarray.DataBerita;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormBeritaActivity extends Activity {
    private JSONObject jURL;
    private JSONArray jArray;
    private String urlBerita;
    ListView listBerita;
    List<DataBerita> dataBerita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_berita);

        // The list must exist before parsingDataBerita runs, because parsing appends to it rather
        // than creating it.
        dataBerita = new ArrayList<DataBerita>();
                    urlBerita = "https://www.newsfeed.example/api/getNews";
                    String [] namaParam   ={"id"};
                    String [] nilaiParam  ={"1"};
                    // The timeout is given in seconds, so 10 becomes a 10000 ms connect timeout;
                    // if the check fails, nothing is fetched and the adapter below gets the empty
                    // list.
                    if (isConnectedToServer(urlBerita, 10)){
                        String ambilJSON = ambilDataJSON(urlBerita,namaParam, nilaiParam);
                        parsingDataBerita(ambilJSON);
                    }

        BinderDataFormBerita bindingDataFormBerita = new BinderDataFormBerita(this, dataBerita);
        listBerita = (ListView)findViewById(R.id.listBerita);
        Log.i("BEFORE","<<------------- Before SetAdapter-------------->>");
        // The adapter is built on dataBerita itself, so a row's position is also that entry's
        // index in dataBerita, which the click handler relies on.
        listBerita.setAdapter(bindingDataFormBerita);
        Log.i("AFTER","<<------------- After SetAdapter-------------->>");

        listBerita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // All five fields must be stored before startActivity, because the content
                    // screen reads them from GlobalDataStore in its onCreate instead of receiving
                    // them through the Intent.
                    GlobalDataStore.beritaTitle = dataBerita.get(position).title;
                    GlobalDataStore.beritaContent = dataBerita.get(position).content;
                    GlobalDataStore.beritaHalf = dataBerita.get(position).half;
                    GlobalDataStore.beritaImage = dataBerita.get(position).image;
                    GlobalDataStore.beritaDate = dataBerita.get(position).date;

                    Intent i = new Intent(FormBeritaActivity.this, FormBeritaContentActivity.class);

                    startActivity(i);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form_transaksi, menu);
        return true;
    }
    /**
     * Returns true only if a connection opens within timeout seconds; any exception gives false,
     * including a ClassCastException when the URL's connection is not an HttpURLConnection. Only
     * the connect timeout is set, not a read timeout.
     */
    public boolean isConnectedToServer(String url, int timeout) {
        try{
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(timeout * 1000);
            connection.connect();
            ((HttpURLConnection) connection).disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Pairs names with values by index, so nilaiParameter must be at least as long as
     * indexParameter; for the call above the body is {"id":"1"}. A JSONException stops the loop
     * and the fields added so far are still sent.
     */
    public String ambilDataJSON(String URL, String [] indexParameter,String[] nilaiParameter)  {

        JSONObject postMessage = new JSONObject();
        try {
            for (int i = 0; i < indexParameter.length; i++) {
                postMessage.put(indexParameter[i], nilaiParameter[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpClient.SendHttpPost(URL, postMessage);
    }
    /**
     * Expects a JSON array of objects, each holding string keys title, content, half, image and
     * date. A reply that is not an array adds nothing. An element missing a key ends the loop
     * there, and the entries added before it are kept.
     */
    public void parsingDataBerita(String jsonBerita){
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(jsonBerita);
        } catch (JSONException e) {
            // Unparseable response: leave the list empty
            return;
        }

        try {
            for (int i = 0; i < jsonArray.length() ; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The argument order here (title, content, half, image, date) must match the
                // DataBerita constructor's parameter order.
                dataBerita.add(new DataBerita(
                        jsonObject.getString("title"),
                        jsonObject.getString("content"),
                        jsonObject.getString("half"),
                        jsonObject.getString("image"),
                        jsonObject.getString("date")));
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

}
