/*
 * Shows one Instagram post chosen in the grid screen: it reads the serialized post from the
 * "INSTA_OBJECT" extra and loads its standard image through AQuery into the photo view, with a
 * progress bar and a fallback drawable. It then shows the post's tags as hashtag text, and the Up
 * button closes the screen.
 */
package com.solvivel.app.runners;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.androidquery.AQuery;
import com.solvivel.app.runners.entities.InstagramObject;

public class InstagramDetailActivity extends ActionBarActivity {

	private InstagramObject object;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instagram_detail_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		// The caller must supply this extra, because setInstagramImage reads the post straight
		// away.
		object = (InstagramObject) intent.getSerializableExtra("INSTA_OBJECT");
		setInstagramImage();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemReturn = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			itemReturn = super.onOptionsItemSelected(item);
			break;

		}
		return itemReturn;
	}

	private void setInstagramImage() {
		AQuery aq = new AQuery(this);
		// Uses R.drawable.no_disp as the fallback image if loading from getStandar's address does
		// not succeed.
		aq.id(R.id.photo).progress(R.id.progressBar1)
				.image(object.getStandar(), false, true, 0, R.drawable.no_disp);
		aq.id(R.id.tags).text(getTags());
	}

	private String getTags(){
		// For the tags run and city this builds "#run #city " with a trailing space; a post with
		// no tags gives an empty string.
		StringBuilder tags = new StringBuilder();
		
		for(String tag:object.getTags()){
			tags.append("#"+tag+" ");
		}
		
		return tags.toString();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
