/*
 * Builds a captcha by picking length random characters as the answer and drawing them in random
 * dark colours, spaced across a white bitmap.
 */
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

	/**
	 * Look-alike characters such as I, O, l, 0 and 1 are left out of this set.
	 */
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";

	public TextCaptcha(int width, int height, int length, TextOptions opt) {
		this.width = width;
		this.height = height;
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		answer = sb.toString();

		image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(height / 2);
		for (int i = 0; i < length; i++) {
			// Each colour channel stays below 150, so every character is darker than the white
			// background.
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			// Characters are spaced width/(length+1) apart, starting half a step in: with width
			// 200 and length 4 they sit at x 20, 60, 100 and 140. random.nextInt(height / 4)
			// throws when height is below 4.
			canvas.drawText(answer.substring(i, i + 1), (i + 0.5f) * width / (length + 1),
					height / 2 + random.nextInt(height / 4), paint);
		}
	}
}
