/*
 * Logon screen activity that routes key presses, creation, destruction, back presses and state
 * save and restore to native handlers bound in the static block. None of the Java overrides calls
 * its superclass version, so Android's requirement that onCreate, onDestroy and the state
 * callbacks reach super must be met inside the native handlers. refList keeps objects handed over
 * by the managed runtime reachable until they are cleared.
 */
package visao;

import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_Logon extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		// Entry order is independent of the native methods' declaration order; matching is by name
		// and signature. For example, (ILandroid/view/KeyEvent;)Z means an int and a KeyEvent in,
		// a boolean out.
		__md_methods = "n_onKeyDown:(ILandroid/view/KeyEvent;)Z:GetOnKeyDown_ILandroid_view_KeyEvent_Handler\nn_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onDestroy:()V:GetOnDestroyHandler\nn_onBackPressed:()V:GetOnBackPressedHandler\nn_onSaveInstanceState:(Landroid/os/Bundle;)V:GetOnSaveInstanceState_Landroid_os_Bundle_Handler\nn_onRestoreInstanceState:(Landroid/os/Bundle;)V:GetOnRestoreInstanceState_Landroid_os_Bundle_Handler\n";
		mono.android.Runtime.register("Visao.ACN_Logon, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_Logon.class, __md_methods);
	}

	public ACN_Logon() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_Logon.class) {
			TypeManager.Activate("Visao.ACN_Logon, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "",
					this, new Object[0]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		return n_onKeyDown(keyCode, e);
	}

	@Override
	public void onCreate(Bundle bundle) {
		n_onCreate(bundle);
	}

	@Override
	public void onDestroy() {
		n_onDestroy();
	}

	@Override
	public void onBackPressed() {
		n_onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		n_onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		n_onRestoreInstanceState(savedInstanceState);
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

	private native void n_onCreate(Bundle bundle);

	private native void n_onDestroy();

	private native boolean n_onKeyDown(int keyCode, KeyEvent e);

	private native void n_onRestoreInstanceState(Bundle savedInstanceState);

	private native void n_onSaveInstanceState(Bundle outState);
}
