/*
 * Managed side of the messages screen (visao.ACN_Mensagem): lists the received (E) or sent (S)
 * box; the options menu opens the compose dialog, whose recipient, subject and attach buttons
 * start their screens for a result that OnActivityResult puts into the dialog; saving stores the
 * message as sent. The context menu of a message opens its detail or deletes it.
 */
package Visao;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.flex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mono.android.Runtime;

/**
 * Keeps one writable database open from OnCreate to OnDestroy, plus at most one compose dialog and
 * its attachment list, which the picker results from OnActivityResult fill in.
 */
public class ACN_Mensagem {
	static final int MENU_INCLUIR = 1;
	static final int MENU_DETALHAR = 2;
	static final int MENU_EXCLUIR = 3;
	static final int PEDIDO_PARA = 1;
	static final int PEDIDO_SOBRE = 2;
	/**
	 * Sent as request codes to the three picker screens; OnActivityResult tells their results
	 * apart by them.
	 */
	static final int PEDIDO_ANEXO = 3;

	private final visao.ACN_Mensagem activity;
	/**
	 * Opened in OnCreate and closed in OnDestroy; the cursor of the list adapter reads from it in
	 * between.
	 */
	private SQLiteDatabase db;
	private ListView lista;
	/**
	 * The box listed last, "E" for received or "S" for sent; deleting a message relists the same
	 * box.
	 */
	private String caixa = "E";
	/**
	 * Non-null only while composing; results that arrive with no dialog are ignored.
	 */
	private Dialog dialogo;
	/**
	 * Paths returned by ACN_ManterAudioVideo, cleared at each new compose.
	 */
	private final List<String> anexos = new ArrayList<>();

	public ACN_Mensagem(visao.ACN_Mensagem activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle savedInstanceState) {
		Runtime.base(activity, savedInstanceState);
		activity.setContentView(R.layout.lan_acn_mensagem);
		db = new BancoDados(activity).getWritableDatabase();
		lista = activity.findViewById(R.id.acn_mensagem_lista_mensagens);
		lista.setEmptyView(activity.findViewById(R.id.acn_mensagem_txv_lista_vazia));
		activity.registerForContextMenu(lista);
		activity.findViewById(R.id.acn_mensagem_btn_entrada).setOnClickListener(v -> Listar("E"));
		activity.findViewById(R.id.acn_mensagem_btn_saida).setOnClickListener(v -> Listar("S"));
		Listar(caixa);
	}

	public void OnDestroy() {
		if (dialogo != null) {
			dialogo.dismiss();
		}
		((SimpleCursorAdapter) lista.getAdapter()).getCursor().close();
		db.close();
		Runtime.base(activity);
	}

