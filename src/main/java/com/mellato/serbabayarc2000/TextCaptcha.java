package com.mellato.serbabayarc2000;

import java.util.Random;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

// Captcha berupa huruf dan angka acak yang digambar di bitmap
public class TextCaptcha extends Captcha {

	public enum TextOptions {
		NUMBERS_AND_LETTERS
	}

	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";

	public TextCaptcha(int width, int height, int length, TextOptions opt) {
		this.width = width;
		this.height = height;
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(r.nextInt(CHARS.length())));
		}
		answer = sb.toString();

		image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(image);
		c.drawColor(Color.WHITE);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(height / 2);
		for (int i = 0; i < length; i++) {
			p.setColor(Color.rgb(r.nextInt(150), r.nextInt(150), r.nextInt(150)));
			c.drawText(answer.substring(i, i + 1), (i + 0.5f) * width / (length + 1),
					height / 2 + r.nextInt(height / 4), p);
		}
	}
}
