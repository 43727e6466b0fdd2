package com.valletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.nengmao.R;
import com.valletix.entity.A;
import com.valletix.entity.HuaTiChenYuanGLItem;

import java.util.List;

/**
 * Member rows with a check box (none when is_delete is "false"). A checked row gets SH 1 and is
 * kept in A's shared list, which getGlItems hands to the caller; the rows' own list is never
 * handed out, since the caller removes entries from what it gets.
 */
public class HuaTiChengYuanAdapter_2 extends HuaTiChengYuanAdapter_1 {
	private String is_delete;

	public HuaTiChengYuanAdapter_2(Context context,
			List<HuaTiChenYuanGLItem> items, String is_delete) {
		super(context, null, items);
		this.is_delete = is_delete;
		// A new list of rows starts with nothing checked.
		A.getGlItems().clear();
	}

	public static List<HuaTiChenYuanGLItem> getGlItems() {
		return A.getGlItems();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		final HuaTiChenYuanGLItem item = (HuaTiChenYuanGLItem) getItem(position);
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.htcy_item_cb);
		cb.setVisibility("false".equals(is_delete) ? View.GONE : View.VISIBLE);
		cb.setChecked(item.getSH() == 1);
		cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				item.setSH(cb.isChecked() ? 1 : 0);
				A.getGlItems().remove(item);
				if (cb.isChecked()) {
					A.getGlItems().add(item);
				}
			}
		});
		return convertView;
	}

}
