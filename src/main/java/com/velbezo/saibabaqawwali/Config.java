/*
 * Holds app-wide mutable flags and one StartApp interstitial shared between screens.
 */
package com.velbezo.saibabaqawwali;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class Config {


	public static Boolean isSubmit = false, isBack = false;

	public static StartAppAd startAppAdInner = null;

}
