package com.valletix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.nengmao.R;
import com.valletix.fragment.MeiLaiShai_Fragment;
import com.valletix.fragment.My_Fragment;
import com.valletix.fragment.My_ShaiYou_Fragment;
import com.valletix.util.ActivityRemov;

/**
 * 主界面: a bottom bar of three tabs (晒扒, 晒友, 我) over the content, which shows the chosen tab's
 * fragment; the fragments keep their views and reuse them when shown again.
 */
public class MeiLaiShaiActivity extends FragmentActivity implements View.OnClickListener {
	private TextView[] tabs = new TextView[3];
	private int current = -1;
	private Fragment[] fragments = { new MeiLaiShai_Fragment(), new My_ShaiYou_Fragment(),
			new My_Fragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mei_lai_shai);
		ActivityRemov.getList().put("2", this);
		tabs[0] = (TextView) findViewById(R.id.mls_tab1);
		tabs[1] = (TextView) findViewById(R.id.mls_tab2);
		tabs[2] = (TextView) findViewById(R.id.mls_tab3);
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		setTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				setTab(i);
			}
		}
	}

	private void setTab(int index) {
		if (index == current) {
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(Color.parseColor(i == index ? "#d8234a" : "#969696"));
		}
		// A tab left is detached, not removed, so its fragment keeps its activity for answers
		// still on the way, and its onCreateView/onResume run again when it comes back.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.detach(fragments[current]);
		}
		if (fragments[index].isDetached()) {
			ft.attach(fragments[index]);
		} else {
			ft.add(R.id.mls_content, fragments[index]);
		}
		ft.commit();
		current = index;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back in front after a friend was added: the friends tab reloads when its view is created
		// again ("shuaxinhaoyou").
		if (current == 1 && "1".equals(getSharedPreferences("userInfo", MODE_PRIVATE).getString("shuaxinhaoyou", ""))) {
			getSupportFragmentManager().beginTransaction().detach(fragments[1]).attach(fragments[1]).commit();
		}
	}

	@Override
	protected void onDestroy() {
		if (ActivityRemov.getList().get("2") == this) {
			ActivityRemov.getList().remove("2");
		}
		super.onDestroy();
	}
}
