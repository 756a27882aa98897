/*
 * Tests of the logon screen, started from the manifest's launcher through the real wrapper, the
 * runtime bridge and the managed class.
 */
package visao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinolin.flex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ACN_LogonTest {
	private ActivityController<? extends Activity> controller;
	private Activity logon;

	@Before
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// These preferences hold the only user and password pair the logon accepts; the tests
		// below log on with this pair or change one field of it.
		context.getSharedPreferences("SSM", Context.MODE_PRIVATE).edit().putString("usuario", "joao").putString("senha", "123").commit();
		// The launcher activity is found through the manifest, not named, so the instanceof check
		// below also proves the manifest launches the logon screen.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		controller = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
		// setup() runs create, start and resume, so the fields and buttons are ready to use.
		logon = controller.setup().get();
	}

	/**
	 * Fills both fields and presses confirm. Each call overwrites what an earlier call typed.
	 */
	private void logOn(String usuario, String senha) {
		((EditText) logon.findViewById(R.id.acn_logon_edt_usuario)).setText(usuario);
		((EditText) logon.findViewById(R.id.acn_logon_edt_senha)).setText(senha);
		logon.findViewById(R.id.acn_logon_ibt_confirmar).performClick();
	}

	@Test
	public void logsOnWithTheConfiguredPair() {
		assertTrue(logon instanceof ACN_Logon);
		assertEquals("Versão 1.0", ((TextView) logon.findViewById(R.id.acn_logon_txv_versao)).getText().toString());
		logOn("joao", "123");
		// A valid pair finishes the screen with RESULT_OK.
		assertTrue(logon.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(logon).getResultCode());
	}

	@Test
	public void refusesAnEmptyFieldAndAWrongPair() {
		// An empty password is refused with its own message, before the pair is compared.
		logOn("joao", "");
		assertEquals("Informe o usuário e a senha.", ShadowToast.getTextOfLatestToast());
		logOn("joao", "321");
		assertEquals("Usuário ou senha inválidos.", ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the screen.
		assertFalse(logon.isFinishing());
	}

	@Test
	public void fieldsKeepTheirTextAcrossRecreation() {
		((EditText) logon.findViewById(R.id.acn_logon_edt_usuario)).setText("joao");
		// recreate() destroys the activity and builds a new one from its saved state. logon must
		// be reassigned because the old instance is gone.
		logon = controller.recreate().get();
		assertEquals("joao", ((EditText) logon.findViewById(R.id.acn_logon_edt_usuario)).getText().toString());
	}

	@Test
	public void menuKeyOpensMaintenanceAndOtherKeysGoToTheBase() {
		// The menu key is consumed and starts the maintenance screen.
		assertTrue(logon.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(ACN_Manutencao.class.getName(), shadowOf(logon).getNextStartedActivity().getComponent().getClassName());
		// Other keys go to the base Activity, which does not consume the A key.
		assertFalse(logon.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		logon.onBackPressed();
		assertTrue(logon.isFinishing());
	}
}
