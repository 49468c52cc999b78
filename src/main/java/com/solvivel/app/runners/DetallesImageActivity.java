/*
 * Shows a single image whose URL comes from the "DETALLE_IMAGE" extra, loaded through AQuery with
 * the no_disp fallback. The action bar's home item closes the screen.
 */
package com.solvivel.app.runners;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.androidquery.AQuery;

public class DetallesImageActivity extends ActionBarActivity {

	private AQuery				aq;
	private String				imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_detalle_image);
		aq = new AQuery(this);
		// AQuery applies this transition only on API level 5 and later.
		aq.overridePendingTransition5(R.anim.right_left, R.anim.left_right);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.imageUrl = getIntent().getStringExtra("DETALLE_IMAGE");
		setDetalleImage();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void setDetalleImage() {
		// Skips the memory cache, uses the file cache, keeps the full width (0) and shows no_disp
		// if loading fails.
		aq.id(R.id.photo).image(imageUrl, false, true, 0, R.drawable.no_disp);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
