/*
 * Maintenance screen activity that sends onCreate and onBackPressed to native handlers bound by
 * the static block; the constructor links each new instance to its managed peer. Because
 * onBackPressed does not call super, the default finish on back happens only if the native handler
 * does it.
 */
package visao;

import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_Manutencao extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		// There are two entries, one per native method. The empty ()V marks a void method with no
		// parameters.
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onBackPressed:()V:GetOnBackPressedHandler\n";
		mono.android.Runtime.register("Visao.ACN_Manutencao, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_Manutencao.class, __md_methods);
	}

	public ACN_Manutencao() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_Manutencao.class) {
			TypeManager.Activate("Visao.ACN_Manutencao, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		n_onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		n_onBackPressed();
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

	private native void n_onBackPressed();

	private native void n_onCreate(Bundle savedInstanceState);
}
