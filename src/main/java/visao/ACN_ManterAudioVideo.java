/*
 * Audio and video maintenance activity that forwards its lifecycle, activity results and context
 * menu events to native handlers bound when the class initializes. onCreateContextMenu builds the
 * menu natively, and onContextItemSelected then answers for the chosen item. onActivityResult
 * brings back results of activities this screen started. Java does nothing beyond forwarding, so
 * all state handling, including the super calls Android expects, lives in the native handlers.
 */
package visao;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class ACN_ManterAudioVideo extends ACN_Base implements IGCUserPeer {
	static final String __md_methods;
	ArrayList refList;

	// Registers the native callbacks with the managed runtime
	static {
		__md_methods = "n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\nn_onSaveInstanceState:(Landroid/os/Bundle;)V:GetOnSaveInstanceState_Landroid_os_Bundle_Handler\nn_onRestoreInstanceState:(Landroid/os/Bundle;)V:GetOnRestoreInstanceState_Landroid_os_Bundle_Handler\nn_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\nn_onCreateContextMenu:(Landroid/view/ContextMenu;Landroid/view/View;Landroid/view/ContextMenu$ContextMenuInfo;)V:GetOnCreateContextMenu_Landroid_view_ContextMenu_Landroid_view_View_Landroid_view_ContextMenu_ContextMenuInfo_Handler\nn_onContextItemSelected:(Landroid/view/MenuItem;)Z:GetOnContextItemSelected_Landroid_view_MenuItem_Handler\nn_onDestroy:()V:GetOnDestroyHandler\nn_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n";
		mono.android.Runtime.register("Visao.ACN_ManterAudioVideo, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				ACN_ManterAudioVideo.class, __md_methods);
	}

	public ACN_ManterAudioVideo() {
		// Creates the managed peer only for this exact type
		if (getClass() == ACN_ManterAudioVideo.class) {
			TypeManager.Activate("Visao.ACN_ManterAudioVideo, SSM_AND, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new Object[0]);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		n_onCreate(bundle);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		n_onActivityResult(requestCode, resultCode, data);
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
	public void onDestroy() {
		n_onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		n_onDetachedFromWindow();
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

	private native void n_onCreate(Bundle bundle);

	private native void n_onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

	private native void n_onDestroy();

	private native void n_onDetachedFromWindow();

	private native void n_onRestoreInstanceState(Bundle savedInstanceState);

	private native void n_onSaveInstanceState(Bundle outState);
}