	private void Listar(String caixa) {
		this.caixa = caixa;
		// The cursor is not closed here because the adapter keeps reading it; the next Listar or
		// OnDestroy closes it.
		Cursor cursor = db.rawQuery("SELECT _id, de_para, data, assunto, anexos FROM mensagem WHERE caixa = ? ORDER BY _id DESC",
				new String[]{caixa});
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, R.layout.lan_acn_mensagemitem, cursor,
				new String[]{"de_para", "data", "assunto", "anexos"},
				new int[]{R.id.resn_listitem_mensagens_txv_para, R.id.resn_listitem_mensagens_txv_data,
						R.id.resn_listitem_mensagens_txv_assunto, R.id.resn_listitem_mensagens_imv_anexo}, 0);
		// The anexos column holds paths joined by newlines; the binder turns it into the clip
		// icon's visibility instead of text, and returns false so the other columns bind as usual.
		adapter.setViewBinder((view, c, coluna) -> {
			if (view.getId() != R.id.resn_listitem_mensagens_imv_anexo) {
				return false;
			}
			String arquivos = c.getString(coluna);
			view.setVisibility(arquivos == null || arquivos.isEmpty() ? View.GONE : View.VISIBLE);
			return true;
		});
		// The old adapter is swapped out before its cursor is closed, so the list never draws from
		// a closed cursor.
		SimpleCursorAdapter anterior = (SimpleCursorAdapter) lista.getAdapter();
		lista.setAdapter(adapter);
		if (anterior != null) {
			anterior.getCursor().close();
		}
	}

	public boolean OnCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_INCLUIR, Menu.NONE, R.string.strn_mensagem_incluir_msg);
		return true;
	}

	public boolean OnOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != MENU_INCLUIR) {
			return (Boolean) Runtime.base(activity, item);
		}
		// Clears what an earlier compose left unsaved.
		anexos.clear();
		dialogo = new Dialog(activity);
		dialogo.setTitle(R.string.strn_mensagem_incluir_msg);
		dialogo.setContentView(R.layout.lan_acn_mensagemvisualizar);
		MostrarAnexos();
		dialogo.findViewById(R.id.acn_mensagem_visualizar_btn_para).setOnClickListener(
				v -> activity.startActivityForResult(new Intent(activity, visao.ACN_MensagemPara.class), PEDIDO_PARA));
		dialogo.findViewById(R.id.acn_mensagem_visualizar_btn_sobre).setOnClickListener(
				v -> activity.startActivityForResult(new Intent(activity, visao.ACN_MensagemSobre.class), PEDIDO_SOBRE));
		// ACN_ManterAudioVideo returns the chosen file's path in the arquivo extra.
		dialogo.findViewById(R.id.acn_mensagem_visualizar_btn_novo).setOnClickListener(
				v -> activity.startActivityForResult(new Intent(activity, visao.ACN_ManterAudioVideo.class), PEDIDO_ANEXO));
		dialogo.findViewById(R.id.acn_mensagem_visualizar_btn_incluir_msg).setOnClickListener(v -> Salvar());
		dialogo.show();
		return true;
	}

	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
		Runtime.base(activity, requestCode, resultCode, data);
		// Results that arrive after the dialog was saved are dropped, since dialogo is null by
		// then.
		if (resultCode != Activity.RESULT_OK || data == null || dialogo == null) {
			return;
		}
		if (requestCode == PEDIDO_PARA) {
			// Replaces the field text, so a second pick overwrites the first.
			Campo(R.id.acn_mensagem_visualizar_edt_para).setText(data.getStringExtra("para"));
		} else if (requestCode == PEDIDO_SOBRE) {
			Campo(R.id.acn_mensagem_visualizar_edt_sobre).setText(data.getStringExtra("sobre"));
		} else if (requestCode == PEDIDO_ANEXO) {
			// Each pick appends, so several attachments can be added, and the same file may appear
			// twice.
			anexos.add(data.getStringExtra("arquivo"));
			MostrarAnexos();
		}
	}

	private EditText Campo(int id) {
		// Searches the dialog's views, not the activity's, since the compose fields live in the
		// dialog layout.
		return dialogo.findViewById(id);
	}

	private void MostrarAnexos() {
		TextView texto = dialogo.findViewById(R.id.acn_mensagem_visualizar_txv_anexos);
		if (anexos.isEmpty()) {
			texto.setText(R.string.strn_mensagem_nao_ha_anexos);
		} else {
			// One path per line, the same form in which Salvar stores them.
			texto.setText(String.join("\n", anexos));
		}
	}

	private void Salvar() {
		String para = Campo(R.id.acn_mensagem_visualizar_edt_para).getText().toString().trim();
		String assunto = Campo(R.id.acn_mensagem_visualizar_edt_assunto).getText().toString().trim();
		// Only recipient and subject are required; sobre and texto may be saved empty.
		if (para.isEmpty() || assunto.isEmpty()) {
			Toast.makeText(activity, "Informe o destinatário e o assunto.", Toast.LENGTH_SHORT).show();
			return;
		}
		ContentValues mensagem = new ContentValues();
		// Messages written here are always stored in the sent box.
		mensagem.put("caixa", "S");
		mensagem.put("de_para", para);
		mensagem.put("sobre", Campo(R.id.acn_mensagem_visualizar_edt_sobre).getText().toString());
		mensagem.put("assunto", assunto);
		mensagem.put("texto", Campo(R.id.acn_mensagem_visualizar_edt_mensagem).getText().toString());
		// The date is stored as text in dd/MM/yyyy HH:mm form; the list orders by _id, not by this
		// column.
		mensagem.put("data", new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
		// With no attachments this stores an empty string, for which the list binder hides the
		// clip icon.
		mensagem.put("anexos", String.join("\n", anexos));
		db.insert("mensagem", null, mensagem);
		dialogo.dismiss();
		// Cleared so that later picker results are ignored.
		dialogo = null;
		// Switches to the sent box, where the new message now sits first.
		Listar("S");
	}

	public void OnCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(Menu.NONE, MENU_DETALHAR, Menu.NONE, R.string.strn_mensagem_detalhar);
		menu.add(Menu.NONE, MENU_EXCLUIR, Menu.NONE, R.string.strn_btn_excluir);
	}

	public boolean OnContextItemSelected(MenuItem item) {
		if (item.getItemId() != MENU_DETALHAR && item.getItemId() != MENU_EXCLUIR) {
			return (Boolean) Runtime.base(activity, item);
		}
		// With a cursor adapter, the menu info id is the row's _id, so it names the message
		// directly.
		long id = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
		if (item.getItemId() == MENU_DETALHAR) {
			// The detail screen reads this value from its "id" extra.
			activity.startActivity(new Intent(activity, visao.ACN_MensagemDetalhe.class).putExtra("id", id));
		} else {
			db.delete("mensagem", "_id = ?", new String[]{String.valueOf(id)});
			Listar(caixa);
		}
		return true;
	}
}
