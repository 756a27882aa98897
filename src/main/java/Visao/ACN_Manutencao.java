/*
 * Managed side of the maintenance screen (visao.ACN_Manutencao): the SSM settings' password shows
 * the buttons that copy the database to the Backup folder, import it back, delete it and open the
 * screen that sends it. Back is the base's.
 */
package Visao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolin.flex.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mono.android.Runtime;

/**
 * After the password, every action works on two fixed files: the app's database path for
 * BancoDados.NOME and a file of the same name in Backup under the external files folder.
 */
public class ACN_Manutencao {
	private final visao.ACN_Manutencao activity;

	public ACN_Manutencao(visao.ACN_Manutencao activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle savedInstanceState) {
		Runtime.base(activity, savedInstanceState);
		activity.setContentView(R.layout.lan_acn_manutenca);
		// The copy, import, delete and send listeners are set up front; ConfirmarSenha is what
		// makes their container visible.
		activity.findViewById(R.id.acn_manutencao_ok).setOnClickListener(v -> ConfirmarSenha());
		activity.findViewById(R.id.acn_manutencao_copia_banco).setOnClickListener(v -> Copiar(Banco(), Backup(), "Banco copiado."));
		activity.findViewById(R.id.acn_manutencao_importa_banco).setOnClickListener(v -> Copiar(Backup(), Banco(), "Banco importado."));
		activity.findViewById(R.id.acn_manutencao_apaga_banco).setOnClickListener(v -> Mensagem(
				activity.deleteDatabase(BancoDados.NOME) ? "Banco apagado." : "Não há banco de dados."));
		activity.findViewById(R.id.acn_manutencao_enviar_banco_lmms).setOnClickListener(
				v -> activity.startActivity(new Intent(activity, visao.ACN_Manutencao_EnviarBanco.class)));
	}

	private void ConfirmarSenha() {
		String senha = ((EditText) activity.findViewById(R.id.acn_manutencao_edt_senha)).getText().toString();
		// An empty entry is refused; when no senha is stored, getString gives null and every entry
		// fails.
		if (senha.isEmpty() || !senha.equals(activity.getSharedPreferences("SSM", Context.MODE_PRIVATE).getString("senha", null))) {
			Mensagem("Senha inválida.");
			return;
		}
		// Hides the password input once it matches and shows the action buttons in its place.
		activity.findViewById(R.id.acn_manutencao_lnl_senha).setVisibility(View.GONE);
		activity.findViewById(R.id.acn_manutencao_scv_botoes).setVisibility(View.VISIBLE);
	}

	private File Banco() {
		return activity.getDatabasePath(BancoDados.NOME);
	}

	private File Backup() {
		return new File(new File(activity.getExternalFilesDir(null), "Backup"), BancoDados.NOME);
	}

	private void Copiar(File origem, File destino, String feito) {
		// The message tells which side is missing by comparing origem to the database path:
		// copying with no database says there is no database, importing with no backup says there
		// is no copy.
		if (!origem.exists()) {
			Mensagem(origem.equals(Banco()) ? "Não há banco de dados." : "Não há cópia do banco.");
			return;
		}
		try {
			if (destino.equals(Banco())) {
				// The old database's journal files must not outlive it
				activity.deleteDatabase(BancoDados.NOME);
			}
			// Creates Backup on the first copy, or the databases folder on an import.
			destino.getParentFile().mkdirs();
			// Replaces the destination, so each copy or import overwrites the previous file.
			Files.copy(origem.toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Mensagem(feito);
		} catch (IOException e) {
			Mensagem("Erro: " + e.getMessage());
		}
	}

	private void Mensagem(String texto) {
		Toast.makeText(activity, texto, Toast.LENGTH_SHORT).show();
	}
}
