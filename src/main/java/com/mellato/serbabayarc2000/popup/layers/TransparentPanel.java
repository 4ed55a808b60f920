/*
 * Paints its own background, a slightly see-through dark-grey rounded rectangle with a thin white
 * outline, underneath its children.
 */
package com.mellato.serbabayarc2000.popup.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Panel tembus pandang bersudut bulat, dasar semua popup
public class TransparentPanel extends LinearLayout {

	private Paint innerPaint, borderPaint;

	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		innerPaint = new Paint();
		// Alpha 225 of 255 lets a little of what lies behind show through.
		innerPaint.setARGB(225, 75, 75, 75);
		innerPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setARGB(255, 255, 255, 255);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		RectF drawRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		// The fill and the border share the measured bounds and a 5-pixel corner radius, so they
		// line up exactly.
		canvas.drawRoundRect(drawRect, 5, 5, innerPaint);
		canvas.drawRoundRect(drawRect, 5, 5, borderPaint);
		// Children are drawn last, so they stay on top of the background.
		super.dispatchDraw(canvas);
	}
}
