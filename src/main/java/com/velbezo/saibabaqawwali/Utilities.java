package com.velbezo.saibabaqawwali;

import java.util.Locale;

/**
 * Formats the player's time text.
 */
public class Utilities {

	/**
	 * Returns a duration in ms as m:ss, or as h:mm:ss from an hour on.
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long seconds = milliseconds / 1000;
		if (seconds >= 3600)
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
