/*
 * Message list activity that forwards creation, destruction, activity results, the options menu
 * and the context menu to native handlers registered in its static block. Each menu works in two
 * steps: the create callback fills the menu natively, then the selected-item callback reports
 * whether the choice was handled. State for these handlers lives on the managed peer that the
 * constructor activates. refList keeps objects the runtime hands over reachable until
 * monodroidClearReferences runs.
 */
package visao;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_Mensagem extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		// There are seven entries, one per native method below. For example,
		// n_onActivityResult:(IILandroid/content/Intent;)V takes two ints and an Intent and
		// returns nothing.
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onDestroy:()V:GetOnDestroyHandler\nn_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\nn_onCreateOptionsMenu:(Landroid/view/Menu;)Z:GetOnCreateOptionsMenu_Landroid_view_Menu_Handler\nn_onOptionsItemSelected:(Landroid/view/MenuItem;)Z:GetOnOptionsItemSelected_Landroid_view_MenuItem_Handler\nn_onCreateContextMenu:(Landroid/view/ContextMenu;Landroid/view/View;Landroid/view/ContextMenu$ContextMenuInfo;)V:GetOnCreateContextMenu_Landroid_view_ContextMenu_Landroid_view_View_Landroid_view_ContextMenu_ContextMenuInfo_Handler\nn_onContextItemSelected:(Landroid/view/MenuItem;)Z:GetOnContextItemSelected_Landroid_view_MenuItem_Handler\n";
		mono.android.Runtime.register("Visao.ACN_Mensagem, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_Mensagem.class, __md_methods);
	}

	public ACN_Mensagem() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_Mensagem.class) {
			TypeManager.Activate("Visao.ACN_Mensagem, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		n_onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		n_onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		n_onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return n_onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return n_onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		n_onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return n_onContextItemSelected(item);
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

	private native void n_onActivityResult(int requestCode, int resultCode, Intent data);

	private native boolean n_onContextItemSelected(MenuItem item);

	private native void n_onCreate(Bundle savedInstanceState);

	private native void n_onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

	private native boolean n_onCreateOptionsMenu(Menu menu);

	private native void n_onDestroy();

	private native boolean n_onOptionsItemSelected(MenuItem item);
}
