/*
 * Adapts a list of flight departures to a ListView, with one list_row_flight row per departure,
 * recycling rows through a ViewHolder kept as the view's tag. getView writes the airline and
 * flight number, price, departure and arrival times with duration, and a baggage flag into the
 * row. It shows the transit count and stops only for flights that are not direct, and it sets the
 * airline logo from a bitmap read from the departure's image URL. The list and inflater are set
 * only by the two-argument constructor.
 */
package com.mellato.serbabayarc2000.baseadapterlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataPesawatFlightDepartures;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class BinderDataFormFlight extends BaseAdapter {

	List<DataPesawatFlightDepartures> dataPesawatFlightDepartures;
	LayoutInflater inflater;
	ImageView thumb_image;
	ViewHolder holder;

	public BinderDataFormFlight() {}

	public BinderDataFormFlight( Activity act, List<DataPesawatFlightDepartures>
			dataFlightDepartures) {

		this.dataPesawatFlightDepartures = dataFlightDepartures;

		inflater = (LayoutInflater) act
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return dataPesawatFlightDepartures.size();
	}

	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}

	public View getView( final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			vi = inflater.inflate( R.layout.list_row_flight, null);

			holder = new ViewHolder();
			holder.flight_tv_maskapai_name =(TextView)vi.findViewById(R.id.flight_tv_maskapai_name);
			holder.flight_tv_harga =(TextView)vi.findViewById(R.id.flight_tv_harga);
			holder.flight_tv_waktu =(TextView)vi.findViewById(R.id.flight_tv_waktu);
			holder.flight_tv_bagasi =(TextView)vi.findViewById(R.id.flight_tv_bagasi);
			holder.flight_tv_jumlah_transit =(TextView)vi.findViewById(R.id.flight_tv_jumlah_transit);
			holder.flight_tv_tempat_transit =(TextView)vi.findViewById(R.id.flight_tv_tempat_transit);
			holder.flight_iv_logo_maskapai =(ImageView)vi.findViewById(R.id.flight_iv_logo_maskapai);

			vi.setTag(holder);
		}
		else {
			holder=(ViewHolder)vi.getTag();
		}

		holder.flight_tv_maskapai_name.setText(dataPesawatFlightDepartures.get(position).airlines_name+" ("+dataPesawatFlightDepartures.get(position).flight_number+")");
		holder.flight_tv_harga.setText(dataPesawatFlightDepartures.get(position).price_value);
		holder.flight_tv_waktu.setText(dataPesawatFlightDepartures.get(position).simple_departure_time+"->"+dataPesawatFlightDepartures.get(position).simple_arrival_time+" ("+dataPesawatFlightDepartures.get(position).duration+")");
		// A need_baggage of exactly "0" shows "Tidak"; any other value shows "Ya".
		if (dataPesawatFlightDepartures.get(position).need_baggage.equals("0")) {
			holder.flight_tv_bagasi.setText("Bagasi: Tidak");
		} else {
			holder.flight_tv_bagasi.setText("Bagasi: Ya");
		}
		if (!dataPesawatFlightDepartures.get(position).stop.equals("Langsung")) {
			// recycled rows may be hidden or still hold another flight's transits
			holder.flight_tv_jumlah_transit.setVisibility(View.VISIBLE);
			holder.flight_tv_tempat_transit.setVisibility(View.VISIBLE);
			// Clearing first is needed because the stops below are added with append, which would
			// otherwise add onto the previous flight's list.
			holder.flight_tv_tempat_transit.setText("");
			holder.flight_tv_jumlah_transit.setText(dataPesawatFlightDepartures.get(position).stop);
			String
				delims = "[,]+";
			String
				tempatTransit =dataPesawatFlightDepartures.get(position).full_via;
			// The regex splits on runs of commas, so "CGK,,DPS" gives two stops, each written on
			// its own line; split drops trailing empty pieces.
			String[] tempatTransits = tempatTransit.split(delims);
			for (int i = 0; i < tempatTransits.length; i++) {
				holder.flight_tv_tempat_transit.append(
					tempatTransits[i] + "\n");
			}
		} else {
			// Direct flights hide both transit views with GONE so the row gives up their space;
			// the other branch has to make them visible again on recycled rows.
			holder.flight_tv_jumlah_transit.setVisibility(View.GONE);
			holder.flight_tv_tempat_transit.setVisibility(View.GONE);
		}
		// A malformed URL or a failed read leaves bmp null, and setImageBitmap(null) then clears
		// the logo, so a recycled row does not keep another airline's image.
		URL url = null;
		try {
			url = new URL(dataPesawatFlightDepartures.get(position).image);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		Bitmap bmp = null;
		try {
			if (url != null) {
				InputStream in = url.openConnection().getInputStream();
				bmp = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		holder.flight_iv_logo_maskapai.setImageBitmap(bmp);
		return vi;
	}

	static class ViewHolder {
		TextView flight_tv_maskapai_name;
		TextView flight_tv_harga;
		TextView flight_tv_waktu;
		TextView flight_tv_bagasi;
		TextView flight_tv_jumlah_transit;
		TextView flight_tv_tempat_transit;
		ImageView flight_iv_logo_maskapai;
	}
}
