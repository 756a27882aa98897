/*
 * Managed side of the message detail screen (visao.ACN_MensagemDetalhe): shows the message whose
 * id the intent carries as HTML built from its fields, each escaped.
 */
package Visao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brinolin.flex.R;

import mono.android.Runtime;

public class ACN_MensagemDetalhe {
	private final visao.ACN_MensagemDetalhe activity;

	public ACN_MensagemDetalhe(visao.ACN_MensagemDetalhe activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle savedInstanceState) {
		Runtime.base(activity, savedInstanceState);
		activity.setContentView(R.layout.lan_acn_mensagemdetalhe);
		StringBuilder html = new StringBuilder("<html><body>");
		try (SQLiteDatabase db = new BancoDados(activity).getReadableDatabase();
				Cursor cursor = db.rawQuery("SELECT caixa, de_para, sobre, assunto, texto, data, anexos FROM mensagem WHERE _id = ?",
						new String[]{String.valueOf(activity.getIntent().getLongExtra("id", -1))})) {
			// When no row matches, the page is just an empty body.
			if (cursor.moveToFirst()) {
				// The label depends on the box: received messages say De, sent ones use the Para
				// string.
				Campo(html, "E".equals(cursor.getString(0)) ? "De" : activity.getString(R.string.strn_mensagem_para), cursor.getString(1));
				Campo(html, activity.getString(R.string.strn_mensagem_sobre), cursor.getString(2));
				Campo(html, activity.getString(R.string.strn_mensagem_assunto), cursor.getString(3));
				// Fields go in this order rather than column order, so the date comes before
				// texto.
				Campo(html, "Data", cursor.getString(5));
				Campo(html, activity.getString(R.string.strn_mensagem_mensagem), cursor.getString(4));
				Campo(html, activity.getString(R.string.strn_mensagem_anexos), cursor.getString(6));
			}
		}
		((WebView) activity.findViewById(R.id.acn_mensagem_detalhe_wbv))
				.loadDataWithBaseURL(null, html.append("</body></html>").toString(), "text/html", "UTF-8", null);
	}

	/**
	 * Label and value are HTML-escaped before the markup is added, so text such as <b> shows
	 * literally; newlines turn into <br/> only after escaping, so the tags are kept. A null value
	 * gives an empty paragraph.
	 */
	private static void Campo(StringBuilder html, String rotulo, String valor) {
		html.append("<p><b>").append(TextUtils.htmlEncode(rotulo)).append(":</b><br/>")
				.append(TextUtils.htmlEncode(valor == null ? "" : valor).replace("\n", "<br/>")).append("</p>");
	}
}
