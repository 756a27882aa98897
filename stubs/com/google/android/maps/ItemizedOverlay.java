/*
 * Stand-in for the Google Maps add-on's ItemizedOverlay: populate() reads size() and createItem(i)
 * and keeps the items, which getItem(i) returns; a tap on an item reaches onTap(i). populate() is
 * public here because the managed subclass, a separate Java object in this project, calls it.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	protected boolean onTap(int index) {
		return false;
	}
}
