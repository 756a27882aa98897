/*
 * Managed side of the subject screen (visao.ACN_MensagemSobre): lists the clients whose name holds
 * the search text; confirm returns the client chosen ("code - name") in the "sobre" extra.
 */
package Visao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.brinolin.flex.R;

import java.util.ArrayList;
import java.util.List;

import mono.android.Runtime;

public class ACN_MensagemSobre {
	private final visao.ACN_MensagemSobre activity;
	private ListView lista;

	public ACN_MensagemSobre(visao.ACN_MensagemSobre activity) {
		this.activity = activity;
	}

	/**
	 * Runtime.base hands this call to the wrapper's Java superclass, so the activity's own
	 * onCreate runs before the layout is set. The layout and views must exist before the list and
	 * the search box are looked up.
	 */
	public void OnCreate(Bundle savedInstanceState) {
		Runtime.base(activity, savedInstanceState);
		activity.setContentView(R.layout.lan_acn_mensagemsobre);
		lista = activity.findViewById(R.id.acn_mensagem_sobre_lsv);
		// Single choice lets getCheckedItemPosition report the one client picked, or
		// INVALID_POSITION when none is checked.
		lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		EditText busca = activity.findViewById(R.id.acn_mensagem_sobre_edt_busca);
		busca.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The list is queried again after each edit. SQLite's LIKE ignores ASCII case, so
				// typing "lua" still matches a name written with a capital L.
				Buscar(s.toString());
			}
		});
		// The first fill uses empty text, so the pattern is "%%", which matches every client whose
		// name is not NULL.
		Buscar("");
		activity.findViewById(R.id.acn_mensagem_sobre_btn_confirmar).setOnClickListener(v -> {
			int escolhido = lista.getCheckedItemPosition();
			if (escolhido == ListView.INVALID_POSITION) {
				Toast.makeText(activity, "Escolha um cliente.", Toast.LENGTH_SHORT).show();
				return;
			}
			// The extra carries the displayed row as it stands: a client with code 8 yields "8 - "
			// followed by its name.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("sobre", (String) lista.getItemAtPosition(escolhido)));
			activity.finish();
		});
	}

	private void Buscar(String texto) {
		List<String> clientes = new ArrayList<>();
		// The try-with-resources block closes the cursor and then the database, even when the
		// query fails. The search text is trimmed and wrapped in % on both sides, so it matches
		// anywhere in the name.
		try (SQLiteDatabase db = new BancoDados(activity).getReadableDatabase();
				Cursor cursor = db.rawQuery("SELECT codigo, nome FROM cliente WHERE nome LIKE ? ORDER BY nome",
						new String[]{"%" + texto.trim() + "%"})) {
			while (cursor.moveToNext()) {
				// Column 0 is codigo, read as a long, and column 1 is nome; they are joined with "
				// - ".
				clientes.add(cursor.getLong(0) + " - " + cursor.getString(1));
			}
		}
		// Old choices are cleared before the new adapter is set. Otherwise a position checked in
		// the previous list would stay checked in the filtered list and confirm could return a
		// different client.
		lista.clearChoices();
		lista.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, clientes));
	}
}
