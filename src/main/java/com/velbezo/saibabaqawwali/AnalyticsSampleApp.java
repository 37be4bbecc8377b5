package com.velbezo.saibabaqawwali;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application subclass that installs multidex support and keeps a map of analytics trackers keyed
 * by TrackerName.
 */
public class AnalyticsSampleApp extends Application {

	// The following line should be changed to include the correct property id.
	private static final String PROPERTY_ID = "UA-00000000-0";
	
	public static int GENERAL_TRACKER = 0;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public AnalyticsSampleApp() {
		super();
	}

	// Returns the tracker registered for the name, or null if none was registered.
	public synchronized Tracker getTracker(TrackerName trackerName) {
		return mTrackers.get(trackerName);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs right after the base context is attached, so classes in secondary dex files can
		// load before any other app code runs.
		MultiDex.install(this);
	}
}
