/*
 * Runs once at launch with no layout. It saves the first available last known location into the
 * "baidu" preferences, starts MeiLaiShaiActivity with an empty "wancheng" extra, and then finishes
 * so that back does not return here.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 启动页: keeps the last known location in "baidu" (lng, lat) for the nearby list, then opens the
 * main screen.
 */
public class ActionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Providers are tried in the order the manager returns them, and the loop stops at the
			// first one with a fix. If no provider has one, the stored "lng"/"lat" keep their old
			// values.
			for (String provider : lm.getAllProviders()) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					SharedPreferences.Editor editor = getSharedPreferences("baidu",
							Context.MODE_PRIVATE).edit();
					editor.putString("lng", location.getLongitude() + "");
					editor.putString("lat", location.getLatitude() + "");
					editor.commit();
					break;
				}
			}
		} catch (SecurityException e) {
			// 没有定位权限
		}
		Intent intent = new Intent(ActionActivity.this, MeiLaiShaiActivity.class);
		intent.putExtra("wancheng", "");
		startActivity(intent);
		finish();
	}
}
