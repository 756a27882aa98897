/*
 * Managed side of the logon screen (visao.ACN_Logon): shows the version, checks the user and
 * password against the SSM settings and ends with RESULT_OK on a match; the menu key opens the
 * maintenance screen. Back, destroy and state save and restore are the base's.
 */
package Visao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.flex.R;

import mono.android.Runtime;

public class ACN_Logon {
	private final visao.ACN_Logon activity;

	public ACN_Logon(visao.ACN_Logon activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle bundle) {
		Runtime.base(activity, bundle);
		activity.setContentView(R.layout.lan_acn_logon);
		TextView versao = activity.findViewById(R.id.acn_logon_txv_versao);
		try {
			versao.setText("Versão " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		activity.findViewById(R.id.acn_logon_ibt_confirmar).setOnClickListener(v -> Confirmar());
	}

	public boolean OnKeyDown(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			activity.startActivity(new Intent(activity, visao.ACN_Manutencao.class));
			return true;
		}
		return (Boolean) Runtime.base(activity, keyCode, e);
	}

	private void Confirmar() {
		String usuario = ((EditText) activity.findViewById(R.id.acn_logon_edt_usuario)).getText().toString();
		String senha = ((EditText) activity.findViewById(R.id.acn_logon_edt_senha)).getText().toString();
		if (usuario.isEmpty() || senha.isEmpty()) {
			Toast.makeText(activity, "Informe o usuário e a senha.", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences settings = activity.getSharedPreferences("SSM", Context.MODE_PRIVATE);
		if (!usuario.equals(settings.getString("usuario", null)) || !senha.equals(settings.getString("senha", null))) {
			Toast.makeText(activity, "Usuário ou senha inválidos.", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
