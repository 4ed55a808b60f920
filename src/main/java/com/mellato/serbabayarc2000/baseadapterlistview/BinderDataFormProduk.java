/*
 * Shows a DataProduk list as rows of name, nominal, price formatted as Rupiah and an availability
 * label, reusing row views through a ViewHolder. getItem and getItemId return null and 0, so
 * callers read the list by position.
 */
package com.mellato.serbabayarc2000.baseadapterlistview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellato.serbabayar.R;
import com.mellato.serbabayarc2000.dataarray.DataProduk;

import java.util.List;

public class BinderDataFormProduk extends BaseAdapter {

	List<DataProduk> dataCollection;
	LayoutInflater inflater;
	ViewHolder holder;

	public BinderDataFormProduk( Activity act, List<DataProduk> dataCollection) {
		this.dataCollection = dataCollection;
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

	public View getView( final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			vi = inflater.inflate( R.layout.list_row_form_produk, null);

			holder = new ViewHolder();
			holder.ivArrow =(ImageView)vi.findViewById(R.id.ivArrow);
			holder.tvProduk =(TextView)vi.findViewById(R.id.tvProduk);
			holder.tvNominal =(TextView)vi.findViewById(R.id.tvNominal);
			holder.tvHarga =(TextView)vi.findViewById(R.id.tvHarga);
			holder.tvStatus =(TextView)vi.findViewById(R.id.tvStatus);
			vi.setTag(holder);
		}
		else {
			holder=(ViewHolder)vi.getTag();
		}

		// The arrow is set on every bind, even though it is the same image for every row.
		holder.ivArrow.setImageResource(R.drawable.arrow);
		holder.tvProduk.setText(dataCollection.get(position).NAMA);
		holder.tvNominal.setText(dataCollection.get(position).NOMINAL);
		// A new BinderData is created for each row only to use its formatRupiah, which receives
		// HARGA_JUAL unchanged.
		holder.tvHarga.setText(new BinderData().formatRupiah(dataCollection.get(position).HARGA_JUAL));
		// produk yang diblokir sedang tidak bisa dibeli
		holder.tvStatus.setText(dataCollection.get(position).IS_BLOKIR.equals("Y") ? "Gangguan" : "Tersedia");
		return vi;
	}

	static class ViewHolder {
		ImageView ivArrow;
		TextView tvProduk;
		TextView tvNominal;
		TextView tvHarga;
		TextView tvStatus;
	}
}
