package com.mellato.serbabayarc2000;

import android.graphics.Bitmap;

// Gambar captcha, ukurannya dan jawabannya
public abstract class Captcha {

	/**
	 * Set by the subclass constructor; answer is the text the image shows.
	 */
	public Bitmap image;
	public int width, height;
	public String answer;
}
