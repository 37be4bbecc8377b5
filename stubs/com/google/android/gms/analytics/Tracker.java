// Stand-in for Google Analytics' Tracker (play-services-analytics is served by no registry here).
// The app only keeps trackers in a map, so the type is all that it needs.
package com.google.android.gms.analytics;

public class Tracker {
}
