/*
 * Stand-in for the Google Maps add-on's MapView. The map renderer is not rebuilt: this is a plain
 * view that holds its overlays.
 */
package com.google.android.maps;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<>();

	public MapView(Context context, String apiKey) {
		super(context);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}
}
