/*
 * Activity with a single native-backed callback: onCreate is forwarded to n_onCreate, bound in the
 * static block, and everything else is inherited from ACN_Base unchanged. The constructor links
 * the instance to its managed peer, and refList holds objects the runtime asks this activity to
 * keep reachable.
 */
package visao;

import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_Manutencao_EnviarBanco extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n";
		mono.android.Runtime.register("Visao.ACN_Manutencao_EnviarBanco, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_Manutencao_EnviarBanco.class, __md_methods);
	}

	public ACN_Manutencao_EnviarBanco() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_Manutencao_EnviarBanco.class) {
			TypeManager.Activate("Visao.ACN_Manutencao_EnviarBanco, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// savedInstanceState is null on a first launch and non-null when the activity is
		// recreated; it is passed on as is.
		n_onCreate(savedInstanceState);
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

	private native void n_onCreate(Bundle savedInstanceState);
}
