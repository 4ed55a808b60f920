/*
 * A LinearLayout with no behaviour of its own, built only from layout attributes.
 */
package com.mellato.serbabayarc2000;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Panel yang ditampilkan / disembunyikan oleh SwipeyTabFragmentPulang
public class Sliding extends LinearLayout {

	public Sliding(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
