// Stand-in for the Android support library's FragmentActivity: a plain platform Activity.
package android.support.v4.app;

import android.app.Activity;

/**
 * Unlike the library class, this has no getSupportFragmentManager.
 */
public class FragmentActivity extends Activity {
}
