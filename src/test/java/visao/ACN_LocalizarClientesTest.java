/*
 * Tests of the map screen through the real wrappers: the checked clients reach the map overlay with
 * their positions and names, back returns to the list, and locating with none checked is refused.
 */
package visao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.brinolin.flex.R;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Visao.BancoDados;

@RunWith(RobolectricTestRunner.class)
public class ACN_LocalizarClientesTest {
	private ACN_LocalizarClientes screen;
	private ListView clientes;

	@Before
	public void seed() {
		// The three clients are written before the activity is built, so its list loads all of
		// them when it starts.
		BancoDados banco = new BancoDados(RuntimeEnvironment.getApplication());
		banco.getWritableDatabase().execSQL("INSERT INTO cliente VALUES (1, 'Armazém Sul', -23.55052, -46.633308), "
				+ "(2, 'Bar Centro', -22.906847, -43.172896), (3, 'Casa Norte', -3.71722, -38.54337)");
		banco.close();
		screen = Robolectric.buildActivity(ACN_LocalizarClientes.class).setup().get();
		clientes = screen.findViewById(R.id.acn_localizarClientes_ltv_clientes);
	}

	@Test
	public void locatesTheCheckedClientsOnTheMapAndBackReturnsToTheList() {
		assertEquals(3, clientes.getCount());
		// The map shows no route, so isRouteDisplayed reports false.
		assertFalse(screen.isRouteDisplayed());
		// The first and third rows are checked and the second is left out. The assertions below
		// expect exactly two markers, in list order.
		clientes.setItemChecked(0, true);
		clientes.setItemChecked(2, true);
		screen.findViewById(R.id.acn_localizarClientes_btn_localizar).performClick();

		ViewFlipper flipper = screen.findViewById(R.id.acn_localizarClientes_flp);
		// Child 1 of the flipper is the map page and child 0 is the list.
		assertEquals(1, flipper.getDisplayedChild());
		MapView mapa = (MapView) ((LinearLayout) screen.findViewById(R.id.acn_localizarClientes_lnl_mapView)).getChildAt(0);
		ACN_LocalizarClientes_ClientItemizedOverlay overlay = (ACN_LocalizarClientes_ClientItemizedOverlay) mapa.getOverlays().get(0);
		assertEquals(2, overlay.size());
		OverlayItem casa = (OverlayItem) overlay.getItem(1);
		// Coordinates become micro-degrees: -3.71722 × 1,000,000 = -3717220, and -38.54337 gives
		// -38543370.
		assertEquals(-3717220, casa.getPoint().getLatitudeE6());
		assertEquals(-38543370, casa.getPoint().getLongitudeE6());
		assertEquals("Casa Norte", casa.getTitle());
		// The snippet holds the client's code as text, here "3".
		assertEquals("3", casa.getSnippet());
		assertEquals("Armazém Sul", ((OverlayItem) overlay.getItem(0)).getTitle());
		// A tap on an item is consumed (true) and shows the client's name in a Toast.
		assertTrue(overlay.onTap(1));
		assertEquals("Casa Norte", ShadowToast.getTextOfLatestToast());

		// The first back press flips from the map to the list without finishing; only the second
		// one finishes the screen.
		screen.onBackPressed();
		assertEquals(0, flipper.getDisplayedChild());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void marksAndUnmarksAllAndRefusesToLocateNone() {
		screen.findViewById(R.id.acn_localizarClientes_btn_marcar).performClick();
		assertEquals(3, clientes.getCheckedItemCount());
		screen.findViewById(R.id.acn_localizarClientes_btn_desmarcar).performClick();
		assertEquals(0, clientes.getCheckedItemCount());
		// With no rows checked, locate shows a Toast and stays on the list page.
		screen.findViewById(R.id.acn_localizarClientes_btn_localizar).performClick();
		assertEquals("Marque ao menos um cliente.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.acn_localizarClientes_flp)).getDisplayedChild());
	}
}
