/*
 * Shows a DataBerita list as rows of title, summary and picture, reusing row views through a
 * ViewHolder. The picture is downloaded from the item's image URL while the row is being bound.
 * getItem and getItemId return null and 0, so callers index the list themselves.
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
import com.mellato.serbabayarc2000.dataarray.DataBerita;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class BinderDataFormBerita extends BaseAdapter {

	List<DataBerita> dataCollection;
	LayoutInflater inflater;
	ViewHolder holder;

	public BinderDataFormBerita( Activity act, List<DataBerita> dataBerita) {
		this.dataCollection = dataBerita;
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
	 * Every call downloads the image again, including when a recycled row is bound to the same
	 * item, because nothing is cached.
	 */
	public View getView( final int position, View vi, ViewGroup parent) {
		if (vi == null) {
			vi = inflater.inflate( R.layout.list_row_form_berita, null);

			holder = new ViewHolder();
			holder.ivGambarBerita =(ImageView)vi.findViewById(R.id.ivGambarBerita);
			holder.tvTitle =(TextView)vi.findViewById(R.id.tvTitle);
			holder.tvHalf =(TextView)vi.findViewById(R.id.tvHalf);
			vi.setTag(holder);
		}
		else {
			holder=(ViewHolder)vi.getTag();
		}

		holder.tvTitle.setText(dataCollection.get(position).title);
		holder.tvHalf.setText(dataCollection.get(position).half);
		// gambar berita diambil dari URL-nya, seperti di FormBeritaContentActivity
		Bitmap bmp = null;
		// Any exception, such as a malformed or null URL or an I/O error, leaves bmp null.
		// decodeStream also returns null for data it cannot decode.
		try {
			InputStream in = new URL(dataCollection.get(position).image).openConnection().getInputStream();
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// In every failure case the row falls back to no_image, so a recycled view never keeps the
		// previous item's picture.
		if (bmp != null) {
			holder.ivGambarBerita.setImageBitmap(bmp);
		} else {
			holder.ivGambarBerita.setImageResource(R.drawable.no_image);
		}
		return vi;
	}

	static class ViewHolder {
		ImageView ivGambarBerita;
		TextView tvTitle;
		TextView tvHalf;
	}
}
