/*
 * The app's database helper: the SQLite file ssm.db with the route's clients, the message
 * recipients and the messages. The data load fills the first two; the messages screen writes the
 * messages it sends.
 */
package Visao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BancoDados extends SQLiteOpenHelper {
	public static final String NOME = "ssm.db";

	public BancoDados(Context context) {
		super(context, NOME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE cliente (codigo INTEGER PRIMARY KEY, nome TEXT, latitude REAL, longitude REAL)");
		db.execSQL("CREATE TABLE destinatario (codigo INTEGER PRIMARY KEY, nome TEXT)");
		db.execSQL("CREATE TABLE mensagem (_id INTEGER PRIMARY KEY AUTOINCREMENT, caixa TEXT, de_para TEXT, sobre TEXT, "
				+ "assunto TEXT, texto TEXT, data TEXT, anexos TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
