/*
 * Tests of the messages screens through the real wrappers: composing with recipients and subject
 * chosen on their screens, the detail, delete, and the refusals.
 */
package visao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.flex.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Visao.BancoDados;

@RunWith(RobolectricTestRunner.class)
public class ACN_MensagemTest {
	private ActivityController<ACN_Mensagem> controller;
	private ACN_Mensagem lista;
	private Dialog dialogo;
	/**
	 * Holds the last request the list screen started, so answer() can reply to that exact request.
	 */
	private ShadowActivity.IntentForResult started;

	@Before
	public void seed() {
		Context context = RuntimeEnvironment.getApplication();
		BancoDados banco = new BancoDados(context);
		// Three recipients and two clients give the chooser screens known rows to pick from.
		banco.getWritableDatabase().execSQL("INSERT INTO destinatario (codigo, nome) VALUES (1, 'Ana'), (2, 'Bruno'), (3, 'Carla')");
		banco.getWritableDatabase().execSQL("INSERT INTO cliente (codigo, nome) VALUES (7, 'Mercado Sol'), (8, 'Padaria Lua')");
		banco.close();
		controller = Robolectric.buildActivity(ACN_Mensagem.class).setup();
		lista = controller.get();
		RoboMenu menu = new RoboMenu(lista);
		// Menu item 0 opens the compose dialog, which is kept for the tests to use.
		assertTrue(lista.onCreateOptionsMenu(menu));
		assertTrue(lista.onOptionsItemSelected(menu.getItem(0)));
		dialogo = ShadowDialog.getLatestDialog();
	}

