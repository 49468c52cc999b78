package com.solvivel.app.runners.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.HashMap;

/**
 * The app's Application: keeps one analytics tracker per name and the folder of JsonHelper's cache.
 */
public class RunnersApplication extends Application {

	private static final String PROPERTY_ID = "UA-00000000-1";

	/** Folder of the JSON copies that JsonHelper keeps; it is made on the first write. */
	public static String dir;

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		dir = new File(getCacheDir(), "json").getPath();
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
