// Stand-in for the old support library's ActionBar (android.support.v7.app, not served). It wraps
// the framework action bar of the activity and holds only the member that the app calls.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar frameworkActionBar;

    ActionBar(android.app.ActionBar frameworkActionBar) {
        this.frameworkActionBar = frameworkActionBar;
    }

    /**
     * Shows or hides the back (home-as-up) arrow on the bar. The detail screens turn it on after
     * setTitle.
     */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        frameworkActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
