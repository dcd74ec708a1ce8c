package com.velvovik.library;

import android.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's screens with an action bar. The screens are the click listener of their own
 * views: they override onClick and call super.onClick(v) first. The bar's home (back) arrow, which
 * a screen turns on with getSupportActionBar().setDisplayHomeAsUpEnabled(true), finishes the screen.
 */
public class BaseActionBarActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Puts the view on the right of the action bar. A click on it goes to the listener.
	 */
	public void setRightFunctionView(View view, View.OnClickListener listener) {
		// The listener is set on the view itself, so the activity's onClick is reached only when
		// the activity is the listener passed.
		view.setOnClickListener(listener);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		actionBar.setDisplayShowCustomEnabled(true);
	}

	/**
	 * Empty, so subclasses can call super.onClick(v) first and nothing else happens.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home arrow is handled here. Other items go to the platform.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
