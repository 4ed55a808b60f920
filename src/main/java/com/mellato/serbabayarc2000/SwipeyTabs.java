/*
 * Draws a row of tab views for pages and keeps the selected page's tab centred. setAdapter asks
 * the adapter for one view per page, and onPageSelected moves mCurrentPos and marks the matching
 * child as selected. onLayout places every child relative to mCurrentPos, so each page change runs
 * markCurrent, which requests a new layout. The scroll callbacks do nothing, so tabs jump on
 * selection rather than following the swipe.
 */
package com.mellato.serbabayarc2000;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

// Deretan tab di atas ViewPager; tab halaman yang aktif ditandai
public class SwipeyTabs extends ViewGroup implements ViewPager.OnPageChangeListener {

	private SwipeyTabsAdapter mAdapter;
	private int mCurrentPos = 0;

	public SwipeyTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(SwipeyTabsAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			addView(mAdapter.getTab(i, this));
		}
		// The views are rebuilt here, so the selected flag must be set again for the current
		// position.
		markCurrent();
	}

	private void markCurrent() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == mCurrentPos);
		}
		// Child positions depend on mCurrentPos, so a layout pass is needed to move them.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each tab can be at most the full width, while its height is left free. The row takes
			// the height of the tallest tab.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	// Tab aktif di tengah, tab sebelum dan sesudahnya di kiri dan kanan
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			// Tabs are spaced half the width apart from the centred current tab. With width 720,
			// childWidth 200 and mCurrentPos 1, tab 1 starts at 260, tab 0 at -100 and tab 2 at
			// 620, so the neighbours are partly off-screen.
			int left = (width - childWidth) / 2 + (i - mCurrentPos) * width / 2;
			child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPos = position;
		markCurrent();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
