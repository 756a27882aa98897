/*
 * Managed side of the map screen (visao.ACN_LocalizarClientes): the flipper shows the checkable list
 * of the route's clients, and locate shows the checked ones on a MapView through a
 * ClientItemizedOverlay with the png_marker drawable. Back on the map returns to the list.
 */
package Visao;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.brinolin.flex.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import mono.android.Runtime;
import mono.android.TypeManager;

/**
 * Each instance drives one visao.ACN_LocalizarClientes activity and keeps its clients in the same
 * order as the ListView rows, so a list position indexes clientes directly.
 */
public class ACN_LocalizarClientes {
	private final visao.ACN_LocalizarClientes activity;
	/**
	 * Filled once in OnCreate in query order (by nome); index i matches list row i, which Marcar
	 * and Localizar both rely on.
	 */
	private final List<Cliente> clientes = new ArrayList<>();
	/**
	 * Child 0 holds the list and child 1 the map panel; OnBackPressed reads which one is shown to
	 * decide what back does.
	 */
	private ViewFlipper flipper;
	private ListView lista;

	public ACN_LocalizarClientes(visao.ACN_LocalizarClientes activity) {
		this.activity = activity;
	}

	public void OnCreate(Bundle savedInstanceState) {
		Runtime.base(activity, savedInstanceState);
		activity.setContentView(R.layout.lan_acn_localizarclientes);
		flipper = activity.findViewById(R.id.acn_localizarClientes_flp);
		lista = activity.findViewById(R.id.acn_localizarClientes_ltv_clientes);
		// Multiple choice keeps a checked state per row, which Localizar reads back through
		// getCheckedItemPositions.
		lista.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		List<String> nomes = new ArrayList<>();
		// Try-with-resources closes the cursor, then the database, before the adapter is set; by
		// then clientes and nomes already hold copies of every row.
		try (SQLiteDatabase db = new BancoDados(activity).getReadableDatabase();
				Cursor cursor = db.rawQuery("SELECT codigo, nome, latitude, longitude FROM cliente ORDER BY nome", null)) {
			while (cursor.moveToNext()) {
				clientes.add(new Cliente(cursor.getLong(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3)));
				// Row label is the code and the name, e.g. codigo 15 and nome Ana give "15 - Ana".
				nomes.add(cursor.getLong(0) + " - " + cursor.getString(1));
			}
		}
		lista.setAdapter(new ArrayAdapter<>(activity, R.layout.lan_ltv_localizarclientes, R.id.ltv_localizarClientes_txv_codigo, nomes));
		activity.findViewById(R.id.acn_localizarClientes_btn_marcar).setOnClickListener(v -> Marcar(true));
		activity.findViewById(R.id.acn_localizarClientes_btn_desmarcar).setOnClickListener(v -> Marcar(false));
		activity.findViewById(R.id.acn_localizarClientes_btn_localizar).setOnClickListener(v -> Localizar());
	}

	private void Marcar(boolean marcado) {
		// Loops over the client count, which equals the adapter's row count because both lists
		// were filled from the same rows.
		for (int i = 0; i < clientes.size(); i++) {
			lista.setItemChecked(i, marcado);
		}
	}

	private void Localizar() {
		List<Cliente> marcados = new ArrayList<>();
		// The SparseBooleanArray answers false for positions never checked, so get(i) also covers
		// rows the user never touched.
		SparseBooleanArray escolhas = lista.getCheckedItemPositions();
		for (int i = 0; i < clientes.size(); i++) {
			if (escolhas.get(i)) {
				marcados.add(clientes.get(i));
			}
		}
		// With nothing checked, no map is built and the list stays on screen.
		if (marcados.isEmpty()) {
			Toast.makeText(activity, "Marque ao menos um cliente.", Toast.LENGTH_SHORT).show();
			return;
		}
		// The platform overlay gets the marker drawable, and its managed peer is then handed the
		// checked clients to build the items from.
		visao.ACN_LocalizarClientes_ClientItemizedOverlay overlay =
				new visao.ACN_LocalizarClientes_ClientItemizedOverlay(activity.getDrawable(R.drawable.png_marker));
		((ClientItemizedOverlay) TypeManager.peerOf(overlay)).Mostrar(activity, marcados);
		// A new MapView is built on each locate; removeAllViews below drops the earlier one, so
		// the panel holds only one map.
		MapView mapa = new MapView(activity, "");
		mapa.getOverlays().add(overlay);
		LinearLayout painel = activity.findViewById(R.id.acn_localizarClientes_lnl_mapView);
		painel.removeAllViews();
		painel.addView(mapa, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The flipper switches to the map only after the map is in the panel.
		flipper.setDisplayedChild(1);
	}

	public void OnBackPressed() {
		// On the map, back returns to the list and the checks are kept; on the list, the call goes
		// to the base.
		if (flipper.getDisplayedChild() == 1) {
			flipper.setDisplayedChild(0);
		} else {
			Runtime.base(activity);
		}
	}

	/**
	 * Tells the map framework that no route is drawn on this screen.
	 */
	public boolean IsRouteDisplayed() {
		return false;
	}

	/**
	 * Immutable copy of one cliente row; latitude and longitude are kept as stored and turned into
	 * microdegrees only in CreateItem.
	 */
	static final class Cliente {
		final long codigo;
		final String nome;
		final double latitude;
		final double longitude;

		Cliente(long codigo, String nome, double latitude, double longitude) {
			this.codigo = codigo;
			this.nome = nome;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	/** Managed side of visao.ACN_LocalizarClientes_ClientItemizedOverlay: one marker a client shown. */
	public static class ClientItemizedOverlay {
		/**
		 * Mostrar calls populate() on this overlay after it sets clientes, so the items are built
		 * from the new list.
		 */
		private final visao.ACN_LocalizarClientes_ClientItemizedOverlay overlay;
		private Activity activity;
		private List<Cliente> clientes = new ArrayList<>();

		public ClientItemizedOverlay(visao.ACN_LocalizarClientes_ClientItemizedOverlay overlay, Drawable defaultMarker) {
			this.overlay = overlay;
		}

		/**
		 * The list is assigned before populate() so that the items built while populating come
		 * from it.
		 */
		void Mostrar(Activity activity, List<Cliente> clientes) {
			this.activity = activity;
			this.clientes = clientes;
			overlay.populate();
		}

		/**
		 * Starts at 0 with the empty list, so populating before Mostrar gives no items.
		 */
		public int Size() {
			return clientes.size();
		}

		public OverlayItem CreateItem(int i) {
			Cliente cliente = clientes.get(i);
			// GeoPoint takes integer microdegrees: latitude -23.5505 times 1E6 rounds to
			// -23550500; rounding keeps the nearest microdegree where a cast alone would truncate.
			// The title is the name and the snippet the code.
			return new OverlayItem(new GeoPoint((int) Math.round(cliente.latitude * 1E6), (int) Math.round(cliente.longitude * 1E6)),
					cliente.nome, String.valueOf(cliente.codigo));
		}

		/**
		 * activity is the one set in Mostrar; returning true marks the tap as handled.
		 */
		public boolean OnTap(int i) {
			Toast.makeText(activity, clientes.get(i).nome, Toast.LENGTH_SHORT).show();
			return true;
		}
	}
}
