// Stand-in for the old support library's ActionBarActivity (android.support.v7.app, not served).
// It is a plain framework Activity; the bar is the framework action bar that the theme gives.
package android.support.v7.app;

import android.app.Activity;

/**
 * Here this is a plain Activity with the framework bar; in the support library, ActionBarActivity
 * is a FragmentActivity with its own bar.
 */
public class ActionBarActivity extends Activity {

    /**
     * Returns the bar of this screen, or null when its theme has no action bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkActionBar = getActionBar();
        return frameworkActionBar == null ? null : new ActionBar(frameworkActionBar);
    }
}
