/*
 * Map overlay whose items are supplied from the native side. The maps library calls size() for the
 * count, createItem(index) for each marker and onTap(index) for taps, and each call forwards
 * straight to a bound native method. The constructor first hands the default marker to the base
 * class, then passes that same Drawable to the managed peer's matching constructor.
 */
package visao;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_LocalizarClientes_ClientItemizedOverlay extends ItemizedOverlay implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		__md_methods = "n_createItem:(I)Lcom/google/android/maps/OverlayItem;:GetCreateItem_IHandler\nn_size:()I:GetSizeHandler\nn_onTap:(I)Z:GetOnTap_IHandler\n";
		mono.android.Runtime.register("Visao.ACN_LocalizarClientes/ClientItemizedOverlay, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_LocalizarClientes_ClientItemizedOverlay.class, __md_methods);
	}

	public ACN_LocalizarClientes_ClientItemizedOverlay(Drawable defaultMarker) {
		super(defaultMarker);
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_LocalizarClientes_ClientItemizedOverlay.class) {
			// The second string names the managed constructor's parameter type, and the array
			// carries defaultMarker as that constructor's one argument.
			TypeManager.Activate("Visao.ACN_LocalizarClientes/ClientItemizedOverlay, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"Android.Graphics.Drawables.Drawable, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=c4c4237547e4b6cd",
					this, new Object[]{defaultMarker});
		}
	}

	public OverlayItem createItem(int index) {
		return n_createItem(index);
	}

	public int size() {
		return n_size();
	}

	/**
	 * Returning true reports the tap as handled.
	 */
	public boolean onTap(int index) {
		return n_onTap(index);
	}

	@Override
	public void monodroidAddReference(Object reference) {
		if (refList == null) {
			refList = new ArrayList<>();
		}
		refList.add(reference);
	}

	@Override
	public void monodroidClearReferences() {
		if (refList != null) {
			refList.clear();
		}
	}

	private native OverlayItem n_createItem(int index);

	private native boolean n_onTap(int index);

	private native int n_size();
}
