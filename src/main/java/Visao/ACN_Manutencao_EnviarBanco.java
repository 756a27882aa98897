/*
 * Managed side of the send-database screen (visao.ACN_Manutencao_EnviarBanco): the connection,
 * user and password start from the SSM settings; confirm posts the database file to
 * http://endConexao:porta/ off the main thread, with basic authentication and the secret in a
 * header, and shows the server's answer or the error.
 */
package Visao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolin.flex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mono.android.Runtime;

/**
 * Each instance serves one visao.ACN_Manutencao_EnviarBanco activity; field values are read on the
 * main thread and the upload runs on a worker thread that reports back through runOnUiThread.
 */
public class ACN_Manutencao_EnviarBanco {
	private final visao.ACN_Manutencao_EnviarBanco activity;

	public ACN_Manutencao_EnviarBanco(visao.ACN_Manutencao_EnviarBanco activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle savedInstanceState) {
		Runtime.base(activity, savedInstanceState);
		activity.setContentView(R.layout.lan_acn_manutencao_enviarbanco);
		SharedPreferences settings = activity.getSharedPreferences("SSM", Context.MODE_PRIVATE);
		// Keys missing from the settings show as blank fields.
		Campo(R.id.acn_manutencao_enviar_banco_edt_endConexao).setText(settings.getString("endConexao", ""));
		Campo(R.id.acn_manutencao_enviar_banco_edt_porta).setText(settings.getString("porta", ""));
		Campo(R.id.acn_manutencao_enviar_banco_edt_secret).setText(settings.getString("secret", ""));
		Campo(R.id.acn_manutencao_enviar_banco_edt_usuario).setText(settings.getString("usuario", ""));
		Campo(R.id.acn_manutencao_enviar_banco_edt_senha).setText(settings.getString("senha", ""));
		activity.findViewById(R.id.acn_manutencao_enviar_banco_btn_confirmar).setOnClickListener(v -> Enviar());
	}

	private EditText Campo(int id) {
		return activity.findViewById(id);
	}

	private String Texto(int id) {
		// Trimming keeps spaces typed around a value out of the URL and the headers.
		return Campo(id).getText().toString().trim();
	}

	private void Enviar() {
		// All fields are read here, on the main thread, before the worker starts, since views
		// should only be touched from that thread.
		String endereco = Texto(R.id.acn_manutencao_enviar_banco_edt_endConexao);
		String porta = Texto(R.id.acn_manutencao_enviar_banco_edt_porta);
		File banco = activity.getDatabasePath(BancoDados.NOME);
		if (endereco.isEmpty() || porta.isEmpty()) {
			Mensagem("Informe o endereço e a porta.");
			return;
		}
		if (!banco.exists()) {
			Mensagem("Não há banco de dados.");
			return;
		}
		// Joined as user:senha for Basic authentication, e.g. user ana and senha 123 give ana:123,
		// which is Base64-encoded below.
		String credenciais = Texto(R.id.acn_manutencao_enviar_banco_edt_usuario) + ":" + Texto(R.id.acn_manutencao_enviar_banco_edt_senha);
		String segredo = Texto(R.id.acn_manutencao_enviar_banco_edt_secret);
		// Network I/O runs on a new thread because Android refuses it on the main thread.
		new Thread(() -> {
			String resposta;
			try {
				HttpURLConnection conexao = (HttpURLConnection) new URL("http://" + endereco + ":" + porta + "/").openConnection();
				conexao.setRequestMethod("POST");
				// setDoOutput lets getOutputStream send a body, which is the raw bytes of the
				// database file.
				conexao.setDoOutput(true);
				// NO_WRAP keeps the Base64 text on one line, as an HTTP header value needs.
				conexao.setRequestProperty("Authorization", "Basic "
						+ Base64.encodeToString(credenciais.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
				conexao.setRequestProperty("X-Secret", segredo);
				conexao.setRequestProperty("Content-Type", "application/octet-stream");
				try (OutputStream saida = conexao.getOutputStream()) {
					// The whole file is streamed, and the stream is closed before the response is
					// read.
					Files.copy(banco.toPath(), saida);
				}
				// getResponseCode waits for the server's status after the body is sent.
				int codigo = conexao.getResponseCode();
				// Codes of 400 and above carry their body on the error stream; getErrorStream may
				// return null, which Ler turns into empty text.
				InputStream corpo = codigo < 400 ? conexao.getInputStream() : conexao.getErrorStream();
				// e.g. a 404 with body x gives "Erro 404: x", while a 200 shows the body alone.
				resposta = (codigo < 400 ? "" : "Erro " + codigo + ": ") + Ler(corpo);
				conexao.disconnect();
			} catch (IOException | IllegalArgumentException e) {
				// A port out of range is refused only when connecting
				resposta = "Erro: " + e.getMessage();
			}
			// Copied into a local that is effectively final so the lambda below can capture it.
			String texto = resposta;
			// A Toast must be shown from the UI thread, so the message is posted there.
			activity.runOnUiThread(() -> Mensagem(texto));
		}).start();
	}

	private static String Ler(InputStream corpo) throws IOException {
		// A null stream, possible from getErrorStream, gives empty text.
		if (corpo == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] bloco = new byte[8192];
		try (InputStream in = corpo) {
			// read returns -1 at the end of the stream; it returns 0 only for an empty buffer,
			// which bloco never is.
			for (int n; (n = in.read(bloco)) > 0; ) {
				bytes.write(bloco, 0, n);
			}
		}
		// Decoding after all chunks are joined keeps whole a UTF-8 character split across two
		// reads.
		return bytes.toString(StandardCharsets.UTF_8.name());
	}

	private void Mensagem(String texto) {
		Toast.makeText(activity, texto, Toast.LENGTH_LONG).show();
	}
}
