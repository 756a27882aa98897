/*
 * Managed side of the recipients screen (visao.ACN_MensagemPara): a CheckBox per recipient of the
 * destinatario table; confirm returns the names chosen, joined by commas, in the "para" extra.
 */
package Visao;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinolin.flex.R;

import java.util.ArrayList;
import java.util.List;

import mono.android.Runtime;

public class ACN_MensagemPara {
	private final visao.ACN_MensagemPara activity;

	public ACN_MensagemPara(visao.ACN_MensagemPara activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle savedInstanceState) {
		Runtime.base(activity, savedInstanceState);
		activity.setContentView(R.layout.lan_acn_mensagempara);
		// The confirm loop casts every child to CheckBox, so the container has to hold only the
		// boxes added here.
		LinearLayout container = activity.findViewById(R.id.acn_mensagem_para_container);
		try (SQLiteDatabase db = new BancoDados(activity).getReadableDatabase();
				Cursor cursor = db.rawQuery("SELECT nome FROM destinatario ORDER BY nome", null)) {
			// One box per row, added in name order.
			while (cursor.moveToNext()) {
				CheckBox destinatario = new CheckBox(activity);
				destinatario.setText(cursor.getString(0));
				container.addView(destinatario);
			}
		}
		activity.findViewById(R.id.acn_mensagem_para_btn_confirmar).setOnClickListener(v -> {
			List<String> escolhidos = new ArrayList<>();
			// Children run in the order added, so the chosen names join in alphabetical order.
			for (int i = 0; i < container.getChildCount(); i++) {
				CheckBox destinatario = (CheckBox) container.getChildAt(i);
				if (destinatario.isChecked()) {
					escolhidos.add(destinatario.getText().toString());
				}
			}
			// With nothing checked, the screen stays open.
			if (escolhidos.isEmpty()) {
				Toast.makeText(activity, "Escolha ao menos um destinatário.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Joined with a comma and a space, e.g. Ana and Bruno give "Ana, Bruno"; ACN_Mensagem
			// puts this text into its para field.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("para", String.join(", ", escolhidos)));
			activity.finish();
		});
	}
}
