/*
 * Reuses the whole home screen of Frament_Index_Body and swaps only the tap handler, handing the
 * fragment and location client to ClickItem_wybs.
 */
package com.lanlario.cdgsapps;

import android.widget.AdapterView;

import com.baidu.location.LocationClient;

/**
 * MainActivity_wybs的首页：与Frament_Index_Body相同，菜单点击用ClickItem_wybs
 */
public class Frament_Index_wybs extends Frament_Index_Body {

	@Override
	protected AdapterView.OnItemClickListener clickItem(LocationClient client) {
		return new ClickItem_wybs(this, client);
	}
}
