package com.mellato.serbabayarc2000;

import android.graphics.Bitmap;

// Gambar captcha dan ukurannya
public abstract class Captcha {

	public Bitmap image;
	public int width, height;
}
