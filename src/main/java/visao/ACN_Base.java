/*
 * Base activity of the app's screens: a plain Activity that each screen's wrapper extends.
 */
package visao;

import android.app.Activity;

public class ACN_Base extends Activity {
}
