/*
 * Shows one running event, read from the "RESULTADOS" extra, with its banner, hashtag, price,
 * distance, date and time. Its buttons open the result search, the Instagram photos, a calendar
 * editor, a map and a Facebook or Twitter share. The result search and photos buttons only act
 * when the event has a non-empty hashtag. At the end of onCreate, TagCountAsyncTask counts the
 * hashtag's Instagram posts on a background thread and stores the number in mTagCount. The photos
 * button passes that field on when it is tapped, so a tap before the task ends sends 0.
 */
package com.solvivel.app.runners;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.solvivel.app.runners.application.RunnersApplication;
import com.solvivel.app.runners.cache.PathInfo;
import com.solvivel.app.runners.entities.Event;
import com.solvivel.app.runners.parser.InstagramParser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DetallesActivity extends ActionBarActivity implements View.OnClickListener {

	private Event						mCurrentEvent;
	/**
	 * Starts at 0 and is set only by TagCountAsyncTask. It is read when the photos button is
	 * tapped.
	 */
	private int							mTagCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run_details_activity);
		this.overridePendingTransition(R.anim.right_left, R.anim.left_right);

		RunnersApplication application = (RunnersApplication) getApplication();
		Tracker t = application.getTracker(RunnersApplication.TrackerName.APP_TRACKER);

		t.setScreenName("Pantalla de Evento");
		t.send(new HitBuilders.AppViewBuilder().build());

		AQuery aq = new AQuery(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mCurrentEvent = (Event) getIntent().getSerializableExtra("RESULTADOS");

		aq.id(R.id.run_name_tv).text(mCurrentEvent.getNombre());
		aq.id(R.id.run_place_tv).text(mCurrentEvent.getLugar());
		// The banner URL is a fixed media base plus the banner name. AQuery skips the memory
		// cache, uses the file cache, keeps the full width (0) and falls back to no_disp. A tap
		// calls showFullBanner by name.
		aq.id(R.id.run_image).
				image("http://media.example/static/media/" + mCurrentEvent.getBanner(), false, true, 0, R.drawable.no_disp).
				clicked(this, "showFullBanner");
		 
		aq.id(R.id.run_hashtag_tv).text("#" + mCurrentEvent.getHashtag());
		aq.id(R.id.run_organizator).text(mCurrentEvent.getOrganizador());
		aq.id(R.id.precio_tv).text("RD$" + mCurrentEvent.getCosto());
		aq.id(R.id.description_tv).text(mCurrentEvent.getDescripcion());
		aq.id(R.id.distancia_tv).text(mCurrentEvent.getDist() + "K");

		// "hh" is the 12-hour clock and "aaa" the AM/PM marker, so 19:30 shows as "07:30 PM". Both
		// formats use the device's default locale and time zone.
		SimpleDateFormat fechaF = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat fechaH = new SimpleDateFormat("hh:mm aaa");

		// With no date, the date and time views keep whatever text the layout gives them.
		if (mCurrentEvent.getFecha() != null) {
			aq.id(R.id.fecha_tv).text(fechaF.format(mCurrentEvent.getFecha()));
			aq.id(R.id.hora_tv).text(fechaH.format(mCurrentEvent.getFecha()));
		}

		Button resultadoBtn = (Button) findViewById(R.id.ver_resultados_btn);
		resultadoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentEvent.getHashtag() != null
						&& !mCurrentEvent.getHashtag().isEmpty()) {
					Intent intent = new Intent(getBaseContext(),
							BusquedaResultadoActivity.class);
					// The search screen is keyed by the event's number, even though the check
					// above is on the hashtag.
					intent.putExtra("NUMERO_CARRERA",
							mCurrentEvent.getNumero());
					startActivity(intent);

				} else {
					Toast.makeText(getBaseContext(),
							"No existe hashtag de Busqueda.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		Button fotosBtn = (Button) findViewById(R.id.ver_fotos_btn);
		fotosBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentEvent.getHashtag() != null
						&& !mCurrentEvent.getHashtag().isEmpty()) {
					Intent intent = new Intent(getBaseContext(),
							InstagramActivity.class);
					intent.putExtra("HASHTAG", mCurrentEvent.getHashtag());
					intent.putExtra("TAG_COUNT", mTagCount);
					startActivity(intent);

				} else {
					Toast.makeText(getBaseContext(),
							"No existe hashtag de Busqueda.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		Button agendarBtn = (Button) findViewById(R.id.agendar_btn);
		agendarBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				RunnersApplication application = (RunnersApplication) getApplication();
				Tracker t = application.getTracker(RunnersApplication.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
				.setCategory("AGENDAR EVENTOS")
				.setAction("AGENDAR")
				.setLabel(mCurrentEvent.getNombre())
				.build());
				
				// ACTION_EDIT with the calendar event MIME type opens an event editor with these
				// fields filled in. The times are epoch milliseconds; with no date the editor picks them.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("title", mCurrentEvent.getNombre());
				if (mCurrentEvent.getFecha() != null) {
					intent.putExtra("beginTime", mCurrentEvent.getFecha().getTime());
					intent.putExtra("endTime", mCurrentEvent.getFecha().getTime() + 60 * 60 * 1000); // 1 hour
				}
				intent.putExtra("allDay", false);
				intent.putExtra("description", mCurrentEvent.getDescripcion());
				startActivity(intent);
			}
		});

		Button mapBtn = (Button) findViewById(R.id.ubicacion_btn);
		mapBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setMapLocation();
			}
		});

		ImageButton facebookBtn = (ImageButton) findViewById(R.id.facebook_icon);
		facebookBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				share("facebook.katana");
			}
		});

		ImageButton twitterBtn = (ImageButton) findViewById(R.id.twitter_icon);
		twitterBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				share("twitter");
			}
		});

		// Started last, after all listeners are set. Its count is never displayed here; it is only
		// forwarded by the photos button.
		new TagCountAsyncTask().execute();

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

	/**
	 * Builds a geo URI centred on the event and marked with its name. For example, latitude 18.5,
	 * longitude -69.9 and the name "Carrera" give "geo:18.5,-69.9?q=18.5%2C-69.9(Carrera)&z=16".
	 * Uri.encode escapes the comma and any spaces but leaves the parentheses; 16 is the zoom
	 * level.
	 */
	private void setMapLocation() {

		double latitude = mCurrentEvent.getLatitud();
		double longitude = mCurrentEvent.getLongitud();
		String label = mCurrentEvent.getNombre();
		String uriBegin = "geo:" + latitude + "," + longitude;
		String query = latitude + "," + longitude + "(" + label + ")";
		String encodedQuery = Uri.encode(query);
		String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Asks the package manager for every activity that accepts a text/plain ACTION_SEND. It keeps
	 * only the first one whose lowercased package or class name contains nameApp; because of the
	 * break, at most one target intent is built. That intent carries the event name as the
	 * subject, the description as the text (both wrapped in <p> and passed through Html.fromHtml)
	 * and a stream pointing at a file in PathInfo's storage path named by the banner's hashCode.
	 * Any exception is logged and swallowed.
	 */
	private void share(String nameApp) {
		try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(
							android.content.Intent.ACTION_SEND);
					targetedShare.setType("text/plain");
					if (info.activityInfo.packageName.toLowerCase().contains(
							nameApp)
							|| info.activityInfo.name.toLowerCase().contains(
									nameApp)) {
						targetedShare
								.putExtra(
										Intent.EXTRA_SUBJECT,
										Html.fromHtml("<p>"
												+ mCurrentEvent.getNombre()
												+ "</p>"));
						targetedShare
								.putExtra(
										Intent.EXTRA_TEXT,
										Html.fromHtml("<p>"
												+ mCurrentEvent
														.getDescripcion()
												+ "</p>"));
						Log.e("DETALLE",
								"Nombre Image: "
										+ PathInfo.getStoragePath()
										+ mCurrentEvent.getBanner().hashCode());
						targetedShare
								.putExtra(
										Intent.EXTRA_STREAM,
										Uri.fromFile(new File(PathInfo
												.getStoragePath()
												+ mCurrentEvent.getBanner()
														.hashCode())));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
						break;
					}
				}
			}
			// When nothing matches, a toast says so and no chooser opens.
			if (targetedShareIntents.isEmpty()) {
				Toast.makeText(getBaseContext(), "No hay aplicacion para compartir.",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The first, and only, matching intent becomes the chooser's base. The array of
			// remaining intents passed as EXTRA_INITIAL_INTENTS is therefore empty.
			Intent chooserIntent = Intent
					.createChooser(targetedShareIntents.remove(0),
							"Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents
							.toArray(new Parcelable[] {}));
			startActivity(chooserIntent);
		} catch (Exception e) {
			Log.v("VM",
					"Exception while sending image on" + nameApp + " "
							+ e.getMessage());
		}
	}

	/**
	 * Called by AQuery through the name given in onCreate. It opens the full banner URL in
	 * DetallesImageActivity.
	 */
	public void showFullBanner(View imageView) {
		Intent intent = new Intent(this, DetallesImageActivity.class);
		intent.putExtra("DETALLE_IMAGE", "http://media.example/static/media/" + mCurrentEvent.getBanner());
		startActivity(intent);
	}
	
	/**
	 * This listener has no cases; every button uses its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}
	
	/**
	 * Runs the network call to the tag endpoint off the UI thread, with the raw hashtag put in
	 * place of {HASHTAG}. It writes the count straight into the outer field and has no
	 * onPostExecute, so no view is updated when it finishes.
	 */
	class TagCountAsyncTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... arg0) {
			if (mCurrentEvent.getHashtag() != null
					&& !mCurrentEvent.getHashtag().isEmpty()) {
				
				InstagramParser parser = new InstagramParser();
				mTagCount = parser
						.getTagCount("https://api.instagram.com/v1/tags/{HASHTAG}/?client_id=YOUR_CLIENT_ID"
								.replace("{HASHTAG}",
										mCurrentEvent.getHashtag()));
				
			} else {
				mTagCount = 0;
			}
			return null;
		}

	}

}
