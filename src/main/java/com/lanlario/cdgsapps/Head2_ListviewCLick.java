/*
 * Item click handler for the warning list. It opens Layout_GZTS_Result for the tapped row and
 * passes the row's number and the taxpayer id in a Bundle.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 这个类是用来实现，用户点击警告提示列表之后跳转界面
 *
 */
public class Head2_ListviewCLick implements AdapterView.OnItemClickListener {
	private Activity app;

	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}

	public Head2_ListviewCLick(Activity app) {
		super();
		this.app = app;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// Each adapter item must be a HashMap whose gzts_list_yinchang entry holds the row number;
		// if that entry is missing, toString throws.
		HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);
		Intent intent=new Intent();
		intent.setClass(app, Layout_GZTS_Result.class);
		Bundle bundle=new Bundle();
		//将已放入行号中的信息在这儿取出
	bundle.putString("xh", item.get("gzts_list_yinchang").toString());
		// The taxpayer id is forwarded from the intent that started the current activity, and is
		// null if that intent had no nsrsbh extra.
		bundle.putString("nsrsbh", app.getIntent().getStringExtra("nsrsbh"));
		intent.putExtras(bundle);
		app.startActivity(intent);
	}

}
