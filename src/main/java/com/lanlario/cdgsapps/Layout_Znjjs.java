/*
 * Hosts the tax calculators. onCreate puts a Frament_ssjz_ybzzsjs into the zzsjs_body container,
 * so a calculator is visible from the start. The back button and the back key both go to
 * MainActivity and finish this screen.
 */
package com.lanlario.cdgsapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * 税收计算：布局中放置Frament_SSJS按钮条和zzsjs_body，首先显示一般增值税计算
 */
public class Layout_Znjjs extends FragmentActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_Znjjs.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_znjjs);
		SysApplication.getInstance().addActivity(this);

		Button btn_exit = (Button) findViewById(R.id.znjjs_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_Znjjs.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// 默认显示一般增值税计算
		FragmentTransaction tranaction = getSupportFragmentManager().beginTransaction();
		// replace keeps at most one fragment in zzsjs_body when onCreate runs again and the
		// fragment manager has restored the earlier one.
		tranaction.replace(R.id.zzsjs_body, new Frament_ssjz_ybzzsjs());
		tranaction.commit();
	}
}
