/*
 * Click handler for a list whose items are maps. It opens Layout_Zsk_Xiangxi for the tapped item,
 * passing zsk_list_text as title, zsk_list_yincang as id, the row position as page and the current
 * search-field text as search.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.HashMap;

public class Zsk_List_Click implements AdapterView.OnItemClickListener {
	private EditText text;
	private Activity app;
	
	public EditText getText() {
		return text;
	}

	public void setText(EditText text) {
		this.text = text;
	}

	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}

	public Zsk_List_Click(Activity app , EditText text) {
		super();
		this.app = app;
		this.text = text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// The adapter must hold HashMaps with both keys, or the cast or toString throws.
		HashMap<String,Object> data =  (HashMap<String, Object>) parent.getItemAtPosition(position);
		Intent intent =new Intent();
		intent.setClass(app, Layout_Zsk_Xiangxi.class);
		Bundle bun = new Bundle();
		bun.putString("title", data.get("zsk_list_text").toString() );
		bun.putString("id", data.get("zsk_list_yincang").toString() );
		// page is the row's position in the adapter, counted from 0.
		bun.putInt("page", position);
		bun.putString("search", this.text.getText().toString());
		intent.putExtras(bun);
		app.startActivity(intent);
	}
	
}
