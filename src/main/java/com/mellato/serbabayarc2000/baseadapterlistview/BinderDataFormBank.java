/*
 * Shows a DataBank list as rows of bank name, branch, account number and account holder name, plus
 * a logo. Row views are reused through a ViewHolder kept in the view's tag. getItem and getItemId
 * return null and 0, so click handlers have to index the list themselves.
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
import com.mellato.serbabayarc2000.dataarray.DataBank;

import java.util.List;

public class BinderDataFormBank extends BaseAdapter {

	List<DataBank> dataCollection;
	LayoutInflater inflater;
	/**
	 * This one field is reassigned on every getView call. It is only valid for the row currently
	 * being bound.
	 */
	ViewHolder holder;

	public BinderDataFormBank( Activity act, List<DataBank> dataCollection) {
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
		// A view is inflated only when no recycled one is passed in. The tag then saves repeated
		// findViewById calls when the view is reused.
		if (vi == null) {
			vi = inflater.inflate( R.layout.list_row_form_bank, null);

			holder = new ViewHolder();
			holder.tvNamaBank =(TextView)vi.findViewById(R.id.tvNamaBank);
			holder.tvBankCabang =(TextView)vi.findViewById(R.id.tvBankCabang);
			holder.tvBankNoRek =(TextView)vi.findViewById(R.id.tvBankNoRek);
			holder.tvBankNamaRek =(TextView)vi.findViewById(R.id.tvBankNamaRek);
			holder.ivBank =(ImageView)vi.findViewById(R.id.ivBank);
			vi.setTag(holder);
		}
		else {
			holder=(ViewHolder)vi.getTag();
		}

		holder.tvNamaBank.setText(dataCollection.get(position).BANK_NAMA);
		holder.tvBankCabang.setText(dataCollection.get(position).BANK_CABANG);
		holder.tvBankNoRek.setText(dataCollection.get(position).BANK_NO_REKENING);
		holder.tvBankNamaRek.setText(dataCollection.get(position).BANK_NAMA_REK);
		// logo bank dicari dari nama drawable sesuai nama bank
		String theURI = "drawable/" + dataCollection.get(position).BANK_NAMA.toLowerCase();
		int imageResource = vi.getContext().getResources().getIdentifier(theURI, null, vi.getContext().getPackageName());
		// getIdentifier returns 0 when no drawable has that name, for example when the name has
		// spaces or upper-case letters in the resource, and then no_image is shown.
		holder.ivBank.setImageResource(imageResource != 0 ? imageResource : R.drawable.no_image);
		return vi;
	}

	static class ViewHolder {
		TextView tvNamaBank;
		TextView tvBankCabang;
		TextView tvBankNoRek;
		TextView tvBankNamaRek;
		ImageView ivBank;
	}
}
