/*
 * Activity that hands onCreate to a native handler bound in its static block and otherwise
 * inherits ACN_Base unchanged. The constructor ties each exact instance to its managed peer, and
 * refList keeps objects the runtime hands over reachable until they are cleared.
 */
package visao;

import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_MensagemSobre extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n";
		mono.android.Runtime.register("Visao.ACN_MensagemSobre, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_MensagemSobre.class, __md_methods);
	}

	public ACN_MensagemSobre() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_MensagemSobre.class) {
			TypeManager.Activate("Visao.ACN_MensagemSobre, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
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

	/**
	 * This method is bound to the handler named in the registration string, so its name and its
	 * (Landroid/os/Bundle;)V signature must stay in step with that entry.
	 */
	private native void n_onCreate(Bundle savedInstanceState);
}
