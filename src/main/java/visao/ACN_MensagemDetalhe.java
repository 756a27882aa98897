/*
 * Message detail activity that forwards only onCreate to a native handler bound in the static
 * block. The constructor first links the instance to its managed peer.
 */
package visao;

import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_MensagemDetalhe extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n";
		mono.android.Runtime.register("Visao.ACN_MensagemDetalhe, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_MensagemDetalhe.class, __md_methods);
	}

	public ACN_MensagemDetalhe() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_MensagemDetalhe.class) {
			TypeManager.Activate("Visao.ACN_MensagemDetalhe, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		n_onCreate(savedInstanceState);
	}

	@Override
	public void monodroidAddReference(Object reference) {
		// The list is created lazily, so an activity that never receives a reference allocates
		// none.
		if (refList == null) {
			refList = new ArrayList<>();
		}
		refList.add(reference);
	}

	@Override
	public void monodroidClearReferences() {
		// The null check is needed because clearing may be requested before any reference was
		// added.
		if (refList != null) {
			refList.clear();
		}
	}

	private native void n_onCreate(Bundle savedInstanceState);
}
