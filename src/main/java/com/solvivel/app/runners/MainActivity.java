/*
 * Builds the event-search screen: a name field, three picker panels (distance, date, place) and a
 * rotating banner slideshow. Picker changes update the current EventValue fields, a panel's Done
 * button copies the chosen value into its text field and into the shared api object, and the
 * search buttons hand that same api to BuscarEventosOnClickListener. On first launch
 * BannersAsyncTask downloads a JSON banner list, and its raw JSON is then kept in the BANNERS
 * preferences. Later launches rebuild the slideshow from that stored JSON and AQuery's cached
 * images. onCreate must find the panel layouts before the pickers, since the focus listeners
 * capture them.
 */
package com.solvivel.app.runners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.solvivel.app.runners.application.RunnersApplication;
import com.solvivel.app.runners.entities.Banner;
import com.solvivel.app.runners.entities.EventApi;
import com.solvivel.app.runners.listener.BuscarEventosOnClickListener;
import com.solvivel.app.runners.parser.JSONMapper;
import com.solvivel.app.runners.tasks.BuscarBannerAsyncTask;
import com.solvivel.app.runners.utils.EventValuesMap;
import com.solvivel.app.runners.widgets.EditTextWithDeleteButton;
import com.solvivel.app.runners.widgets.NumberPicker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class MainActivity 
			extends ActionBarActivity 
	        implements EditTextWithDeleteButton.TextChangedListener, BuscarBannerAsyncTask.OnLoadBannerListener {
	
	/**
	 * Name field; every text change is copied into api by onTextChanged.
	 */
	private EditTextWithDeleteButton mEventEditText;
	/**
	 * Source of the picker entries and their display strings; also the outer instance the
	 * EventValue fields below are created from.
	 */
	private EventValuesMap valuesMap = new EventValuesMap();
	/**
	 * Search criteria shared by the name field, the Done and clean buttons and both search
	 * listeners, which all read or write this one instance.
	 */
	private EventApi api = new EventApi();
	
	/**El Layout que esta en focus*/
	private View mCurrentPickerLayout;
	
	private EditText mDistanceEditText;
	private LinearLayout mDistanceLayout;
	private EditText mFechaEditText;
	private LinearLayout mFechaLayout;
	private EditText mPlaceEditText;
	private LinearLayout mPlaceLayout;
	
	private ViewFlipper mViewFlipper;
	/**
	 * Insert position for the bundled banners and for addViewToFlipper(ImageView); starts at 0 and
	 * grows by one per insert, so those views stay ahead of bitmaps appended at the end.
	 */
	private int mFlipperIndex;
	/**
	 * One MATCH_PARENT layout shared by every flipper child; it must be set before initViewFlipper
	 * adds views with it.
	 */
	ViewGroup.LayoutParams params;
	private AQuery aq;
	/**
	 * BANNERS preferences: refresh_banners says whether a download is still needed, and
	 * update_banners holds the last downloaded JSON array.
	 */
	private SharedPreferences settings;
	
	private NumberPicker mDistancesPicker;
	private NumberPicker mPlacesPicker;
	private NumberPicker mYearsPicker;
	private NumberPicker mMonthsPicker;
	
	/**
	 * Currently selected entry of each picker. These empty placeholders are replaced in
	 * initPickers and then by CustomPickerListener, and the Done buttons read them.
	 */
	private EventValuesMap.EventValue distanceEvent = valuesMap.new EventValue();
	private EventValuesMap.EventValue yearEvent = valuesMap.new EventValue();
	private EventValuesMap.EventValue monthEvent = valuesMap.new EventValue();
	private EventValuesMap.EventValue placeEvent = valuesMap.new EventValue();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_content);
		aq = new AQuery(this);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Get tracker.
		Tracker t = ((RunnersApplication) getApplication()).getTracker(
				RunnersApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Pantalla Principal");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		
		mEventEditText = (EditTextWithDeleteButton) findViewById(R.id.nombre_et);
		mEventEditText.addTextChangedListener(this);
		
		Button verTodoButton = (Button) findViewById(R.id.ver_todo_btn);
		// Both search buttons use the same api instance filled by the pickers and the name field;
		// they differ only in the boolean passed.
		verTodoButton.setOnClickListener(new BuscarEventosOnClickListener(MainActivity.this, api, true));
		
		Button buscarButton = (Button) findViewById(R.id.buscar_btn);
		buscarButton.setOnClickListener(new BuscarEventosOnClickListener(MainActivity.this, api, false));
		// Order matters: initPickers ends in initEditTexts, which wraps the panel layouts in focus
		// listeners, so the layouts must already be found or those listeners would hold null.
		initLayouts();
		initPickers();
		
		initViewFlipper();
	}

	private void initViewFlipper() {
		mViewFlipper = (ViewFlipper)findViewById(R.id.banners_slideshow);
		// refresh_banners defaults to true, so the first launch always downloads.
		settings = getSharedPreferences("BANNERS", Context.MODE_PRIVATE);
		Log.i("MainActivity", "Getting SharedPreferences: " + settings);
		// Flipping starts before any child exists; banners added later by either path join the
		// rotation.
		mViewFlipper.startFlipping();
        
		if(settings.getBoolean("refresh_banners", true)) {
			Log.i("MainActivity", "Installing Banners First Time.");
			//Cargo dos imagenes de preferencia
			ImageView im = new ImageView(MainActivity.this);
			im.setImageResource(R.drawable.banner1);
			// Bundled images take positions 0 and 1, so the slideshow has content while the
			// download runs; downloaded bitmaps are appended after them.
			mViewFlipper.addView(im, mFlipperIndex, params);
			mFlipperIndex++;
			ImageView im2 = new ImageView(MainActivity.this);
			im2.setImageResource(R.drawable.la_guagua);
			mViewFlipper.addView(im2, mFlipperIndex, params);
			mFlipperIndex++;
			// The task clears refresh_banners only after the JSON download succeeds, so a failed
			// first attempt is retried on the next launch.
			installBanners();
		} else { 
			Log.i("MainActivity", "Updating View Flipper FirstTime.");
			//Utilizar cache para archivos previamente descargados
			updateViewFlipper();
		}
	}
	
	/**
	 * Rebuilds the slideshow from the JSON array saved by BannersAsyncTask: each banner URL is
	 * looked up in AQuery's cache and added as an image, then a random banner is shown.
	 */
	public void updateViewFlipper() {
		try {
			Log.i("MainActivity", "Actualizando ViewFlipper from Task.");
			// A parse failure ends in the catch below, which only logs; the flipper keeps whatever
			// it already had.
			JSONArray ja = new JSONArray(settings.getString("update_banners", ""));
			Log.i("MainActivity", "JSONArray from Settings: " + ja);
			List<Banner> banners = JSONMapper.getBannersFromJson(ja);
			Log.i("MainActivity", "Banners to Display: " + banners.size());
			for (Banner banner : banners) {
				// A banner whose image is not cached yields null, which the Bitmap overload skips.
				addViewToFlipper(aq.getCachedImage(banner.getFullBanner()));
			}	
			if (!banners.isEmpty()) {
				// Example: 3 banners give a start index of 0, 1 or 2; the isEmpty check keeps
				// nextInt from getting 0, which it rejects.
				mViewFlipper.setDisplayedChild(getRandomBanner(banners.size()));
			}
		} catch (JSONException e) {
			Log.e("MainActivity", e.getMessage());
		}
	}
	private void installBanners() {
		BannersAsyncTask bannersTask = new BannersAsyncTask();
		bannersTask.execute();
	}
	
	/**
	 * Downloads the banner list, requests each image through AQuery and passes finished bitmaps to
	 * the UI thread with publishProgress; on completion it stores the raw JSON for later launches.
	 */
	class BannersAsyncTask extends AsyncTask<String, Bitmap, List<Banner>> {
		/**
		 * Set only when the download succeeds; onPostExecute uses it as its success test and saves
		 * it.
		 */
		JSONArray json;
		// AQuery holds the views of its requests weakly, so they are kept here until their images
		// arrive; a view collected before that gets no callback.
		List<ImageView> imageViews = new ArrayList<ImageView>();
		@Override
		protected List<Banner> doInBackground(String... params) {

			List<Banner> banners = null;
			
			try {
				json = JSONMapper.getJsonArrayFromUrl("http://banners.example/api/banner");
				banners = JSONMapper.getBannersFromJson(json);
				for (Banner banner : banners) {
					final ImageView im = new ImageView(MainActivity.this.getBaseContext());
					imageViews.add(im);
					// Memory cache off and file cache on, so updateViewFlipper can later read the
					// same URLs with getCachedImage; the callback forwards each bitmap, possibly
					// null, to onProgressUpdate.
					aq.id(im).image(banner.getFullBanner(), false, true, 0, 0, new BitmapAjaxCallback() {
						 @Override
						    protected void callback(String url, ImageView iv,
						            Bitmap bm, AjaxStatus status) {
						            publishProgress(bm);
						        }
					});
				}
               return banners;
           } catch (Exception e) {
               e.printStackTrace();
               // json stays null if the fetch itself failed, so onPostExecute writes no
               // preferences.
               return null;
           }
		}
		@Override
		protected void onProgressUpdate(Bitmap... values) {
			// Runs on the UI thread, where views may be added; publishProgress passes one bitmap
			// per call.
			addViewToFlipper(values[0]);
		}
		
		@Override
		protected void onPostExecute(List<Banner> result) {
			//verificar si se ejecuto correctamente, y settear la variable respectiva
			if (json == null) {
				return;
			}
			// The flag and the JSON go out in one commit, so later launches take the
			// updateViewFlipper path with data to parse.
			SharedPreferences settings = getSharedPreferences("BANNERS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("refresh_banners", false);
			editor.putString("update_banners", json.toString());
			editor.commit();
		}
	}
	
	/**
	 * Appends at the end of the flipper and leaves mFlipperIndex unchanged. A missing bitmap (an
	 * image that failed to download) adds nothing.
	 */
	@Override
	public void addViewToFlipper(Bitmap bm) {
		if (bm == null) {
			return;
		}
		ImageView newImg = new ImageView(MainActivity.this);
		newImg.setImageBitmap(bm);
		mViewFlipper.addView(newImg, params);
	}
	
	/**
	 * Inserts at mFlipperIndex and then advances it, so successive calls keep their order and stay
	 * before views appended by the Bitmap overload.
	 */
	public void addViewToFlipper(ImageView im) {
		mViewFlipper.addView(im, mFlipperIndex, params);
		mFlipperIndex++;
	}
	
	@Override
	public void startFlipping() {
		updateViewFlipper();
	}
	
	/**
	 * Wires each picker field so focus opens its panel and picker scrolls write into it, and makes
	 * the name field's search key start a search. It registers listeners on the pickers, so it
	 * runs from initPickers once they exist.
	 */
	private void initEditTexts() {
		mDistanceEditText = (EditText) findViewById(R.id.distancia_et);
		disableSoftInputFromAppearing(mDistanceEditText);
		
		mDistanceEditText.setOnFocusChangeListener(new CustomPickerListener(mDistanceLayout));
		mDistancesPicker.setOnValueChangedListener(new CustomPickerListener(mDistanceEditText));
		
		mFechaEditText = (EditText) findViewById(R.id.fecha_et);
		disableSoftInputFromAppearing(mFechaEditText);
		
		mFechaEditText.setOnFocusChangeListener(new CustomPickerListener(mFechaLayout));
		mYearsPicker.setOnValueChangedListener(new CustomPickerListener(mFechaEditText));
		// Both date pickers write to the same field, combined as month/year.
		mMonthsPicker.setOnValueChangedListener(new CustomPickerListener(mFechaEditText));
		
		mPlaceEditText = (EditText) findViewById(R.id.provincia_et);
		disableSoftInputFromAppearing(mPlaceEditText);
		
		mPlaceEditText.setOnFocusChangeListener(new CustomPickerListener(mPlaceLayout));
		mPlacesPicker.setOnValueChangedListener(new CustomPickerListener(mPlaceEditText));
		
		mEventEditText.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEventEditText.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {        
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		          boolean handled = false;
		          // Empty text or any other action returns false, so the system handles the key as
		          // usual.
		          if(v.getText() != null && !v.getText().toString().isEmpty()) {
			          if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		            	  // The shared api already holds the current name through onTextChanged.
		            	  new BuscarEventosOnClickListener(getBaseContext(), api).buscar();
			              handled = true;
			          }
		          }
		        return handled;
		    }
		});
		
		
		
		initDoneButtons();
	}

	/**
	 * Each Done listener chooses its behaviour from the clicked button's id, not from the value it
	 * is constructed with.
	 */
	private void initDoneButtons() {
		
		Button buttonDistance = (Button) findViewById(R.id.distances_button);
		buttonDistance.setOnClickListener(new PickerValueToEditTextOnClickListener(mDistanceEditText, distanceEvent));
		
		Button buttonFecha = (Button) findViewById(R.id.fecha_button);
		buttonFecha.setOnClickListener(new PickerValueToEditTextOnClickListener(mFechaEditText, yearEvent));
		
		Button buttonLimpiarFecha = (Button) findViewById(R.id.clean_button);
		buttonLimpiarFecha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFechaEditText.setText("");
				// Clearing only the text would leave the old date in the search, so api's year and
				// month are zeroed as well.
				api.setYear((short) 0);
				api.setMonth((byte) 0);
				animateViewVisibility(mFechaLayout, false);
			}
		});
		
		Button buttonPlace = (Button) findViewById(R.id.places_button);
		buttonPlace.setOnClickListener(new PickerValueToEditTextOnClickListener(mPlaceEditText, placeEvent));
	}
	
	private void initLayouts() {
		mDistanceLayout = (LinearLayout) findViewById(R.id.distances_layout);
		mFechaLayout = (LinearLayout) findViewById(R.id.fecha_layout);
		mPlaceLayout = (LinearLayout) findViewById(R.id.places_layout);	
	}

	private void initPickers() {
		// onCreate calls this on the UI thread, so runOnUiThread runs it at once, before
		// initViewFlipper.
		runOnUiThread(new Runnable() {
        	
            public void run() {
            		mDistancesPicker = (NumberPicker) findViewById(R.id.distances_picker);
            		// Picker values are list indexes: 5 distances give the range 0..4, and
            		// onValueChange uses the value to index the same list.
            		mDistancesPicker.setMaxValue(valuesMap.getDistances().size() - 1);
            		mDistancesPicker.setMinValue(0);
            		mDistancesPicker.setWrapSelectorWheel(false);
            		mDistancesPicker.setDisplayedValues(valuesMap.getDistancesArray());
            		//Para poder recuperar el 1er valor si pasa de largo el Listener del pick
            		distanceEvent = valuesMap.getDistances().get(0);
            	
	            	mPlacesPicker = (NumberPicker) findViewById(R.id.places_picker);
	            	mPlacesPicker.setMaxValue(valuesMap.getPlaces().size() - 1);
	            	mPlacesPicker.setMinValue(0);
	            	mPlacesPicker.setWrapSelectorWheel(false);
	            	mPlacesPicker.setDisplayedValues(valuesMap.getPlacesArray());
	            	placeEvent = valuesMap.getPlaces().get(0);
            	
	            	mYearsPicker = (NumberPicker) findViewById(R.id.years_picker);
            		mYearsPicker.setMaxValue(valuesMap.getYears().size() - 1);
            		mYearsPicker.setMinValue(0);
            		mYearsPicker.setWrapSelectorWheel(false);
            		// Starts on the current year so Done without scrolling uses it; yearEvent is
            		// set to match.
            		mYearsPicker.setValue(valuesMap.getCurrentYearPosition());
            		mYearsPicker.setDisplayedValues(valuesMap.getYearsArray());
            		yearEvent = valuesMap.getYears().get(valuesMap.getCurrentYearPosition());
            	
            		mMonthsPicker = (NumberPicker) findViewById(R.id.months_picker);
            		mMonthsPicker.setMaxValue(valuesMap.getMonths().size() - 1);
            		mMonthsPicker.setMinValue(0);
            		mMonthsPicker.setWrapSelectorWheel(false);
            		mMonthsPicker.setValue(valuesMap.getCurrentMonthPosition());
            		mMonthsPicker.setDisplayedValues(valuesMap.getMonthsArray());
            		monthEvent = valuesMap.getMonths().get(valuesMap.getCurrentMonthPosition());
            		
            		// Must come last, since it registers listeners on the pickers found above.
            		initEditTexts();
            }
        });    	
	}

	/**
	 * Has two roles chosen by constructor: built with a panel layout it shows or hides that panel
	 * on focus, and built with an EditText it turns picker changes into text. Only the field for
	 * its own role is set, so each instance may be registered only for that role.
	 */
	class CustomPickerListener implements View.OnFocusChangeListener, NumberPicker.OnValueChangeListener {
		View mView;
		EditText mEditText;
		
		public CustomPickerListener(View v) {
			mView = v;
		}
		
		public CustomPickerListener(EditText et) {
			mEditText = et;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
                hideSoftKeyboard();
                animateViewVisibility(mView,true);
                mView.invalidate();
                // Remembered so the Done button hides the panel that is actually open.
                mCurrentPickerLayout = mView;
			} else {
				animateViewVisibility(mView,false);
			}			
		}
		
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			if(picker.getId() == R.id.distances_picker) {
				distanceEvent = valuesMap.getDistances().get(newVal);
				mEditText.setText(distanceEvent.key);
			} else if(picker.getId() == R.id.places_picker) {
				placeEvent = valuesMap.getPlaces().get(newVal);
				mEditText.setText(placeEvent.key);
			} else if(picker.getId() == R.id.years_picker) {
				yearEvent = valuesMap.getYears().get(newVal);
				// The date text always joins both current entries as month/year, so changing
				// either picker rewrites the whole string.
				mEditText.setText(monthEvent.key + "/" + yearEvent.key);
			} else {
				// Any other picker id is treated as the months picker.
				monthEvent = valuesMap.getMonths().get(newVal);
				mEditText.setText(monthEvent.key + "/" + yearEvent.key);
			}
		}
	}
	
	/**
	 * Keeps the field focusable, so the focus listener still fires, while keeping the soft
	 * keyboard away: on Honeycomb and later by making the text selectable, before that by
	 * TYPE_NULL input.
	 */
	private static void disableSoftInputFromAppearing(EditText editText) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
	        editText.setTextIsSelectable(true);
	    } else {
	        editText.setRawInputType(InputType.TYPE_NULL);
	        editText.setFocusable(true);
	    }
	}

	class PickerValueToEditTextOnClickListener implements View.OnClickListener {
		
		EditText et;
		EventValuesMap.EventValue ev;
		
		public PickerValueToEditTextOnClickListener(EditText et, EventValuesMap.EventValue ev) {
			this.et = et;
			this.ev = ev;
		}
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.fecha_button) {
				et.setText(monthEvent.key + "/" + yearEvent.key);
				// Both values are parsed from strings; a non-numeric value, or a month outside the
				// byte range -128..127, throws NumberFormatException.
				api.setYear(Short.parseShort(yearEvent.value));
				api.setMonth(Byte.parseByte(monthEvent.value));
			} else if(v.getId() == R.id.distances_button) {
				et.setText(distanceEvent.key == " " ? "" : distanceEvent.key);
				api.setDistance(distanceEvent.value);
			} else if(v.getId() == R.id.places_button) {
				et.setText(placeEvent.key == " " ? "" : placeEvent.key);
				api.setPlace(placeEvent.value);
			}
			
			// Dropping focus lets a later tap on the same field fire the focus listener and reopen
			// its panel.
			et.clearFocus();
			animateViewVisibility(mCurrentPickerLayout, false);
		}
	}

	/**
	 * Visibility changes at once and the animation plays over it; INVISIBLE keeps the panel's
	 * space in the layout.
	 */
	private void animateViewVisibility(View v, boolean toShow) {
		Animation anim;
		if(toShow) {
			anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.bottom_up);
			v.setVisibility(View.VISIBLE);
			v.startAnimation(anim);
		} else {
			anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.up_bottom);
			v.setVisibility(View.INVISIBLE);
			v.startAnimation(anim);
		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view's window token works here, since all fields share the activity window.
		imm.hideSoftInputFromWindow(mEventEditText.getWindowToken(), 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke updates api, so a search always sees the field's current text.
		api.setNombre(s.toString());
	}
	
	private int getRandomBanner(int limit) {
		// Returns a value from 0 to limit-1; limit must be positive.
		return new Random().nextInt(limit);
	}
}