	// Clicks a dialog button that starts a screen for a result, and starts that screen
	private <T extends Activity> T choose(int button, Class<T> screen) {
		// Clicks a dialog button, checks which screen it asked for, and builds that screen from
		// the same intent, extras included.
		dialogo.findViewById(button).performClick();
		started = shadowOf(lista).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	// Hands the chosen screen's result back to the list screen
	private void answer(Activity chooser) {
		assertTrue(chooser.isFinishing());
		// The chooser's result code and intent are delivered to the list screen as the answer to
		// the recorded request.
		shadowOf(lista).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	private ListView messages() {
		ListView messages = lista.findViewById(R.id.acn_mensagem_lista_mensagens);
		shadowOf(Looper.getMainLooper()).idle();
		return messages;
	}

	@Test
	public void composesShowsTheDetailAndDeletes() throws Exception {
		ACN_MensagemPara para = choose(R.id.acn_mensagem_visualizar_btn_para, ACN_MensagemPara.class);
		LinearLayout container = para.findViewById(R.id.acn_mensagem_para_container);
		// There is one checkbox per recipient. Checking the first and third joins their names with
		// ", ".
		assertEquals(3, container.getChildCount());
		((CheckBox) container.getChildAt(0)).setChecked(true);
		((CheckBox) container.getChildAt(2)).setChecked(true);
		para.findViewById(R.id.acn_mensagem_para_btn_confirmar).performClick();
		answer(para);
		assertEquals("Ana, Carla", ((EditText) dialogo.findViewById(R.id.acn_mensagem_visualizar_edt_para)).getText().toString());

		ACN_MensagemSobre sobre = choose(R.id.acn_mensagem_visualizar_btn_sobre, ACN_MensagemSobre.class);
		((EditText) sobre.findViewById(R.id.acn_mensagem_sobre_edt_busca)).setText("lua");
		ListView clientes = sobre.findViewById(R.id.acn_mensagem_sobre_lsv);
		assertEquals(1, clientes.getCount());
		clientes.setItemChecked(0, true);
		sobre.findViewById(R.id.acn_mensagem_sobre_btn_confirmar).performClick();
		answer(sobre);
		assertEquals("8 - Padaria Lua", ((EditText) dialogo.findViewById(R.id.acn_mensagem_visualizar_edt_sobre)).getText().toString());

		// An empty file is put in the AudioVideo folder before the attach screen opens, so its
		// list holds it as the first row.
		File foto = new File(new File(lista.getExternalFilesDir(null), "AudioVideo"), "foto_1.jpg");
		foto.getParentFile().mkdirs();
		foto.createNewFile();
		ACN_ManterAudioVideo anexo = choose(R.id.acn_mensagem_visualizar_btn_novo, ACN_ManterAudioVideo.class);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) anexo.findViewById(R.id.acn_manter_audio_video_lsv_files)).getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		answer(anexo);
		assertEquals(foto.getPath(), ((TextView) dialogo.findViewById(R.id.acn_mensagem_visualizar_txv_anexos)).getText().toString());

		((EditText) dialogo.findViewById(R.id.acn_mensagem_visualizar_edt_assunto)).setText("Pedido <novo>");
		((EditText) dialogo.findViewById(R.id.acn_mensagem_visualizar_edt_mensagem)).setText("Entregar & cobrar");
		dialogo.findViewById(R.id.acn_mensagem_visualizar_btn_incluir_msg).performClick();
		// Saving a valid message closes the dialog.
		assertFalse(dialogo.isShowing());
		ListView messages = messages();
		assertEquals(1, messages.getCount());
		View row = messages.getChildAt(0);
		assertEquals("Ana, Carla", ((TextView) row.findViewById(R.id.resn_listitem_mensagens_txv_para)).getText().toString());
		// The attachment icon shows because the message has an attachment.
		assertEquals(View.VISIBLE, row.findViewById(R.id.resn_listitem_mensagens_imv_anexo).getVisibility());

		// Long click, then item 0, starts the detail screen.
		row.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent detail = shadowOf(lista).getNextStartedActivity();
		ACN_MensagemDetalhe detalhe = Robolectric.buildActivity(ACN_MensagemDetalhe.class, detail).setup().get();
		String html = shadowOf((android.webkit.WebView) detalhe.findViewById(R.id.acn_mensagem_detalhe_wbv)).getLastLoadDataWithBaseURL().data;
		// The detail's HTML shows "<" as "&lt;" and "&" as "&amp;".
		assertTrue(html, html.contains("Ana, Carla") && html.contains("8 - Padaria Lua") && html.contains("Pedido &lt;novo&gt;")
				&& html.contains("Entregar &amp; cobrar") && html.contains(foto.getPath()));

		messages.getChildAt(0).performLongClick();
		// Item 1 deletes the message; the list empties and the empty-list text appears.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(0, messages().getCount());
		assertEquals(View.VISIBLE, lista.findViewById(R.id.acn_mensagem_txv_lista_vazia).getVisibility());
	}

	@Test
	public void refusesAMessageWithoutRecipientAndChoicesOfNothing() {
		((EditText) dialogo.findViewById(R.id.acn_mensagem_visualizar_edt_assunto)).setText("Pedido");
		// A subject without a recipient is refused, and nothing is saved.
		dialogo.findViewById(R.id.acn_mensagem_visualizar_btn_incluir_msg).performClick();
		assertEquals("Informe o destinatário e o assunto.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, messages().getCount());

		ACN_MensagemPara para = choose(R.id.acn_mensagem_visualizar_btn_para, ACN_MensagemPara.class);
		// Confirming with nothing chosen shows a Toast, and both chooser screens stay open.
		para.findViewById(R.id.acn_mensagem_para_btn_confirmar).performClick();
		assertEquals("Escolha ao menos um destinatário.", ShadowToast.getTextOfLatestToast());
		ACN_MensagemSobre sobre = choose(R.id.acn_mensagem_visualizar_btn_sobre, ACN_MensagemSobre.class);
		sobre.findViewById(R.id.acn_mensagem_sobre_btn_confirmar).performClick();
		assertEquals("Escolha um cliente.", ShadowToast.getTextOfLatestToast());
		assertTrue(!para.isFinishing() && !sobre.isFinishing());

		// Destroying the list screen also dismisses its compose dialog.
		controller.destroy();
		assertFalse(dialogo.isShowing());
	}
}
