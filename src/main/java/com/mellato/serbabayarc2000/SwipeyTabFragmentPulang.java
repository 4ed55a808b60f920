/*
 * Shows the return-flight choices parsed from a JSON string passed in the fragment arguments, next
 * to a summary of the departure flight already held in GlobalDataStore. onCreateView reads the
 * arguments, fills the summary views, parses the search query and the return flights into lists,
 * then builds one tappable row per flight in code. Tapping a row copies that flight's details, the
 * passenger counts and the subtotals into GlobalDataStore's return fields, then opens
 * FormTransaksiTiketPesawatIdentitasActivity. A button flips statusSliding to swap between the
 * flight list and the departure panel. Parsing must run before the row loop, because the loop
 * walks the parsed list.
 */
package com.mellato.serbabayarc2000;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightDepartures;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightDeparturesFlightInfo;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightSearchQueries;
import com.mellato.serbabayarc2000.globaldatastore.GlobalDataStore;
import com.mellato.serbabayarc2000.json.HttpClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeyTabFragmentPulang extends Fragment {

	/**
	 * Filled by parsingFlightReturns with one entry per object in returns.result, in JSON order.
	 * Row i on screen and index pos in the click handler both refer to entry i.
	 */
	List<DataPesawatFlightDepartures> dataPesawatFlightReturns;
	/**
	 * Recreated while each flight is parsed and handed to that flight's entry, so once parsing
	 * ends it holds only the legs of the last flight parsed.
	 */
	List<DataPesawatFlightDeparturesFlightInfo> dataPesawatFlightReturnsFlightInfo;
	/**
	 * Holds at most one entry, added by parsingFlightSearchQueries. The click handler reads
	 * ret_date from index 0, so a row tap needs this list to be non-empty.
	 */
	List<DataPesawatFlightSearchQueries> dataPesawatFlightSearchQueries;
    String kota;
    /**
     * Parallel arrays: the name at index k pairs with the value at index k, which is the shape
     * ambilDataJSON takes.
     */
    String[] namaParam, nilaiParam;

    /**
     * The row-building loop reassigns these view fields for every new row, so after the loop they
     * point at the last row's views.
     */
    LinearLayout llFlightParent,llFlightChild,llFlightLogo,llFlightContent;
    ImageView flight_iv_logo_maskapai;
    TextView flight_tv_maskapai_name,flight_tv_harga,flight_tv_waktu,flight_tv_bagasi,flight_tv_jumlah_transit,flight_tv_tempat_transit;
    ScrollView svFlight;
    int posisi;
    ListView listFlight;
    String kodeProvider;

    ImageView ivShowBerangkat;
    LinearLayout llShowBerangkat;
    TextView sb_nama_maskapai,sb_tanggal;
    TextView tv_show_berangkat_no_Penerbangan,tv_show_berangkat_rute,tv_show_berangkat_jam_berangkat_tiba;
    TextView tv_show_berangkat_jumlah_dewasa,tv_show_berangkat_jumlah_anak,tv_show_berangkat_jumlah_bayi;
    TextView tv_show_berangkat_total;
    /**
     * 0 while the flight list is shown and the departure panel is hidden, 1 while the panel is
     * shown. Only the toggle button changes it.
     */
    int statusSliding = 0;
    /**
     * These defaults are replaced by the arguments in onCreateView. The click handler parses them
     * with Integer.parseInt, so they must be whole-number strings by then.
     */
    String dewasa = "0";
    String anak = "0";
    String bayi = "0";

	/**
	 * Packs each value into the argument Bundle under the same keys that onCreateView reads back,
	 * so the values survive the system recreating the fragment. The json string must hold the
	 * search_queries object and the returns.result array that the parse methods read.
	 */
	public static Fragment newInstance(String nearbyRetDate,int posisi, String kota, String dewasa, String anak, String bayi, String json) {
		SwipeyTabFragmentPulang swipeyTabFragment = new SwipeyTabFragmentPulang();
        Bundle bundle = new Bundle();
        bundle.putString("nearbyRetDate",nearbyRetDate);
        bundle.putInt("posisi",posisi);
        bundle.putString("kota",kota);
        bundle.putString("dewasa",dewasa);
        bundle.putString("anak",anak);
        bundle.putString("bayi",bayi);
        bundle.putString("json",json);
        swipeyTabFragment.setArguments(bundle);
        return swipeyTabFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.swipeytab_fragment_pulang, null);
        // Both lists are created before parsing because the parse methods only append to them.
        // parsingFlightSearchQueries also adds only while its list is empty.
        dataPesawatFlightSearchQueries = new ArrayList<DataPesawatFlightSearchQueries>();
        dataPesawatFlightReturns = new ArrayList<DataPesawatFlightDepartures>();

        String nearbyRetDate = getArguments().getString("nearbyRetDate");
        posisi = getArguments().getInt("posisi");
        kota = getArguments().getString("kota");
        dewasa = getArguments().getString("dewasa");
        anak = getArguments().getString("anak");
        bayi = getArguments().getString("bayi");
        String flightJson = getArguments().getString("json");

        // ll_flight is the container the row loop adds to. svFlight wraps it and is hidden while
        // the departure panel is shown.
        llFlightParent = (LinearLayout) rootView.findViewById(R.id.ll_flight);
        svFlight = (ScrollView) rootView.findViewById(R.id.scrollViewFlight);

        llShowBerangkat = (LinearLayout) rootView.findViewById(R.id.ll_show_berangkat);
        ivShowBerangkat = (ImageView) rootView.findViewById(R.id.iv_show_berangkat);

        sb_nama_maskapai = (TextView) rootView.findViewById(R.id.sb_nama_maskapai);
        sb_tanggal = (TextView) rootView.findViewById(R.id.sb_tanggal);

        tv_show_berangkat_no_Penerbangan = (TextView) rootView.findViewById(R.id.tv_show_berangkat_no_Penerbangan);
        tv_show_berangkat_rute = (TextView) rootView.findViewById(R.id.tv_show_berangkat_rute);
        tv_show_berangkat_jam_berangkat_tiba = (TextView) rootView.findViewById(R.id.tv_show_berangkat_jam_berangkat_tiba);

        tv_show_berangkat_jumlah_dewasa = (TextView) rootView.findViewById(R.id.tv_show_berangkat_jumlah_dewasa);
        tv_show_berangkat_jumlah_anak = (TextView) rootView.findViewById(R.id.tv_show_berangkat_jumlah_anak);
        tv_show_berangkat_jumlah_bayi = (TextView) rootView.findViewById(R.id.tv_show_berangkat_jumlah_bayi);

        tv_show_berangkat_total = (TextView) rootView.findViewById(R.id.tv_show_berangkat_total);

        // The departure summary is read from GlobalDataStore's berangkat fields as they stand when
        // the view is built. Later changes to those fields do not show until onCreateView runs
        // again.
        ivShowBerangkat.setImageResource(GlobalDataStore.berangkatImageSource);
        sb_nama_maskapai.setText(GlobalDataStore.berangkatNamaMaskapai);
        sb_tanggal.setText(GlobalDataStore.berangkatTanggalBerangkat);

        tv_show_berangkat_no_Penerbangan.setText(GlobalDataStore.berangkatNoPenerbangan);
        tv_show_berangkat_rute.setText(GlobalDataStore.berangkatRuteCode);
        tv_show_berangkat_jam_berangkat_tiba.setText(GlobalDataStore.berangkatJamBerangkatTiba);

        // Each line is built as count x unit price = subtotal straight from the stored strings,
        // with no number formatting applied.
        tv_show_berangkat_jumlah_dewasa.setText(GlobalDataStore.berangkatJumlahDewasa + " x " + GlobalDataStore.berangkatHargaDewasa + " = " + GlobalDataStore.berangkatSubTotalDewasa);
        tv_show_berangkat_jumlah_anak.setText(GlobalDataStore.berangkatJumlahAnak + " x " + GlobalDataStore.berangkatHargaAnak + " = " + GlobalDataStore.berangkatSubTotalAnak);
        tv_show_berangkat_jumlah_bayi.setText(GlobalDataStore.berangkatJumlahBayi + " x " + GlobalDataStore.berangkatHargaBayi + " = " + GlobalDataStore.berangkatSubTotalBayi);

        tv_show_berangkat_total.setText("Harga Total "+GlobalDataStore.berangkatTotal);

        // Prepares a single name/value pair for ambilDataJSON. The value is stored as the string
        // 2, not as a number.
        namaParam  = new String[1];
        nilaiParam = new String[1];

        namaParam[0] = "KODE_PROVIDER";
        nilaiParam[0] = "2";
        // Search queries are parsed first, then the return flights. A parse that hits a
        // JSONException prints it and keeps whatever it had already added, so a malformed response
        // gives a short or empty list, and an empty list builds no rows.
        parsingFlightSearchQueries(flightJson);
        parsingFlightReturns(flightJson);

        // The header shows the kota, date and passenger arguments directly, not the values from
        // the parsed search query.
        TextView flight_sq_tv_kota = (TextView) rootView.findViewById(R.id.flight_sq_tv_kota);
        TextView flight_sq_tv_tanggal = (TextView) rootView.findViewById(R.id.flight_sq_tv_tanggal);
        TextView flight_sq_tv_passengers = (TextView) rootView.findViewById(R.id.flight_sq_tv_passengers);

        flight_sq_tv_kota.setText(kota);
        flight_sq_tv_tanggal.setText(nearbyRetDate+" (Pulang)");
        flight_sq_tv_passengers.setText(dewasa + " Dewasa, "+anak+" Anak, "+bayi+" Bayi");

        // All rows share these four LayoutParams. Logo and content both have width 0, with weights
        // 0.22 and 0.78, so each row splits its width roughly 22 to 78. Every row gets a 5 px
        // bottom margin, and the content gets a 5 px left gap.
        LayoutParams layoutParams       = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams layoutParamsContent= new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.78f);
        LayoutParams layoutParamsLogo   = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.22f);
        LayoutParams layoutParamsImageView   = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        layoutParams.setMargins(0, 0, 0, 5);
        layoutParamsContent.setMargins(5, 0, 0, 0);
        // Holds each row's logo drawable id, or 0, by row index. The click listeners read it, so
        // it is final and is filled while the rows are built, before any tap can happen.
        final int [] imageId = new int[dataPesawatFlightReturns.size()];

        for(int i=0;i<dataPesawatFlightReturns.size();i++){

            // A final copy of i for each iteration, because the anonymous listener cannot capture
            // the changing loop variable.
            final int pos = i;
            llFlightChild   = new LinearLayout(getActivity());
            // The row's view id is flight_id parsed as an int. A non-numeric or out-of-range
            // flight_id throws NumberFormatException here and stops the view from being built. The
            // first toast in the click handler shows this id.
            llFlightChild.setId(Integer.parseInt(dataPesawatFlightReturns.get(i).flight_id));
            llFlightChild.setPadding(0, 0, 0, 0);
            llFlightChild.setOrientation(LinearLayout.HORIZONTAL);

            llFlightLogo    = new LinearLayout(getActivity());
            llFlightLogo.setOrientation(LinearLayout.VERTICAL);
            llFlightLogo.setLayoutParams(layoutParamsLogo);
            llFlightLogo.setGravity(Gravity.CENTER);
            llFlightLogo.setBackgroundResource(R.drawable.bg_white_shape_rounded);

            llFlightContent    = new LinearLayout(getActivity());
            llFlightContent.setOrientation(LinearLayout.VERTICAL);
            llFlightContent.setLayoutParams(layoutParamsContent);
            llFlightContent.setBackgroundResource(R.drawable.bg_white_rounded);

            flight_iv_logo_maskapai = new ImageView(getActivity());
            flight_tv_maskapai_name = new TextView(getActivity());
            flight_tv_harga = new TextView(getActivity());
            flight_tv_waktu = new TextView(getActivity());
            flight_tv_bagasi = new TextView(getActivity());
            flight_tv_jumlah_transit = new TextView(getActivity());
            flight_tv_tempat_transit = new TextView(getActivity());

            flight_tv_maskapai_name.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            flight_tv_harga.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            flight_tv_waktu.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            flight_tv_bagasi.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            flight_tv_jumlah_transit.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            flight_tv_tempat_transit.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

            flight_tv_maskapai_name.setTextColor(Color.BLACK);
            flight_tv_maskapai_name.setTypeface(null, Typeface.BOLD);
            flight_tv_harga.setTextColor(Color.BLACK);
            flight_tv_harga.setTypeface(null, Typeface.BOLD);
            flight_tv_waktu.setTextColor(Color.BLACK);
            flight_tv_bagasi.setTextColor(Color.BLACK);
            flight_tv_jumlah_transit.setTextColor(Color.BLACK);
            flight_tv_tempat_transit.setTextColor(Color.BLACK);

            flight_iv_logo_maskapai.setScaleType(ScaleType.CENTER_INSIDE);
            flight_iv_logo_maskapai.setLayoutParams(layoutParamsImageView);

            flight_tv_maskapai_name.setText(dataPesawatFlightReturns.get(i).airlines_name+" ("+dataPesawatFlightReturns.get(i).flight_number+")");
            // The price goes through formatRupiah, which parses price_value as a double.
            flight_tv_harga.setText(formatRupiah(dataPesawatFlightReturns.get(i).price_value));
            // Shown as departure->arrival (duration), with no spaces around the arrow.
            flight_tv_waktu.setText(dataPesawatFlightReturns.get(i).simple_departure_time+"->"+dataPesawatFlightReturns.get(i).simple_arrival_time+" ("+dataPesawatFlightReturns.get(i).duration+")");
            // Only the exact string 0 means no baggage. Any other value shows Ya.
            if(dataPesawatFlightReturns.get(i).need_baggage.equals("0")){
                flight_tv_bagasi.setText("Bagasi: Tidak");
            }else{
                flight_tv_bagasi.setText("Bagasi: Ya");
            }

            // Any stop value other than exactly Langsung is treated as a transit flight. The stop
            // text gets a colon, and full_via is listed one place per line.
            if(!dataPesawatFlightReturns.get(i).stop.equals("Langsung")){
                flight_tv_jumlah_transit.setText(dataPesawatFlightReturns.get(i).stop+":");
                // The regex splits on runs of commas, so full_via CGK,,DPS gives CGK and DPS. Each
                // part is appended as a tab-indented line.
                String delims = "[,]+";
                String tempatTransit = dataPesawatFlightReturns.get(i).full_via;
                String[] tempatTransits = tempatTransit.split(delims);
                for (int j = 0; j < tempatTransits.length; j++) {
                    flight_tv_tempat_transit.append("\t" + tempatTransits[j] + "\n");
                }
            }else{
                // Direct flights hide both transit views with GONE, so those views take no space
                // in the card.
                flight_tv_jumlah_transit.setVisibility(View.GONE);
                flight_tv_tempat_transit.setVisibility(View.GONE);
            }

            // The drawable id is kept as the tag so the selected logo can be passed on
            flight_iv_logo_maskapai.setTag(0); // other airlines: no logo
            // Names are compared case-sensitively against these exact uppercase strings. Any other
            // name keeps tag 0 and shows no image.
            if(dataPesawatFlightReturns.get(i).airlines_name.equals("SRIWIJAYA")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_sriwijaya );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_sriwijaya);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("LION")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_lion );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_lion);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("CITILINK")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_citilink );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_citilink);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("BATIK")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_batik );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_batik);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("WINGS")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_wings );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_wings);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("MALINDO")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_malindo);
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_malindo);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("AIRASIA")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_airasia );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_airasia);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("TIGER")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_tiger );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_tiger);
            }else if(dataPesawatFlightReturns.get(i).airlines_name.equals("MANDALA")){
                flight_iv_logo_maskapai.setImageResource(R.drawable.pesawat_mandala );
                flight_iv_logo_maskapai.setTag(R.drawable.pesawat_mandala);
            }
            // The cast relies on the tag always being an Integer. The setTag(0) before the chain
            // ensures this even when no airline matches.
            imageId[i] = (Integer) flight_iv_logo_maskapai.getTag();
            llFlightLogo.addView(flight_iv_logo_maskapai);

            llFlightContent.addView(flight_tv_maskapai_name);
            llFlightContent.addView(flight_tv_harga);
            llFlightContent.addView(flight_tv_waktu);
            llFlightContent.addView(flight_tv_bagasi);
            llFlightContent.addView(flight_tv_jumlah_transit);
            llFlightContent.addView(flight_tv_tempat_transit);

            llFlightChild.addView(llFlightLogo);
            llFlightChild.addView(llFlightContent);

            final String flight_number = dataPesawatFlightReturns.get(i).flight_number;
            // The handler reads data by pos, not from the tapped view. It depends on
            // dataPesawatFlightReturns and imageId keeping the order they had when the rows were
            // built.
            llFlightChild.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the row's view id, which is the parsed flight_id.
                    Toast.makeText(getActivity(), Integer.toString(v.getId()), Toast.LENGTH_SHORT).show();
                    GlobalDataStore.pulangImageSource         = imageId[pos];

                    GlobalDataStore.pulangNamaMaskapai        = dataPesawatFlightReturns.get(pos).airlines_name;

                    // The return date comes from the single search query, not from the flight.
                    // get(0) throws if that list is empty.
                    GlobalDataStore.pulangTanggalPulang       =  dataPesawatFlightSearchQueries.get(0).ret_date;

                    GlobalDataStore.pulangNoPenerbangan       = dataPesawatFlightReturns.get(pos).flight_number;

                    // The route is the kota argument as passed in, not a code taken from the
                    // flight data.
                    GlobalDataStore.pulangRuteCode            = kota;

                    // Stored with spaces around the arrow and no space before the parenthesis,
                    // which differs from the row text.
                    GlobalDataStore.pulangJamBerangkatTiba    = dataPesawatFlightReturns.get(pos).simple_departure_time+" -> "+dataPesawatFlightReturns.get(pos).simple_arrival_time+"("+dataPesawatFlightReturns.get(pos).duration+")";

                    GlobalDataStore.pulangJumlahDewasa        = dewasa;
                    GlobalDataStore.pulangJumlahAnak          = anak;
                    GlobalDataStore.pulangJumlahBayi          = bayi;
                    GlobalDataStore.pulangHargaDewasa         = dataPesawatFlightReturns.get(pos).price_adult;
                    GlobalDataStore.pulangHargaAnak           = dataPesawatFlightReturns.get(pos).price_child;
                    GlobalDataStore.pulangHargaBayi           = dataPesawatFlightReturns.get(pos).price_infant;

                    // Each count is parsed as an int, widened to float, and multiplied by the
                    // price parsed as a float. For example, price_adult 450000 with dewasa 2 gives
                    // 900000.0. Float.toString switches to exponent form from 10^7, so 6500000
                    // times 2 is stored as 1.3E7. A non-numeric count or price throws
                    // NumberFormatException, and the handler stops before the activity opens.
                    float jumlahDewasa = Integer.parseInt(dewasa);
                    GlobalDataStore.pulangSubTotalDewasa      = Float.toString(Float.parseFloat(dataPesawatFlightReturns.get(pos).price_adult)*jumlahDewasa);

                    float jumlahAnak = Integer.parseInt(anak);
                    GlobalDataStore.pulangSubTotalAnak        = Float.toString(Float.parseFloat(dataPesawatFlightReturns.get(pos).price_child)*jumlahAnak);

                    float jumlahBayi = Integer.parseInt(bayi);
                    GlobalDataStore.pulangSubTotalBayi        = Float.toString(Float.parseFloat(dataPesawatFlightReturns.get(pos).price_infant)*jumlahBayi);

                    // The total is price_value as given in the data, not the sum of the three
                    // subtotals.
                    GlobalDataStore.pulangTotal               = dataPesawatFlightReturns.get(pos).price_value;

                    // Lists every stored value, one per line, in the order it was assigned,
                    // reading each back from GlobalDataStore.
                    Toast.makeText(getActivity(), imageId[pos]+"\n"+
                            GlobalDataStore.pulangNamaMaskapai+"\n"+
                            GlobalDataStore.pulangTanggalPulang+"\n"+
                            GlobalDataStore.pulangNoPenerbangan+"\n"+
                            GlobalDataStore.pulangRuteCode+"\n"+
                            GlobalDataStore.pulangJamBerangkatTiba+"\n"+
                            GlobalDataStore.pulangJumlahDewasa+"\n"+
                            GlobalDataStore.pulangJumlahAnak+"\n"+
                            GlobalDataStore.pulangJumlahBayi+"\n"+
                            GlobalDataStore.pulangHargaDewasa+"\n"+
                            GlobalDataStore.pulangHargaAnak+"\n"+
                            GlobalDataStore.pulangHargaBayi+"\n"+
                            GlobalDataStore.pulangSubTotalDewasa+"\n"+
                            GlobalDataStore.pulangSubTotalAnak+"\n"+
                            GlobalDataStore.pulangSubTotalBayi+"\n"+
                            GlobalDataStore.pulangTotal,
                            Toast.LENGTH_LONG).show();

                    // These two fields are written last, just before the activity starts, from
                    // values already stored above.
                    GlobalDataStore.pesawatGetFlightDataRetDate = GlobalDataStore.pulangTanggalPulang;
                    GlobalDataStore.pesawatGetFlightDataRetFlightId = dataPesawatFlightReturns.get(pos).flight_id;
                    Intent i = new Intent(getActivity(),FormTransaksiTiketPesawatIdentitasActivity.class);
                    startActivity(i);
                }
            });

            llFlightParent.addView(llFlightChild, layoutParams);
        }

        // Starts hidden to match statusSliding 0.
        final Sliding slidingBerangkat = (Sliding) rootView.findViewById(R.id.slidingBerangkat);
        slidingBerangkat.setVisibility(View.GONE);
        final Button btShowBerangkat = (Button) rootView.findViewById(R.id.btShowBerangkat);
        // Toggles between the flight list and the departure summary panel
        btShowBerangkat.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // To show the panel, the list is hidden and llShowBerangkat is widened to full
                // width and height.
                if(statusSliding == 0){
                    statusSliding=1;
                    slidingBerangkat.setVisibility(View.VISIBLE);
                    btShowBerangkat.setBackgroundResource(R.drawable.prev_item_press);

                    svFlight.setVisibility(View.GONE);
                    llShowBerangkat.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    ivShowBerangkat.setVisibility(View.VISIBLE);
                }else if(statusSliding ==1){
                    // To return to the list, the panel strip goes back to a 0-width slot with
                    // weight 0.10.
                    statusSliding=0;
                    slidingBerangkat.setVisibility(View.GONE);
                    btShowBerangkat.setBackgroundResource(R.drawable.prev_item);

                    svFlight.setVisibility(View.VISIBLE);
                    llShowBerangkat.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT,0.10f));
                    ivShowBerangkat.setVisibility(View.GONE);
                }
            }
        });

        return rootView;
	}

    /**
     * Builds a JSON object from the index-matched name and value arrays, posts it to URL through
     * HttpClient.SendHttpPost and returns that call's result. nilaiParameter needs at least as
     * many entries as indexParameter, or the loop throws ArrayIndexOutOfBoundsException. A
     * repeated name keeps the later value, since put replaces. A JSONException ends the loop early
     * and is only printed, so the pairs added before it are still sent.
     */
    public String ambilDataJSON(String URL,String[] indexParameter,String[] nilaiParameter){
        JSONObject jsonObject = new JSONObject();
        try {
            for(int i=0;i<indexParameter.length;i++){
                jsonObject.put(indexParameter[i], nilaiParameter[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return HttpClient.SendHttpPost(URL, jsonObject);
    }

    /**
     * Reads search_queries and stores its from, to, date, ret_date, adult, child, infant and sort
     * values as strings. The isEmpty guard stops adding after the first entry, so the list ends
     * with at most one item however often the loops run. If search_queries or any of those keys is
     * missing, getJSONObject or getString throws, the exception is printed, and the list stays
     * empty.
     */
    public void parsingFlightSearchQueries(String results){
        try {
            JSONObject obj = new JSONObject(results);

            // Runs once per top-level key of the response, but every pass reads the same
            // search_queries object.
            for(int i=0;i<obj.length();i++) {
                JSONObject JObject = obj.getJSONObject("search_queries");

                for(int j=0;j<JObject.length() && dataPesawatFlightSearchQueries.isEmpty();j++){
                    dataPesawatFlightSearchQueries.add(
                            new DataPesawatFlightSearchQueries(
                                    JObject.getString("from"),
                                    JObject.getString("to"),
                                    JObject.getString("date"),
                                    JObject.getString("ret_date"),
                                    JObject.getString("adult"),
                                    JObject.getString("child"),
                                    JObject.getString("infant"),
                                    JObject.getString("sort"))
                    );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each object of returns.result into a DataPesawatFlightDepartures, attaches its legs
     * from flight_infos.flight_info, and appends it to dataPesawatFlightReturns in array order.
     * Every key read must be present. The first missing key throws, the exception is printed, and
     * the flights added before it stay in the list. getString returns non-string JSON values such
     * as numbers in string form, so a numeric flight_id still arrives as a string.
     */
    public void parsingFlightReturns(String results){
        JSONArray JArray;
        try {
            JSONObject obj = new JSONObject(results);

            JSONObject JObject = obj.getJSONObject("returns");

            for(int i=0;i<JObject.length();i++) {
                    JArray = JObject.getJSONArray("result");
                    for (int j = 0; j < JArray.length(); j++) {
                        JSONObject jObject = JArray.getJSONObject(j);

                        JSONObject jInfos = jObject.getJSONObject("flight_infos");

                        for(int l=0;l<jInfos.length();l++){
                            // A new list is made for each flight, so one flight's legs are not
                            // appended to the list already handed to the flight before it.
                            dataPesawatFlightReturnsFlightInfo = new ArrayList<DataPesawatFlightDeparturesFlightInfo>();
                            JSONArray jInfo = jInfos.getJSONArray("flight_info");
                            for(int m=0;m<jInfo.length();m++){
                                JSONObject flightInfo;
                                flightInfo = jInfo.getJSONObject(m);

                                dataPesawatFlightReturnsFlightInfo.add(
                                        new DataPesawatFlightDeparturesFlightInfo(
                                                flightInfo.getString("flight_number"),
                                                flightInfo.getString("departure_city"),
                                                flightInfo.getString("arrival_city"),
                                                flightInfo.getString("simple_departure_time"),
                                                flightInfo.getString("simple_arrival_time")
                                        )
                                );
                            }
                        }

                        // The keys are read in the order the constructor takes them. The last
                        // argument is the leg list just built.
                        dataPesawatFlightReturns.add(
                                new DataPesawatFlightDepartures(
                                        jObject.getString("flight_id"),
                                        jObject.getString("airlines_name"),
                                        jObject.getString("flight_number"),
                                        jObject.getString("price_value"),
                                        jObject.getString("timestamp"),
                                        jObject.getString("price_adult"),
                                        jObject.getString("price_child"),
                                        jObject.getString("price_infant"),
                                        jObject.getString("simple_departure_time"),
                                        jObject.getString("simple_arrival_time"),
                                        jObject.getString("stop"),
                                        jObject.getString("long_via"),
                                        jObject.getString("full_via"),
                                        jObject.getString("need_baggage"),
                                        jObject.getString("duration"),
                                        jObject.getString("image"),
                                        dataPesawatFlightReturnsFlightInfo )
                        );
                    }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the amount as a double and formats it with the default locale's currency pattern. The
     * currency symbol is made empty, the decimal mark becomes a comma and grouping uses a dot,
     * then Rp. is put in front. For 450000 in a locale whose currency pattern keeps two fraction
     * digits, the result is Rp. 450.000,00. A non-numeric string throws NumberFormatException, and
     * null throws NullPointerException.
     */
    public String formatRupiah(String nilaiUang){
        Double harga = Double.parseDouble(nilaiUang);
        DecimalFormat df = (DecimalFormat) DecimalFormat.getCurrencyInstance();

        // A new symbols object starts from the default locale's symbols. Only the three symbols
        // set here are changed.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setCurrencySymbol("");
        dfs.setMonetaryDecimalSeparator(',');
        dfs.setGroupingSeparator('.');

        df.setDecimalFormatSymbols(dfs);
        return "Rp. "+df.format(harga);
    }

}
