/*
 * Fills a static screen with the app name and the installed version name, and closes on back.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.nengmao.R;

/**
 * 关于晒扒: the app's name and version.
 */
public class GuanYuShaiBaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guan_yu_shai_ba);
		String version = "";
		try {
			// Looks up this app's own package. If it is not found, version keeps its initial value
			// and only "版本 " is shown.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.gy_name)).setText(getString(R.string.app_name));
		((TextView) findViewById(R.id.gy_version)).setText("版本 " + version);
		findViewById(R.id.gy_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
