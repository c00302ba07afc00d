/*
 * Reuses the whole home screen of Frament_Index_Body and swaps only the tap handler, handing the
 * fragment and location client to ClickItem_qxdh.
 */
package com.lanlario.cdgsapps;

import android.widget.AdapterView;

import com.baidu.location.LocationClient;

/**
 * MainActivity_qxdh的首页：与Frament_Index_Body相同，菜单点击用ClickItem_qxdh
 */
public class Frament_Index_qxdh extends Frament_Index_Body {

	@Override
	protected AdapterView.OnItemClickListener clickItem(LocationClient client) {
		return new ClickItem_qxdh(this, client);
	}
}
