package com.valletix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.baidu.navisdk.R;

/**
 * Shows a fixed layout with an options menu. It reads no extras and sets no listeners.
 */
public class HuaTiXiangQing_Activity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_route_desc_window);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.example.valletix.R.menu.hua_ti_xiang_qing__activity2, menu);
		return true;
	}

}
