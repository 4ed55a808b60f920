/*
 * Contract for the tab count and the tab view at each position.
 */
package com.mellato.serbabayarc2000;

import android.widget.TextView;

public interface SwipeyTabsAdapter {
	
	public abstract int getCount();
	public abstract TextView getTab(int position, SwipeyTabs root);
	
}
