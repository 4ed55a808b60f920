/*
 * Adapts a list of transaction log records to a ListView, with one list_row_checkout row per
 * record. The list and inflater come from the two-argument constructor. getView recycles rows
 * through a ViewHolder kept as the view's tag and fills each row from the record at its position.
 * Prices go through formatRupiah, and the status icon is resolved from a drawable name.
 */
package com.mellato.serbabayarc2000.baseadapterlistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataLogTransaksi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class BinderData extends BaseAdapter {

	/**
	 * Only the two-argument constructor sets this and the inflater; the no-argument constructor
	 * leaves both null.
	 */
	List<DataLogTransaksi> dataCollection;
	LayoutInflater inflater;
	ImageView thumb_image;
	ViewHolder holder;

	public BinderData() {
	}

	public BinderData( Activity act, List<DataLogTransaksi> dataLog) {
		this.dataCollection = dataLog;
		inflater = (LayoutInflater) act
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return dataCollection.size();
	}

	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A null vi means no recycled row is available, so one is inflated and its holder is stored as
	 * the tag; otherwise the holder is read back from the tag. Every field is rewritten either
	 * way, so no text from the row's earlier position remains.
	 */
	public View getView( final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			vi = inflater.inflate( R.layout.list_row_checkout, null);

			holder = new ViewHolder();
			holder.tvNoNota =(TextView)vi.findViewById(R.id.tvNoNota);
			holder.tvProduk =(TextView)vi.findViewById(R.id.tvProduk);
			holder.tvProvider =(TextView)vi.findViewById(R.id.tvProvider);
			holder.tvNoHp =(TextView)vi.findViewById(R.id.tvNoHp);
			holder.tvTanggal =(TextView)vi.findViewById(R.id.tvTanggal);
			holder.tvHarga =(TextView)vi.findViewById(R.id.tvHarga);
			holder.tvBank =(TextView)vi.findViewById(R.id.tvBank);
			holder.ivStatus =(ImageView)vi.findViewById(R.id.ivStatus);
			vi.setTag(holder);
		}
		else {
			holder=(ViewHolder)vi.getTag();
		}

		holder.tvNoNota.setText("No.Nota: "+dataCollection.get(position).NOTA_JUAL);
		holder.tvProduk.setText(dataCollection.get(position).NAMA_PRODUK);
		holder.tvProvider.setText(dataCollection.get(position).NAMA_PROVIDER);
		holder.tvNoHp.setText(dataCollection.get(position).NO_HP);
		holder.tvTanggal.setText(dataCollection.get(position).WAKTU_TRANSFER);
		holder.tvHarga.setText(formatRupiah(dataCollection.get(position).NILAI_TRANSFER));
		holder.tvBank.setText(dataCollection.get(position).BANK_NAMA);
		// status icon is looked up by drawable name built from the status text
		String theURI = "drawable/ic_status_" + dataCollection.get(position).NAMA_STATUS.toLowerCase();
		// getIdentifier returns 0 when no drawable has that name; a status of "Pending" is looked
		// up as "drawable/ic_status_pending".
		final int imageResource = vi.getContext().getApplicationContext().getResources().getIdentifier(theURI, null, vi.getContext().getApplicationContext().getPackageName());

		final Drawable image = vi.getContext().getResources().getDrawable(imageResource);
		holder.ivStatus.setImageDrawable(image);
		return vi;
	}

	/**
	 * Parses the amount as a double and formats it with the default locale's currency pattern, but
	 * with an empty currency symbol, ',' as decimal separator and '.' as grouping separator. With
	 * a two-decimal pattern, "15000" becomes "Rp. 15.000,00". Non-numeric input throws
	 * NumberFormatException.
	 */
	public String formatRupiah(String nilaiUang) {
		Double harga= Double.parseDouble(nilaiUang);
		java.text.DecimalFormat df = (java.text.DecimalFormat) java.
				text.DecimalFormat.getCurrencyInstance();
		java.text.DecimalFormatSymbols dfs = new java.text.DecimalFormatSymbols();
		dfs.setCurrencySymbol("");
		dfs.setMonetaryDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		return "Rp. "+df.format(harga);
	}

	static class ViewHolder {
		TextView tvNoNota;
		TextView tvProduk;
		TextView tvProvider;
		TextView tvNoHp;
		TextView tvTanggal;
		TextView tvHarga;
		TextView tvBank;
		ImageView ivStatus;
	}
}
