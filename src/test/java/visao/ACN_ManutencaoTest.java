/*
 * Tests of the maintenance screen and of sending the database to the server stand-in, through
 * the real wrappers.
 */
package visao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brinolin.flex.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Visao.BancoDados;
import servidor.ServidorBanco;

@RunWith(RobolectricTestRunner.class)
public class ACN_ManutencaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		// The preferences hold the maintenance password, the server address and the secret. The
		// test server is started below with the same user, password and secret.
		context.getSharedPreferences("SSM", Context.MODE_PRIVATE).edit().putString("usuario", "joao").putString("senha", "123")
				.putString("endConexao", "127.0.0.1").putString("secret", "s3").commit();
		BancoDados banco = new BancoDados(context);
		// One client row lets the import be checked by counting rows.
		banco.getWritableDatabase().execSQL("INSERT INTO cliente (codigo, nome) VALUES (1, 'Mercado Sol')");
		banco.close();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void passwordRevealsTheButtonsAndACopyThenImportBringsBackTheRows() {
		ACN_Manutencao screen = Robolectric.buildActivity(ACN_Manutencao.class).setup().get();
		type(screen, R.id.acn_manutencao_edt_senha, "999");
		screen.findViewById(R.id.acn_manutencao_ok).performClick();
		assertEquals("Senha inválida.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.acn_manutencao_scv_botoes).getVisibility());
		// performClick runs the listener even while the buttons are hidden. Before any copy
		// exists, import reports that there is no copy.
		screen.findViewById(R.id.acn_manutencao_importa_banco).performClick();
		assertEquals("Não há cópia do banco.", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.acn_manutencao_edt_senha, "123");
		screen.findViewById(R.id.acn_manutencao_ok).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.acn_manutencao_scv_botoes).getVisibility());
		// Copy comes before erase, so the copy taken holds the client row. After the erase the
		// database file has length 0.
		screen.findViewById(R.id.acn_manutencao_copia_banco).performClick();
		screen.findViewById(R.id.acn_manutencao_apaga_banco).performClick();
		assertEquals(0, context.getDatabasePath(BancoDados.NOME).length());
		// Import restores the copy, bringing the single client row back.
		screen.findViewById(R.id.acn_manutencao_importa_banco).performClick();
		assertEquals("Banco importado.", ShadowToast.getTextOfLatestToast());
		SQLiteDatabase db = new BancoDados(context).getReadableDatabase();
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "cliente"));
		db.close();

		screen.findViewById(R.id.acn_manutencao_enviar_banco_lmms).performClick();
		assertEquals(ACN_Manutencao_EnviarBanco.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendsTheDatabaseToTheServerAndAWrongPasswordIsRefused() throws Exception {
		Path folder = Files.createTempDirectory("recebidos");
		// Port 0 lets the system choose a free port, which is read back from getAddress().
		// Received files go into the temporary folder.
		HttpServer server = ServidorBanco.start(0, folder, "joao", "123", "s3");
		try {
			ACN_Manutencao_EnviarBanco screen = Robolectric.buildActivity(ACN_Manutencao_EnviarBanco.class).setup().get();
			screen.findViewById(R.id.acn_manutencao_enviar_banco_btn_confirmar).performClick();
			// With the port left empty, confirm is refused before any connection is made.
			assertEquals("Informe o endereço e a porta.", ShadowToast.getTextOfLatestToast());

			// The server is plain HTTP, which a device refuses unless the manifest allows it
			assertTrue((screen.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
			type(screen, R.id.acn_manutencao_enviar_banco_edt_porta, "70000");
			// 70000 is above the largest port, 65535. The exception's message is shown after
			// "Erro: ".
			assertEquals("Erro: port out of range:70000", answer(screen));

			type(screen, R.id.acn_manutencao_enviar_banco_edt_porta, String.valueOf(server.getAddress().getPort()));
			File banco = context.getDatabasePath(BancoDados.NOME);
			// The server answers with the number of bytes it received, which must equal the
			// database file's length.
			assertEquals("Recebidos " + banco.length() + " bytes.", answer(screen));
			// The stream from Files.list is closed by try-with-resources. The first file in the
			// folder must match the database byte for byte.
			try (Stream<Path> files = Files.list(folder)) {
				assertArrayEquals(Files.readAllBytes(banco.toPath()), Files.readAllBytes(files.findFirst().get()));
			}

			type(screen, R.id.acn_manutencao_enviar_banco_edt_senha, "999");
			// A wrong password gets HTTP 401 and the server's refusal text.
			assertEquals("Erro 401: Acesso negado.", answer(screen));
		} finally {
			// The server is stopped in finally, so it shuts down even when an assertion fails.
			server.stop(0);
		}
	}

	// Confirms and waits for the answer that the sending thread shows
	private static String answer(ACN_Manutencao_EnviarBanco screen) throws InterruptedException {
		// Resetting the Toasts makes null mean "no answer yet". The loop waits at most 200 × 25 ms
		// = 5 s, and idles the main looper each time so a Toast posted from the sending thread is
		// shown.
		ShadowToast.reset();
		screen.findViewById(R.id.acn_manutencao_enviar_banco_btn_confirmar).performClick();
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}
}
