/*
 * Map screen activity whose onCreate, onBackPressed and isRouteDisplayed callbacks each forward to
 * a matching private native method bound in the static block. The constructor then ties the
 * instance to its managed peer. Class initialization always finishes before any constructor runs,
 * so the bindings exist before any callback can arrive.
 */
package visao;

import android.os.Bundle;

import com.google.android.maps.MapActivity;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_LocalizarClientes extends MapActivity implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		// Each newline-terminated entry gives a native name, a JNI signature and a handler name.
		// For example, n_isRouteDisplayed:()Z takes no arguments and returns a boolean, matching
		// its declaration below.
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onBackPressed:()V:GetOnBackPressedHandler\nn_isRouteDisplayed:()Z:GetIsRouteDisplayedHandler\n";
		mono.android.Runtime.register("Visao.ACN_LocalizarClientes, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_LocalizarClientes.class, __md_methods);
	}

	public ACN_LocalizarClientes() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_LocalizarClientes.class) {
			TypeManager.Activate("Visao.ACN_LocalizarClientes, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		n_onCreate(savedInstanceState);
	}

	public void onBackPressed() {
		n_onBackPressed();
	}

	/**
	 * MapActivity requires an answer here, and the value comes wholly from the native side.
	 */
	public boolean isRouteDisplayed() {
		return n_isRouteDisplayed();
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

	private native boolean n_isRouteDisplayed();

	private native void n_onBackPressed();

	private native void n_onCreate(Bundle savedInstanceState);
}
