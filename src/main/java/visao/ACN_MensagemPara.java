/*
 * Activity that forwards only onCreate to a native handler registered when the class initializes.
 * The constructor activates the managed peer for exact instances of this class.
 */
package visao;

import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_MensagemPara extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n";
		mono.android.Runtime.register("Visao.ACN_MensagemPara, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_MensagemPara.class, __md_methods);
	}

	public ACN_MensagemPara() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_MensagemPara.class) {
			TypeManager.Activate("Visao.ACN_MensagemPara, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Bundle, null on first launch, goes to the native handler unchanged.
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
