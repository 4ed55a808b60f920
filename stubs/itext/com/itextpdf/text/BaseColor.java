/*
 * Stand-in for iText's com.itextpdf.text.BaseColor (iText is AGPL and not used here).
 * Only the members CheckoutActivity's unused static fonts name.
 */
package com.itextpdf.text;

public class BaseColor {

	public static final BaseColor BLACK = new BaseColor(0, 0, 0);
	public static final BaseColor RED = new BaseColor(255, 0, 0);

	public final int red, green, blue;

	public BaseColor(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
