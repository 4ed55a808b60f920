/*
 * Stand-in for iText's com.itextpdf.text.Font (iText is AGPL and not used here).
 * Only the members CheckoutActivity's unused static fonts name: it holds the values, draws nothing.
 */
package com.itextpdf.text;

public class Font {

	public enum FontFamily { TIMES_ROMAN }

	public static final int NORMAL = 0;
	public static final int BOLD = 1;

	public final FontFamily family;
	public final float size;
	public final int style;
	public final BaseColor color;

	public Font(FontFamily family, float size, int style) {
		this(family, size, style, BaseColor.BLACK);
	}

	public Font(FontFamily family, float size, int style, BaseColor color) {
		this.family = family;
		this.size = size;
		this.style = style;
		this.color = color;
	}
}
