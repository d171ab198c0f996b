package com.garlenor.threeclicks.activity;

import android.app.Activity;

/**
 * The app's launcher activity, opened by a tap on a notification.
 */
public class SplashScreenActivity extends Activity {
}
